/*
 * Displays map search results in a read-only table and offers two actions on the selected row:
 * opening the map at that node, or opening the node's own window. The inner table model keeps no
 * copy of the data; it reads every cell on demand from the findResult list passed in. The column
 * list decides between a two-column equipment view and a wider ONU view. Both button handlers run
 * their work on a new thread, show a Progress dialog on the Swing event thread meanwhile, and
 * close the owning FindMapSymbol once a target has been opened.
 */
package br.com.belsavo.maps;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.start.ComponentStart;
import br.com.belsavo.view.maps.ClientMapController;

import java.awt.event.ActionEvent;
import java.lang.reflect.Method;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * FindMapResult.java
 * 
 * Table search results
 * 	
 */
public class FindMapResult extends javax.swing.JPanel {

    /** class serialVersion */
    private static final long serialVersionUID = 6558854895432524169L;
    /**
     * Shared with MyTableModel, which reads rows from it directly; table rows equal list indexes
     * because the table installs no sorter.
     */
    private LinkedList<FindMapResultBean> findResult;
    /**
     * Owner used for the permission check; it is disposed after a successful open.
     */
    private FindMapSymbol mapSymbol;
    private LinkedList<String> tableColumns;
    private MyTableModel model;
    private Logger log = Logger.getLogger(FindMapResult.class);
    private JButton jBtnOpenNode;
    private JButton jBtnSelectNode;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTable jTable1;

