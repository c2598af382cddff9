/*
 * Modal dialog that lets a user pick network equipment from a tree, view and toggle its Telnet and
 * SSH services, and attach one of the stored SSH keys to it. The tree is built on a background
 * thread. Selecting a node whose id is a valid IP loads that equipment's service configuration
 * into oldSsm and its attached key into sshKeyOld. These serve as the baselines that
 * hasTelnetServiceSatusChanged, hasSshServiceSatusChanged and hasSshKeyChanged compare the
 * on-screen controls against, and updateButtons enables Apply and Undo whenever any of them
 * reports a difference. Apply sends the differences to lastEqSelected through applyChanges, Undo
 * reloads from the services, and moving to another node first offers to apply pending changes for
 * the previous equipment, with each service call running on a worker thread between showing and
 * disposing the shared progress indicator.
 */
package br.com.belsavo.sshconfiguration;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo.EquipmentConfiguration;
import br.com.belsavo.service.neconfiguration.sshkey.SSHKeysService;
import br.com.belsavo.service.neconfiguration.sshkey.vo.SSHKey;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.vo.ParksTreeNode;
import br.com.belsavo.view.MainGUI;
import br.com.belsavo.view.maps.ClientTopoCache;
import br.com.belsavo.view.tree.ParksJTreeNe;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Lays out the equipment tree on the left, the services panel and key list on the right, and the
 * Apply, Undo and Close buttons along the bottom.
 */
public class KeyManagerView extends ParksJDialog {

    private static final long serialVersionUID = -2743689713720326638L;

    private Logger log = Logger.getLogger(KeyManagerView.class);

    /**
     * Created on the worker thread started by init, so it is null until that thread runs; the
     * selection listener, loadServices and populateListKeys read its selection path to find the
     * equipment id.
     */
    private ParksJTreeNe treeNE;

    /**
     * Single progress indicator shared by every background task; each task schedules it with
     * SwingUtilities.invokeLater, passing a Thread whose run delegates to progBar, and disposes it
     * before showing any dialog and again when finished.
     */
    private Progress progBar = new Progress(this);

    /**
     * Fetched once in init from RMIServiceFactory; used to list all keys, read the key of one
     * equipment and attach a key to an equipment.
     */
    private SSHKeysService sshKeysSvc;

    /**
     * Key attached to the loaded equipment, as matched in populateListKeys; null when no listed
     * key matched, in which case any selected key counts as a change.
     */
    private SSHKey sshKeyOld;

    /**
     * Backing model of jLSSHKeys; populateListKeys clears and refills it on every reload.
     */
    private DefaultListModel defaultListKeysModel = new DefaultListModel();

    /**
     * Service configuration last fetched by loadServices; its Telnet and SSH fields hold numeric
     * strings where 1 means on and any other number off. Null until the first equipment loads,
     * which both combo listeners check for.
     */
    private EquipmentConfiguration oldSsm;

    /**
     * Id of the equipment whose settings the form shows and the target of applyChanges. The tree
     * listener assigns it only after the reload, so during that listener's change check it still
     * names the previous equipment; it starts empty.
     */
    private String lastEqSelected = "";

    /** @var Permissao para acessar o componente */
    private boolean hasPermission;

    /**
     * I18N keys, not display text: the combo items are the localized messages for these keys, so
     * every comparison resolves them through I18N first.
     */
    private static final String SERVICE_ON = "on";
    private static final String SERVICE_OFF = "off";

    /** Creates new form KeyManagerView */
    public KeyManagerView(java.awt.Frame parent, boolean modal) {
        // Widgets are built first because init and the lines below use jBAddSSHKey, jLSSHKeys and
        // the combos. When modal is true, the closing setVisible call blocks until the dialog is
        // closed, as Swing does for modal dialogs.
        super(parent, modal);
        initComponents();

        // Only the Add key button depends on this permission; the rest of the form does not check
        // it.
        hasPermission = SecurityAdmin.hasPermission("SSH Keys Manager");
        init();

        jBAddSSHKey.setEnabled(hasPermission);

        setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
        setTitle(I18N.getInstance().getMessage("keymanager.title"));
        jLSSHKeys.setBackground(Color.LIGHT_GRAY);
        setLocationRelativeTo(MainGUI.getInstance());
        // Both combos stay disabled until loadServices finds equipment with a valid IP.
        jCBTelnet.setEnabled(false);
        jCBSsh.setEnabled(false);
        setResizable(false);
        setVisible(true);
    }

