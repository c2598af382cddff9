/*
 * Builds a Swing panel for choosing, inspecting and applying a port security profile on one ONU,
 * identified by slot, port and ONU id on the equipment's network element. init calls refreshData,
 * which fills the combo with a localized "none" entry plus the profiles fetched through
 * PortSecurityService. It also reads the applied profile index through Dot1xService and stores the
 * match in profileOnOnu. Changing the combo runs jcbActionPerformed, which reloads the entry table
 * and enables buttons by comparing the selection with profileOnOnu. Apply and the remove actions
 * run their remote calls on a new thread behind a Progress dialog, then schedule updateCombo or
 * refreshData on the event thread.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.dot1x.Dot1xService;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileONUCfgVO;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.portsecurity.PortSecurityService;
import br.com.belsavo.service.neconfiguration.portsecurity.vo.PortSecurityProfileEntryVO;
import br.com.belsavo.service.neconfiguration.portsecurity.vo.PortSecurityProfileVO;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Panel for one ONU: save applies the combo selection to the ONU, and init loads the profiles and
 * the applied one. The constructor builds the widgets but loads no data.
 */
public class ConfigOnuPortSecurity extends OnuAbstractPanel {

    private static final long serialVersionUID = 2963906085807591506L;
    private JTable jtProfileEntries;
    private JComboBox jcbPortSecProfile;
    private ParksJButton jbtAddNew;
    private JButton jbtApply;
    private JButton jbtRemove;
    private JButton jbtRemoveEntry;
    private JButton jbtAddEntry;
    /**
     * Shows the name of the profile applied on the ONU, or "-" when none is applied; only
     * updateCombo sets it after construction.
     */
    ParksJLabel jlActualProfName;
    /**
     * Its list is replaced on every combo change, and jbRemoveEntryActionPerformed uses the
     * table's selected row as an index into that same list.
     */
    private final TableModelPortSecurityEntries tableModel = new TableModelPortSecurityEntries();
    /**
     * Last known profile applied on the ONU, or null for none. Every write goes through
     * setProfileOnOnu, and jcbActionPerformed compares it with the combo selection using equals.
     */
    private PortSecurityProfileVO profileOnOnu;
    private final AbstractEquipament equip;
    private final int slot;
    private final int port;
    private final int onuID;
    /**
     * Read once when the panel is created; every enable check pairs it with isActive, so a later
     * permission change is not seen by this instance.
     */
    private final boolean hasPermission = SecurityAdmin.hasPermission("Port Security Configuration");
    private final boolean isActive;
    private static final Logger log = Logger.getLogger(ConfigOnuPortSecurity.class);

