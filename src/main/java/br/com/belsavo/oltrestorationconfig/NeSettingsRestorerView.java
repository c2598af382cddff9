/*
 * Shows a dialog where the user picks a network element from a tree, sees the backup files the
 * server holds for it, and asks the server to restore the chosen file. The constructors build the
 * widgets first and then load the tree on a background thread while a progress dialog is shown.
 * Selecting a tree node stores its id in selectedIp and fetches the file list over RMI on another
 * background thread. The shared list model is refilled on the event thread, but only if that node
 * is still the selected one. The execute button is enabled only while the list has entries and one
 * of them is selected, and pressing it sends the restore request from yet another background
 * thread.
 */
package br.com.belsavo.oltrestorationconfig;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.bkprestoresettings.BackupRestoreSettingsService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.systemconfiguration.exception.FtpException;
import br.com.belsavo.service.topo.vo.ParksTreeNode;
import br.com.belsavo.view.MainGUI;
import br.com.belsavo.view.maps.ClientTopoCache;
import br.com.belsavo.view.tree.ParksJTreeNe;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class NeSettingsRestorerView extends ParksJDialog {

    private static final long serialVersionUID = 8186870400226850882L;
    /**
     * Each dialog instance gets its own logger reference. It is used by the file-loading paths and
     * the restore path.
     */
    private Logger log = Logger.getLogger(NeSettingsRestorerView.class);
    private static final String ICON_IMAGE = "parks_ico_pn.png";
    private static final String TITLE = "op_bk_restore"; //$NON-NLS-1$
    /**
     * Permission name checked through SecurityAdmin. It decides whether the button that opens the
     * automatic backup screen is enabled.
     */
    private static final String SECURITY_PERMISSION = "OLT Recovery Management";
    private static final String OP_BK_RESTORE_FILES_EMPTY = "op_bk_restore_files_empty"; //$NON-NLS-1$
    private static final String OP_BK_RESTORE_FILES_ERROR = "op_bk_restore_files_error"; //$NON-NLS-1$
    private static final String ERROR_LOAD_FILES = "Error loading available files"; //$NON-NLS-1$
    private ParksJTreeNe treeNE;
    /**
     * One model is reused for every selected element. It is emptied and refilled in place rather
     * than replaced, so the list keeps the same model object.
     */
    private DefaultListModel defaultListFileModel = new DefaultListModel();
    /**
     * Id of the most recently selected tree node, even when that id is not a valid IP. A finished
     * fetch compares its own IP with this value, so results for an element that is no longer
     * selected are dropped.
     */
    private volatile String selectedIp;
    private JButton jBAddEnabledEquip;
    private JButton jBCancel;
    private JButton jBExecute;
    private JList jLImageFiles;
    private JPanel jPEquip;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel3;
    private JPanel jPanel9;
    private JScrollPane jSImageFiles;
    private JScrollPane jSPEquip;

    /**
     * initComponents must run before init, because init places the tree into jSPEquip, which
     * initComponents creates.
     */
    public NeSettingsRestorerView(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        init();
        setLocationRelativeTo(MainGUI.getInstance());
        setIconImage(InterfaceUtils.getImagem(ICON_IMAGE));
        setTitle(I18N.getInstance().getMessage(TITLE));
        jLImageFiles.setBackground(Color.LIGHT_GRAY);
        // Users without the permission still see the automatic backup button, but it stays
        // disabled.
        jBAddEnabledEquip.setEnabled(SecurityAdmin.hasPermission(SECURITY_PERMISSION));
        this.setResizable(false);
        // For a modal dialog, setVisible(true) blocks until the dialog is closed, so the
        // constructor returns only after that.
        this.setVisible(true);
    }

    /**
     * Same setup as the other constructor, except that the parent is always the main window and
     * the dialog is always modal.
     */
    public NeSettingsRestorerView() {
        super(MainGUI.getInstance(), true);
        initComponents();
        init();
        setLocationRelativeTo(MainGUI.getInstance());
        setIconImage(InterfaceUtils.getImagem(ICON_IMAGE));
        setTitle(I18N.getInstance().getMessage(TITLE));
        jLImageFiles.setBackground(Color.LIGHT_GRAY);
        jBAddEnabledEquip.setEnabled(SecurityAdmin.hasPermission(SECURITY_PERMISSION));
        this.setResizable(false);
        this.setVisible(true);
    }

    /**
     * The progress dialog is passed to invokeLater, so its run method executes on the event
     * thread. The Thread wrapper there only serves as a Runnable and is never started.
     */
    private void init() {
        final Progress p = new Progress(this);
        SwingUtilities.invokeLater(new Thread(p));
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                // treeNE stays null until this thread reaches this line. Nothing is listed and
                // nothing can be executed before a node is selected in the tree.
                treeNE = new ParksJTreeNe();
                jSPEquip.setViewportView(treeNE);
                treeNE.addTreeSelectionListener(new TreeNESelectionListener());
                // The progress dialog is closed before the empty-cache message, so the message is
                // not hidden behind it.
                p.dispose();
                if (ClientTopoCache.getInstance().getNeListSize() == 0) {
                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_bk_restore_equips_empty")); //$NON-NLS-1$
                }
            }
        });
        t.start();
    }

    /**
     * Runs on the caller's thread, which here is a background thread, so the RMI call does not
     * block the event thread. A null address does nothing, and an FtpException from the service
     * goes to the caller. invokeAndWait blocks until the model update is done, so a caller that
     * checks the list size afterwards sees the new contents.
     */
    private void populateListAvailableFiles(String ipAddress) throws FtpException {
        if (ipAddress != null) {
            BackupRestoreSettingsService bkpRestoreSvc
                    = RMIServiceFactory.getInstance().getObject(BackupRestoreSettingsService.class);
            final Set<String> files = bkpRestoreSvc.getBackupFiles(ipAddress, true);
            // The address is copied into a final local so that the anonymous runnable can compare
            // it with selectedIp.
            final String requestedIp = ipAddress;
            try {
                SwingUtilities.invokeAndWait(new Runnable() {

                    @Override
                    public void run() {
                        // The single shared model is cleared before refilling on the event thread,
                        // and only for the equipment selected last, so files from another
                        // equipment never stay mixed in.
                        if (requestedIp.equals(selectedIp)) {
                            defaultListFileModel.removeAllElements();
                            for (String file : files) {
                                defaultListFileModel.addElement(file);
                            }
                            jLImageFiles.setModel(defaultListFileModel);
                        }
                    }
                });
            } catch (InterruptedException ex) {
                // The interrupt flag is restored for the calling thread, and the list keeps its
                // previous contents.
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException ex) {
                // A failure inside the runnable arrives here wrapped. It is only logged, so the
                // list may be left partly filled.
                log.error(ERROR_LOAD_FILES, ex);
            }
        }

    }

    //update execute button due to the available files and selection states
    private void updateButtons() {
        // Example: with 3 files and nothing selected, the button is disabled. Selecting one file
        // enables it. After the model is cleared, the size is 0, so the button is disabled again.
        jBExecute.setEnabled(jLImageFiles.getModel().getSize() > 0 && !jLImageFiles.isSelectionEmpty());
    }

    /**
     * Layout: the top row holds the tree panel, with the automatic backup button on its own grid
     * row, next to the file list panel. Below that row are the execute and close buttons.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        jPanel1 = new JPanel();
        jPanel9 = new JPanel();
        jPEquip = new JPanel();
        jBAddEnabledEquip = new JButton();
        jSPEquip = new JScrollPane();
        jPanel10 = new JPanel();
        jSImageFiles = new JScrollPane();
        jLImageFiles = new JList();
        jPanel3 = new JPanel();
        jBExecute = new ParksJButton();
        jBCancel = new ParksJButton();

        // Closing the window disposes the dialog, just like the close button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(540, 400));
        setResizable(false);
        jPanel1.setPreferredSize(new java.awt.Dimension(500, 363));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel9.setPreferredSize(new java.awt.Dimension(200, 335));
        jPanel9.setLayout(new BoxLayout(jPanel9, BoxLayout.LINE_AXIS));

        jPEquip.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("available_equip")));
        jPEquip.setPreferredSize(new java.awt.Dimension(300, 305));
        jPEquip.setLayout(new GridBagLayout());

        jBAddEnabledEquip.setText(I18N.getInstance().getMessage("op_bk_restore_enabled_equip"));
        jBAddEnabledEquip.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jBAddEnabledEquipActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPEquip.add(jBAddEnabledEquip, gridBagConstraints);

        jSPEquip.setBackground(new java.awt.Color(255, 255, 255));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 200;
        gridBagConstraints.ipady = 270;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPEquip.add(jSPEquip, gridBagConstraints);

        jPanel9.add(jPEquip);

        jPanel10.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("op_bk_restore_files")));
        jPanel10.setPreferredSize(new java.awt.Dimension(300, 300));
        jPanel10.setLayout(new GridBagLayout());

        jSImageFiles.setMaximumSize(new java.awt.Dimension(240, 160));
        jSImageFiles.setMinimumSize(new java.awt.Dimension(240, 160));
        jSImageFiles.setPreferredSize(new java.awt.Dimension(240, 300));
        // Single selection means getSelectedValue in the execute action returns the one chosen
        // file name.
        jLImageFiles.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jLImageFiles.setMaximumSize(null);
        jLImageFiles.setMinimumSize(null);
        jLImageFiles.setPreferredSize(null);
        jLImageFiles.setVisibleRowCount(10);
        jLImageFiles.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(ListSelectionEvent evt) {
                jLImageFilesValueChanged(evt);
            }
        });
        // Any bound property change on the list re-checks the execute button, in addition to the
        // selection events wired just above.
        jLImageFiles.addPropertyChangeListener(new java.beans.PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                jLImageFilesPropertyChange(evt);
            }
        });
        jSImageFiles.setViewportView(jLImageFiles);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        jPanel10.add(jSImageFiles, gridBagConstraints);

        jPanel9.add(jPanel10);

        jPanel1.add(jPanel9, BorderLayout.PAGE_START);

        jPanel3.setPreferredSize(new java.awt.Dimension(600, 33));
        jBExecute.setText(I18N.getInstance().getMessage("op_bk_restore_execute"));
        // Starts disabled, because no file is listed or selected when the dialog opens.
        jBExecute.setEnabled(false);
        jBExecute.setMinimumSize(new java.awt.Dimension(85, 23));
        jBExecute.setPreferredSize(new java.awt.Dimension(85, 23));
        jBExecute.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jBExecuteActionPerformed(evt);
            }
        });
        jPanel3.add(jBExecute);

        jBCancel.setText(I18N.getInstance().getMessage("close"));
        jBCancel.setMinimumSize(new java.awt.Dimension(85, 23));
        jBCancel.setPreferredSize(new java.awt.Dimension(85, 23));
        jBCancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jBCancelActionPerformed(evt);
            }
        });
        jPanel3.add(jBCancel);

        jPanel1.add(jPanel3, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The file name and the tree node are both read on a background thread at the moment the
     * button is pressed. The service is called only when the node's id passes the IP check.
     * Otherwise nothing is sent, and the progress dialog is simply closed.
     */
    private void jBExecuteActionPerformed(ActionEvent evt) {
        final Progress p = new Progress(this);
        SwingUtilities.invokeLater(new Thread(p));
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                String fileName = (String) jLImageFiles.getSelectedValue();
                // Stays empty when no node is selected or the node does not hold a ParksTreeNode,
                // which makes the IP check fail.
                String ipAddress = "";
                TreePath selPath = treeNE.getSelectionPath();
                DefaultMutableTreeNode node = selPath == null ? null : (DefaultMutableTreeNode) selPath.getLastPathComponent();
                if (node != null && node.getUserObject() instanceof ParksTreeNode) {
                    ipAddress = ((ParksTreeNode) node.getUserObject()).getId();
                }
                try {
                    //check if is valid ip format
                    if (InterfaceUtils.isValidIP(ipAddress)) {
                        BackupRestoreSettingsService bkpRestoreSvc
                                = RMIServiceFactory.getInstance().getObject(BackupRestoreSettingsService.class);
                        bkpRestoreSvc.proceedRestore(ipAddress, fileName);
                    }
                    // The progress dialog is closed on the success path and on the no-request
                    // path. The catch block closes it as well, so it never stays open.
                    p.dispose();
                } catch (Exception ex) {
                    p.dispose();
                    log.error("Error on setup equipment to restore backup.", ex);
                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_bk_restore_ftp_credentials_error"));
                }
            }
        });
        t.start();
    }

    private void jBCancelActionPerformed(ActionEvent evt) {
        // Only disposes the dialog. A fetch or restore thread that is still running is not
        // stopped.
        dispose();
    }

    private void jLImageFilesValueChanged(ListSelectionEvent evt) {
        updateButtons();
    }

    private void jLImageFilesPropertyChange(PropertyChangeEvent evt) {
        updateButtons();
    }

    private void jBAddEnabledEquipActionPerformed(ActionEvent evt) {
        // A new automatic backup view is created on each click. No reference to it is kept here.
        new AutomaticBackupManagerView();
    }

    /**
     * Reacts to tree selection on the event thread. It records the id, then either starts a file
     * fetch for a valid IP or empties and greys out the list.
     */
    private class TreeNESelectionListener implements TreeSelectionListener {

        @Override
        public void valueChanged(TreeSelectionEvent tse) {
            // A null path is ignored, so selectedIp and the list keep their previous state.
            TreePath tp = tse.getPath();
            if (tp != null) {
                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tp.getLastPathComponent();
                String ipAddress = "";
                if (treeNode.getUserObject() instanceof ParksTreeNode) {
                    ipAddress = ((ParksTreeNode) treeNode.getUserObject()).getId();
                }
                final String eqSelected = ipAddress;
                // selectedIp is set before the IP check so that a pending fetch is discarded once
                // another node is chosen. Example: select element A, then a node whose id is not
                // an IP. selectedIp now holds that id, the list is cleared, and when A's fetch
                // finishes, "A" no longer matches, so the list stays empty.
                selectedIp = eqSelected;
                if (InterfaceUtils.isValidIP(eqSelected)) {
                    // A white background marks a list that belongs to a valid element. Light gray
                    // marks the empty state.
                    jLImageFiles.setBackground(Color.WHITE);
                    final Progress p = new Progress(MainGUI.getInstance(), true);
                    SwingUtilities.invokeLater(new Thread(p));
                    Thread t = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                populateListAvailableFiles(eqSelected);
                                p.dispose();
                                // This check runs after invokeAndWait has returned, so it sees the
                                // refilled model. If the update was skipped because the selection
                                // changed, it sees whatever the list holds at that point.
                                if (jLImageFiles.getModel().getSize() == 0) {
                                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(OP_BK_RESTORE_FILES_EMPTY)); //$NON-NLS-1$
                                }
                            } catch (FtpException ex) {
                                log.error(ERROR_LOAD_FILES, ex);
                                p.dispose();
                                JOptionPaneParks.showMessageError(I18N.getInstance().getMessage(OP_BK_RESTORE_FILES_ERROR)); //$NON-NLS-1$
                            } finally {
                                // The button state is re-checked after every fetch, whether or not
                                // it failed.
                                updateButtons();
                            }
                        }
                    });
                    t.start();
                } else {
                    // A node whose id is not a valid IP, such as a grouping node, leaves no files
                    // from an earlier element in the list.
                    defaultListFileModel.removeAllElements();
                    jLImageFiles.setBackground(Color.LIGHT_GRAY);
                }
            }
        }
    }
}