    /**
     * Same setup as the other constructor, with the main window as parent and the dialog always
     * modal.
     */
    public KeyManagerView() {
        super(MainGUI.getInstance(), true);
        initComponents();

        hasPermission = SecurityAdmin.hasPermission("SSH Keys Manager");
        init();

        jBAddSSHKey.setEnabled(hasPermission);

        setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
        setTitle(I18N.getInstance().getMessage("keymanager.title"));
        jLSSHKeys.setBackground(Color.LIGHT_GRAY);
        setLocationRelativeTo(MainGUI.getInstance());
        jCBTelnet.setEnabled(false);
        jCBSsh.setEnabled(false);
        setResizable(false);
        setVisible(true);
    }

    /**
     * Shows the progress indicator and builds the tree on a new thread. The selection listener is
     * attached only once the tree exists, and the empty-equipment message appears only after the
     * indicator is disposed.
     */
    private void init() {
        sshKeysSvc = RMIServiceFactory.getInstance().getObject(SSHKeysService.class);

        SwingUtilities.invokeLater(new Thread(progBar));
        new Thread(new Runnable() {
            public void run() {
                treeNE = new ParksJTreeNe();
                jSPEquip.setViewportView(treeNE);
                treeNE.addTreeSelectionListener(new TreeNESelectionListener());

                progBar.dispose();
                if (ClientTopoCache.getInstance().getNeListSize() == 0) {
                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("keymanager.equips_empty"));
                } //end if
            } //end run
        }).start();
    } //end init

    /**
     * Rebuilds the key list from the service and preselects the key attached to the selected
     * equipment. The list is greyed and disabled first and turned back on only when at least one
     * key exists. The recursive call passes false for questionIfNoSSH, so an empty list offers to
     * create a key at most once per call.
     */
    private void populateListKeys(boolean questionIfNoSSH) {
        defaultListKeysModel.clear();
        jLSSHKeys.setBackground(Color.LIGHT_GRAY);
        jLSSHKeys.setEnabled(false);

        SSHKey keySelected = null;

        // Without equipment or a selection, or when the node's user object is not a ParksTreeNode,
        // keySelected stays null and nothing is preselected.
        if (ClientTopoCache.getInstance().getNeListSize() != 0 && (treeNE.getSelectionPath() != null)) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeNE.getSelectionPath().getLastPathComponent();
            if (node.getUserObject() instanceof ParksTreeNode) {
                keySelected = sshKeysSvc.getSSHKeyFromNE(((ParksTreeNode)node.getUserObject()).getId());
            }
        } //end if

        sshKeyOld = null;
        List<SSHKey> lssh = sshKeysSvc.getAll();
        // Sorted by SSHKey's natural ordering; the match below also uses compareTo, so keys that
        // compare equal are treated as the same key.
        Collections.sort(lssh);
        for (SSHKey key : lssh) {
            defaultListKeysModel.addElement(key);
            if (keySelected != null && key.compareTo(keySelected) == 0) {
                jLSSHKeys.setSelectedValue(key, true);
                // Baseline for hasSshKeyChanged. It is cleared before the loop and set only when a
                // listed key matches the equipment's key, so an equipment with no matching key has
                // no baseline.
                sshKeyOld = (SSHKey)jLSSHKeys.getSelectedValue();
            }
        }

        if (jLSSHKeys.getModel().getSize() > 0) {
            jLSSHKeys.setBackground(Color.WHITE);
            jLSSHKeys.setEnabled(true);
        } else if (questionIfNoSSH) {
            // The indicator is closed so it does not cover the question dialog, then reopened
            // around the reload that follows a new key.
            progBar.dispose();
            if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("keymanager.list_empty"), I18N.getInstance().getMessage("add"))) {
                loadFormKeyGenerate();
                SwingUtilities.invokeLater(new Thread(progBar));
                populateListKeys(false);
                progBar.dispose();
            } //end if
        }
    } //end populateListKeys

    private void loadFormKeyGenerate() {
        new KeyGenerateView();
    } //end loadFormKeyGenerate

    /**
     * Fetches the selected equipment's configuration and mirrors it in the two combos. oldSsm is
     * assigned before the combos change because setSelectedItem notifies the combo action
     * listeners, which compare against oldSsm and so reset the colour to black for the fresh
     * values. Non-numeric Telnet or SSH values make Integer.parseInt throw NumberFormatException.
     */
    private void loadServices() throws ConfigurationException {
        if (ClientTopoCache.getInstance().getNeListSize() != 0 && (treeNE.getSelectionPath() != null)) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeNE.getSelectionPath().getLastPathComponent();
            String ipAddress = "";
            if (node.getUserObject() instanceof ParksTreeNode) {
                ipAddress = ((ParksTreeNode)node.getUserObject()).getId();
            }

            // A node whose user object is not a ParksTreeNode keeps ipAddress empty, fails this
            // test and ends in the else branch with both combos disabled.
            if (InterfaceUtils.isValidIP(ipAddress)) {
                GeneralEquipmentConfigurationService generalEquipmentConfigurationService
                        = RMIServiceFactory.getInstance().getObject(GeneralEquipmentConfigurationService.class);
                oldSsm = generalEquipmentConfigurationService.getEquipmentConfiguration(ipAddress);

                jCBTelnet.setEnabled(true);
                jCBSsh.setEnabled(true);

                // A stored value of 1 selects the localized on text; any other number, for example
                // 2, selects off.
                jCBTelnet.setSelectedItem(Integer.parseInt(oldSsm.getTelnet()) == 1 ? I18N.getInstance().getMessage(SERVICE_ON) : I18N.getInstance().getMessage(SERVICE_OFF));
                jCBSsh.setSelectedItem(Integer.parseInt(oldSsm.getSSH()) == 1 ? I18N.getInstance().getMessage(SERVICE_ON) : I18N.getInstance().getMessage(SERVICE_OFF));
            } else {
                if (jCBTelnet.isEditable()) {
                    // Index 0 is the on entry in the models built by initComponents.
                    jCBSsh.setSelectedIndex(0);
                }
                if (jCBTelnet.isEditable()) {
                    jCBTelnet.setSelectedIndex(0);
                }
                jCBTelnet.setEnabled(false);
                jCBSsh.setEnabled(false);
            } //end if
        }
    } //end loadServices

    /** This method is called from within the constructor to initialize the form. */
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jPEquip = new JPanel();
        jSPEquip = new JScrollPane();
        jPanel4 = new JPanel();
        jPServices = new JPanel();
        jLabelTelnet = new ParksJLabel();
        jLabelSsh = new ParksJLabel();
        jCBTelnet = new ParksJComboBox();
        jCBSsh = new ParksJComboBox();
        jPSSHKeys = new JPanel();
        jSPSSHKeys = new JScrollPane();
        jLSSHKeys = new JList<SSHKey>();
        jBAddSSHKey = new ParksJButton();
        jPanel3 = new JPanel();
        jbApply = new ParksJButton();
        jbUndo = new ParksJButton();
        jbClose = new ParksJButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(525, 363));
        setPreferredSize(new java.awt.Dimension(525, 380));
        setResizable(false);

        jPanel1.setPreferredSize(new java.awt.Dimension(500, 363));
        jPanel1.setLayout(new BorderLayout());

        jPanel2.setPreferredSize(new java.awt.Dimension(200, 335));
        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.LINE_AXIS));

        jPEquip.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("available_equip")));
        jPEquip.setPreferredSize(new java.awt.Dimension(300, 305));
        jPEquip.setLayout(new GridBagLayout());

        jSPEquip.setBackground(new Color(255, 255, 255));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 200;
        gridBagConstraints.ipady = 270;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        // The scroll pane starts empty; init later places the equipment tree in its viewport.
        jPEquip.add(jSPEquip, gridBagConstraints);

        jPanel2.add(jPEquip);

        jPanel4.setPreferredSize(new java.awt.Dimension(340, 390));
        jPanel4.setLayout(new BorderLayout());

        jPServices.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("services")));
        jPServices.setPreferredSize(new java.awt.Dimension(234, 80));
        jPServices.setLayout(new java.awt.GridBagLayout());

        jLabelTelnet.setText(I18N.getInstance().getMessage("telnet_server") + ":");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPServices.add(jLabelTelnet, gridBagConstraints);

        jLabelSsh.setText(I18N.getInstance().getMessage("ssh_server") + ":");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 5);
        jPServices.add(jLabelSsh, gridBagConstraints);

        // Items are localized text in the order on, off; loadServices relies on index 0 being on,
        // and applyChanges maps the on text to 1 and anything else to 2.
        jCBTelnet.setModel(new DefaultComboBoxModel<String>(new String[] {I18N.getInstance().getMessage("on"), I18N.getInstance().getMessage("off")}));
        jCBTelnet.setPreferredSize(new java.awt.Dimension(100, 20));
        jCBTelnet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCBTelnetActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        jPServices.add(jCBTelnet, gridBagConstraints);

        jCBSsh.setModel(new DefaultComboBoxModel<String>(new String[] {I18N.getInstance().getMessage("on"), I18N.getInstance().getMessage("off")}));
        jCBSsh.setPreferredSize(new java.awt.Dimension(100, 20));
        jCBSsh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCBSshActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        jPServices.add(jCBSsh, gridBagConstraints);

        jPanel4.add(jPServices, BorderLayout.PAGE_START);

        jPSSHKeys.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("keymanager.available_keys")));
        jPSSHKeys.setPreferredSize(new java.awt.Dimension(300, 310));
        jPSSHKeys.setLayout(new java.awt.GridBagLayout());

        jSPSSHKeys.setMaximumSize(new java.awt.Dimension(240, 178));
        jSPSSHKeys.setMinimumSize(new java.awt.Dimension(240, 178));
        jSPSSHKeys.setPreferredSize(new java.awt.Dimension(240, 180));

        jLSSHKeys.setModel(defaultListKeysModel);
        // Single selection, so getSelectedValue yields the one key that applyChanges attaches.
        jLSSHKeys.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jLSSHKeys.setCellRenderer(new SSHKeyListRenderer());
        jLSSHKeys.setMaximumSize(null);
        jLSSHKeys.setMinimumSize(null);
        jLSSHKeys.setVisibleRowCount(10);
        jLSSHKeys.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                jLSSHKeysValueChanged(evt);
            }
        });
        jSPSSHKeys.setViewportView(jLSSHKeys);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        jPSSHKeys.add(jSPSSHKeys, gridBagConstraints);

        jBAddSSHKey.setText(I18N.getInstance().getMessage("add"));
        jBAddSSHKey.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBAddSSHKeyActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        jPSSHKeys.add(jBAddSSHKey, gridBagConstraints);

        jPanel4.add(jPSSHKeys, BorderLayout.CENTER);

        jPanel2.add(jPanel4);

        jPanel1.add(jPanel2, BorderLayout.CENTER);

        jPanel3.setPreferredSize(new java.awt.Dimension(600, 33));

        jbApply.setText(I18N.getInstance().getMessage("apply"));
        // Apply and Undo start disabled; updateButtons turns them on only when something differs
        // from the loaded baselines.
        jbApply.setEnabled(false);
        jbApply.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbApplyActionPerformed(evt);
            }
        });
        jPanel3.add(jbApply);

        jbUndo.setText(I18N.getInstance().getMessage("undo"));
        jbUndo.setEnabled(false);
        jbUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbUndoActionPerformed(evt);
            }
        });
        jPanel3.add(jbUndo);

        jbClose.setText(I18N.getInstance().getMessage("close"));
        jbClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbCloseActionPerformed(evt);
            }
        });
        jPanel3.add(jbClose);

        jPanel1.add(jPanel3, BorderLayout.SOUTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Opens the key generator, then reloads services and the key list on a worker thread so a new
     * key appears. Passing false means an empty list does not prompt again. A
     * ConfigurationException from loadServices skips the list reload.
     */
    private void jBAddSSHKeyActionPerformed(ActionEvent evt) {
        loadFormKeyGenerate();
        SwingUtilities.invokeLater(new Thread(progBar));

        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    loadServices();
                    populateListKeys(false);
                } catch (ConfigurationException ex) {
                    log.error("Error to populate form", ex);
                    progBar.dispose();
                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("keymanager.form_error"));
                }
                progBar.dispose();
            }
        });

        t.start();
    }

    /**
     * Captures the differences and applies them to lastEqSelected, then reloads both parts so the
     * baselines match what was saved and the buttons are recomputed. applyChanges may dispose the
     * indicator to show a dialog, so it is reopened before the reload if it is no longer showing.
     */
    private void jbApplyActionPerformed(ActionEvent evt) {
        SwingUtilities.invokeLater(new Thread(progBar));
        Thread t = new Thread(new Runnable() {
            public void run() {
                applyChanges(hasTelnetServiceSatusChanged() || hasSshServiceSatusChanged(), hasSshKeyChanged());
                if (!progBar.isShowing()) {
                    SwingUtilities.invokeLater(new Thread(progBar));
                }
                try {
                    loadServices();
                    populateListKeys(false);
                } catch (ConfigurationException ex) {
                    log.error("Error to populate form", ex);
                    progBar.dispose();
                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("keymanager.form_error"));
                }
                updateButtons();
                progBar.dispose();
            }
        });

        t.start();
    }

    /**
     * Discards on-screen edits by reloading the stored configuration and key, then disables both
     * buttons directly because the reload restores the baselines. Does nothing when the selected
     * node's text is empty.
     */
    private void jbUndoActionPerformed(ActionEvent evt) {
        if (!treeNE.getLastSelectedPathComponent().toString().isEmpty()) {
            SwingUtilities.invokeLater(new Thread(progBar));
            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {
                        loadServices();
                        populateListKeys(false);
                    } catch (ConfigurationException ex) {
                        log.error("Error to populate form", ex);
                        progBar.dispose();
                        JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("keymanager.form_error"));
                    }
                    jbApply.setEnabled(false);
                    jbUndo.setEnabled(false);
                    progBar.dispose();
                }
            });

            t.start();
        }
    }

    private void jbCloseActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * Skips the intermediate events fired while the selection is still changing; only the final
     * event recomputes the buttons.
     */
    private void jLSSHKeysValueChanged(ListSelectionEvent evt) {
        if (!evt.getValueIsAdjusting()) {
            updateButtons();
        } //end if
    }

    /**
     * Colours the combo red when its text differs from the text oldSsm's Telnet value maps to, and
     * black when it matches. Example: a stored 1 shows on; picking off turns it red, and picking
     * on again turns it black. With no baseline loaded it returns at once.
     */
    private void jCBTelnetActionPerformed(ActionEvent evt) {
        if (oldSsm == null) {
            return;
        }
        JComboBox cb = (JComboBox)evt.getSource();
        if (!cb.getSelectedItem().equals(Integer.parseInt(oldSsm.getTelnet()) == 1 ? I18N.getInstance().getMessage(SERVICE_ON) : I18N.getInstance().getMessage(SERVICE_OFF))) {
            cb.setForeground(Color.RED);
        } else {
            cb.setForeground(Color.BLACK);
        } //end if
        updateButtons();
    }

    /**
     * Same rule as the Telnet combo, checked against oldSsm's SSH value.
     */
    private void jCBSshActionPerformed(ActionEvent evt) {
        if (oldSsm == null) {
            return;
        }
        JComboBox cb = (JComboBox)evt.getSource();
        if (!cb.getSelectedItem().equals(Integer.parseInt(oldSsm.getSSH()) == 1 ? I18N.getInstance().getMessage(SERVICE_ON) : I18N.getInstance().getMessage(SERVICE_OFF))) {
            cb.setForeground(Color.RED);
        } else {
            cb.setForeground(Color.BLACK);
        } //end if
        updateButtons();
    }

    /**
     * While the combo is disabled, as before any equipment loads or after a non-IP node is picked,
     * it reports no change.
     */
    private boolean hasTelnetServiceSatusChanged() {
        if (jCBTelnet.isEnabled()) {
            return !jCBTelnet.getSelectedItem().equals(Integer.parseInt(oldSsm.getTelnet()) == 1 ? I18N.getInstance().getMessage(SERVICE_ON) : I18N.getInstance().getMessage(SERVICE_OFF));
        } //end if
        return false;
    } //end hasTelnetServiceSatusChanged

    /**
     * The guard reads the Telnet combo's enabled state; in the code shown, the two combos are
     * always enabled and disabled together.
     */
    private boolean hasSshServiceSatusChanged() {
        if (jCBTelnet.isEnabled()) {
            return !jCBSsh.getSelectedItem().equals(Integer.parseInt(oldSsm.getSSH()) == 1 ? I18N.getInstance().getMessage(SERVICE_ON) : I18N.getInstance().getMessage(SERVICE_OFF));
        } //end if
        return false;
    } //end hasSshServiceSatusChanged

    /**
     * No selection means no change. With a selection but no baseline, such as equipment with no
     * matching key, any selected key counts as a change; otherwise compareTo decides.
     */
    private boolean hasSshKeyChanged() {
        if (!jLSSHKeys.isSelectionEmpty()) {
            SSHKey sshKey = (SSHKey)jLSSHKeys.getSelectedValue();
            if (sshKeyOld == null) {
                return true;
            }
            return sshKey.compareTo(sshKeyOld) != 0;
        } //end if
        return false;
    } //end hasSshKeyChanged

    /**
     * The two buttons always share one state: any of the three checks being true enables both.
     */
    private void updateButtons() {
        if (hasTelnetServiceSatusChanged() || hasSshServiceSatusChanged() || hasSshKeyChanged()) {
            jbApply.setEnabled(true);
            jbUndo.setEnabled(true);
        } else {
            jbApply.setEnabled(false);
            jbUndo.setEnabled(false);
        }
    }

    /**
     * Handles a move to another tree node. For a valid IP, a worker thread first checks for
     * unapplied edits, still measured against the previous equipment's baselines, and offers to
     * apply them to lastEqSelected. Only then does it load the new equipment and move
     * lastEqSelected to it.
     */
    class TreeNESelectionListener implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent tse) {
            final TreePath tp = tse.getPath();
            if (tp != null) {
                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)tp.getLastPathComponent();
                String ipAddress = "";
                if (treeNode.getUserObject() instanceof ParksTreeNode) {
                    ipAddress = ((ParksTreeNode)treeNode.getUserObject()).getId();
                } //end if

                final String eqSelected = ipAddress;

                if (InterfaceUtils.isValidIP(ipAddress)) {
                    SwingUtilities.invokeLater(new Thread(progBar));
                    Thread t = new Thread(new Runnable() {
                        public void run() {
                            // These checks must run before loadServices and populateListKeys
                            // overwrite oldSsm, sshKeyOld and the controls; run afterwards, they
                            // would compare the new equipment with itself.
                            boolean telnetService = hasTelnetServiceSatusChanged();
                            boolean sshService = hasSshServiceSatusChanged();
                            boolean sshKey = hasSshKeyChanged();

                            if (telnetService || sshService || sshKey) {
                                progBar.dispose();
                                // Declining drops the pending edits; the reload below replaces
                                // them with the new equipment's stored values.
                                if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("message_confirm_apply_changes"),
                                        I18N.getInstance().getMessage("continue"))) {
                                    SwingUtilities.invokeLater(new Thread(progBar));
                                    applyChanges((telnetService || sshService), sshKey);
                                }
                                if (!progBar.isShowing()) {
                                    SwingUtilities.invokeLater(new Thread(progBar));
                                }
                            }
                            try {
                                loadServices();
                                populateListKeys(false);
                            } catch (ConfigurationException ex) {
                                log.error("Error to populate form", ex);
                                progBar.dispose();
                                JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("keymanager.form_error"));
                            } finally {
                                updateButtons();
                                lastEqSelected = eqSelected;
                            }
                            progBar.dispose();
                        }
                    });

                    t.start();
                } else {
                    // Resets both combos to the on entry and empties the list; lastEqSelected,
                    // oldSsm and sshKeyOld keep their previous values.
                    jCBTelnet.setEnabled(false);
                    jCBTelnet.setSelectedItem(I18N.getInstance().getMessage("on"));
                    jCBSsh.setEnabled(false);
                    jCBSsh.setSelectedItem(I18N.getInstance().getMessage("on"));
                    defaultListKeysModel.removeAllElements();
                    jLSSHKeys.setBackground(Color.LIGHT_GRAY);
                } //end if
            } //end if
        }
    }

    /**
     * Delegates to DefaultListCellRenderer for colours, font and selection look, then replaces the
     * label text with the key name; values that are not SSHKey keep the default text.
     */
    class SSHKeyListRenderer implements ListCellRenderer {

        private DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {

            final JLabel renderer = (JLabel)defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if ((value != null) && (value instanceof SSHKey)) {
                SSHKey sshKey = (SSHKey)value;
                renderer.setText(sshKey.getName());
            }
            return renderer;
        }
    }

    /**
     * Writes pending edits to the equipment named by lastEqSelected. If the SSH combo shows off,
     * the user must confirm first, and declining skips both the key and the service update. The
     * key is attached before the services are sent, and each successful step adds one line to the
     * message shown at the end.
     */
    private void applyChanges(boolean hasServicesChanched, boolean sshKeyChanged) {
        String successMsg = "";
        boolean proceed = true;

        // Checks only the combo's current text, so the question is asked whenever SSH shows off,
        // whichever part changed.
        if (jCBSsh.getSelectedItem().equals(I18N.getInstance().getMessage(SERVICE_OFF))) {
            progBar.dispose();
            proceed = JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("keymanager.ssh", new String[] { lastEqSelected }), I18N.getInstance().getMessage("continue"));
        } //end if

        if (proceed) {
            SwingUtilities.invokeLater(new Thread(progBar));

            if (sshKeyChanged) {
                // Attaches the selected key by id; sshKeyChanged is true only when a key is
                // selected, per hasSshKeyChanged.
                sshKeysSvc.attach(lastEqSelected, ((SSHKey)jLSSHKeys.getSelectedValue()).getId());
                successMsg = I18N.getInstance().getMessage("keymanager.available_keys") + ": " + I18N.getInstance().getMessage("success.save");
            } //end if

            if (hasServicesChanched) {
                // Both services are sent together, whichever one changed: the on text becomes 1
                // and any other text becomes 2.
                EquipmentConfiguration conf = new EquipmentConfiguration();
                conf.setSSH(jCBSsh.getSelectedItem().equals(I18N.getInstance().getMessage(SERVICE_ON)) ? "1" : "2");
                conf.setTelnet(jCBTelnet.getSelectedItem().equals(I18N.getInstance().getMessage(SERVICE_ON)) ? "1" : "2");
                GeneralEquipmentConfigurationService gecSvc;
                try {
                    gecSvc = RMIServiceFactory.getInstance().getObject(GeneralEquipmentConfigurationService.class);
                    gecSvc.updateEquipmentConfiguration(conf, lastEqSelected);
                    // Appends after the key line with a newline when that line exists; otherwise
                    // it starts the message.
                    successMsg = (successMsg.isEmpty() ? I18N.getInstance().getMessage("services") + ": " + I18N.getInstance().getMessage("success.sent") : successMsg
                            + "\n" + I18N.getInstance().getMessage("services") + ": " + I18N.getInstance().getMessage("success.sent"));
                } catch (ConfigurationException ex) {
                    // A failure here shows an error, and a key success line already built is still
                    // shown below.
                    log.error("Error on save configuration", ex);
                    progBar.dispose();
                    JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_trying_save_configuration"));
                } //end try/catch
            }

            // No message appears when no step ran or none succeeded.
            if (!successMsg.isEmpty()) {
                progBar.dispose();
                JOptionPaneParks.showMessageDialog(successMsg, I18N.getInstance().getMessage("success"));
            } //end if
        } //end if
    } //end applyChanges

    /**
     * Widget fields assigned in initComponents; the other methods expect them non-null, so
     * initComponents must run before anything else.
     */
    private JButton jBAddSSHKey;
    private JComboBox jCBSsh;
    private JComboBox jCBTelnet;
    private JList jLSSHKeys;
    private JLabel jLabelSsh;
    private JLabel jLabelTelnet;
    private JPanel jPEquip;
    private JPanel jPSSHKeys;
    private JPanel jPServices;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jSPEquip;
    private JScrollPane jSPSSHKeys;
    private JButton jbApply;
    private JButton jbClose;
    private JButton jbUndo;
}
