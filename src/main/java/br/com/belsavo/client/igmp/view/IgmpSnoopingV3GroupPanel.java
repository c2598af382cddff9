/*
 * Shows the IGMP snooping v3 groups of one network element as a table with four columns: group
 * address, VLAN id, source address and clients. update gets the IgmpService from
 * RMIServiceFactory, fetches all v3 groups for the element's IP and clears the private table
 * model. It then adds one row per group, each cell a prepared Swing component built through the
 * small getNew factory methods. The model keeps its rows in a list sorted by group address text
 * and notifies the JTable on each change. Each constructor calls initComponents first, because
 * that call creates jTable1 and binds it to tbModel.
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
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpV3Group;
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
 * <p>Title: IgmpSnoopingV3GroupPanel</p>
 * <p>Description: Represents the IGMP snooping V3 groups information as a table.</p>
 */
public class IgmpSnoopingV3GroupPanel extends AbstractModelView {

    private static final long serialVersionUID = 9047899994095669112L;

    /**
     * Field initializers run before the constructor body, so this model is ready when
     * initComponents sets it on the table.
     */
    private final transient MyTableModel tbModel = new MyTableModel();

    /**
     * Supplies the network element IP used by update; only the one-argument constructor sets it.
     */
    private transient AbstractEquipament equip;
    private static Logger log = Logger.getLogger(IgmpSnoopingV3GroupPanel.class);
    private transient JTable jTable1;

    /**
     * Creates new form IgmpSnoopingV3GroupPanel.
     * @param equip the olt equipment
     */
    public IgmpSnoopingV3GroupPanel(final AbstractEquipament equip) {
        initComponents();
        // Only this constructor stops users from dragging header columns into another order.
        jTable1.getTableHeader().setReorderingAllowed(false);

        this.equip = equip;
    }

    /**
     * Creates new form IgmpSnoopingV3GroupPanel
     */
    public IgmpSnoopingV3GroupPanel() {
        initComponents();
    }
    /**
     * @see br.com.belsavo.ComponentsGraphics.AbstractModelView#update(java.lang.Object)
     */
    @Override
    public void update(final Object obj) throws ViewException {

        final IgmpService igmpService =
        RMIServiceFactory.getInstance().getObject(IgmpService.class);

        // Client count that separates the one-line row height from the two-line one in the height
        // choice below.
        int maxRowHeightValue = 2;

        try {

            // The call comes before clear, so a ConfigurationException leaves the previous rows in
            // the table.
            List<IgmpV3Group> igmps = igmpService.getAllV3Groups(this.equip.getNE().getIp());

            tbModel.clear();
            for (final IgmpV3Group igmp : igmps) {
                // Each getNew helper returns a fresh instance, so no two rows share a component.
                final JLabel groupAddress = getNewJLabel();
                final JLabel vlanId = getNewJLabel();
                final JLabel sourceAddress = getNewJLabel();
                final JList clientsList = getNewJList();
                final JScrollPane clientScroll = getNewJScrollPane();

                groupAddress.setText(igmp.getGroupAddress());
                groupAddress.setHorizontalAlignment(SwingConstants.CENTER);
                vlanId.setText(Integer.toString(igmp.getGroupVlanId()));
                vlanId.setHorizontalAlignment(SwingConstants.CENTER);
                sourceAddress.setText(igmp.getSourceAddress());
                sourceAddress.setHorizontalAlignment(SwingConstants.CENTER);

                // The list model reads igmp.getClients() at every call, so it reflects the group
                // object's list rather than a snapshot taken here.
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

                // The vertical scroll bar is forced on only when the group has at least one
                // client.
                if(!igmp.getClients().isEmpty())
                    clientScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

                clientScroll.setViewportView(clientsList);

                IgmpSnoopingV3TableModel igmpTb =  getNewIgmpSnoopingV3TableModel();
                igmpTb.setGroupAddress(groupAddress);
                igmpTb.setGroupVlanId(vlanId);
                igmpTb.setSourceAddress(sourceAddress);
                igmpTb.setGroupClients(clientScroll);

                tbModel.add(igmpTb);

                // Row height is a single value for the whole table, so each group overwrites it
                // and the last group the service returns decides it. With 2 clients that group
                // gives 37, with 1 it gives 20, and with 5 it gives 53.
                int maxRowHeight = igmp.getClients().size();

                if (maxRowHeight < maxRowHeightValue)
                    jTable1.setRowHeight(20);
                else if (maxRowHeight == maxRowHeightValue)
                    jTable1.setRowHeight(37);
                else
                    jTable1.setRowHeight(53);

                // A data change and a structure change are fired after every group, not once at
                // the end.
                tbModel.fireTableDataChanged();
                tbModel.fireTableStructureChanged();
            }
        } catch (ConfigurationException ex) {
           // Only ConfigurationException is caught here: an internationalized error dialog is
           // shown and the exception is logged.
           JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_internal"));
           log.error("error to update igmp v3 group", ex);
        }
    }

