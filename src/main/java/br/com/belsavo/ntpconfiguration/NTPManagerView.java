/*
 * Swing dialog that edits which NTP servers are attached to a network element picked from an
 * equipment tree. Selecting a tree node whose id is a valid IP loads every server from the remote
 * NtpService as a check box, pre-checks those already attached to that element, and keeps a second
 * set of boxes as a snapshot of that loaded state. Each toggle compares the list with the snapshot
 * to enable Apply and Undo; Apply attaches or detaches servers for the element held in
 * lastEqSelected, and Undo reloads from the service. Slow work runs on new threads while a
 * Progress dialog is scheduled on the event thread and disposed when the work ends. The Add and
 * Apply buttons depend on a permission read once at construction.
 */
package br.com.belsavo.ntpconfiguration;

import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.CheckBoxListCellRenderer;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.ntp.NtpService;
import br.com.belsavo.service.neconfiguration.ntp.vo.NtpServer;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.vo.ParksTreeNode;
import br.com.belsavo.view.MainGUI;
import br.com.belsavo.view.maps.ClientTopoCache;
import br.com.belsavo.view.tree.ParksJTreeNe;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class NTPManagerView extends ParksJDialog {

    private static final long serialVersionUID = 768981904372243834L;

    //Get the logger
    private Logger log = Logger.getLogger(NTPManagerView.class);

    //Constants
    private static final String ICON_IMAGE = "parks_ico_pn.png";

    /**
     * Key looked up through I18N for the window title, not the title text itself.
     */
    private static final String TITLE = "ntpmanager.title_assoc";

    /**
     * Permission name checked once through SecurityAdmin; the result gates the Add button, the
     * Apply button and the add-server prompt.
     */
    private static final String SECURITY_PERMISSION = "NTP Server Configuration";

    // Error define
    private static final String ERROR_LOAD_NTP_LIST = "ntpmanager.load_list_error";
    /**
     * Written to the log as-is, unlike the keys above, which are translated before being shown.
     */
    private static final String ERROR_POPULATE_NTP_LIST = "Error to populate NTP server list";

    //Objets
    private ParksJTreeNe treeNE;

    /**
     * Snapshot of the check states as last loaded from the service, one box per server, each named
     * by the server IP; hasNtpManagerChanged compares the visible list against it, so it is
     * rebuilt only when the list is reloaded.
     */
    private List<JCheckBox> cbCached = new ArrayList<JCheckBox>();

    /**
     * Id of the element the list was last loaded for; applyChanges writes to this element, and the
     * selection listener replaces it only after pending edits were applied, so those edits go to
     * the element they were made on.
     */
    private String lastEqSelected = "";

    //Progress Bar
    private Progress p;

    // Security
    private boolean hasPermission;

    //Creates constructor for Association Form
    public NTPManagerView(java.awt.Frame parent, boolean modal) {

        // Both constructors run the same steps in the same order; this one lets the caller choose
        // owner and modality.
        super(parent, modal);

        initComponents();

        //Eval the permission
        hasPermission = SecurityAdmin.hasPermission(SECURITY_PERMISSION);

        //Init the equipments
        this.init();

        // hasPermission is read just above, before anything in the dialog consults it; Add is
        // usable only with it.
        this.jBAddNtpServer.setEnabled(hasPermission);

        //Set form icon
        this.setIconImage(InterfaceUtils.getImagem(ICON_IMAGE));
        // The title key is translated here because initComponents sets no title.
        this.setTitle(I18N.getInstance().getMessage(TITLE));

        // The list stays gray and empty until an element with a valid IP is selected.
        this.jLNTPServers.setBackground(Color.LIGHT_GRAY);

        this.setLocationRelativeTo(MainGUI.getInstance());

        this.setResizable(false);

        // For a modal dialog Swing's setVisible(true) blocks until the dialog closes, so the
        // constructor returns only then; the loader thread started by init fills the tree
        // meanwhile.
        this.setVisible(true);

    }//End NTPManagerView(java.awt.Frame parent, boolean modal)

    //Creates constructor for Association Form
    public NTPManagerView() {

        // Same sequence as the other constructor, always modal and owned by the main window.
        super(MainGUI.getInstance(), true);

        initComponents();

        //Eval the permission
        hasPermission = SecurityAdmin.hasPermission(SECURITY_PERMISSION);

        //Init the equipments
        this.init();

        this.jBAddNtpServer.setEnabled(hasPermission);

        //Set form icon
        this.setIconImage(InterfaceUtils.getImagem(ICON_IMAGE));
        this.setTitle(I18N.getInstance().getMessage(TITLE));

        this.jLNTPServers.setBackground(Color.LIGHT_GRAY);

        this.setLocationRelativeTo(MainGUI.getInstance());

        this.setResizable(false);

        this.setVisible(true);

    }//End NTPManagerView()

    /**
     * Records the Progress of the task most recently started, so error paths in
     * populateListNTPServers and applyChanges dispose the one belonging to the running task.
     */
    private void setProgressBar(Progress p) {
        this.p = p;
    }//End setProgressBar(Progress p)

    private Progress getProgressBar() {
        return this.p;
    }//End getProgressBar()

    //This function is used to initialize the values for the form components
    private void init() {

        // invokeLater takes the Thread only as a Runnable, so the Progress runs on the event
        // dispatch thread, not on a new thread.
        final Progress p = new Progress(this);
        this.setProgressBar(p);
        SwingUtilities.invokeLater(new Thread(p));

        // Builds the equipment tree on a new thread; the selection listener is attached here, so
        // no selection reaches this dialog before the tree exists.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {

                //DEFINE TREE ELEMENTS
                treeNE = new ParksJTreeNe();
                jSPEquip.setViewportView(treeNE);
                treeNE.addTreeSelectionListener(new TreeNESelectionListener());

                // Closes the Progress before any message is shown.
                p.dispose();

                // An empty topology cache leaves the tree with nothing to select, which the user
                // is told.
                if (ClientTopoCache.getInstance().getNeListSize() == 0) {

                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("ntpmanager.equips_empty"));

                }//End if(ClientTopoCache.getInstance().getNeListSize() == 0)

            }//End run()

        });

        t.start();

    }//End init()

    //List all NTP Server
    private void populateListNTPServers(boolean questionIfNoNtp) {

        //Clear the cache
        this.cbCached.clear();

        // Resets the list to gray, disabled and empty first, so a failed fetch below leaves
        // nothing stale to edit.
        this.jLNTPServers.setBackground(Color.LIGHT_GRAY);

        this.jLNTPServers.setEnabled(false);

        this.jLNTPServers.setListData(new JCheckBox[] {});

        // getAll() returns every known server and getAll(id) those attached to one element.
        NtpService ntpService = RMIServiceFactory.getInstance().getObject(NtpService.class);

        try {

            //Get the all NTP Server
            List<NtpServer> lNTPServer = ntpService.getAll();

            // Stays empty when no element is selected, so every server is then listed unchecked.
            List<NtpServer> lNTPServerByIp = new ArrayList<NtpServer>();

            // Reads the current tree selection, not lastEqSelected, which during a selection
            // change still names the previous element.
            if ((ClientTopoCache.getInstance().getNeListSize() != 0) && (this.treeNE.getSelectionPath() != null)) {

                //Get the selected node
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.treeNE.getSelectionPath().getLastPathComponent();

                if (node.getUserObject() instanceof ParksTreeNode) {

                    //Get the NTP Server by IP
                    lNTPServerByIp = ntpService.getAll(((ParksTreeNode)node.getUserObject()).getId());

                }//End if (node.getUserObject() instanceof ParksTreeNode)

            }//End if ((ClientTopoCache.getInstance().getNeListSize() != 0) && (this.treeNE.getSelectionPath() != null))

            JCheckBox[] cbArray = new JCheckBox[lNTPServer.size()];

            this.cbCached = new ArrayList<JCheckBox>(lNTPServer.size());

            for (int index = 0; index < cbArray.length; index++) {

                JCheckBox checkbox = new JCheckBox(lNTPServer.get(index).getName() + " - " + lNTPServer.get(index).getIpServer());

                JCheckBox cbCache = new JCheckBox(lNTPServer.get(index).getName() + " - " + lNTPServer.get(index).getIpServer());

                checkbox.setName(lNTPServer.get(index).getIpServer());

                cbCache.setName(lNTPServer.get(index).getIpServer());

                // Matches by IP only; the first match checks both boxes and ends the scan.
                for (NtpServer ntpServer : lNTPServerByIp) {

                    if (ntpServer.getIpServer().equals(lNTPServer.get(index).getIpServer())) {

                        checkbox.setSelected(true);

                        cbCache.setSelected(true);

                        break;

                    }//End if (ntpServer.getIpServer().equals(lNTPServer.get(index).getIpServer()))

                }//End for (NtpServer ntpServer : lNTPServerByIp)

                cbArray[index] = checkbox;

                // Cache entries are added in the same order as the visible boxes.
                this.cbCached.add(cbCache);

            }//End for (int index = 0; index < cbArray.length; index++)

            // Only a non-empty result enables the list and turns it white.
            if (cbArray.length > 0) {

                this.jLNTPServers.setBackground(Color.WHITE);

                this.jLNTPServers.setEnabled(true);

                this.jLNTPServers.setListData(cbArray);

            } else if (questionIfNoNtp && hasPermission) {

                //Politely ask if the user wants to add a new ntp server
                this.getProgressBar().dispose();

                // With no server at all, and only when the caller asked for it and the user holds
                // the permission, the user is offered to add one; the Progress is closed first so
                // the question is not covered.
                if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("ntp_server_list_empty"), I18N.getInstance().getMessage("add"))) {

                    //TODO: Please, let's use a better UX for ADDing a new NTP Server
                    this.loadFormAddNtpServer();

                    // Shows the same Progress again for the reload; passing false keeps the reload
                    // from asking a second time if the list is still empty.
                    SwingUtilities.invokeLater(new Thread(p));

                    //Repopulate the list. A valid NTP server list exists at this momento
                    this.populateListNTPServers(false);

                    p.dispose();

                }//End if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("ntp_server_list_empty"), I18N.getInstance().getMessage("add")))

            }//End if (cbArray.length > 0)

        } catch (Exception ex) {

            // Exceptions from the service calls and list building are logged and reported here
            // instead of being thrown, closing the current Progress first.
            log.error("Error to load NTP servers already associated", ex);

            this.getProgressBar().dispose();

            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("ntpmanager.load_list_already_associated"));

        }//End try {...}

    }//End populateListNTPServers()

    /**
     * Constructs AddNTPServerView; each caller shown reloads the list afterwards so a server added
     * there appears.
     */
    private void loadFormAddNtpServer() {

        //Create the form
        new AddNTPServerView();

    }//End loadFormAddNtpServer()

    /**
     * Returns true as soon as one visible box differs from its cached twin of the same IP name;
     * the two nested conditions hold only when exactly one of the pair is checked. Example:
     * visible B unchecked and cached B checked gives true; both checked or both unchecked changes
     * nothing. Boxes with no twin are ignored, and an empty list gives false.
     */
    private boolean hasNtpManagerChanged() {

        boolean ret = false;

        for (int i = 0; i < this.jLNTPServers.getModel().getSize(); i++) {

            JCheckBox cb = (JCheckBox)this.jLNTPServers.getModel().getElementAt(i);

            for (JCheckBox cbCache : this.cbCached) {

                if (cb.getName().equals(cbCache.getName())) {

                    if ((!cb.isSelected()) || (!cbCache.isSelected())) {

                        if ((cb.isSelected()) || (cbCache.isSelected())) {

                            ret = true;

                            break;

                        }//End if ((cb.isSelected()) || (cbCache.isSelected()))

                    }//End if ((!cb.isSelected()) || (!cbCache.isSelected()))

                }//End if (cb.getName().equals(cbCache.getName()))

            }//End for (JCheckBox cbCache : this.cbCached)

            // The inner break only leaves the cache scan; this return also stops the outer loop.
            if (ret) {

                return ret;

            }//End if (ret)

        }//End for (int i = 0; i < this.jLNTPServers.getModel().getSize(); i++)

        return ret;

    }//End hasNtpManagerChanged()

    /**
     * Apply also needs the permission, while Undo needs only a difference, since Undo just reloads
     * and sends nothing to the service.
     */
    private void updateButtons() {

        if (this.hasNtpManagerChanged()) {

            this.jbApply.setEnabled(hasPermission);

            this.jbUndo.setEnabled(true);

        } else {

            this.jbApply.setEnabled(false);

            this.jbUndo.setEnabled(false);

        }//End if (hasNtpManagerChanged())

    }//End updateButtons()

    /**
     * Brings the element in lastEqSelected in line with the boxes, detaching unchecked and
     * attaching checked servers; the attached list is fetched again for each box, so it reflects
     * changes made for earlier boxes.
     */
    private void applyChanges() {

        NtpService ntpService = RMIServiceFactory.getInstance().getObject(NtpService.class);

        for (int i = 0; i < this.jLNTPServers.getModel().getSize(); i++) {

            try {

                JCheckBox cb = (JCheckBox)this.jLNTPServers.getModel().getElementAt(i);

                List<NtpServer> getAllByIp = ntpService.getAll(lastEqSelected);

                boolean isEqual = false;

                // With nothing attached there is nothing to detach, and only the attach step below
                // can apply.
                if (!getAllByIp.isEmpty()) {

                    NtpServer modelNTPServer = null;

                    // Finds the full server entry with this box's IP; if several share it, the
                    // last one wins.
                    for (NtpServer ntp : ntpService.getAll()) {

                        if (ntp.getIpServer().equals(cb.getName())) {

                            modelNTPServer = ntp;

                        }//End if (ntp.getIpServer().equals(cb.getName()))

                    }//End for (NtpServer ntp : ntpService.getAll())

                    // An attached entry with this IP is detached by its own index when the box is
                    // unchecked; isEqual then keeps the attach step below from running.
                    for (NtpServer bean : getAllByIp) {

                        if (bean.getIpServer().equals(modelNTPServer.getIpServer())) {

                            if (!cb.isSelected()) {

                                isEqual = true;

                                ntpService.detach(lastEqSelected, bean.getIndex());

                                break;

                            }//End if (!cb.isSelected())

                        }//End if (bean.getIpServer().equals(modelNTPServer.getIpServer()))

                    }//End for (NtpServer bean : getAllByIp)

                }//End if (!getAllByIp.isEmpty())

                // found uses the attached list read before any detach above, so a checked box that
                // is already attached is left alone.
                boolean found = false;

                for (NtpServer ntpServer : getAllByIp) {

                    if (ntpServer.getIpServer().equals(cb.getName())) {

                        found = true;

                    }//End if (ntpServer.getIpServer().equals(cb.getName()))

                }//End for (NtpServer ntpServer : getAllByIp)

                if ((!isEqual) && (cb.isSelected()) && (!found)) {

                    NtpServer modelNTPServer = null;

                    for (NtpServer ntp : ntpService.getAll()) {

                        if (ntp.getIpServer().equals(cb.getName())) {

                            modelNTPServer = ntp;

                        }//End if (ntp.getIpServer().equals(cb.getName()))

                    }//End for (NtpServer ntp : ntpService.getAll())

                    // A new object with only type, IP and name is sent, not the entry from the
                    // full list.
                    NtpServer ntpServer = new NtpServer();

                    ntpServer.setIpType(modelNTPServer.getIpType());

                    ntpServer.setIpServer(modelNTPServer.getIpServer());

                    ntpServer.setName(modelNTPServer.getName());

                    ntpService.attach(lastEqSelected, ntpServer);

                }//End if ((!isEqual) && (cb.isSelected()) && (!found))

            } catch (Exception ex) {

                // Caught per box, so the remaining boxes are still processed after a failure.
                this.log.error("Error to apply association", ex);

                this.getProgressBar().dispose();

                JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("ntpmanager.association_error"));

            }//End try {...}

        }//End for (int i = 0; i < this.jLNTPServers.getModel().getSize(); i++)

    }//End applyChanges()

    /**
     * On a tree selection, offers to apply pending edits to the previous element, then reloads the
     * list for the new one.
     */
    class TreeNESelectionListener implements TreeSelectionListener {

        @Override
        public void valueChanged(TreeSelectionEvent tse) {

            TreePath tp = tse.getPath();

            if (tp != null) {

                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)tp.getLastPathComponent();

                // Nodes whose user object is not a ParksTreeNode keep an empty id, which fails the
                // IP check below and empties the list.
                String ipAddress = "";

                if (treeNode.getUserObject() instanceof ParksTreeNode) {

                    ipAddress = ((ParksTreeNode)treeNode.getUserObject()).getId();

                }//End if (treeNode.getUserObject() instanceof ParksTreeNode)

                final String eqSelected = ipAddress;

                if (InterfaceUtils.isValidIP(eqSelected)) {

                    final Progress p = new Progress(MainGUI.getInstance(), true);
                    setProgressBar(p);
                    SwingUtilities.invokeLater(new Thread(p));

                    // Runs on a new thread in a fixed order: apply to the old lastEqSelected,
                    // reload for the new selection, then record the new element.
                    Thread t = new Thread(new Runnable() {

                        @Override
                        public void run() {

                            // Still compares against the previous element's snapshot, since the
                            // list shows its boxes until the reload.
                            if (hasNtpManagerChanged()) {

                                p.dispose();

                                // Declining discards the edits, because the reload below
                                // overwrites both the list and the snapshot.
                                if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("message_confirm_apply_changes"), I18N.getInstance().getMessage("continue"))) {

                                    SwingUtilities.invokeLater(new Thread(p));

                                    applyChanges();

                                    p.dispose();

                                    JOptionPaneParks.showMessageDialog(I18N.getInstance().getMessage("success.sent"), I18N.getInstance().getMessage("success"));

                                }//End if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("message_confirm_apply_changes"), I18N.getInstance().getMessage("continue")))

                                // Shows the Progress again for the reload, whether or not the
                                // changes were applied.
                                SwingUtilities.invokeLater(new Thread(p));

                            }//End if (hasNtpManagerChanged())

                            jLNTPServers.setListData(new JCheckBox[] {});

                            try {

                                // Reloads from the tree selection, which already points at the
                                // newly chosen node.
                                populateListNTPServers(false);

                            } catch (Exception ex) {

                                log.error(ERROR_POPULATE_NTP_LIST, ex);

                                p.dispose();

                                JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(ERROR_LOAD_NTP_LIST));

                            } finally {

                                updateButtons();

                                // Set in finally so it follows the selection even if the reload
                                // throws; only from here on do Apply and Undo target the new
                                // element.
                                lastEqSelected = eqSelected;

                            }//End try {...}

                            p.dispose();

                        }//End run()

                    });

                    t.start();

                } else {

                    // A node without a valid IP empties and disables the list but keeps
                    // lastEqSelected and the snapshot; with an empty list hasNtpManagerChanged
                    // returns false.
                    jLNTPServers.setBackground(Color.LIGHT_GRAY);

                    jLNTPServers.setEnabled(false);

                    jLNTPServers.setListData(new JCheckBox[] {});

                }//End if (InterfaceUtils.isValidIP(eqSelected))

            }//End if (tp != null)

        }//End valueChanged(TreeSelectionEvent tse)

    }//End class TreeNESelectionListener

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
     */
    //<editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPEquip = new javax.swing.JPanel();
        jSPEquip = new javax.swing.JScrollPane();
        jPNTPServers = new javax.swing.JPanel();
        jSPNTPServers = new javax.swing.JScrollPane();
        jLNTPServers = new javax.swing.JList();
        jBAddNtpServer = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jbApply = new javax.swing.JButton();
        jbUndo = new javax.swing.JButton();
        jbClose = new javax.swing.JButton();

        // Closing the window disposes the dialog, as the Close button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        jPanel1.setPreferredSize(new java.awt.Dimension(500, 363));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel2.setPreferredSize(new java.awt.Dimension(200, 335));
        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.LINE_AXIS));

        jPEquip.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("available_equip")));
        jPEquip.setPreferredSize(new java.awt.Dimension(300, 305));
        jPEquip.setLayout(new java.awt.GridBagLayout());

        jSPEquip.setBackground(new java.awt.Color(255, 255, 255));

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // ipadx and ipady add 200 and 270 pixels to the tree scroll pane's minimum width and
        // height.
        gridBagConstraints.ipadx = 200;
        gridBagConstraints.ipady = 270;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPEquip.add(jSPEquip, gridBagConstraints);

        jPanel2.add(jPEquip);

        jPNTPServers.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("ntpmanager.server_available")));
        jPNTPServers.setPreferredSize(new java.awt.Dimension(300, 300));
        jPNTPServers.setLayout(new java.awt.GridBagLayout());

        jSPNTPServers.setMaximumSize(new java.awt.Dimension(240, 160));
        jSPNTPServers.setMinimumSize(new java.awt.Dimension(240, 160));
        jSPNTPServers.setPreferredSize(new java.awt.Dimension(240, 272));

        // Single selection; the key handler toggles only the selected row.
        jLNTPServers.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // List elements are JCheckBox objects drawn by this renderer; a rendered box gets no input
        // itself, so the mouse and key listeners below do the toggling.
        jLNTPServers.setCellRenderer(new CheckBoxListCellRenderer());
        jLNTPServers.setMaximumSize(null);
        jLNTPServers.setMinimumSize(null);
        jLNTPServers.setPreferredSize(null);
        jLNTPServers.setVisibleRowCount(10);
        jLNTPServers.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jLNTPServersMousePressed(evt);
            }
        });
        jLNTPServers.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jLNTPServersKeyPressed(evt);
            }
        });
        jSPNTPServers.setViewportView(jLNTPServers);

        jPNTPServers.add(jSPNTPServers, new java.awt.GridBagConstraints());

        jBAddNtpServer.setText(I18N.getInstance().getMessage("add"));
        jBAddNtpServer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBAddNtpServerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        jPNTPServers.add(jBAddNtpServer, gridBagConstraints);

        jPanel2.add(jPNTPServers);

        jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel3.setPreferredSize(new java.awt.Dimension(600, 33));

        jbApply.setText(I18N.getInstance().getMessage("apply"));
        // Apply and Undo start disabled; updateButtons enables them once a box differs from the
        // snapshot.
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

        jPanel1.add(jPanel3, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Applies to lastEqSelected, then reloads so the snapshot matches the service and
     * updateButtons disables both buttons.
     */
    private void jbApplyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbApplyActionPerformed

        final Progress p = new Progress(this);
        setProgressBar(p);
        SwingUtilities.invokeLater(new Thread(p));

        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {

                applyChanges();

                jLNTPServers.setListData(new JCheckBox[] {});

                try {

                    populateListNTPServers(false);

                } catch (Exception ex) {

                    log.error(ERROR_POPULATE_NTP_LIST, ex);

                    p.dispose();

                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(ERROR_LOAD_NTP_LIST));

                }//End try {...}

                updateButtons();

                p.dispose();

                // The success message comes after the Progress is disposed, so it is not covered.
                JOptionPaneParks.showMessageDialog(I18N.getInstance().getMessage("success.sent"), I18N.getInstance().getMessage("success"));

            }//End run()

        });

        t.start();

    }//GEN-LAST:event_jbApplyActionPerformed

    /**
     * Only runs when the tree's last selected node has a non-empty text.
     */
    private void jbUndoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbUndoActionPerformed

        if (!this.treeNE.getLastSelectedPathComponent().toString().isEmpty()) {

            final Progress p = new Progress(this);
            setProgressBar(p);
            SwingUtilities.invokeLater(new Thread(p));

            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {

                    // Reloading from the service overwrites the local toggles and rebuilds the
                    // snapshot.
                    jLNTPServers.setListData(new JCheckBox[] {});

                    try {

                        populateListNTPServers(false);

                    } catch (Exception ex) {

                        log.error("Error to undo changes", ex);

                        p.dispose();

                        JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("ntpmanager.undo_error"));

                    }//End try {...}

                    // Both buttons are disabled directly, since the reloaded list matches the
                    // snapshot.
                    jbApply.setEnabled(false);

                    jbUndo.setEnabled(false);

                    p.dispose();

                }//end run()

            });

            t.start();

        }//End if (!this.treeNE.getLastSelectedPathComponent().toString().isEmpty())

    }//GEN-LAST:event_jbUndoActionPerformed

    private void jbCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbCloseActionPerformed

        this.dispose();

    }//GEN-LAST:event_jbCloseActionPerformed

    /**
     * Opens the add form first, then reloads so a new server appears; the reload also replaces
     * toggles not yet applied with the stored associations.
     */
    private void jBAddNtpServerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBAddNtpServerActionPerformed

        this.loadFormAddNtpServer();

        final Progress p = new Progress(this);
        setProgressBar(p);
        SwingUtilities.invokeLater(new Thread(p));

        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {

                try {

                    populateListNTPServers(false);

                } catch (Exception ex) {

                    log.error(ERROR_POPULATE_NTP_LIST, ex);

                    p.dispose();

                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(ERROR_LOAD_NTP_LIST));

                }//End try {...}

                p.dispose();

            }//end run()

        });

        t.start();

    }//GEN-LAST:event_jBAddNtpServerActionPerformed

    /**
     * Space toggles the box in the selected row.
     */
    private void jLNTPServersKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jLNTPServersKeyPressed

        if (evt.getKeyCode() == KeyEvent.VK_SPACE) {

            int index = jLNTPServers.getSelectedIndex();

            if (index != -1) {

                JCheckBox checkbox = (JCheckBox)this.jLNTPServers.getModel().getElementAt(index);

                // The box is changed in place and the list model reports no change for that, so
                // repaint redraws it and updateButtons re-evaluates the difference.
                checkbox.setSelected(!checkbox.isSelected());

                this.repaint();

                this.updateButtons();

            }//End if (index != -1)

        }//End if (evt.getKeyCode() == KeyEvent.VK_SPACE)

    }//GEN-LAST:event_jLNTPServersKeyPressed

    private void jLNTPServersMousePressed(MouseEvent evt) {//GEN-FIRST:event_jLNTPServersMousePressed

        // locationToIndex gives the nearest row, or -1 for an empty list; a disabled list is not
        // toggled.
        int index = this.jLNTPServers.locationToIndex(evt.getPoint());

        if ((index != -1) && (this.jLNTPServers.isEnabled())) {

            JCheckBox checkbox = (JCheckBox)this.jLNTPServers.getModel().getElementAt(index);

            checkbox.setSelected(!checkbox.isSelected());

            this.repaint();

            this.updateButtons();

        }//End if ((index != -1) && (this.jLNTPServers.isEnabled()))

    }//GEN-LAST:event_jLNTPServersMousePressed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jBAddNtpServer;
    /**
     * Holds the JCheckBox elements set by populateListNTPServers.
     */
    private javax.swing.JList jLNTPServers;
    private javax.swing.JPanel jPEquip;
    private javax.swing.JPanel jPNTPServers;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jSPEquip;
    private javax.swing.JScrollPane jSPNTPServers;
    private javax.swing.JButton jbApply;
    private javax.swing.JButton jbClose;
    private javax.swing.JButton jbUndo;
    // End of variables declaration//GEN-END:variables

}//End class NTPManagerView
