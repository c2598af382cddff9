/*
 * Shows and edits the per-interface RSTP settings of one network element, addressed by the IP
 * taken from the equipment at construction. update(Object) fetches every interface row from
 * RstpService, puts them in a read-only six-column table and fills the interface combo with their
 * names. Picking a name loads that stored row into the editor controls. Each editor change is
 * compared against a fresh remote fetch of the stored row and colored red when it differs.
 * hasChangesView and getValues read the editor for the selected interface, an Observed source
 * toggles which controls are enabled, and the two Default buttons fetch service defaults on a
 * background thread.
 */
package br.com.belsavo.client.rstp.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.abstractcomponent.utils.Observed;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rstp.RstpService;
import br.com.belsavo.service.rstp.vo.RstpIfTable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * The two-argument constructor is the one that sets ip and subscribes to the RSTP observable. The
 * no-argument constructor only builds the components, so ip stays null and no enable notifications
 * arrive.
 */
public class RstpIFTablePanel extends AbstractModelView implements Observer {

    /** Serial UID. */
    private static final long serialVersionUID = -6697858522191184051L;

    /** Table Model. */
    private final transient MyTableModel tbModel = new MyTableModel();

    /** Logger. */
    private static Logger log = Logger.getLogger(RstpIFTablePanel.class);

    /** Equipament IP. */
    private transient String ip;

    /** Interface Panel. */
    private JPanel jPanel7;

    /** Combo Box to enable/Disable Edge Status. */
    private JComboBox<?> jcbAdminEdgeGe00;

    /** Combo Box with interfaces names. */
    private JComboBox<String> jcbInterfaces;

    /** Combo Box to enable/Disable Auto Edge Discovery. */
    private JComboBox<?> jcbRstpAutoEdgeGe00;

    /** Table with the interfaces. */
    private JTable jtbGe00Ge4;

    /**
     * Text field to change interface port cost.
     */
    private JTextField jtfRstpPortCostGe00;

    /**
     * Text field to change interface port priority.
     */
    private JTextField jtfRstpPortPriorityGe00;
    
    /**
     * Btn of Default Port Cost
     */
    private final transient ParksJButton btnDefaultPortCost = new ParksJButton("default");
    
    /**
     * Btn of Default Port Priority
     */
    private final transient ParksJButton btnDefaultPortPriority  = new ParksJButton("default");
    
    /**
     * ComboBox of Disable Rstp.
     */
    private ParksJComboBox jcbDisableRstp;
    
    /** Constant for default title. */
    private static final String DEFAULT_TITLE = "default";
    
    /** Constant for enable value. */
    private static final String ENABLE = I18N.getInstance().getMessage("enable");
    
    /** Constant for disable value. */
    private static final String DISABLE = I18N.getInstance().getMessage("disable");
    
    /** Constant for rstp interface value. */
    private static final String RSTP_INTERFACE = "rstp_interface";
    
    /** Constant for rstp edge discovery value. */
    private static final String RSTP_EDGE_DISCOVERY = "rstp_edge_discovery";
    
    /** Constant for rstp edge status value. */
    private static final String RSTP_EDGE_STATUS = "rstp_edge_status";
    
    /** Constant for rstp port cost value. */
    private static final String RSTP_PORT_COST = "rstp_port_cost";
    
    /** Constant for rstp port priority value. */
    private static final String RSTP_PORT_PRIORITY = "rstp_port_priority";
    
    /** Constant for rstp enable value (Interface) .*/
    private static final String RSTP_ENABLE = "1";
    
    /** Constant for rstp disable value (Interface). */
    private static final String RSTP_DISABLE = "2";

    /** Creates new form Rstp. */
    public RstpIFTablePanel() {
        // Layout only: ip is left null and no observer is registered, so every service call made
        // from this instance passes a null address.
        initComponents();

    }

    /**
     * Constructor of Panel to set Interfaces.
     * @param equip Equipament.
     * @param rstpObservable  Rstp Observable.
     */
    public RstpIFTablePanel(AbstractEquipament equip, Observed rstpObservable){
        // Components must exist before the table header and first column are configured below.
        initComponents();
        // Read once; every RstpService call in this panel passes this same ip.
        this.ip = equip.getNE().getIp();
        this.jtbGe00Ge4.getTableHeader().setReorderingAllowed(false);
        // Column 0 holds the interface name and gets a wider preferred width of 120 px.
        this.jtbGe00Ge4.getColumnModel().getColumn(0).setPreferredWidth(120);
        // Registered last, so a notification can only arrive once every control it touches has
        // been created.
        rstpObservable.addObserver(this);
    }