    private JLabel getNewJLabel() {
        return new JLabel();
    }

    private JList getNewJList() {
        return new JList<>();
    }

    private JScrollPane getNewJScrollPane() {
        return new JScrollPane();
    }

    /**
     * The returned row holder has every component field null until the setters in update fill it.
     */
    private IgmpSnoopingV3TableModel getNewIgmpSnoopingV3TableModel(){
        return new IgmpSnoopingV3TableModel();
    }

    /**
     * @see br.com.belsavo.ComponentsGraphics.AbstractModelView#getValues()
     */
    @Override
    public Object getValues() throws ViewException {
        // This panel collects no values, so callers get null.
        return null;
    }

    /**
     * @see br.com.belsavo.ComponentsGraphics.AbstractModelView#setButtonsOnUnikeyEvent(boolean)
     * TODO: This method is not implemented
     */
    @Override
    public void setButtonsOnUnikeyEvent(boolean b) {
        // Always throws UnsupportedOperationException, so callers must not invoke it on this
        // panel.
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Holds the four components that make up one table row; rows compare by the text of their
     * group address label.
     */
    private class IgmpSnoopingV3TableModel implements Comparable<IgmpSnoopingV3TableModel> {
       private JLabel groupAddress;
       private JLabel groupVlanId;
       private JLabel sourceAddress;
       private JScrollPane groupClients;

       public JLabel getGroupAddress() {
           return groupAddress;
       }

       public void setGroupAddress(JLabel groupAddress) {
           this.groupAddress = groupAddress;
       }

       public JLabel getGroupVlanId() {
           return groupVlanId;
       }

       public void setGroupVlanId(JLabel groupVlanId) {
           this.groupVlanId = groupVlanId;
       }

       public JLabel getSourceAddress() {
           return sourceAddress;
       }

       public void setSourceAddress(JLabel sourceAddress) {
           this.sourceAddress = sourceAddress;
       }

       public JScrollPane getGroupClients() {
           return groupClients;
       }

       public void setGroupClients(JScrollPane groupClients) {
           this.groupClients = groupClients;
       }

        @Override
        public int compareTo(IgmpSnoopingV3TableModel obj) {
            return this.groupAddress.getText().compareTo(obj.getGroupAddress().getText());
        }
    }

    private class MyTableModel extends DefaultTableModel {

        private static final long serialVersionUID = 7371884494898906063L;

        /**
         * Only the clients column, index 3, reports itself as editable.
         */
        private final transient boolean[] canEdit = new boolean[] { false, false, false, true };
        /**
         * Holds the displayed rows; the overrides below use this list instead of the inherited
         * data vector.
         */
        private transient List<IgmpSnoopingV3TableModel> list = new ArrayList<>();

        /**
         * The header texts are fetched from I18N once, when the model is constructed.
         */
        private String[] columns = {
            I18N.getInstance().getMessage("igmp.groupaddress"),
            I18N.getInstance().getMessage("onuflow.vlanid"),
            I18N.getInstance().getMessage("igmp.sourceaddress"),
            I18N.getInstance().getMessage("igmp.clients")};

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
            // A column index outside 0..3 throws ArrayIndexOutOfBoundsException.
            return canEdit[column];
        }

        @Override
        public int getRowCount() {
            int rowCount = 0;
            // DefaultTableModel's constructor can call getRowCount before list is initialized, so
            // a null list counts as zero rows.
            if(list != null)
                rowCount = list.size();
            return rowCount;
        }

        @Override
        @SuppressWarnings("unchecked")
        public  Class<?> getColumnClass(int columnIndex) {
            Class<?> classType = null;

            // Any index other than 0 to 3 falls through and returns null.
            switch (columnIndex) {
                case 0:
                    classType = JLabel.class;
                    break;
                case 1:
                    classType = JLabel.class;
                    break;
                case 2:
                    classType = JLabel.class;
                    break;
                case 3:
                    classType = JScrollPane.class;
                    break;
            }

            return classType;
        }

        @Override
        public Object getValueAt(final int row, final int column) {
           // A row index outside the list throws IndexOutOfBoundsException before the switch runs.
           final IgmpSnoopingV3TableModel igmp = list.get(row);
           Object obj = null;

           switch(column){
               case 0:
                    obj = igmp.getGroupAddress();
                    break;
               case 1:
                    obj = igmp.getGroupVlanId();
                    break;
               case 2:
                    obj = igmp.getSourceAddress();
                    break;
               case 3:
                    obj = igmp.getGroupClients();
                    break;
           }

          return obj;
        }


        @Override
        public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
            final IgmpSnoopingV3TableModel igmp = list.get(rowIndex);

            // The value is cast to its column's component type, so a wrong type throws
            // ClassCastException; an unknown column still triggers the data change below.
            switch(columnIndex){
                case 0:
                    igmp.setGroupAddress((JLabel) value);
                    break;
                case 1:
                    igmp.setGroupVlanId((JLabel)value);
                    break;
                case 2:
                    igmp.setSourceAddress((JLabel) value);
                    break;
                case 3:
                    igmp.setGroupClients((JScrollPane)value);
                    break;
            }
            fireTableDataChanged();
        }

