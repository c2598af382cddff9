/*
 * Shows the RSTP port table of one network element as a read-only, sorted table with a
 * colour-coded state column. update fetches rows from RstpService over RMI for the IP taken in the
 * equipment constructor and passes them to the inner model, which sorts them, recentres the first
 * columns and fires a refresh. Numeric version, role and state codes become text through the
 * static RSTP_VERSION, RSTP_ROLE and RSTP_STATE arrays. LabelColumn chooses a background by
 * matching the shown state text back against RSTP_STATE, so the model and the renderer must use
 * the same array entries.
 */
package br.com.belsavo.client.rstp.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rstp.RstpService;
import br.com.belsavo.service.rstp.vo.RstpIfTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class RstpIFTableStaticPanel extends AbstractModelView {

	private static final long serialVersionUID = 5694098856673462831L;
	private final transient MyTableModel tbModel = new MyTableModel();
    /**
     * Indexed by the port codes minus one, so version code 1 shows "STP" and 2 shows "RSTP";
     * RSTP_ROLE and RSTP_STATE below follow the same 1-based scheme.
     */
    private static final String[] RSTP_VERSION = {"STP", "RSTP"};
    private static final String[] RSTP_ROLE = {I18N.getInstance().getMessage("rstp_designated"), I18N.getInstance().getMessage("rstp_root"), I18N.getInstance().getMessage("rstp_alternate"), I18N.getInstance().getMessage("backup"), I18N.getInstance().getMessage("unknow").toLowerCase()};
    private static final String[] RSTP_STATE = {I18N.getInstance().getMessage("disabled").toLowerCase(), I18N.getInstance().getMessage("blocking"), I18N.getInstance().getMessage("listening"), I18N.getInstance().getMessage("learning"), I18N.getInstance().getMessage("discarding"), I18N.getInstance().getMessage("forwarding")};
    private transient String ip;
	private static Logger log = Logger.getLogger(RstpIFTableStaticPanel.class);
    
    /**
     * Leaves ip null and installs no LabelColumn, so states render as plain text.
     */
    public RstpIFTableStaticPanel() {
        initComponents();        
    }
       
    public RstpIFTableStaticPanel(AbstractEquipament equip) {
        initComponents();
        jTable1.getTableHeader().setReorderingAllowed(false);
        // Column 3 is the state column; the renderer installs itself in its constructor, so the
        // instance need not be kept.
        new LabelColumn(jTable1, 3);
        // Read once here; every later update queries this same address.
        ip = equip.getNE().getIp();
    }
    
   private class MyTableModel extends DefaultTableModel {

        private static final long serialVersionUID = 7371884494898906063L;
        private transient List<RstpIfTable> list = new ArrayList<RstpIfTable>();        
        private final transient String[] columns = {I18N.getInstance().getMessage("interface"),
                    I18N.getInstance().getMessage("version"),
							I18N.getInstance().getMessage("role"),
                    I18N.getInstance().getMessage("state")};

        public int getColumnCount() {
            return columns.length;
        }

        /**
         * Sorts the given list in place, so RstpIfTable must be Comparable and the caller's list
         * is reordered.
         */
        public void setL(List<RstpIfTable> ifTables) {
           list = ifTables;
	Collections.sort(list);
           
            /*Centraliza todas as colunas, exceto a ultima*/
            for(int i = 0; i < jTable1.getColumnCount() -1; i++){
                DefaultTableCellRenderer centralizado = createDefaultTableCellRenderer();
                centralizado.setHorizontalAlignment(SwingConstants.CENTER);
                jTable1.getColumnModel().getColumn(i).setCellRenderer(centralizado);
            }
            fireTableDataChanged();
        }

        private DefaultTableCellRenderer createDefaultTableCellRenderer() {
            return new DefaultTableCellRenderer();
        }

        @Override
        public String getColumnName(int column) {
            return columns[column];
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        public int getRowCount() {
            int size = 0;
            if (list != null) {
                size = list.size();
            }
            return size;
        }

        /**
         * Maps codes to text by subtracting one; a row with port state 6 shows RSTP_STATE[5], the
         * forwarding entry, and codes must lie between 1 and the array length.
         */
        public Object getValueAt(int row, int column) {
            Object obj = null;
            // These strings parse back to 0 through 3, so each branch tests the plain column
            // index.
            String[] columns = {"0", "1", "2", "3"}; 
            if(column == Integer.parseInt(columns[0])){
                obj = list.get(row).getIfName();
                
            }else if (column == Integer.parseInt(columns[1])){
                obj = RstpIFTableStaticPanel.RSTP_VERSION[list.get(row).getPortVersion()-1];
                
            }else if (column == Integer.parseInt(columns[2])){
                obj = RstpIFTableStaticPanel.RSTP_ROLE[list.get(row).getPortRole()-1];
                
            }else if (column == Integer.parseInt(columns[3])){
                obj = RstpIFTableStaticPanel.RSTP_STATE[list.get(row).getPortState()-1];
            }
            return obj;
        }
    }
    
   /**
    * One shared label is reconfigured and returned for every state cell, which works because the
    * table paints the component before asking for the next one.
    */
   private class LabelColumn implements TableCellRenderer {

        private final transient ParksJLabel label = new ParksJLabel();

        public LabelColumn(JTable table, int column) {
            TableColumnModel columnModel = table.getColumnModel();
            columnModel.getColumn(column).setCellRenderer(this);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            // The value is the String produced by getValueAt for column 3.
            String text = (String) value;
            label.setText((String) value);
            label.setFont(new java.awt.Font("Microsoft Sans Serif", java.awt.Font.BOLD, 12));

            // Matches the cell text against the same translated strings getValueAt produced,
            // giving each of the six states its own background colour.
            if (RSTP_STATE[0].equals(text)) {
		label.setBackground(new Color(255, 255, 255));

            } else if (RSTP_STATE[1].equals(text)) {
		label.setBackground(new Color(255, 80, 80));

            } else if (RSTP_STATE[2].equals(text)) {
		label.setBackground(new Color(255, 255, 153));

            } else if (RSTP_STATE[3].equals(text)) {
		label.setBackground(new Color(153, 204, 255));

            } else if (RSTP_STATE[4].equals(text)) {
		label.setBackground(new Color(255, 215, 175));

            } else if (RSTP_STATE[5].equals(text)) {
		label.setBackground(new Color(204, 233, 173));

            }
            // A label paints its background only when opaque, so without this the state colours
            // would not appear.
            label.setOpaque(true);
            label.setHorizontalAlignment(SwingConstants.CENTER);

            return label;
        }
    }

    private void initComponents() {
        JScrollPane jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        setBorder(BorderFactory.createTitledBorder("RSTP Informations"));

        jTable1.setModel(tbModel);
        jScrollPane1.setViewportView(jTable1);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 395, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 297, Short.MAX_VALUE)
        );
    }

    /**
     * The argument is ignored; rows come from the agent at the stored IP, and a
     * ConfigurationException is only logged, leaving the previous rows on screen.
     */
    public void update(Object values) throws ViewException {
        RstpService rstpService = RMIServiceFactory.getInstance().getObject(RstpService.class);

        try {
            List<RstpIfTable> list = rstpService.getAllRstpIfTableFromAgent(ip);
	    Collections.sort(list);
            tbModel.setL(list);

        } catch (ConfigurationException e) {
            log.error("error to update rstpIfTable: ",e);
        }
    }

    /**
     * Not supported; this panel only displays data and has no values to return.
     */
    public Object getValues() throws ViewException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setButtonsOnUnikeyEvent(boolean enable) {
        
      // Also unsupported; this panel has no buttons for the event to switch.
      throw new UnsupportedOperationException("Not supported yet");
    }
    
    /**
     * Created in initComponents and read by setL and the equipment constructor, so it must exist
     * before either runs.
     */
    private transient JTable jTable1;
}