    /**
     * The Observed source passes a Boolean telling whether RSTP is enabled. A non-Boolean argument
     * fails the cast, and a null one fails on unboxing at the first setEnabled. Both failures
     * happen before any control changes, and the exception is only logged. Unlike setEnabledPanel,
     * this method leaves the table's enabled state untouched.
     */
    public void update(Observable observable, Object arg) {
        try{
            Boolean isEnabled = (Boolean) arg;
            jcbInterfaces.setEnabled(isEnabled);
            // Edge status follows the flag only while edge discovery shows Enable. Example: with
            // isEnabled true and discovery on Disable, edge status stays disabled.
            if (isEnableValuedEdgeGe00()) {
                jcbAdminEdgeGe00.setEnabled(isEnabled);
            }else{
                jcbAdminEdgeGe00.setEnabled(false);
            }
            jcbRstpAutoEdgeGe00.setEnabled(isEnabled);

            jtfRstpPortCostGe00.setEnabled(isEnabled);

            jtfRstpPortPriorityGe00.setEnabled(isEnabled);
            btnDefaultPortCost.setEnabled(isEnabled);
            btnDefaultPortPriority.setEnabled(isEnabled);
            jcbDisableRstp.setEnabled(isEnabled);
        }catch(Exception ex){
            log.error("error to update rstpIftable: ", ex);
        }
    }

    /**
     * Serves rows straight from a list of RstpIfTable instead of DefaultTableModel's own data
     * vector. It is an inner class so that setL can reach the panel's table.
     */
    private class MyTableModel extends DefaultTableModel {

        /**
         * Serial UID.
         */
        private static final long serialVersionUID = 7371884494898906063L;

        /** List of RstpTables. */
        private transient List<RstpIfTable> list = new ArrayList<RstpIfTable>();

        /** Columns Table. */
        private String[] columns;

        /** array with status. */
        private String[] status;

        /**
         * Headers are localized once, except column 1, which is the fixed text "Status". status[0]
         * holds the Enable text and status[1] the Disable text, and getValueAt uses them to render
         * the boolean columns.
         */
        public MyTableModel(){
            columns = new String[6];
            columns[0] = I18N.getInstance().getMessage(RSTP_INTERFACE);
            columns[1] = "Status";
            columns[2] = I18N.getInstance().getMessage(RSTP_EDGE_DISCOVERY);
            columns[3] = I18N.getInstance().getMessage(RSTP_EDGE_STATUS);
            columns[4] = I18N.getInstance().getMessage(RSTP_PORT_COST);
            columns[5]  = I18N.getInstance().getMessage(RSTP_PORT_PRIORITY);

            status = new String[2];
            status[0] = ENABLE;
            status[1] = DISABLE;
        }

        /**
         * Keeps the caller's list reference and does not copy it. It then fires a data-changed
         * event so the table repaints with the new rows, and passes the table to
         * InterfaceUtils.centerColumnTable. A null list is accepted and shows as zero rows.
         */
        public void setL(List<RstpIfTable> lt){

            this.list = lt;
            this.fireTableDataChanged();
            InterfaceUtils.centerColumnTable(jtbGe00Ge4);
        }

        @Override
        public int getColumnCount() {
            // Six columns, unless setColumns has replaced the array with one of another length.
            return getColumns().length;
        }

        @Override
        public String getColumnName(int columnIndex) {

            return getColumns()[columnIndex];
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {

            // Every cell is read-only; values are edited through the side editor controls and not
            // in the grid.
            return false;
        }

        @Override
        public int getRowCount() {
            // Row count comes from the backing list. The null check makes a null list, as from
            // setL(null), show as an empty table.
            int rowCount=0;
            if ( list != null ){
                rowCount = list.size();
            }
            return rowCount;
        }
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object obj = null;

            // This local array shadows the columns field and only holds the indices 0 to 5. Any
            // other columnIndex falls through every branch and yields null.
            int [] columns = {0, 1, 2, 3, 4, 5};
            if (columnIndex == columns[0]) {
                obj = list.get(rowIndex).getIfName();
            } else if (columnIndex == columns[1]) {
                // The Status column inverts the flag: isPortDisable true shows the Disable text.
                // Columns 2 and 3 instead show Enable when their flag is true.
                obj = list.get(rowIndex).isPortDisable() ? status[1] : status[0];
            } else if (columnIndex == columns[2]) {
                obj = list.get(rowIndex).isAutoEdge() ? status[0] : status[1];
            } else if (columnIndex == columns[3]) {
                obj = list.get(rowIndex).isAdminEdge() ? status[0] : status[1];
            } else if (columnIndex == columns[4]) {
                // Cost and priority are returned as the numbers stored in the row, not as status
                // text.
                obj = list.get(rowIndex).getPortCost();
            } else if (columnIndex == columns[5]) {
                obj = list.get(rowIndex).getPortPriority();
            }
            return obj;
        }

