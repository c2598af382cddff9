/*
 * Shows the IGMP snooping v2 groups of one network element as a table with three columns: group
 * address, VLAN id and clients. update gets the IgmpService from RMIServiceFactory and asks it for
 * all v2 groups at the element's IP. It then empties the private table model and rebuilds it with
 * one row per group, where each cell holds a ready Swing component rather than raw data. The model
 * keeps its rows in a list sorted by group address text and notifies the JTable after every
 * change. Each constructor calls initComponents first, because that call creates jTable1 and binds
 * it to tbModel, and update relies on both.
 */
package br.com.belsavo.client.igmp.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.CenteredListCellRenderer;
import br.com.belsavo.abstractcomponent.utils.ExtendedJTable;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.igmp.IgmpService;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpV2Group;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * <p>Title: IgmpSnoopingV2GroupPanel</p>
 * <p>Description: Represents the IGMP snooping V2 groups information as a table.</p>
 */
public class IgmpSnoopingV2GroupPanel extends AbstractModelView {

    private static final long serialVersionUID = -4686980094471863621L;

    /**
     * Field initializers run before the constructor body, so this model already exists when
     * initComponents binds it to the table.
     */
    private final transient MyTableModel tbModel = new MyTableModel();

    /**
     * Supplies the network element IP that update queries; the no-argument constructor leaves it
     * unset.
     */
    private transient AbstractEquipament equip;
    private static Logger log = Logger.getLogger(IgmpSnoopingV2GroupPanel.class);
    private transient JTable jTable1;

    /**
     * Creates new form IgmpSnoopingV2GroupPanel and set up the title
     * @param equip the olt equipment
     */
    public IgmpSnoopingV2GroupPanel(final AbstractEquipament equip) {

        initComponents();
        // Done only in this constructor, so users of this panel cannot drag the header columns
        // into another order.
        jTable1.getTableHeader().setReorderingAllowed(false);
        
        this.equip = equip;
    }
    
    /**
     * Creates new form IgmpSnoopingV2GroupPanel
     */
    public IgmpSnoopingV2GroupPanel() {
        initComponents();
    }

    /**
     * @see AbstractModelView#update(Object obj)
     */
    @Override
    public void update(final Object obj) throws ViewException {

        final IgmpService igmpService =
            RMIServiceFactory.getInstance().getObject(IgmpService.class);

        // Client count at which the row height moves from the one-line value to the two-line
        // value; the height choice below uses it.
        int maxRowHeightValue = 2;

        try {
            // The groups are fetched before clear, so if the service throws ConfigurationException
            // the rows from the previous update stay on screen.
            List<IgmpV2Group> igmps = igmpService.getAllV2Groups(this.equip.getNE().getIp());
            
            tbModel.clear();
            for (final IgmpV2Group igmp : igmps) {
                final JLabel groupAddress = new JLabel();
                final JLabel vlanID = new JLabel();
                final JList clientsList = new JList<>();
                final JScrollPane clientScroll = new JScrollPane();

                groupAddress.setText(igmp.getAddress());
                groupAddress.setHorizontalAlignment(SwingConstants.CENTER);
                vlanID.setText(Integer.toString(igmp.getVlanId()));
                vlanID.setHorizontalAlignment(SwingConstants.CENTER);

                // The model reads igmp.getClients() on every call instead of copying it, so the
                // list shows whatever that group object holds when it is painted.
                clientsList.setModel(new AbstractListModel() {
                   private static final long serialVersionUID = 384757716110598467L;

                   @Override
                   public int getSize() {
                       return igmp.getClients().size(); 
                   }
                   @Override
                   public Object getElementAt(final int i) { return igmp.getClients().get(i); }
                });

                clientsList.setCellRenderer(new CenteredListCellRenderer(SwingConstants.CENTER, 
                        SwingConstants.CENTER, false));

                // With no clients the scroll pane keeps its default policy; with at least one
                // client the vertical bar is always shown.
                if(!igmp.getClients().isEmpty())
                    clientScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

                clientScroll.setViewportView(clientsList);

                IgmpSnoopingV2TablelModel igmpTb =  new IgmpSnoopingV2TablelModel();
                igmpTb.setAddress(groupAddress);
                igmpTb.setVlanId(vlanID);
                igmpTb.setClients(clientScroll);

                tbModel.add(igmpTb);

                // setRowHeight applies to every row of the table, so each pass overwrites the one
                // before and the group the service returns last sets the height for all rows. For
                // example, client counts of 1 then 3 end at 53, while 3 then 1 end at 20.
                int maxRowHeight = igmp.getClients().size();

                if (maxRowHeight < maxRowHeightValue)
                    jTable1.setRowHeight(20);
                else if (maxRowHeight == maxRowHeightValue)
                    jTable1.setRowHeight(37);
                else
                    jTable1.setRowHeight(53);

                // Listeners get both a data change and a structure change after each group is
                // added.
                tbModel.fireTableDataChanged();
                tbModel.fireTableStructureChanged();
            }
        } catch (ConfigurationException ex) {
           // Only ConfigurationException is handled here: the user sees the internationalized
           // error dialog and the exception is logged.
           JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_internal"));
           log.error("error to update igmp v2 group", ex);
        }
    }