        public void add(final IgmpSnoopingV3TableModel model) {
            list.add(model);
            // The insert is reported at the appended position first; sort then reorders the list
            // and reports a full change.
            fireTableRowsInserted(list.size() - 1, list.size() - 1);

            // Sorting on each add keeps rows ordered by group address whatever order the service
            // uses.
            sort();
        }

        public void clear() {
            int size = list.size();
            list.clear();
            if(size != 0) {
                // Deleting five rows fires rows 0 to 4; nothing is fired when the list was already
                // empty.
                fireTableRowsDeleted(0, size - 1);
            }
        }

        @SuppressWarnings("unchecked")
        public void sort() {
            Collections.sort(list);
            // An event carrying only the model signals that all rows may have changed, since the
            // sort can move any of them.
            fireTableChanged(new TableModelEvent(this));

        }

    }

    private void initComponents() {

          final JScrollPane jScrollPane1 = new JScrollPane();

          // Created here so that jTable1 exists before either constructor uses it.
          jTable1 = new ExtendedJTable();

          // The border title is a fixed literal, so it is not translated through I18N.
          setBorder(BorderFactory.createTitledBorder("IGMP Snooping V3 Group"));
          setPreferredSize(new Dimension(355, 241));
          setLayout(new BorderLayout());
          jTable1.setModel(tbModel);
          jScrollPane1.setViewportView(jTable1);

          add(jScrollPane1, BorderLayout.CENTER);
    }

}
