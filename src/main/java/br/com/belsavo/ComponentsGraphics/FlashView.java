/*
 * Shows a device's firmware flash banks as a read-only table of at most one row inside a panel
 * titled "Flash". Either constructor builds the components and names the table. update then
 * replaces the placeholder table model with a ModelToTable wrapping the given Flash object, passes
 * the table to InterfaceUtils.centerColumnTable and locks column reordering. ModelToTable reads
 * the Flash values each time the table asks, turning the boot and upgrade bank codes into labels
 * such as "bank1". Objects other than Flash are logged and ignored, and any failure during update
 * is logged and rethrown as a ViewException.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.service.neconfiguration.generalinformation.vo.Flash;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class FlashView extends AbstractModelView {

    private static final long serialVersionUID = 2535985556569298945L;
    private Logger log = Logger.getLogger(FlashView.class);

    /**
     * Logs a warning pointing to the AbstractEquipament constructor, then bolds the table header
     * while keeping the header's font name and size.
     */
    public FlashView() {
        super();
        initComponents();
        this.setNames();
        log.warn("Utilize o construtor com paramentor AbstractEquipament");
        jTableFlash.getTableHeader()
                .setFont(new java.awt.Font(jTableFlash.getTableHeader()
                .getFont().getFontName(), java.awt.Font.BOLD,
                jTableFlash.getTableHeader().getFont().getSize()));

    }

    public FlashView(AbstractEquipament e) {
        super();
        // The equipment is only checked for null and is not kept; this path leaves the header font
        // as it is.
        if (e == null) {
            throw new IllegalArgumentException("AbstrasctEquipment null");
        }
        initComponents();
        this.setNames();

    }

    /**
     * A fixed component name lets other code find the table by name.
     */
    private void setNames() {
        jTableFlash.setName("OltFlashViewTable");
    }

    /**
     * Builds the titled panel, a placeholder four-column table and their layouts; update later
     * replaces the placeholder model.
     */
    @SuppressWarnings("unchecked")
	private void initComponents() {

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTableFlash = new JTable();

        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Flash",
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma",
                java.awt.Font.BOLD, 11))); // NOI18N

        // One empty row under "Title 1" to "Title 4" shows until the first update sets the real
        // column names.
        jTableFlash.setModel(new DefaultTableModel(

                new Object[][]
                {
                    {null, null, null, null}
                },

                new String[]
                {
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }));
        jScrollPane1.setViewportView(jTableFlash);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The scroll pane is fixed at 375 pixels wide, and any extra width goes to the trailing
        // gap.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap().addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 375, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // A 26-pixel gap sits above the scroll pane, which is fixed at 38 pixels high.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(26, 26, 26).addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE).addContainerGap(62, Short.MAX_VALUE)));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
                .addContainerGap().addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // The inner panel sits 31 pixels below the top at its preferred size.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
                .addGap(31, 31, 31).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(12, Short.MAX_VALUE)));
    }

    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTable jTableFlash;

    @Override
    public void update(Object values) throws ViewException {
        try {
            log.debug("update");
            // Anything else, including null, skips the update and leaves the current table as it
            // was.
            if (values instanceof Flash) {
                Flash flash = (Flash) values;
                // Setting a new model makes the JTable rebuild its columns from the model, so the
                // column calls that follow must come after this line.
                jTableFlash.setModel(new ModelToTable(flash));
                InterfaceUtils.centerColumnTable(jTableFlash);
                jTableFlash.getTableHeader().setReorderingAllowed(false);
            } else {
                log.debug("Objeto invalido para atualizar a view [" + values + "]");
            }
        } catch (Exception e) {
            // Exceptions from the model swap or the column setup are logged, then wrapped so
            // callers see a ViewException.
            log.error("Error", e);
            throw new ViewException(e);
        }
    }

    @Override
    public Object getValues() throws ViewException {
        log.debug("nao implementado");
        return null;
    }

    @Override
    public void setButtonsOnUnikeyEvent(boolean enable) {
    }

    /**
     * Read-only table model over one Flash object; it holds no copies and reads the object on
     * every call.
     */
    private class ModelToTable extends AbstractTableModel {

        private static final long serialVersionUID = 5479225283239922399L;
        private Flash flash;

        public ModelToTable(Flash flash) {
            this.flash = flash;
        }

        @Override
        public int getRowCount() {
            // Gives one row only when the bank 1 version is non-blank. A null or whitespace-only
            // bank 1 empties the table even if bank 2 has a version.
            int cont = 0;
            if (flash.getFirmwareVersionBank1() != null && !flash.getFirmwareVersionBank1().trim().equals("")) {
                cont++;
            }
            return cont;
        }

        @Override
        public int getColumnCount() {
            return 4;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object ret = null;
            // Rows 0 to 2 give the same four values, but getRowCount never exceeds 1, so the table
            // asks only for row 0; any other row or column gives null.
            switch (rowIndex) {
                case 0:
                    switch (columnIndex) {
                        case 0:
                            ret = flash.getFirmwareVersionBank1();
                            break;
                        case 1:
                            ret = flash.getFirmwareVersionBank2();
                            break;
                        case 2:
                            // Turns the boot bank code into a label; for example, "2" becomes
                            // "bank2".
                            ret = this.getValueFlashBootBank(flash.getBootBank());
                            break;
                        case 3:
                            ret = this.getValueFlashUpgradeBank(flash.getUpgradeBank());
                            break;
                    }
                    break;
                case 1:
                    switch (columnIndex) {
                        case 0:
                            ret = flash.getFirmwareVersionBank1();
                            break;
                        case 1:
                            ret = flash.getFirmwareVersionBank2();
                            break;
                        case 2:
                            ret = this.getValueFlashBootBank(flash.getBootBank());
                            break;
                        case 3:
                            ret = this.getValueFlashUpgradeBank(flash.getUpgradeBank());
                            break;
                    }
                    break;
                case 2:
                    switch (columnIndex) {
                        case 0:
                            ret = flash.getFirmwareVersionBank1();
                            break;
                        case 1:
                            ret = flash.getFirmwareVersionBank2();
                            break;
                        case 2:
                            ret = this.getValueFlashBootBank(flash.getBootBank());
                            break;
                        case 3:
                            ret = this.getValueFlashUpgradeBank(flash.getUpgradeBank());
                            break;
                    }
                    break;

            }
            return ret;
        }

        @Override
        public String getColumnName(int coluna) {
            // Header labels for the four columns; an index outside 0 to 3 gets an empty name.
            switch (coluna) {
                case 0:
                    return "Bank 1";
                case 1:
                    return "Bank 2";
                case 2:
                    return "Flash Boot";
                case 3:
                    return "Flash Upgrade";
                default:
                    return "";
            }
        }

        private String getValueFlashBootBank(String value) {
            // Unrecognised codes, including null, pass through unchanged, so the raw value appears
            // in the cell.
            if ("1".equals(value)) {
                return "bank1";
            } else if ("2".equals(value)) {
                return "bank2";
            }
            return value;
        }

        /**
         * 0:"default" 1:"bank1" 2:"bank2"
         */
        private String getValueFlashUpgradeBank(String value) {
            // Values other than "0", "1" and "2", null included, are returned unchanged.
            if ("0".equals(value)) {
                return "default";
            } else if ("1".equals(value)) {
                return "bank1";
            } else if ("2".equals(value)) {
                return "bank2";
            }
            return value;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Every cell is read-only, whatever its row or column.
            return false;
        }
    }
}
