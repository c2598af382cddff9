/*
 * A modal Swing dialog that lists network elements by IP address, with one checkbox per row for
 * automatic backup, and saves the rows the user changed. Loading runs on a background thread. It
 * reads categories and their element IPs, display names and backup status from RMI services and
 * puts them into the table model. Saving also runs on a background thread: it compares the model
 * with the last loaded status, sends only the differences to the backup settings service, then
 * reloads. Users holding the server administration permission are offered the FTP settings once,
 * on the first non-empty load, if FTP credentials are incomplete.
 */
package br.com.belsavo.oltrestorationconfig;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.client.vo.CategoryAndNEs;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.bkprestoresettings.BackupRestoreSettingsService;
import br.com.belsavo.service.neconfiguration.bkprestoresettings.vo.BackupRestore;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rmi.ServiceFactory;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.CategoryService;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.view.MainGUI;
import br.com.belsavo.view.configuration.ConfigurationServerTreeView;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class AutomaticBackupManagerView extends ParksJDialog {

    private static final long serialVersionUID = -2231614178686146395L;
    private Logger log = Logger.getLogger(AutomaticBackupManagerView.class);

    private static final String ICON_IMAGE = "parks_ico_pn.png";
    private static final String TITLE = "op_bk_config";
    /**
     * Permission name passed to SecurityAdmin; only holders of it get the prompt to configure FTP
     * credentials.
     */
    private static final String FTP_PERMISSION = "Server Administration Management";

    /**
     * Maps IP address to display name; filled by loadStatusNeBackup and read by the model for
     * column 1.
     */
    private Map<String, String> neAlias = new HashMap<String, String>();
    /**
     * Status per IP as last loaded from the server, kept apart from the table model. Save compares
     * the edited rows against it to find what changed.
     */
    private Map<String, Boolean> mBkpEnabled = new HashMap<String, Boolean>();
    /**
     * Holds its own copy of the status map, so checkbox edits change this copy and not
     * mBkpEnabled.
     */
    private TableModelNE tableModelOLTs = new TableModelNE();

    private BackupRestoreSettingsService bkpRestoreSvc;

    /**
     * Starts as the permission check result and is cleared after the first non-empty load, so the
     * FTP prompt appears at most once per dialog.
     */
    private boolean questionIfFtpServerConfigured;

    /**
     * Creates new form AutomaticBackupManagerView
     */
    public AutomaticBackupManagerView(java.awt.Frame parent, boolean modal) {

        super(parent, modal);

        // Must run first: setTableColumnProperties and refreshTable both use jtOlts, which is
        // created here.
        initComponents();

        bkpRestoreSvc = RMIServiceFactory.getInstance()
                .getObject(BackupRestoreSettingsService.class);

        questionIfFtpServerConfigured = SecurityAdmin.hasPermission(FTP_PERMISSION);

        setTableColumnProperties();

        // Starts the load on its own thread before the dialog is shown. On a modal dialog,
        // setVisible(true) blocks this constructor until the dialog closes, but the load keeps
        // running.
        refreshTable();

        this.setIconImage(InterfaceUtils.getImagem(ICON_IMAGE));

        setTitle(I18N.getInstance().getMessage(TITLE));
        setLocationRelativeTo(MainGUI.getInstance());

        setResizable(false);
        setVisible(true);
    }

    /**
     * Creates new form AutomaticBackupManagerView
     */
    public AutomaticBackupManagerView() {

        // Same setup as the other constructor, with the main window as parent and modality always
        // on.
        super(MainGUI.getInstance(), true);

        initComponents();

        bkpRestoreSvc = RMIServiceFactory.getInstance()
                .getObject(BackupRestoreSettingsService.class);

        questionIfFtpServerConfigured = SecurityAdmin.hasPermission(FTP_PERMISSION);

        setTableColumnProperties();

        refreshTable();

        this.setIconImage(InterfaceUtils.getImagem(ICON_IMAGE));

        setTitle(I18N.getInstance().getMessage(TITLE));
        setLocationRelativeTo(MainGUI.getInstance());

        setResizable(false);
        setVisible(true);
    }

    /**
     * Equal min and max widths pin column 0 to 65 px and column 2 to 110 px, so the hostname
     * column takes the remaining width.
     */
    private void setTableColumnProperties() {

        // Fixed width for the backup checkbox column.
        jtOlts.getColumnModel().getColumn(0).setMinWidth(65);
        jtOlts.getColumnModel().getColumn(0).setMaxWidth(65);
        // Autoconfigure the OLT column size.
        jtOlts.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        // Fixed width for the IP address column.
        jtOlts.getColumnModel().getColumn(2).setMinWidth(110);
        jtOlts.getColumnModel().getColumn(2).setMaxWidth(110);
    }

    private void refreshTable() {

        // The progress window's run method is executed on the event thread through invokeLater;
        // the Thread object only serves as a Runnable and is never started.
        final Progress p = new Progress(this);

        SwingUtilities.invokeLater(new Thread(p));

        // Remote calls run on a separate thread so the event thread stays free to paint the
        // progress window.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    // Merges the fresh status into the baseline rather than replacing it. Values
                    // for returned IPs are overwritten, and IPs not returned again keep their old
                    // entry.
                    mBkpEnabled.putAll(loadStatusNeBackup());

                    // setMap copies the baseline into the model and fires a data change, so the
                    // rows are rebuilt from the new keys.
                    tableModelOLTs.setMap(mBkpEnabled);

                    if (tableModelOLTs.getMap().size() > 0) {

                        p.dispose();
                        jtOlts.updateUI();

                        // The FTP check runs first and makes remote calls on every non-empty load,
                        // even when the flag is already false. The dialog is shown only when the
                        // credentials are incomplete and the flag is still set.
                        if (!hasFtpServerConfigured() && questionIfFtpServerConfigured
                                && JOptionPaneParks.showOptionDialog(
                                        I18N.getInstance().getMessage("op_bk_config_ftp_credentials_empty"),
                                        I18N.getInstance().getMessage("configure"))) {
                            new ConfigurationServerTreeView(MainGUI.getInstance(), true,
                                    ConfigurationServerTreeView.ConfigurationServerTreeNodes.FTP.ordinal());
                        }
                        questionIfFtpServerConfigured = false;
                    } else {
                        // An empty result is not an error: the progress window closes and an
                        // information message is shown.
                        p.dispose();
                        JOptionPaneParks.showMessageInformation(
                                I18N.getInstance().getMessage("op_bk_config_list_empty"));
                    }
                } catch (Exception ex) {
                    // Any failure in loading closes the progress window, logs the exception and
                    // shows a localized error.
                    p.dispose();
                    log.error("Error to refresh table.", ex);
                    JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("op_bk_config_olt_list_error"));
                }

            }

        });
        t.start();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jtOlts = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        jBExecute = new ParksJButton();
        jBCancel = new ParksJButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(450, 500));

        jPanel1.setPreferredSize(new java.awt.Dimension(450, 500));
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        jPanel3.setPreferredSize(new java.awt.Dimension(450, 500));

        jScrollPane2.setBorder(javax.swing.BorderFactory
                .createTitledBorder(I18N.getInstance().getMessage("available_equip")));
        // The model is set before the column model is read, so the three columns from TableModelNE
        // exist for the header renderer below.
        jtOlts.setModel(tableModelOLTs);
        TableColumnModel modeloColuna = jtOlts.getColumnModel();
        // The header of column 0 is drawn as a checkbox whose listener sets every row at once.
        modeloColuna.getColumn(0)
                .setHeaderRenderer(new MyCustomJTableHeaderCheckBox(I18N.getInstance().getMessage("op_bk_config_backup"),
                        new MyItemListener()));
        jtOlts.getTableHeader().setReorderingAllowed(false);
        jScrollPane2.setViewportView(jtOlts);

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout
                .setHorizontalGroup(
                        jPanel3Layout
                                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 360,
                                        Short.MAX_VALUE));
        jPanel3Layout
                .setVerticalGroup(
                        jPanel3Layout
                                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 343,
                                        Short.MAX_VALUE));

        jPanel1.add(jPanel3);

        jPanel2.setPreferredSize(new java.awt.Dimension(450, 33));

        jBExecute.setText(I18N.getInstance().getMessage("save"));
        // Stays disabled until a checkbox is edited; setValueAt and MyItemListener enable it.
        jBExecute.setEnabled(false);
        jBExecute.setMinimumSize(new java.awt.Dimension(85, 23));
        jBExecute.setPreferredSize(new java.awt.Dimension(85, 23));
        jBExecute.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBExecuteActionPerformed(evt);
            }
        });
        jPanel2.add(jBExecute);

        jBCancel.setText(I18N.getInstance().getMessage("close"));
        jBCancel.setMinimumSize(new java.awt.Dimension(85, 23));
        jBCancel.setPreferredSize(new java.awt.Dimension(85, 23));
        jBCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBCancelActionPerformed(evt);
            }
        });
        jPanel2.add(jBCancel);

        jPanel1.add(jPanel2);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void jBExecuteActionPerformed(java.awt.event.ActionEvent evt) {

        final Progress p = new Progress(this);
        SwingUtilities.invokeLater(new Thread(p));

        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {

                Set<BackupRestore> sBackupRestore = new HashSet<BackupRestore>();
                String ipAddress = "";

                try {

                    // Column 0 holds the edited flag and column 2 the IP. Both are read by row
                    // position, which follows the model map's key order.
                    for (int i = 0; i < tableModelOLTs.getRowCount(); i++) {

                        boolean isBackupEnabled = (Boolean) tableModelOLTs.getValueAt(i, 0);
                        ipAddress = (String) tableModelOLTs.getValueAt(i, 2);

                        // Every model key came from mBkpEnabled through setMap, so this lookup
                        // finds an entry. Example: the baseline has an IP at false and the user
                        // ticks it. True differs from false, so a BackupRestore with that IP and
                        // enabled=true is queued. Unchanged rows are skipped.
                        if (!mBkpEnabled.get(ipAddress).equals(isBackupEnabled)) {

                            BackupRestore backupRestore = new BackupRestore();
                            backupRestore.setIpAddress(ipAddress);
                            backupRestore.setEnabled(isBackupEnabled);

                            sBackupRestore.add(backupRestore);
                        }
                    }

                    // No remote call when nothing differs from the baseline.
                    if (!sBackupRestore.isEmpty()) {
                        bkpRestoreSvc.createOrUpdate(sBackupRestore);
                    }

                    p.dispose();

                } catch (Exception ex) {
                    p.dispose();
                    log.error("Error to enable OLT(s) for backup.", ex);
                    JOptionPaneParks
                            .showMessageError(I18N.getInstance().getMessage("op_bk_config_enable_olt"));
                } finally {
                    jBExecute.setEnabled(Boolean.FALSE);
                    refreshTable();
                }
            }
        });
        t.start();
    }

    private void jBCancelActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

    /**
     * True only when server, user name and password are all present, the server is not the
     * localized "none" text, and user name and password are non-empty. Each getConfiguration call
     * is a separate remote call.
     */
    private boolean hasFtpServerConfigured() {

        ServiceFactory sf = RMIServiceFactory.getInstance();
        ServerParametersService serverConf = sf
                .getObject(ServerParametersService.class);
        return serverConf.getConfiguration("ftpCredentialsServer") != null
                && serverConf.getConfiguration("ftpCredentialsUserName") != null
                && serverConf.getConfiguration("ftpCredentialsPassword") != null
                && !serverConf.getConfiguration("ftpCredentialsServer")
                        .equals(I18N.getInstance().getMessage("none"))
                && !serverConf.getConfiguration("ftpCredentialsUserName").isEmpty()
                && !serverConf.getConfiguration("ftpCredentialsPassword").isEmpty();
    }

    /**
     * For each category, the element IPs are sent to two services. Names go into neAlias, and
     * backup status goes into the returned map. An IP appears in the result only if getById
     * returns a record for it, so elements without a backup record get no row.
     */
    private Map<String, Boolean> loadStatusNeBackup() throws Exception {

        Map<String, Boolean> mapStatusNeBackup = new HashMap<String, Boolean>();
        CategoryService categorySvc = RMIServiceFactory.getInstance()
                .getObject(CategoryService.class);
        SystemConfigurationService scs = RMIServiceFactory.getInstance()
                .getObject(SystemConfigurationService.class);
        List<CategoryAndNEs> categoryNe = categorySvc.getAllCategoriesAndNEs();

        if (!categoryNe.isEmpty()) {
            for (CategoryAndNEs category : categoryNe) {
                // The category comes from this same list, so get finds at least this entry and
                // does not return null. If two entries share a category number, the first one's
                // elements are used for both.
                Set<String> ipAddresses = new HashSet<String>(get(categoryNe, category.getCategory()).getNes());

                if (!ipAddresses.isEmpty()) {
                    for (KeyValue<String, String> kv : scs.getNames(ipAddresses)) {
                        neAlias.put(kv.getKey(), kv.getValue());
                    }

                    for (BackupRestore backupRestore : bkpRestoreSvc.getById(ipAddresses)) {
                        mapStatusNeBackup.put(backupRestore.getIpAddress(), backupRestore.isEnabled());
                    }
                }
            }
        }

        return mapStatusNeBackup;
    }

    /**
     * Linear search returning the first entry whose category number matches, or null if none does.
     */
    private CategoryAndNEs get(List<CategoryAndNEs> list, int category) {
        CategoryAndNEs ret = null;
        for (CategoryAndNEs cat : list) {
            if (cat.getCategory() == category) {
                ret = cat;
                break;
            }
        }
        return ret;
    }

    /**
     * Backs the table with a map instead of row vectors. Row i is the i-th key in the map's
     * iteration order, and each cell lookup walks the keys from the start.
     */
    private class TableModelNE extends DefaultTableModel {

        private static final long serialVersionUID = 7371884494898906063L;

        private Map<String, Boolean> mapStatusNEBackup = new HashMap<String, Boolean>();
        private String[] columns = new String[] { I18N.getInstance().getMessage("op_bk_config_backup"),
                I18N.getInstance().getMessage("op_bk_config_hostname"), I18N.getInstance().getMessage("ip_address") };

        /**
         * Boolean for column 0 makes JTable draw and edit that column as a checkbox.
         */
        private Class<?>[] columnClasses = new Class<?>[] { Boolean.class, String.class, String.class };

        public void setMap(Map<String, Boolean> map) {
            mapStatusNEBackup.clear();
            mapStatusNEBackup.putAll(map);

            fireTableDataChanged();
        }

        public Map<String, Boolean> getMap() {
            return mapStatusNEBackup;
        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public Class<?> getColumnClass(int i) {
            return columnClasses[i];
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only the backup flag is editable; hostname and IP are read-only.
            return column == 0;
        }

        @Override
        public String getColumnName(int column) {
            return columns[column];
        }

        /**
         * Rows equal the number of keys in the map; an empty map gives zero rows.
         */
        @Override
        public int getRowCount() {
            if (mapStatusNEBackup != null) {
                return mapStatusNEBackup.size();
            }

            return 0;
        }

        @Override
        public Object getValueAt(int row, int column) {
            // Example: keys iterate as A, B, C. Row 1 with column 2 returns B, and with column 1
            // returns B's alias, or null if no name was loaded. A row or column out of range
            // returns null.
            int count = 0;
            Object toReturn = null;

            for (String key : mapStatusNEBackup.keySet()) {
                if (count == row) {
                    if (column == 0) {
                        toReturn = mapStatusNEBackup.get(key);
                        break;
                    } else if (column == 1) {
                        toReturn = neAlias.get(key);
                        break;
                    } else if (column == 2) {
                        toReturn = key;
                        break;
                    }
                }
                count++;
            }

            return toReturn;
        }

        @Override
        public void setValueAt(Object aValue, int row, int column) {

            // Writes back to an existing key, so the map's key order, and with it the row order,
            // does not change. Edits to other columns are ignored.
            if (column == 0) {
                int count = 0;
                for (String key : mapStatusNEBackup.keySet()) {
                    if (row == count) {
                        mapStatusNEBackup.put(key, (Boolean) aValue);
                        break;
                    }
                    count++;
                }
                // A click on a checkbox selects its row, so this enables saving after a direct
                // edit. When called from the header listener with no row selected, this leaves the
                // button disabled, and the listener enables it afterwards.
                jBExecute.setEnabled(jtOlts.getSelectedRow() != -1);
                return;
            }

        }

    }

    class MyItemListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            // Get the source of the component, which is our checkbox
            // in this case.
            Object source = e.getSource();
            // Ignores events whose source is not a button, such as a toggle button or checkbox.
            if (source instanceof AbstractButton == false)
                return;
            boolean checked = e.getStateChange() == ItemEvent.SELECTED;
            // Loop through each row, setting the check mark as we go
            for (int x = 0; x < tableModelOLTs.getRowCount(); x++) {
                tableModelOLTs.setValueAt(Boolean.valueOf(checked), x, 0);
            }
            // Repaints the table so every checkbox shows the new value.
            jtOlts.updateUI();
            // Enables saving regardless of row selection, because every row may now differ from
            // the baseline.
            jBExecute.setEnabled(true);
        }
    }

    private javax.swing.JButton jBCancel;
    private javax.swing.JButton jBExecute;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTable jtOlts;
}