    /**
     * initComponents must run first, because centerColumnTable and setEnableButtons work on the
     * table and buttons it creates. The combo stays empty until init is called.
     */
    public ConfigOnuPortSecurity(AbstractEquipament equip, int slotNo, int portNo, int onuID, String nameLock, boolean isActive) {
        super(nameLock);
        this.setBorder(new TitledBorder(null, "Port Security", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        this.equip = equip;
        slot = slotNo;
        port = portNo;
        this.onuID = onuID;
        this.isActive = isActive;
        initComponents();
        super.setName("OnuConfigPortSecurityPanel");
        InterfaceUtils.centerColumnTable(jtProfileEntries);
        setEnableButtons(isActive);
    }

    /**
     * These states hold only until the combo fires; jcbActionPerformed then sets Remove, Add Entry
     * and Apply from the selection, still only while active and with the permission.
     */
    private void setEnableButtons(boolean isActive) {
        jbtAddNew.setEnabled(isActive && hasPermission);
        jbtApply.setEnabled(isActive && hasPermission);
        jbtRemove.setEnabled(isActive && hasPermission);
        jbtRemoveEntry.setEnabled(isActive && hasPermission);
        jbtAddEntry.setEnabled(isActive && hasPermission);
        jcbPortSecProfile.setEnabled(isActive && hasPermission);
    }

    /**
     * Lays out a grid panel in the centre: row 0 holds the profile label, combo, add-new and
     * remove buttons; row 1 holds the applied-profile box; row 2 holds the entry table with its
     * add and remove buttons. Apply sits alone in the south area. Each listener only forwards to a
     * method of this class.
     */
    private void initComponents() {
        setLayout(new BorderLayout(0, 0));
        JPanel panel = new JPanel();
        add(panel, BorderLayout.CENTER);
        GridBagLayout gblPanel = new GridBagLayout();
        gblPanel.columnWidths = new int[]{370, 266, 0};
        gblPanel.rowHeights = new int[]{63, 96, 223};
        // The trailing Double.MIN_VALUE weight is the usual GridBagLayout idiom for an extra
        // column or row that takes leftover space.
        gblPanel.columnWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
        gblPanel.rowWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
        panel.setLayout(gblPanel);

        JPanel panelData = new JPanel();
        JScrollPane jScrollPane1 = new JScrollPane();
        JPanel jPanel5 = new JPanel();
        jbtAddEntry = new ParksJButton(I18N.getInstance().getMessage("portsecurity.entry.add"));
        jbtAddEntry.setName("jbtAddEntry_portsec");
        jbtRemoveEntry = new ParksJButton(I18N.getInstance().getMessage("portsecurity.entry.remove"));
        jbtRemoveEntry.setName("jbtRemoveEntry_portsec");
        jtProfileEntries = new JTable();
        jtProfileEntries.setName("jtProfileEntries_portsec");
        panelData.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("portsecurity.entry")));
        panelData.setLayout(new BorderLayout());
        // The table is bound to the shared model before it is placed. Single selection means
        // remove-entry always acts on exactly one row.
        jtProfileEntries.setModel(tableModel);
        jtProfileEntries.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jtProfileEntries);
        panelData.add(jScrollPane1, BorderLayout.CENTER);
        jPanel5.setLayout(new FlowLayout(FlowLayout.RIGHT));
        jbtAddEntry.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbAddEntryActionPerformed(evt);
            }
        });
        jPanel5.add(jbtAddEntry);
        jbtRemoveEntry.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbRemoveEntryActionPerformed(evt);
            }
        });
        jPanel5.add(jbtRemoveEntry);
        panelData.add(jPanel5, BorderLayout.SOUTH);
        GridBagConstraints gbcPanelData = new GridBagConstraints();
        gbcPanelData.insets = new Insets(15, 0, 0, 5);
        gbcPanelData.fill = GridBagConstraints.BOTH;
        gbcPanelData.gridx = 0;
        gbcPanelData.gridy = 2;
        panel.add(panelData, gbcPanelData);

        JPanel panelManage = new JPanel();
        GridBagConstraints gbcPanelManage = new GridBagConstraints();
        gbcPanelManage.anchor = GridBagConstraints.WEST;
        gbcPanelData.anchor = GridBagConstraints.WEST;
        gbcPanelData.gridwidth = 6;
        gbcPanelManage.fill = GridBagConstraints.VERTICAL;
        gbcPanelManage.gridx = 0;
        gbcPanelManage.gridy = 0;
        panel.add(panelManage, gbcPanelManage);
        GridBagLayout gblPanelManage = new GridBagLayout();
        gblPanelManage.columnWidths = new int[]{38, 147, 61, 0, 0};
        gblPanelManage.rowHeights = new int[]{0, 23, 0};
        gblPanelManage.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
        gblPanelManage.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
        panelManage.setLayout(gblPanelManage);
        jbtRemove = new ParksJButton(I18N.getInstance().getMessage("remove"));
        jbtRemove.setName("jbtRemove_portsec");
        jbtRemove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                removeProfile();
            }
        });
        GridBagConstraints gbcJbtRemove = new GridBagConstraints();
        gbcJbtRemove.insets = new Insets(5, 10, 0, 5);
        gbcJbtRemove.gridx = 3;
        gbcJbtRemove.gridy = 1;
        panelManage.add(jbtRemove, gbcJbtRemove);
        ParksJLabel parksJLabel = new ParksJLabel(I18N.getInstance().getMessage("dot1x.profile"));
        GridBagConstraints gbcParksJLabel = new GridBagConstraints();
        gbcParksJLabel.anchor = GridBagConstraints.WEST;
        gbcParksJLabel.insets = new Insets(5, 15, 0, 5);
        gbcParksJLabel.gridx = 0;
        gbcParksJLabel.gridy = 1;
        panelManage.add(parksJLabel, gbcParksJLabel);
        jcbPortSecProfile = new JComboBox<Object>();
        jcbPortSecProfile.setName("jcbProfiles_portsec");
        jcbPortSecProfile.setFont(new Font("Tahoma", Font.PLAIN, 11));
        // Runs on every selection change, including the changes refreshData and updateCombo make
        // in code, so the table and buttons follow reloads and not only user picks.
        jcbPortSecProfile.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jcbActionPerformed();
            }
        });
        GridBagConstraints gbcJcbPortSecProfile = new GridBagConstraints();
        gbcJcbPortSecProfile.fill = GridBagConstraints.HORIZONTAL;
        gbcJcbPortSecProfile.insets = new Insets(5, 0, 0, 5);
        gbcJcbPortSecProfile.gridx = 1;
        gbcJcbPortSecProfile.gridy = 1;
        panelManage.add(jcbPortSecProfile, gbcJcbPortSecProfile);

        jbtAddNew = new ParksJButton(I18N.getInstance().getMessage("dot1x.addnew"));
        jbtAddNew.setName("jbtAddNew_portsec");
        jbtAddNew.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addNewProfile();
            }
        });
        GridBagConstraints gbcJbtAddNew = new GridBagConstraints();
        gbcJbtAddNew.insets = new Insets(5, 10, 0, 0);
        gbcJbtAddNew.anchor = GridBagConstraints.NORTHWEST;
        gbcJbtAddNew.gridx = 2;
        gbcJbtAddNew.gridy = 1;
        panelManage.add(jbtAddNew, gbcJbtAddNew);

        JPanel panelActualProf = new JPanel();
        panelActualProf.setBorder(new TitledBorder(null, I18N.getInstance().getMessage("dot1x.actualprofile"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        GridBagConstraints gbcpanelActualProf = new GridBagConstraints();
        gbcpanelActualProf.fill = GridBagConstraints.BOTH;
        gbcpanelActualProf.insets = new Insets(10, 0, 5, 5);
        gbcpanelActualProf.gridx = 0;
        gbcpanelActualProf.gridy = 1;
        panel.add(panelActualProf, gbcpanelActualProf);
        GridBagLayout gblpanelActualProf = new GridBagLayout();
        gblpanelActualProf.columnWidths = new int[]{0, 75, 0, 0, 0};
        gblpanelActualProf.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        panelActualProf.setLayout(gblpanelActualProf);
        ParksJLabel jlProfName = new ParksJLabel("Profile:");
        jlProfName.setFont(new Font("Tahoma", Font.BOLD, 11));
        GridBagConstraints gbcjlProfName = new GridBagConstraints();
        gbcjlProfName.anchor = GridBagConstraints.EAST;
        gbcjlProfName.insets = new Insets(10, 15, 10, 5);
        gbcjlProfName.gridx = 0;
        gbcjlProfName.gridy = 0;
        panelActualProf.add(jlProfName, gbcjlProfName);
        jlActualProfName = new ParksJLabel("");
        GridBagConstraints gbcjlActualProfName = new GridBagConstraints();
        gbcjlActualProfName.anchor = GridBagConstraints.WEST;
        gbcjlActualProfName.insets = new Insets(10, 0, 10, 5);
        gbcjlActualProfName.gridx = 1;
        gbcjlActualProfName.gridy = 0;
        panelActualProf.add(jlActualProfName, gbcjlActualProfName);

        JPanel panelApplyBt = new JPanel();
        add(panelApplyBt, BorderLayout.SOUTH);
        panelApplyBt.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        jbtApply = new ParksJButton(I18N.getInstance().getMessage("apply"));
        jbtApply.setName("jbtApply_portsec");
        jbtApply.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                applyProfileOnOnu(evt);
            }
        });
        panelApplyBt.add(jbtApply);
    }

    /**
     * Shows the progress dialog through invokeLater and does the remote work on a new thread, so
     * the RMI calls do not block the event thread. Whatever the outcome, the progress dialog is
     * disposed before a message is shown. The evt argument is not read, which lets save pass null.
     */
    protected void applyProfileOnOnu(ActionEvent evt) {
        final Progress progress = new Progress(null, true);
        SwingUtilities.invokeLater(new Thread(progress));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Dot1xService dot1xSvc = RMIServiceFactory.getInstance()
                        .getObject(Dot1xService.class);
                try {
                    // Target ONU key in slot.port.onu form: slot 1, port 3, ONU 12 gives "1.3.12".
                    String index = (slot + "." + port + "." + onuID);
                    String ip = equip.getNE().getIp();
                    // The first combo item is the localized "none" String, so this equals check
                    // matches only that entry; profile items are PortSecurityProfileVO objects and
                    // never equal the String.
                    if (jcbPortSecProfile.getSelectedItem().equals(I18N.getInstance().getMessage("none"))) {
                        // Clears the applied profile on the ONU. profileOnOnu is set to null only
                        // after the remote call returns without throwing.
                        dot1xSvc.removeProfileOnONU(ip, index, "1");
                        setProfileOnOnu(null);
                    } else {
                        PortSecurityProfileVO selectedProf = (PortSecurityProfileVO) jcbPortSecProfile.getSelectedItem();
                        // When the selection already equals the applied profile, no remote call is
                        // made, but the success message is still shown.
                        if (!selectedProf.equals(profileOnOnu)) {
                            // Read-modify-write: the ONU's current configuration is fetched, only
                            // its port security index is changed, and the same object is sent
                            // back. Other fields go back as they were read.
                            Dot1xProfileONUCfgVO profileOnONU = dot1xSvc.getProfileFromONU(equip.getNE().getIp(), index);
                            profileOnONU.setOnuPortSecurityProfileIndex(selectedProf.getPortSecurityProfileIndex());
                            dot1xSvc.setProfileOnONUByProfileManagement(profileOnONU);
                            // Recorded only after the write returns, so a failed call leaves
                            // profileOnOnu at the old profile.
                            setProfileOnOnu(selectedProf);
                        }
                    }
                    // Selects the applied profile again and updates the label; the selection
                    // change fires jcbActionPerformed, which turns Apply off because the selection
                    // now matches. The combo changes on the event thread.
                    SwingUtilities.invokeLater(() -> updateCombo());
                    progress.dispose();
                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("dot1x.message.success.applyonu"));
                } catch (Exception e) {
                    progress.dispose();
                    // Any failure, remote or a cast, ends here; the combo is not reselected, so it
                    // keeps showing the unapplied selection in red.
                    log.error("Erro ao aplicar perfil na onu.", e);
                    JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("dot1x.message.error.applyonu"));
                }
            }
        });
        thread.start();
    }

    /**
     * Remove and Add Entry are enabled only for a real profile. The text turns red and Apply is
     * enabled only when the selection differs from the applied profile; "none" with nothing
     * applied counts as a match. These buttons also need the ONU active and the permission, as in
     * setEnableButtons.
     */
    protected void jcbActionPerformed() {
        PortSecurityProfileVO profile = null;
        if (jcbPortSecProfile.getSelectedItem() instanceof PortSecurityProfileVO) {
            profile = (PortSecurityProfileVO) jcbPortSecProfile.getSelectedItem();
            jbtRemove.setEnabled(isActive && hasPermission);
            jbtAddEntry.setEnabled(isActive && hasPermission);
        } else {
            jbtRemove.setEnabled(false);
            jbtAddEntry.setEnabled(false);
        }
        if ((profile == null && profileOnOnu == null)
                || (profile != null && profile.equals(profileOnOnu))) {
            jcbPortSecProfile.setForeground(Color.BLACK);
            jbtApply.setEnabled(false);
        } else {
            jcbPortSecProfile.setForeground(Color.RED);
            jbtApply.setEnabled(isActive && hasPermission);
        }
        // For "none", an empty profile stands in so the table shows zero rows instead of the last
        // profile's entries.
        if (profile == null) {
            profile = new PortSecurityProfileVO();
            profile.setPortSecurityProfileEntryVOs(new ArrayList<PortSecurityProfileEntryVO>());
        }
        tableModel.setData(profile.getPortSecurityProfileEntryVOs());
        // Forces a repaint of the table after the model has been swapped.
        jtProfileEntries.updateUI();
    }

    /**
     * Opens the dialog in mode 1 with no profile given, then reloads the combo and the applied
     * profile as soon as openDialog returns.
     */
    protected void addNewProfile() {
        Window window = (Window) this.getTopLevelAncestor();
        AddPortSecurity.openDialog(equip, window, true, 1, null,
                slot, port, onuID);
        refreshData();
    }

    /**
     * Asks for confirmation, with a stronger message when some ONU on this network element has the
     * profile applied. Then it deletes the profile remotely on a new thread. A
     * BusinessRulesException shows its own message as a warning, and a ConfigurationException
     * shows a localized error. The finally block always schedules refreshData on the event thread,
     * so the combo is rebuilt even after a failure.
     */
    protected void removeProfile() {
        // The cast relies on Remove being enabled only while a PortSecurityProfileVO is selected,
        // as jcbActionPerformed arranges.
        final PortSecurityProfileVO selectedProf = (PortSecurityProfileVO) jcbPortSecProfile.getSelectedItem();
        boolean goOn = true;
        // This usage check makes a remote call on the event thread before the dialog appears.
        if (isProfileInUse(selectedProf)) {
            goOn = JOptionPaneParks.showOptionDialog(
                    I18N.getInstance().getMessage("portsecurity.message.removeprofilewithonu"), I18N.getInstance().getMessage("warning"));
        } else {
            goOn = JOptionPaneParks.showOptionDialog(
                    I18N.getInstance().getMessage("portsecurity.message.removeprofile"), I18N.getInstance().getMessage("warning"));

        }
        if (goOn) {
            final Progress progress = new Progress(null, true);
            SwingUtilities.invokeLater(new Thread(progress));
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        PortSecurityService psSvc = RMIServiceFactory.getInstance()
                                .getObject(PortSecurityService.class);
                        psSvc.removeAllPortSecurityProfile(selectedProf);
                        progress.dispose();
                    } catch (BusinessRulesException e) {
                        log.info(e.getMessage());
                        progress.dispose();
                        JOptionPaneParks.showMessageWarning(e.getMessage());
                    } catch (ConfigurationException e) {
                        log.error("Error removing profile.", e);
                        progress.dispose();
                        JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("portsecurity.message.error.removeprofile"), e);
                    } finally {
                        SwingUtilities.invokeLater(() -> refreshData());
                        // dispose may run a second time here after the catch blocks; this line
                        // makes sure the dialog closes on every path.
                        progress.dispose();
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Works only with a selected row and the user's confirmation. It refuses when any ONU has the
     * profile applied. Otherwise it sends the selected profile, holding only the chosen entry, to
     * removePortSecurityProfile.
     */
    protected void jbRemoveEntryActionPerformed(ActionEvent evt) {
        if (jtProfileEntries.getSelectedRow() != -1
                && JOptionPaneParks.showOptionDialog(I18N.getInstance()
                        .getMessage("portsecurity.message.removeentry"), I18N.getInstance().getMessage("warning"))) {
            final Progress progress = new Progress(null, true);
            SwingUtilities.invokeLater(new Thread(progress));
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        PortSecurityProfileVO ps = (PortSecurityProfileVO) jcbPortSecProfile.getSelectedItem();
                        if (isProfileInUse(ps)) {
                            progress.dispose();
                            JOptionPaneParks.showMessageWarning(I18N.getInstance()
                                    .getMessage("portsecurity.message.removeentry.applied"));
                        } else {
                            // Changes the combo's own profile object: its IP is set, and its entry
                            // list is replaced by a one-element list that names the entry to
                            // delete.
                            ps.setIp(equip.getNE().getIp());
                            // The row index maps straight onto the model list, because the table
                            // has no sorter and getValueAt reads lista by the same index.
                            PortSecurityProfileEntryVO profEntry = tableModel.getL().get(jtProfileEntries.getSelectedRow());
                            List<PortSecurityProfileEntryVO> listPortSecurityProfileEntryVO = new ArrayList<PortSecurityProfileEntryVO>();
                            listPortSecurityProfileEntryVO.add(profEntry);
                            ps.setPortSecurityProfileEntryVOs(listPortSecurityProfileEntryVO);
                            PortSecurityService psSvc = RMIServiceFactory.getInstance()
                                    .getObject(PortSecurityService.class);
                            psSvc.removePortSecurityProfile(ps);
                            // Reloads only after a successful removal; the in-use path and the
                            // error paths leave the combo as it is.
                            SwingUtilities.invokeLater(() -> refreshData());
                        }
                    } catch (BusinessRulesException e) {
                        log.info(e.getMessage());
                        progress.dispose();
                        JOptionPaneParks.showMessageWarning(e.getMessage());
                    } catch (Exception e) {
                        log.error("Error removing profile entry.", e);
                        progress.dispose();
                        JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("portsecurity.message.error.removeentry"), e);
                    } finally {
                        progress.dispose();
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Opens the dialog in mode 2 for the selected profile; Add Entry is enabled only while a real
     * profile is selected. The data is reloaded when openDialog returns.
     */
    protected void jbAddEntryActionPerformed(ActionEvent evt) {
        Window window = (Window) this.getTopLevelAncestor();
        AddPortSecurity.openDialog(equip, window, true, 2,
                (PortSecurityProfileVO) jcbPortSecProfile.getSelectedItem(), slot, port, onuID);
        refreshData();
    }

    @Override
    public void save() throws Exception {
        applyProfileOnOnu(null);
    }

    @Override
    public void init() throws Exception {
        refreshData();
    }

    /**
     * Rebuilds the combo in order: "none" first, then every profile from the service. While
     * adding, it sets profileOnOnu to the one whose index matches the index read from the ONU.
     * Example: the ONU reports "2" and profiles have indexes "1" and "2", so the second becomes
     * profileOnOnu, the combo selects it and the label shows its name. If fetching profiles fails,
     * the error is shown and the method returns with only "none" listed and without calling
     * updateCombo.
     */
    private void refreshData() {
        jcbPortSecProfile.removeAllItems();
        jcbPortSecProfile.addItem(I18N.getInstance().getMessage("none"));
        PortSecurityService portSecSvc = RMIServiceFactory.getInstance()
                .getObject(PortSecurityService.class);
        Dot1xService dot1xSvc = RMIServiceFactory.getInstance()
                .getObject(Dot1xService.class);
        // This ONU query is outside the try, so its failure propagates to the caller: init, or the
        // event-thread task scheduled by removeProfile or jbRemoveEntryActionPerformed.
        String indexAppliedProfile = dot1xSvc.getProfileFromONU(equip.getNE().getIp(), slot + "." + port + "." + onuID)
                .getOnuPortSecurityProfileIndex();
        List<PortSecurityProfileVO> profiles = null;
        try {
            profiles = portSecSvc.getPortSecurityProfile(equip.getNE().getIp());
        } catch (ConfigurationException e) {
            log.error(e, e);
            JOptionPaneParks.showMessageError(e.getMessage(), e);
        }
        if (profiles == null) {
            return;
        }
        for (PortSecurityProfileVO prof : profiles) {
            jcbPortSecProfile.addItem(prof);
            // Compared as index Strings, so it matches only when the text is identical.
            if (prof.getPortSecurityProfileIndex().equals(indexAppliedProfile)) {
                setProfileOnOnu(prof);
            }
        }
        // An applied index of "0" is treated as no profile, which makes updateCombo select "none".
        if ("0".equals(indexAppliedProfile)) {
            setProfileOnOnu(null);
        }
        updateCombo();
    }

    /**
     * Selects the applied profile, or the "none" String, which matches the first item by equals.
     * The selection change runs jcbActionPerformed, so the table and button states follow.
     */
    private void updateCombo() {
        if (profileOnOnu == null) {
            jcbPortSecProfile.setSelectedItem(I18N.getInstance().getMessage("none"));
            jlActualProfName.setText("-");
        } else {
            jcbPortSecProfile.setSelectedItem(profileOnOnu);
            jlActualProfName.setText(profileOnOnu.getPortSecurityProfileName());
        }
    }

    /**
     * Asks for the port security configuration of every ONU on this network element and stops at
     * the first whose index equals the profile's index. If the query throws
     * ConfigurationException, the error is only logged and the method returns false, as if the
     * profile were unused.
     */
    private boolean isProfileInUse(PortSecurityProfileVO selectedProf) {
        boolean isInUse = false; // Um perfil do port security eh considerado
                                 // em uso se exister uma onu com ele aplicado,
                                 // mesmo que nao tenha nada cadastrado nele
        // verifica se existe onu com o perfil aplicado
        Dot1xService dot1xSvc = RMIServiceFactory.getInstance()
                .getObject(Dot1xService.class);
        try {
            for (Dot1xProfileONUCfgVO onuProf : dot1xSvc.getProfileFromAllONUs(equip.getNE().getIp())) {
                if (onuProf.getOnuPortSecurityProfileIndex().equals(selectedProf.getPortSecurityProfileIndex())) {
                    isInUse = true;
                    break;
                }
            }
        } catch (ConfigurationException e) {
            log.error("Erro ao buscar perfis da olt.", e);
        }

        return isInUse;
    }

    /**
     * The only writer of profileOnOnu; it is called from refreshData on the event thread and from
     * the apply thread.
     */
    private void setProfileOnOnu(PortSecurityProfileVO prof) {
        profileOnOnu = prof;
    }

    /**
     * Read-only model whose row count, column names and cell values come from lista rather than
     * from DefaultTableModel's own row storage.
     */
    private class TableModelPortSecurityEntries extends DefaultTableModel {

        private static final long serialVersionUID = -6492730817408884152L;
        /**
         * setData replaces it wholesale, and getL returns this same list, not a copy.
         */
        private List<PortSecurityProfileEntryVO> lista = new ArrayList<PortSecurityProfileEntryVO>();
        private final String[] columns = new String[]{I18N.getInstance().getMessage("port"), I18N.getInstance().getMessage("macadd")
        };
        private final Class<?>[] columnClasses = new Class<?>[]{String.class, String.class
        };

        /**
         * Keeps the caller's list by reference and fires a full data-changed event so the table
         * re-reads every row.
         */
        public void setData(List<PortSecurityProfileEntryVO> lista) {
            this.lista = lista;
            fireTableDataChanged();
        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return columnClasses[column];
        }

        public List<PortSecurityProfileEntryVO> getL() {
            return lista;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        @Override
        public String getColumnName(int column) {
            return columns[column];
        }

        @Override
        public int getRowCount() {
            // A null list shows as an empty table instead of failing.
            return lista == null ? 0 : lista.size();
        }

        /**
         * Column 0 shows the port bitmap as stored, and a null bitmap shows as "-". Column 1
         * replaces the spaces in the MAC with colons and upper-cases it, so "00 1a 2b 3c 4d 5e"
         * becomes "00:1A:2B:3C:4D:5E". Any other column index returns "-".
         */
        @Override
        public Object getValueAt(int row, int column) {
            Object toReturn = "-";
            switch (column) {
                case 0:
                    toReturn = lista.get(row).getPortSecurityPortBitmap();
                    break;
                case 1:
                    toReturn = lista.get(row).getPortSecurityAllowedMacAddress().replace(" ", ":").toUpperCase();
                    break;
                default:
                    break;
            }
            if (toReturn == null) {
                toReturn = "-";
            }
            return toReturn;
        }
    }
}