    /**
     * Holds the three components that form the cells of one table row; compareTo orders rows by
     * the text of the address label.
     */
    private class IgmpSnoopingV2TablelModel implements Comparable<IgmpSnoopingV2TablelModel> {
       private JLabel address;
       private JLabel vlanId;
       private JScrollPane clients;

       public JScrollPane getClients() {
           return clients;
       }

       public void setClients(JScrollPane clients) {
           this.clients = clients;
       }

       public JLabel getAddress() {
           return address;
       }

       public void setAddress(JLabel address) {
           this.address = address;
       }

       public JLabel getVlanId() {
           return vlanId;
       }

       public void setVlanId(JLabel vlanId) {
           this.vlanId = vlanId;
       }

        @Override
        public int compareTo(IgmpSnoopingV2TablelModel obj) {
            return this.address.getText().compareTo(obj.getAddress().getText());
        }
    }

    @Override
    public Object getValues() throws ViewException {
        // This panel collects no values, so callers get null.
        return null;
    }

    @Override
    public void setButtonsOnUnikeyEvent(boolean b) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    private class MyTableModel extends DefaultTableModel {

        private static final long serialVersionUID = 7371884494898906063L;
        /**
         * Holds the rows the table shows; the overrides below read from this list, not from the
         * inherited data vector.
         */
        private transient List<IgmpSnoopingV2TablelModel> list = new ArrayList<>();
        /**
         * Only the clients column, index 2, reports itself as editable.
         */
        private final transient boolean[] canEdit = new boolean[] { false, false, true };
        /**
         * The header texts are looked up once, when the model is built.
         */
        private final transient String[] columns = {
            I18N.getInstance().getMessage("igmp.groupaddress"),
            I18N.getInstance().getMessage("onuflow.vlanid"),
            I18N.getInstance().getMessage("igmp.clients") };


        public MyTableModel() {
            super();
        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        @SuppressWarnings("unchecked")
        public String getColumnName(int column) {
            return columns[column];
        }
        @Override
        public boolean isCellEditable(int row, int column) {
            // A column index outside 0..2 throws ArrayIndexOutOfBoundsException.
            return canEdit[column];
        }

        @Override
        public int getRowCount() {
            int rowCount = 0;
            // DefaultTableModel's constructor can call getRowCount before this subclass's field
            // initializers run, while list is still null, so that case counts as zero rows.
            if(list != null)
                rowCount = list.size();
            return rowCount;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Class<?> getColumnClass(int columnIndex) {
            Class<?> classType = null;

            // Any index other than 0, 1 or 2 returns null.
            switch (columnIndex) {
                case 0:
                    classType = JLabel.class;
                    break;
                case 1:
                    classType = JLabel.class;
                    break;
                case 2:
                    classType = JScrollPane.class;
                    break;
            }

            return classType;
        }

        @Override
        public Object getValueAt(final int row, final int column) {
           // A row index outside the list throws IndexOutOfBoundsException from the list.
           final IgmpSnoopingV2TablelModel igmp = list.get(row);
           Object obj = null;

           switch(column){
               case 0:
                    obj = igmp.getAddress();
                    break;
               case 1:
                    obj = igmp.getVlanId();
                    break;
               case 2:
                    obj = igmp.getClients();
                    break;
           }

          return obj;
        }


        @Override
        public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
            final IgmpSnoopingV2TablelModel igmp = list.get(rowIndex);

            // The value must be the component type of its column, or the cast throws
            // ClassCastException; any other column index changes nothing but still fires a data
            // change.
            switch(columnIndex){
                case 0:
                    igmp.setAddress((JLabel) value);
                    break;
                case 1:
                    igmp.setVlanId((JLabel)value);
                    break;
                case 2:
                    igmp.setClients((JScrollPane)value);
                    break;
            }
            fireTableDataChanged();
        }

        public void add(final IgmpSnoopingV2TablelModel model) {
            list.add(model);
            // The new row is reported at its appended index before sort moves it; for example, row
            // 4 when the list grows to five rows.
            fireTableRowsInserted(list.size() - 1, list.size() - 1);

            // The list is sorted after every add, so the order in which the service returns groups
            // does not decide row order.
            sort();
        }

        public void clear() {
            int size = list.size();
            list.clear();
            if(size != 0) {
                // Three rows fire a deletion of rows 0 to 2, and an empty list fires nothing.
                fireTableRowsDeleted(0, size - 1);
            }
        }

        @SuppressWarnings("unchecked")
        public void sort() {
            Collections.sort(list);
            // An event built from the model alone tells listeners that any row may have changed,
            // since sorting can move every one of them.
            fireTableChanged(new TableModelEvent(this));

        }

    }

    private void initComponents() {

          final JScrollPane jScrollPane1 = new JScrollPane();

          // The table is created here, not at its declaration, so both constructors get a table
          // before anything else touches jTable1.
          jTable1 = new ExtendedJTable();

          // The border title comes from the internationalized message bundle.
          setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("tree.igmpsnooping.v2groupperm")));
          setPreferredSize(new Dimension(355, 241));
          setLayout(new BorderLayout());
          jTable1.setModel(tbModel);
          jScrollPane1.setViewportView(jTable1);

          add(jScrollPane1, BorderLayout.CENTER);
    }

}