        /**
         * Return column values in form of array.
         * @return array of strings.
         */
        public String[] getColumns() {
            return columns;
        }

        /**
         * Set column values.
         * @param columns an array of strings.
         */
        public void setColumns(String[] columns) {
            // The column count follows the new array's length, since getColumnCount reads it
            // directly.
            this.columns = columns;
        }

        /**
         * Return status array.
         * @return array of strings
         */
        public String[] getAdminEdge() {
            // The same array renders the Status, edge discovery and edge status columns, so
            // replacing it changes the text of all three.
            return status;
        }

        /**
         * Set status array.
         * @param adminEdge array of strings
         */
        public void setAdminEdge(String[] adminEdge) {
            this.status = adminEdge;
        }
    }
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
       
        // These components live in instance fields, so every panel instance has its own set.
        JPanel jPanel3 = new JPanel();
        JPanel jPanel2 = new JPanel();
        jPanel7 = new JPanel();
        JPanel jPanel5 = new JPanel();
        JLabel jlRstpAutoEdgeGe4 = new ParksJLabel();
        jcbRstpAutoEdgeGe00 = new ParksJComboBox<Object>();
        JLabel jlRstpAdminEdgeGe3 = new ParksJLabel();
        jcbAdminEdgeGe00 = new ParksJComboBox<Object>();
        JLabel jlRstpPortCostGe4 = new ParksJLabel();
        jtfRstpPortCostGe00 = new JTextField();
        // The documents are installed before any setText, so every later text change in these
        // fields goes through them. They are built with 9999999 for cost and 240 for priority.
        LimitedNumberTextFielDocument documentCostGe00 = new LimitedNumberTextFielDocument(9999999);
        jtfRstpPortCostGe00.setDocument(documentCostGe00);
        JLabel jlRstpPortPriorityGe4 = new ParksJLabel();
        jtfRstpPortPriorityGe00 = new JTextField();
        LimitedNumberTextFielDocument documentPriority = new LimitedNumberTextFielDocument(240);
        jtfRstpPortPriorityGe00.setDocument(documentPriority);
        JPanel jPanel1 = new JPanel();
        JPanel jPanel6 = new JPanel();
        JLabel jlRstpAutoEdgeGe5 = new ParksJLabel();
        jcbInterfaces = new ParksJComboBox<String>();
        JPanel jPanel4 = new JPanel();
        JScrollPane jScrollPane2 = new JScrollPane();
        jtbGe00Ge4 = new JTable();

        jPanel2.setBorder(BorderFactory.createTitledBorder("RSTP"));

        // Placeholder title; jcbInterfacesActionPerformed replaces it with the selected interface
        // name.
        jPanel7.setBorder(BorderFactory.createTitledBorder("GE 0/0"));
        GridBagLayout gblJPanel5 = new GridBagLayout();
        // Only column 1 takes extra width, so combos and text fields stretch while labels and
        // Default buttons keep their size. Rows 3 and 4 are at least 21 px high.
        gblJPanel5.columnWeights = new double[] { 0, 1, 0 };
        gblJPanel5.rowWeights = new double[] { 0, 0, 0, 0, 0 };
        gblJPanel5.rowHeights = new int[] { 0, 0, 0, 21, 21 };
        jPanel5.setLayout(gblJPanel5);

