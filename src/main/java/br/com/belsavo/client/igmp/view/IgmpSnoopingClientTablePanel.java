/*
 * Shows the IGMP snooping clients of one network element as a read-only table with two columns,
 * address and interface name. The equipment constructor records the element's IP. Each update call
 * fetches the client list for that IP from the remote IgmpService and hands it to the inner table
 * model, which serves rows straight from that list.
 */
package br.com.belsavo.client.igmp.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.igmp.IgmpService;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpClientTable;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class IgmpSnoopingClientTablePanel extends AbstractModelView {

    private static final long serialVersionUID = 3576218752055493753L;
    private static Logger log = Logger.getLogger(IgmpSnoopingClientTablePanel.class);
    /**
     * Created during field initialization, so it already exists when either constructor's
     * initComponents installs it on jTable1.
     */
    private final transient MyTableModel tbModel = new MyTableModel();
    /**
     * IP of the network element whose clients are listed; only the equipment constructor sets it,
     * and each update passes it to getAllClients.
     */
    private transient String ip;

    public IgmpSnoopingClientTablePanel(AbstractEquipament equip) {
        initComponents();
        jTable1.getTableHeader().setReorderingAllowed(false);
        ip = equip.getNE().getIp();
    }

    public IgmpSnoopingClientTablePanel() {
        initComponents();
    }

    private class MyTableModel extends DefaultTableModel {

        private static final long serialVersionUID = 7371884494898906063L;
        /**
         * Rows are read straight from this list, and setL replaces it as a whole.
         */
        private transient List<IgmpClientTable> list = new ArrayList<IgmpClientTable>();
        /**
         * Titles are looked up once, when the model is built, so a later language change does not
         * rename the columns.
         */
        private String[] columns = new String[]{I18N.getInstance().getMessage("ip_address"), I18N.getInstance().getMessage("interface_policy_table_header")};

        public MyTableModel() {
        }

        /**
         * Swaps in the new rows, centers the columns of jTable1, then fires a data-changed event
         * so every row is redrawn; a null list shows as an empty table because getRowCount counts
         * null as zero.
         */
        public void setL(List<IgmpClientTable> list) {
            this.list = list;

            InterfaceUtils.centerColumnTable(jTable1);
            fireTableDataChanged();
        }

        @Override
        public int getColumnCount() {
            return this.getColumns().length;
        }

        @Override
        public String getColumnName(int column) {
            return this.getColumns()[column];
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        @Override
        public int getRowCount() {
            int rowCount = 0;
            if (this.list != null) {
                rowCount = this.list.size();
            }
            return rowCount;
        }

        @Override
        public Object getValueAt(int row, int column) {

            // Column 0 gives the client address and column 1 its interface name; any other index
            // gives null. The row index must be below getRowCount, since list.get is called
            // unchecked.
            Object obj = null;

            int[] columns = {0, 1};

            if (column == columns[0]) {
                obj = this.list.get(row).getAddress();
            } else if (column == columns[1]) {
                obj = this.list.get(row).getIfName();
            }

            return obj;
        }

        public String[] getColumns() {
            return columns;
        }

        public void setColumns(String[] columns) {
            this.columns = columns;
        }
    }

    private void initComponents() {

        JScrollPane jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("tree.igmpsnooping.clientperm")));
        setLayout(new BorderLayout());

        jTable1.setModel(tbModel);
        jScrollPane1.setViewportView(jTable1);

        add(jScrollPane1, BorderLayout.CENTER);
    }

    @Override
    public void update(Object values) throws ViewException {
        // Each call fetches a fresh list for ip; on ConfigurationException an internal-error
        // dialog is shown, the failure is logged and the table keeps its previous rows.
        IgmpService igmpService = RMIServiceFactory.getInstance().getObject(IgmpService.class);
        try {
            tbModel.setL(igmpService.getAllClients(ip));
        } catch (ConfigurationException e) {
            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_internal"));
            log.error("error to update igmp client table panel", e);
        }
    }

    @Override
    public Object getValues() throws ViewException {
        return null;
    }

    // Variables declaration - do not modify
    private static JTable jTable1;

    @Override
    public void setButtonsOnUnikeyEvent(boolean enable) {
        throw new UnsupportedOperationException("Not implemented yet");
    }
}
