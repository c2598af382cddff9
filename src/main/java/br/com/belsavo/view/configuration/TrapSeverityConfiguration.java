/*
 * Lists each trap (event) type with its severity in a two-column table and lets an administrator
 * pick a new severity for each from a combo box. The constructor builds the table, copies the
 * severity names from ClientSeverityCache into the combo choices, and asks ToggleFeaturesService
 * which feature-dependent traps to show. init loads the current key-to-severity map from
 * EventService, rebuilds the table model from it and installs the combo editor and renderer. save
 * sends only the rows whose chosen severity differs from that map and then reloads through init.
 * The cache converts between the severity names shown in the table and the integer codes the
 * service uses.
 */
package br.com.belsavo.view.configuration;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.severity.ClientSeverityCache;
import br.com.belsavo.service.systemconfiguration.ToggleFeaturesService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class TrapSeverityConfiguration extends ConfigurationAbstractPanel {

    private static final long serialVersionUID = 2420996946122488941L;
    /**
     * Severity names in the cache's order, used as the items of both the combo editor and the
     * combo renderer.
     */
    private String[] values;
    private final ClientSeverityCache clientSeverityCache = ClientSeverityCache
            .getInstance();

    private static final int COL_TRAP_NAME = 0;
    private static final int COL_SEVERITY = 1;
    /**
     * Map fetched in init and keyed by raw trap key; save compares against it, so save needs init
     * to have run first.
     */
    private Map<String, Integer> severities;
    /**
     * Trap keys tied to a feature flag: a key mapped to false is hidden from the table, and a key
     * absent from this map is shown.
     */
    private final Map<String, Boolean> trapToggle = new HashMap<String, Boolean>();
    /**
     * Keys listed here never reach the table, so save never changes their severity.
     */
    private static List<String> hideFromTable = Arrays.asList("event.device",
            "filter.trap.dinamic.default", "failover.serverup",
            "failover.serverfail", "event.statusboard");

    /** Creates new form TrapSeverityConfiguration */
    public TrapSeverityConfiguration() {
        initComponents();
        this.jTableSeverity.setName("jTableSeverity");
        this.fillArrayNameSeveritys();
        this.populateTrapToggles();
    }

    /**
     * Several traps share one feature; with LACP disabled, for example, all three lacp keys map to
     * false and their rows disappear. The flags are read once at construction, and init does not
     * refresh them.
     */
    private void populateTrapToggles() {
        ToggleFeaturesService tfSvc = RMIServiceFactory.getInstance().getObject(ToggleFeaturesService.class);
        trapToggle.put("event.lacplinkupnotification", tfSvc.isEnabled("LACP"));
        trapToggle.put("event.lacpinterfacenotification", tfSvc.isEnabled("LACP"));
        trapToggle.put("event.lacplinkdownnotification", tfSvc.isEnabled("LACP"));
        trapToggle.put("event.protectionswitch", tfSvc.isEnabled("Protection Switching"));
        trapToggle.put("event.rstpblocking", tfSvc.isEnabled("RSTP"));
        trapToggle.put("event.rstpportdisable", tfSvc.isEnabled("RSTP"));
        trapToggle.put("event.rstpdiscarding", tfSvc.isEnabled("RSTP"));
        trapToggle.put("event.rstpforwarding", tfSvc.isEnabled("RSTP"));
        trapToggle.put("event.rstplearning", tfSvc.isEnabled("RSTP"));
        trapToggle.put("event.rstplistening", tfSvc.isEnabled("RSTP"));
        trapToggle.put("event.rstpstatechanged", tfSvc.isEnabled("RSTP"));
        trapToggle.put("firmware.alarm", tfSvc.isEnabled("firmware upgrade olt"));
        trapToggle.put("event.sfp.off", tfSvc.isEnabled("SFP"));
        trapToggle.put("event.sfp.on", tfSvc.isEnabled("SFP"));
    }

    @SuppressWarnings("rawtypes")
    private void fillArrayNameSeveritys() {
        // The array is sized from the cache's list and filled by index, so values[i] is the name
        // of the i-th severity entry.
        int tam = clientSeverityCache.getSeverityInfor().size();
        values = new String[tam];
        for (int i = 0; i < tam; i++) {
            values[i] = clientSeverityCache.getSeverityInfor()
                    .get(i).getName();
        }
    }

    @Override
    public void init() throws Exception {
        EventService eventSvc = RMIServiceFactory.getInstance()
                .getObject(EventService.class);
        severities = KeyValue.toMap(eventSvc.getSeverities());
        this.addRowsInTable(severities);
        // addRowsInTable put the cache's severity info list in column 1; this call replaces it
        // with each row's severity name.
        setValueAtColSeverity();

        // The editor and renderer are installed after setModel because a new model rebuilds the
        // table's columns and would drop them. Since save calls init again, they are installed
        // afresh on each reload.
        TableColumn col1 = jTableSeverity.getColumnModel().getColumn(1);
        col1.setCellEditor(new MyComboBoxEditor(values));
        col1.setCellRenderer(new MyComboBoxRenderer(values));
        // Without the right the whole table is disabled, so no severity can be edited.
        jTableSeverity.setEnabled(SecurityAdmin.hasPermission("Server Administration Management"));
    }

    @SuppressWarnings("unchecked")
    private void addRowsInTable(Map<String, Integer> severities) {
        DefaultTableModel modelTable = new MyTableModel();
        modelTable.addColumn(I18N.getInstance().getMessage(
                "serverconf.trapname"));
        modelTable.addColumn(I18N.getInstance().getMessage("serverconf.severity"));

        List<String> keys = new ArrayList(severities.keySet());
        Collections.sort(keys);
        int totalRows = keys.size();
        for (int i = 0; i < totalRows; i++) {
            if (!hideFromTable.contains(keys.get(i)) &&
                    (trapToggle.get(keys.get(i)) == null ||
                    trapToggle.get(keys.get(i)).booleanValue())) {
                // Three empty arguments are passed so that any message arguments in the translated
                // text come out blank.
                EventSeverity eventSeverity = new EventSeverity(keys.get(i),I18N.getInstance().getMessage(
                        keys.get(i), new Object[] { "", "", "" }), severities
                        .get(keys.get(i)));

                modelTable.addRow(new Object[] { eventSeverity,
                clientSeverityCache.getSeverityInfor() });
            }
        }

        jTableSeverity.setModel(modelTable);
    }

    private void setValueAtColSeverity() {
        int totalRowTable = jTableSeverity.getRowCount();
        for (int i = 0; i < totalRowTable; i++) {
            EventSeverity eventSeverity = (EventSeverity) jTableSeverity.getValueAt(i, 0);

            String nameSeverity = clientSeverityCache.getNameSeverity(eventSeverity.getSeverity());
            jTableSeverity.setValueAt(nameSeverity, i, 1);
        }
    }

    @Override
    public void save() throws Exception {
        EventService eventSvc = RMIServiceFactory.getInstance()
                .getObject(EventService.class);
        Map<String, Integer> newSeverities = new HashMap<String, Integer>();
        for (int i = 0; i < jTableSeverity.getRowCount(); i++) {

            EventSeverity eventSeverity = (EventSeverity) jTableSeverity.getValueAt(i, 0);
            String nameSeverity = (String) jTableSeverity.getValueAt(i, 1);
            // A row is collected only when the code for its chosen name differs from the code
            // loaded in init, looked up by raw key. For example, a trap loaded as 2 whose combo
            // now shows the name the cache maps to 3 is put in as key to 3, and unchanged rows are
            // left out.
            if (severities.get(eventSeverity.getDescription()).intValue()
                    != clientSeverityCache.getSeverity(nameSeverity)) {
                newSeverities.put(eventSeverity.getDescription(),
                        clientSeverityCache.getSeverity(nameSeverity));
            }
        }
        // With no changes, nothing is sent and the table is not reloaded.
        if (!newSeverities.isEmpty()) {
            try {
                eventSvc.setSeverities(newSeverities);
            } catch (Exception e) {
                // On failure a localized error naming this panel is shown and the exception is
                // rethrown; the table keeps the user's edits.
                JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("serverconf.save.error",
                        new Object[] { I18N.getInstance().getMessage("serverconf.trapseverity") }));
                throw e;
            }
            // Reloading replaces the model, so each row's stored code matches what was just saved
            // and hasChangesView returns false.
            this.init();
        }
    }

    @Override
    public boolean hasChangesView() {
        boolean ret = false;
        for (int i = 0; i < jTableSeverity.getRowCount(); i++) {
            String selectSeverity = (String) jTableSeverity.getValueAt(i, 1);


            Integer severitySelect = clientSeverityCache
                    .getSeverity(selectSeverity);

            Integer severityCache = ((EventSeverity) jTableSeverity.getValueAt(i,
                    0)).getSeverity();
            if (!severitySelect.equals(severityCache)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Only the trap-name column is read-only; every other column can be edited.
     */
    class MyTableModel extends DefaultTableModel {
        private static final long serialVersionUID = 897829843934096794L;

        @Override
        public boolean isCellEditable(int rowIndex, int colIndex) {
            if (colIndex == COL_TRAP_NAME) {
                return false;
            }
            return true;
        }
    }

    @SuppressWarnings("rawtypes")
    private class MyComboBoxEditor extends DefaultCellEditor {
        private static final long serialVersionUID = 7309850063819634961L;

        public MyComboBoxEditor(String[] items) {
            super(new JComboBox(items));
        }
    }

    /**
     * Draws each severity cell as a combo box showing the cell's current value, with the table's
     * selection colours when the row is selected.
     */
    @SuppressWarnings("rawtypes")
    private class MyComboBoxRenderer extends JComboBox implements
            TableCellRenderer {
        private static final long serialVersionUID = -248645969293112559L;

        public MyComboBoxRenderer(String[] items) {
            super(items);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            // The combo is sized to the column width, and the row height is adjusted to the
            // combo's preferred height so the box is not clipped. The height is set only when it
            // differs, which avoids repeated relayout on every paint.
            setSize(table.getColumnModel().getColumn(column).getWidth(),
                    this.getPreferredSize().height);
            if (table.getRowHeight(row) != this.getPreferredSize().height) {
                table.setRowHeight(row, this.getPreferredSize().height);
            }
            // Select the current value
            setSelectedItem(value);
            return this;
        }
    }

    /**
     * Row value for column 0: description is the raw trap key used by the service, descriptionI18
     * is the translated text shown, and severity is the code loaded in init.
     */
    private class EventSeverity {
        private String description;
        private String descriptionI18;
        private Integer severity;

        public EventSeverity(String description, String descriptionI18,
                Integer severity) {
            this.description = description;
            this.descriptionI18 = descriptionI18;
            this.severity = severity;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescriptionI18() {
            return descriptionI18;
        }

        public void setDescriptionI18(String descriptionI18) {
            this.descriptionI18 = descriptionI18;
        }

        public Integer getSeverity() {
            return severity;
        }

        public void setSeverity(Integer severity) {
            this.severity = severity;
        }

        public String toString() {
            return descriptionI18;
        }
    }

    /**
     * The table sits in a scroll pane inside a titled panel; its model, editor and renderer are
     * set later by init.
     */
    private void initComponents() {
        jPanelSeverity = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTableSeverity = new JTable();

        setPreferredSize(new Dimension(439, 357));
        setLayout(new BorderLayout());

        jPanelSeverity
                .setBorder(BorderFactory.createTitledBorder(I18N.getInstance()
                        .getMessage("serverconf.trapseverity")));
        jPanelSeverity.setPreferredSize(new Dimension(419, 336));
        jPanelSeverity.setLayout(new GridBagLayout());

        jScrollPane1.setPreferredSize(new Dimension(400, 300));

        jScrollPane1.setViewportView(jTableSeverity);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        jPanelSeverity.add(jScrollPane1, gridBagConstraints);

        add(jPanelSeverity, BorderLayout.CENTER);
    }

    private JPanel jPanelSeverity;
    private JScrollPane jScrollPane1;
    private JTable jTableSeverity;
}