        /**
         * Criação do Label para Admin Status
         */
        ParksJLabel prksjlblAdminStatus = new ParksJLabel();
        prksjlblAdminStatus.setText("Admin Status");
        GridBagConstraints gbcPrksjlblAdminStatus = new GridBagConstraints();
        gbcPrksjlblAdminStatus.anchor = GridBagConstraints.EAST;
        gbcPrksjlblAdminStatus.insets = new Insets(5, 0, 5, 5);
        gbcPrksjlblAdminStatus.gridx = 0;
        gbcPrksjlblAdminStatus.gridy = 0;
        jPanel5.add(prksjlblAdminStatus, gbcPrksjlblAdminStatus);
        // Item order matters: index 0 is Enable and index 1 is Disable. The handlers, getValues
        // and hasChangesView treat index 1 as "port disabled".
        jcbDisableRstp = new ParksJComboBox();
        jcbDisableRstp.setModel(new DefaultComboBoxModel(new String[] { ENABLE, DISABLE }));
        // Also fires when jcbInterfacesActionPerformed sets the index, so the red or black
        // coloring is recomputed after each interface load.
        jcbDisableRstp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcbDisableRstpActionPerformed();
            }
        });
        GridBagConstraints gbcJcbDisableRstp = new GridBagConstraints();
        gbcJcbDisableRstp.fill = GridBagConstraints.HORIZONTAL;
        gbcJcbDisableRstp.insets = new Insets(5, 10, 5, 5);
        gbcJcbDisableRstp.gridx = 1;
        gbcJcbDisableRstp.gridy = 0;
        jPanel5.add(jcbDisableRstp, gbcJcbDisableRstp);

        jlRstpAutoEdgeGe4.setText(I18N.getInstance().getMessage(RSTP_EDGE_DISCOVERY));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        jPanel5.add(jlRstpAutoEdgeGe4, gridBagConstraints);

        // Index 0 (Enable) means auto edge true, the mapping read by getValues, hasChangesView and
        // the change handler.
        jcbRstpAutoEdgeGe00.setModel(new DefaultComboBoxModel(new String[] { ENABLE, DISABLE }));
        // Besides coloring, its handler switches the edge status combo on or off to match the new
        // discovery value.
        jcbRstpAutoEdgeGe00.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcbRstpAutoEdgeGe00ActionPerformed();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 10, 5, 5);
        jPanel5.add(jcbRstpAutoEdgeGe00, gridBagConstraints);

        jlRstpAdminEdgeGe3.setText(I18N.getInstance().getMessage(RSTP_EDGE_STATUS));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        jPanel5.add(jlRstpAdminEdgeGe3, gridBagConstraints);

        jcbAdminEdgeGe00.setModel(
                new DefaultComboBoxModel(new String[] { ENABLE, DISABLE}));
        // Starts disabled; it becomes enabled only once a load or handler finds edge discovery set
        // to Enable.
        jcbAdminEdgeGe00.setEnabled(false);
        jcbAdminEdgeGe00.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcbAdminEdgeGe00ActionPerformed();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 10, 5, 5);
        jPanel5.add(jcbAdminEdgeGe00, gridBagConstraints);

        jlRstpPortCostGe4.setText(I18N.getInstance().getMessage(RSTP_PORT_COST));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        jPanel5.add(jlRstpPortCostGe4, gridBagConstraints);

        // Placeholder text until an interface is loaded; hasChangesView compares this text
        // verbatim with the stored cost.
        jtfRstpPortCostGe00.setText("jTextField1");
        // Cost changes are checked when the field loses focus, not on each keystroke.
        jtfRstpPortCostGe00.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jtfRstpPortCostGe00FocusLost();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 10, 5, 5);
        jPanel5.add(jtfRstpPortCostGe00, gridBagConstraints);

        btnDefaultPortCost.setText("Default");
        btnDefaultPortCost.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        actionPerformedPortCostDefault(evt);
                    }
                }
        );
        GridBagConstraints gbcBtnDefaultPortCost = new GridBagConstraints();
        gbcBtnDefaultPortCost.insets = new Insets(5, 0, 5, 0);
        gbcBtnDefaultPortCost.gridx = 2;
        gbcBtnDefaultPortCost.gridy = 3;
        jPanel5.add(btnDefaultPortCost, gbcBtnDefaultPortCost);

        jlRstpPortPriorityGe4.setText(I18N.getInstance().getMessage(RSTP_PORT_PRIORITY));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        jPanel5.add(jlRstpPortPriorityGe4, gridBagConstraints);

        jtfRstpPortPriorityGe00.setText("jTextField2");
        jtfRstpPortPriorityGe00.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jtfRstpPortPriorityGe00FocusLost();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 10, 0, 5);
        jPanel5.add(jtfRstpPortPriorityGe00, gridBagConstraints);

        GroupLayout jPanel7Config = new GroupLayout(jPanel7);
        jPanel7Config.setHorizontalGroup(
            jPanel7Config.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Config.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE))
        );
        jPanel7Config.setVerticalGroup(
            jPanel7Config.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel7Config.createSequentialGroup()
                .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Placement comes from gridx and gridy, so adding it after the GroupLayout code still puts
        // it in column 2, row 4, beside the priority field.
        btnDefaultPortPriority.setText("Default");
        btnDefaultPortPriority.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        actionPerformedPortPriorityDefault(evt);
                    }
                }
        );
        GridBagConstraints gbcBtnDefaultPortPriority = new GridBagConstraints();
        gbcBtnDefaultPortPriority.insets = new Insets(5, 0, 0, 0);
        gbcBtnDefaultPortPriority.gridx = 2;
        gbcBtnDefaultPortPriority.gridy = 4;
        jPanel5.add(btnDefaultPortPriority, gbcBtnDefaultPortPriority);

        jPanel1.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage(RSTP_INTERFACE)));

        jPanel6.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPanel6.add(jlRstpAutoEdgeGe5, gridBagConstraints);

        // Choosing an interface reloads every editor control from that interface's stored row.
        jcbInterfaces.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcbInterfacesActionPerformed();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        jPanel6.add(jcbInterfaces, gridBagConstraints);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel6, javax.swing.GroupLayout.DEFAULT_SIZE, 262, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel7, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel4.setBorder(BorderFactory.createTitledBorder("RSTP Configurations"));

        jScrollPane2.setPreferredSize(new Dimension(452, 350));

        // The table reads rows from tbModel, which getValueAt serves from the list last passed to
        // setL.
        jtbGe00Ge4.setModel(tbModel);
        jScrollPane2.setViewportView(jtbGe00Ge4);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(27, 27, 27)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(19, Short.MAX_VALUE))
        );

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(33, Short.MAX_VALUE))
        );

        jPanel3.setLayout(jPanel3Layout);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(24, 24, 24)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(35, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(42, 42, 42)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(102, Short.MAX_VALUE))
        );


    }// </editor-fold>
    /**
     * Shows the modal Progress through invokeLater, then runs the remote call on a new thread so
     * the event thread is not blocked while it waits. The returned default cost goes into the cost
     * field, and the whole table is refetched. Any exception disposes the progress dialog and is
     * shown through JOptionPaneParks; the dialog is disposed on the success path too.
     */
    public void actionPerformedPortCostDefault(ActionEvent evt) {
        final Progress progress = new Progress(null, true);
        SwingUtilities.invokeLater(new Thread(progress));
        Thread thread = new Thread(new Runnable(){
            public void run() {
                try{
                    RstpService rstpService = RMIServiceFactory.getInstance().getObject(RstpService.class);
                    // With no interface loaded, getSelectedItem is null and toString throws. That
                    // exception lands in the catch and appears as an error message.
                    String ifaceSelected = jcbInterfaces.getSelectedItem().toString();
                    String defaultPortCost;
                    // The service returns the resulting default cost as text, and that text is
                    // shown as is in the cost field.
                    defaultPortCost = rstpService.setDefaultPortCost(ip, ifaceSelected);

                    jtfRstpPortCostGe00.setText(defaultPortCost);
                    // Refetches every row so the table reflects the default just applied, not only
                    // the edited interface.
                    updateModelTable();
                }catch(Exception ex){
                    progress.dispose();
                    JOptionPaneParks.showMessageError(ex.getMessage());
                }
                progress.dispose();
                
            }
        });

        thread.start();

    }

    /**
     * Same flow as the cost default but for priority: progress dialog, background remote call,
     * field update, then table refresh.
     */
    public void actionPerformedPortPriorityDefault(ActionEvent evt) {
        final Progress progress = new Progress(null, true);
        SwingUtilities.invokeLater(new Thread(progress));
        Thread thread = new Thread(new Runnable(){

            public void run() {
                try{
                    RstpService rstpService = RMIServiceFactory.getInstance().getObject(RstpService.class);
                    String ifaceSelected = jcbInterfaces.getSelectedItem().toString();
                    String defaultPortPriority;
                    // The returned text becomes the priority field's value, which later checks
                    // compare against the stored priority.
                    defaultPortPriority = rstpService.setDefaultPortPriority(ip, ifaceSelected);

                    jtfRstpPortPriorityGe00.setText(defaultPortPriority);
                    updateModelTable();
                }catch(Exception ex){
                    progress.dispose();
                    JOptionPaneParks.showMessageError(ex.getMessage());
                }
                progress.dispose();
                
            }
        });

        thread.start();

    }

    /**
     * Update Model Table of interfaces.
     */
    private void updateModelTable() {
        // Only ConfigurationException is caught and logged; the table then keeps its previous
        // rows.
        try {
            RstpService rstpService = RMIServiceFactory.getInstance().getObject(RstpService.class);
            List<RstpIfTable> list;
            list = rstpService.getAllRstpIfTable(ip);
            tbModel.setL(list);
        } catch (ConfigurationException e) {
            log.error("error to update model table: ", e);
        }
    }

    /**
     * Check if jcbEdge is set to Enable.
     * @return true if Enable, otherwise false.
     */
    private boolean isEnableValuedEdgeGe00() {
        // Compares the displayed text with the localized Enable string, which here matches index
        // 0. The combo model selects its first item when built, so getSelectedItem is not null.
        boolean isEnableValue = false;
        String sSelectedItem = jcbRstpAutoEdgeGe00.getSelectedItem().toString();
        if (RstpIFTablePanel.ENABLE.equals(sSelectedItem)){
            isEnableValue = true;
        }
        return isEnableValue;
    }
    /**
     * Marks the auto edge combo red when it differs from the stored value.
     */
    private void jcbRstpAutoEdgeGe00ActionPerformed() {
        // Index 0 means auto edge on. Example: stored true and the user picks Disable (index 1),
        // so false differs from true and the combo turns red. Each call fetches the stored row
        // again over the service.
        boolean autoEdge = (0 == jcbRstpAutoEdgeGe00.getSelectedIndex());
        if(autoEdge == getRstpIfTableFromBD((String) jcbInterfaces.getSelectedItem()).isAutoEdge()) {
            jcbRstpAutoEdgeGe00.setForeground(Color.BLACK);
        } else {
            jcbRstpAutoEdgeGe00.setForeground(Color.RED);
        }
        // Edge status availability follows discovery right away. Enable turns it on without
        // consulting the panel-wide enabled flag, and Disable turns it off.
        jcbAdminEdgeGe00.setEnabled(isEnableValuedEdgeGe00());
    }
    
    /**
     * Marks the admin status combo red when it differs from the stored value.
     */
    private void jcbDisableRstpActionPerformed() {
        // Index 1 (Disable) means the port is disabled, matching the inverted Status column in the
        // table.
        boolean isDisable = 1 == jcbDisableRstp.getSelectedIndex();
        if(isDisable == getRstpIfTableFromBD((String) jcbInterfaces.getSelectedItem()).isPortDisable()) {
            jcbDisableRstp.setForeground(Color.BLACK);
        } else {
            jcbDisableRstp.setForeground(Color.RED);
        }
    }
    
    /**
     * Marks the edge status combo red when it differs from the stored value.
     */
    private void jcbAdminEdgeGe00ActionPerformed() {
        // Same rule as auto edge: index 0 is true, and red marks a difference from the stored row.
        boolean adminEdge = jcbAdminEdgeGe00.getSelectedIndex() == 0;
        if(adminEdge == getRstpIfTableFromBD((String) jcbInterfaces.getSelectedItem()).isAdminEdge()) {
            jcbAdminEdgeGe00.setForeground(Color.BLACK);
        } else {
            jcbAdminEdgeGe00.setForeground(Color.RED);
        }
    }
    /**
     * The stored cost is turned into decimal text and passed with the field to
     * InterfaceUtils.colorIfChanged. The comparison is against the field's text, so "020" and "20"
     * are different strings.
     */
    private void jtfRstpPortCostGe00FocusLost() {
        InterfaceUtils.colorIfChanged(
                Integer.toString(getRstpIfTableFromBD((String) jcbInterfaces.getSelectedItem()).getPortCost()),
                jtfRstpPortCostGe00);
    }
    /**
     * Same as the cost check but for port priority, run on focus loss.
     */
    private void jtfRstpPortPriorityGe00FocusLost() {
        InterfaceUtils.colorIfChanged(
                Integer.toString(getRstpIfTableFromBD((String) jcbInterfaces.getSelectedItem()).getPortPriority()),
                jtfRstpPortPriorityGe00);
    }
    private void jcbInterfacesActionPerformed() {
        RstpService rstpService = RMIServiceFactory.getInstance().getObject(RstpService.class);
        try {
            RstpIfTable rstpIfTable = rstpService.getRstpIfTableByName(ip, (String) jcbInterfaces.getSelectedItem());
            jcbRstpAutoEdgeGe00.setSelectedIndex(rstpIfTable.isAutoEdge() ? 0 : 1);
            jcbAdminEdgeGe00.setSelectedIndex(rstpIfTable.isAdminEdge() ? 0 : 1);
            jtfRstpPortCostGe00.setText(Integer.toString(rstpIfTable.getPortCost()));
            jtfRstpPortPriorityGe00.setText(Integer.toString(rstpIfTable.getPortPriority()));
            jPanel7.setBorder(BorderFactory.createTitledBorder(null, (String) jcbInterfaces.getSelectedItem(), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11), new Color(0, 0, 0)));
            jcbRstpAutoEdgeGe00.setForeground(Color.BLACK);
            jcbAdminEdgeGe00.setForeground(Color.BLACK);
            jtfRstpPortCostGe00.setForeground(Color.BLACK);
            jtfRstpPortPriorityGe00.setForeground(Color.BLACK);
            jcbAdminEdgeGe00.setEnabled(isEnableValuedEdgeGe00());
            // Set after the black resets; this combo's color comes only from its own handler
            // comparing against the stored row.
            jcbDisableRstp.setSelectedIndex(rstpIfTable.isPortDisable() ? 1 : 0);
        } catch (ConfigurationException e) {
            log.error("Error to load RSTP by interface name", e);
        }
    }
    /**
    * Return Text Field of PortCost GE 0/0.
    * @return the port cost text field
    */
    public JTextField getJtfRstpPortCostGe00() {
        return jtfRstpPortCostGe00;
    }
    /**
    * Return Text Field of Port Priority GE 0/0.
    * @return the port priority text field
    */
    public JTextField getJtfRstpPortPriorityGe00() {
        return jtfRstpPortPriorityGe00;
    }
    /**
     * The values argument is ignored; everything is refetched from the service by ip. Interface
     * names are added in list order, matching the table rows. The first interface is selected and
     * loaded, and colors are reset. Controls are then enabled from the element's global RSTP flag,
     * a second remote call. jcbDisableRstp's enabled state is not changed here.
     */
    public void update(Object values) throws ViewException {

        RstpService rstpService = RMIServiceFactory.getInstance().getObject(RstpService.class);
        try {
            List<RstpIfTable> list = rstpService.getAllRstpIfTable(ip);
            tbModel.setL(list);
            // A fresh empty model drops the previous element's interface names before the new ones
            // are added.
            jcbInterfaces.setModel(new DefaultComboBoxModel<String>());
            for(RstpIfTable rstpIfTable: list){
                jcbInterfaces.addItem(rstpIfTable.getIfName());
            }
            if(!list.isEmpty()){
                jcbInterfaces.setSelectedIndex(0);
                // Called directly, so the editor is loaded from the first row even if setting the
                // index raised no action event.
                jcbInterfacesActionPerformed();
            }
            jcbRstpAutoEdgeGe00.setForeground(Color.BLACK);
            jcbAdminEdgeGe00.setForeground(Color.BLACK);
    
            jtfRstpPortCostGe00.setForeground(Color.BLACK);
    
            jtfRstpPortPriorityGe00.setForeground(Color.BLACK);
            boolean isEnabled = rstpService.getRstp(ip).isEnable();
            jcbInterfaces.setEnabled(isEnabled);
            jcbRstpAutoEdgeGe00.setEnabled(isEnabled);
            jtfRstpPortCostGe00.setEnabled(isEnabled);
            jtfRstpPortPriorityGe00.setEnabled(isEnabled);
            this.btnDefaultPortCost.setEnabled(isEnabled);
            this.btnDefaultPortPriority.setEnabled(isEnabled);
            // The first row's auto edge is mapped to "1" or "2" and compared with "2". Example:
            // the first row has autoEdge false, so "2" equals "2" and edge status stays disabled.
            // If it is true and RSTP is enabled, edge status is enabled. An empty list also
            // disables it.
            if(list.isEmpty() || RSTP_DISABLE.equals(list.get(0).isAutoEdge() ? RSTP_ENABLE : RSTP_DISABLE)){
                jcbAdminEdgeGe00.setEnabled(false);
            }else{
                jcbAdminEdgeGe00.setEnabled(isEnabled);
            }
        } catch (ConfigurationException e) {
            log.warn("error to update rstpiftable: ", e);
        }
    }

    /**
     * Editable fields come from the controls. Index, version, role and state are copied from a
     * fresh fetch of the stored row, since the editor does not show them. Non-numeric cost or
     * priority text, including an empty field, makes parseInt throw NumberFormatException, which
     * is not caught here.
     */
    public Object getValues() throws ViewException {

        RstpIfTable rstpIfTableDB = getRstpIfTableFromBD((String) jcbInterfaces.getSelectedItem());
        RstpIfTable rstpIfTable = new RstpIfTable();
        rstpIfTable.setIfName((String) jcbInterfaces.getSelectedItem());
        rstpIfTable.setAutoEdge(jcbRstpAutoEdgeGe00.getSelectedIndex() == 0 );
        rstpIfTable.setAdminEdge(jcbAdminEdgeGe00.getSelectedIndex() == 0 );
        rstpIfTable.setPortCost(Integer.parseInt(jtfRstpPortCostGe00.getText()));
        rstpIfTable.setPortPriority(Integer.parseInt(jtfRstpPortPriorityGe00.getText()));
        rstpIfTable.setIndex(rstpIfTableDB.getIndex());
        rstpIfTable.setPortVersion(rstpIfTableDB.getPortVersion());
        rstpIfTable.setPortRole(rstpIfTableDB.getPortRole());
        rstpIfTable.setPortState(rstpIfTableDB.getPortState());
        rstpIfTable.setPortDisable(jcbDisableRstp.getSelectedIndex() == 1);
        return rstpIfTable;
    }
    /**
     * Compares only the selected interface's stored row against the editor. Combo indices become
     * "1" or "2" (index + 1), and stored booleans map to RSTP_ENABLE "1" or RSTP_DISABLE "2".
     * Example: stored autoEdge true gives "1", so index 0 gives no change and index 1 ("2") marks
     * a change. Cost and priority are compared as exact text, and any one of the five differences
     * sets the result.
     */
    public boolean hasChangesView() {
        RstpIfTable rstpIfTable = getRstpIfTableFromBD((String) jcbInterfaces.getSelectedItem());
        boolean hasChanges = false;
        if(!Integer.toString(jcbRstpAutoEdgeGe00.getSelectedIndex() +1).equals((rstpIfTable.isAutoEdge())?RSTP_ENABLE:RSTP_DISABLE)) {
            hasChanges = true;
        }
        if(!Integer.toString(jcbAdminEdgeGe00.getSelectedIndex() + 1).equals((rstpIfTable.isAdminEdge()) ? RSTP_ENABLE : RSTP_DISABLE)) {
            hasChanges = true;
        }
        if(!jtfRstpPortCostGe00.getText().equals(Integer.toString(rstpIfTable.getPortCost()))) {
            hasChanges = true;
        }
        if(!jtfRstpPortPriorityGe00.getText().equals(Integer.toString(rstpIfTable.getPortPriority()))) {
            hasChanges = true;
        }
        if((jcbDisableRstp.getSelectedIndex() == 1) != rstpIfTable.isPortDisable()) {
            hasChanges = true;
        }
        return hasChanges;
    }
    /**
     * Same edge status rule as the observer update, but the table is also toggled and nothing is
     * wrapped in a try.
     */
    public void setEnabledPanel(boolean enablePanel) {
        if (isEnableValuedEdgeGe00()) {
            this.jcbAdminEdgeGe00.setEnabled(enablePanel);
        }else{
            this.jcbAdminEdgeGe00.setEnabled(false);
        }
        this.jcbInterfaces.setEnabled(enablePanel);
        this.jcbRstpAutoEdgeGe00.setEnabled(enablePanel);
        this.jtbGe00Ge4.setEnabled(enablePanel);
        this.jtfRstpPortCostGe00.setEnabled(enablePanel);
        this.jtfRstpPortPriorityGe00.setEnabled(enablePanel);
        this.btnDefaultPortCost.setEnabled(enablePanel);
        this.btnDefaultPortPriority.setEnabled(enablePanel);
        this.jcbDisableRstp.setEnabled(enablePanel);
    }
    public void setButtonsOnUnikeyEvent(boolean enable) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    /**
     * Return the Interfaces from BD
     * @param strValue Interface Name
     * @return the stored interface, or null if it could not be loaded
     */
    private RstpIfTable getRstpIfTableFromBD(String strValue) {
 
        // No caching: each call is a fresh remote lookup, so every focus loss, combo change and
        // save check costs one service call.
        RstpService rstpService = RMIServiceFactory.getInstance().getObject(RstpService.class);
        RstpIfTable rstpIfTable = null;
        try {
            rstpIfTable =  rstpService.getRstpIfTableByName(ip, strValue);
        } catch (ConfigurationException e) {
            log.error("Error to load Rstp: ", e);
        }
        return rstpIfTable;
    }
}