    public FindMapResult(LinkedList<String> tableColumns, LinkedList<FindMapResultBean> findResult, FindMapSymbol mapSymbol) {
        this.tableColumns = tableColumns;
        this.findResult = findResult;
        this.mapSymbol = mapSymbol;
        // Built after tableColumns is set, because its constructor copies that list, and before
        // initComponents, which installs it on jTable1.
        this.model = new MyTableModel();
        initComponents();
        model.updateTable();
        // More than two columns means the ONU layout. The width changes then need at least six
        // columns, where indexes 3 to 5 hold the PON, ONU id and serial number per getValueAt.
        if (jTable1.getColumnModel().getColumnCount() > 2) {
            jTable1.getColumnModel().getColumn(5).setPreferredWidth(105);
            jTable1.getColumnModel().getColumn(4).setPreferredWidth(10);
            jTable1.getColumnModel().getColumn(3).setPreferredWidth(10);
        }
        InterfaceUtils.centerColumnTable(jTable1);

    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jBtnSelectNode = new ParksJButton();
        jBtnOpenNode = new ParksJButton();

        jPanel1.setBorder(BorderFactory.createTitledBorder(""));

        jTable1.setModel(model);
        jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jTable1);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 676, Short.MAX_VALUE).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 270, javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        jBtnSelectNode.setText(I18N.getInstance().getMessage("findmap.selectnodo"));
        jBtnSelectNode.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnSelectNodeActionPerformed(evt);
            }
        });

        jBtnOpenNode.setText(I18N.getInstance().getMessage("findmap.opennodo"));
        jBtnOpenNode.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnOpenNodeActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(jBtnSelectNode, javax.swing.GroupLayout.PREFERRED_SIZE, 221, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jBtnOpenNode, javax.swing.GroupLayout.PREFERRED_SIZE, 211, javax.swing.GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jBtnSelectNode).addComponent(jBtnOpenNode)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

    private void jBtnSelectNodeActionPerformed(ActionEvent evt) {
        // The Progress dialog gets a fresh JFrame as owner. Passing a Thread wrapping it to
        // invokeLater makes the event thread call Thread.run, which runs p's own run there rather
        // than starting a new thread.
        final Progress p = new Progress(new JFrame(), true);
        SwingUtilities.invokeLater(new Thread(p));
        // The work runs on a separate thread, so the event thread stays free to show the progress
        // dialog while the map opens.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    int selectRow = jTable1.getSelectedRow();
                    if (selectRow != -1) {
                        // Passes the stored IP address unchanged, which for beans built by the
                        // long constructors still carries the "_pon" suffix, together with the ONU
                        // id.
                        ClientMapController.getInstance().openMap(model.getIpAddressSelectedRow(selectRow), model.getOnuIdSelectedRow(selectRow));
                        mapSymbol.dispose();
                    } else {
                        // Closed before the message box appears; the finally block still disposes
                        // it on every path, including when openMap throws.
                        p.dispose();
                        JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("searchonu.selectednull"));
                    }
                } finally {

                    p.dispose();
                }
            }
        });
        t.start();
    }

    private void jBtnOpenNodeActionPerformed(ActionEvent evt) {
        final Progress p = new Progress(new JFrame(), true);
        SwingUtilities.invokeLater(new Thread(p));
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    int selectRow = jTable1.getSelectedRow();
                    if (selectRow != -1) {

                        // Validating permissions
                        String hasPermission = mapSymbol.hasPermission(findResult.get(selectRow).getIpAddress());
                        // Only the exact string "Y" grants access; any other reply, including
                        // null, is shown to the user as the argument of the denial message.
                        if ("Y".equals(hasPermission)) {
                            String ip = findResult.get(selectRow).getIpAddress();
                            ip = ip.contains("_") ? ip.split("\\_")[0] : ip;
                            String pon = findResult.get(selectRow).getPon();
                            String onuid = findResult.get(selectRow).getOnuId();
                            // A PON and an ONU id that are both present mark the row as an ONU;
                            // otherwise the row is opened as equipment through ComponentStart.
                            if (pon != null && onuid != null) {

                                Class clazz = Class.forName("br.com.belsavo.componentsEnxofre.view.OpenONU");
                                Object obj = clazz.newInstance();
                                Method metodo = clazz.getMethod("openDialog", String.class);
								// Recebe o ip do equipamento.
                                metodo.invoke(obj, ip + ":GPON_ONU:" + pon + "." + onuid);

                                mapSymbol.dispose();
                            } else {
                                ComponentStart start = new ComponentStart();
                                // Asks the remote topology service whether the stripped IP is
                                // managed, then starts the component with that flag.
                                TopoService topo = RMIServiceFactory.getInstance().getObject(TopoService.class);
                                boolean managed = topo.isManaged(ip);
                                start.init(ip, managed);
                                mapSymbol.dispose();
                            }
                        } else {
                            p.dispose();
                            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("category.usernotacess", new Object[]{hasPermission}));
                        }

                    } else {
                        p.dispose();
                        JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("searchonu.selectednull"));
                    }
                } catch (Exception e) {
                    p.dispose();
                    JOptionPaneParks.showMessageDialog(e.getMessage(), I18N.getInstance().getMessage("error_internal"));
                    log.error("Errro", e);
                } finally {
                    p.dispose();
                }
            }
        });
        t.start();

    }

    /**
     * Read-only model backed by the outer findResult and tableColumns; the inherited data vector
     * is not used for cell values.
     */
    private class MyTableModel extends DefaultTableModel {

        /** class serialVersion */
        private static final long serialVersionUID = 7371884494898906063L;
        /**
         * The superclass constructor runs before this initializer, so any getColumnCount call made
         * from it sees null, which getColumnCount turns into 0.
         */
        private String[] columns = new String[0];

        public MyTableModel() {
            this.columns = tableColumns.toArray(new String[tableColumns.size()]);
        }

        /**
         * Needed after construction because rows come from findResult rather than from inherited
         * data; call it again whenever findResult changes.
         */
        public void updateTable() {
            fireTableDataChanged();
        }

        @Override
        public int getColumnCount() {
            if (columns != null) {
                return columns.length;
            }
            return 0;
        }

        @Override
        public String getColumnName(int column) {
            return columns[column];
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * The row count follows findResult's size, and is 0 when the list is null.
         */
        @Override
        public int getRowCount() {
            if (findResult != null) {
                return findResult.size();
            }
            return 0;
        }

        /**
         * Takes a model row index; the panel passes the selected view row directly, which matches
         * because no sorter or filter is installed.
         */
        public String getIpAddressSelectedRow(int indexRow) {
            return findResult.get(indexRow).getIpAddress();
        }

        public String getOnuIdSelectedRow(int indexRow) {
            return findResult.get(indexRow).getOnuId();
        }

        /**
         * Column meaning depends on the layout. In the two-column view, column 1 is the equipment
         * IP. In the wide view, the columns run ONU alias, ONU IP, PON, ONU id, serial number and
         * flow name after the hostname. Any other column gives null.
         */
        @Override
        public Object getValueAt(int row, int column) {
            switch (column) {
                case 0:
                    return findResult.get(row).getHostName();
                case 1:
                    // Uses the live column count of jTable1, not this model's column list, to
                    // choose between the two layouts.
                    if (jTable1.getColumnModel().getColumnCount() == 2) {
                        return findResult.get(row).getIpAddress();

                    } else {
                        return findResult.get(row).getOnuAlias();
                    }
                case 2:
                    String ip = findResult.get(row).getIpONU();
                    return ip.contains("_") ? ip.split("\\_")[0] : ip;
                case 3:
                    return findResult.get(row).getPon();
                case 4:
                    return findResult.get(row).getOnuId();
                case 5:
                    return findResult.get(row).getOnuSerialNumber();
                case 6:
                    return findResult.get(row).getFlowName();

                default:
                    return null;
            }

        }
    }
}
