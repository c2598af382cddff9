/*
 * Swing panel for building VLAN policies on one network element's interfaces, which also lists the
 * policies the element already has. The constructor builds the widgets, names them and fills the
 * mode and action combos. update then takes a VlanInterfacesModel, stores it, and refreshes the
 * policy table, the interface combo and the sorted VLAN list. The create button starts a worker
 * thread that reads the selections, may resolve a Dot1Q conflict through verifyDot1Q, asks the
 * model to create the policy, writes an audit entry and reloads the view from that same model.
 * Controls are enabled only when the user holds the VLAN Management permission, which is read once
 * when the class loads.
 */
package br.com.belsavo.client.vlan.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.Accounting;
import br.com.belsavo.abstractcomponent.utils.CenteredListCellRenderer;
import br.com.belsavo.abstractcomponent.utils.ExtendedJTable;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.PolicyTableModel;
import br.com.belsavo.abstractcomponent.utils.VlanPolicyTableModel;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.NoWritePermissionException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.interfaces.VlanPolicy;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.beansEquipaments.model.ModeDot1qModel;
import br.com.belsavo.beansEquipaments.model.VlanInterfacesModel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.vlan.constants.VlanConstants;
import br.com.belsavo.service.neconfiguration.vlan.vo.Vlan;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Panel bound to a single equipment for its whole life; the policy model arrives later through
 * update.
 */
public class VlanInterfacesView extends AbstractModelView {

    private static final long serialVersionUID = 4813390829057599146L;
    private static final Logger log = Logger.getLogger(VlanInterfacesView.class);
    private JLabel lblInterfacePolicy;
    private JLabel lblInterfaceModePolicy;
    private JScrollPane scrollAddPolicy;
    private JList listAddPolicy;
    private JScrollPane scrollExceptPolicy;
    private JList listExceptPolicy;
    /**
     * Last model passed to update; stays null until then, and the create thread and the populate
     * methods skip their model work while it is null.
     */
    private VlanInterfacesModel model;
    /**
     * Equipment whose interfaces, Dot1Q set, VLAN list and lock state the view reads; the
     * constructor rejects null, so later code dereferences it freely.
     */
    private final AbstractEquipament equip;
    /**
     * Enabled state of each control saved when setButtonsOnUnikeyEvent disables it, so that the
     * matching enable call can put back exactly that state instead of forcing it on.
     */
    private Map<JComponent, Boolean> buttonsLastState = new HashMap<>();
    /**
     * Static final, so the permission is checked once when the class is loaded and every instance
     * shares that answer.
     */
    private static final boolean CONFIGURE_PERMISSION = SecurityAdmin
            .hasPermission("VLAN Management");
    private JButton btCreatePolicy;
    private JComboBox comboAction;
    private JComboBox comboInterface;
    private JComboBox comboMode;
    private JLabel jLabelModeIfaceStatus;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JLabel lblAction;
    private JLabel lblInterface;
    private JLabel lblMode;
    private JList listVlan;
    private JPanel panelPolicies;
    private JPanel panelVlanList;
    private JPanel panelVlanXInterfaces;
    private JTable tblPolicies;

    /**
     * Order matters here: setNames and populateStaticCombos both use widgets that exist only after
     * initComponents has run.
     */
    public VlanInterfacesView(AbstractEquipament equip) {
        if (equip == null) {
            throw new IllegalArgumentException(
                    "AbstractEquipament invalid [null]");
        }
        this.equip = equip;
        initComponents();
        setNames();
        populateStaticCombos();
    }

    /**
     * Fixed component names give each widget a stable handle that is independent of its translated
     * label text.
     */
    private void setNames() {
        comboInterface.setName("VlanPolicyInterfaceComboBox");
        comboMode.setName("VlanPolicyModeComboBox");
        comboAction.setName("VlanPolicyActionComboBox");
        panelVlanList.setName("VlanPolicyPanel");
        listVlan.setName("VlanPolicyList");
        btCreatePolicy.setName("VlanPolicyCreateButton");
        tblPolicies.setName("VlanPolicyPoliciesTable");
    }

    /**
     * Builds the widget tree and GroupLayouts. The combos start with literal placeholder models;
     * populateStaticCombos replaces the mode and action lists in the constructor, and
     * populateDynamicCombos replaces the interface list on each update.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        panelVlanXInterfaces = new JPanel();
        lblInterface = new ParksJLabel();
        lblMode = new ParksJLabel();
        lblAction = new ParksJLabel();
        comboInterface = new ParksJComboBox();
        comboMode = new ParksJComboBox();
        comboAction = new ParksJComboBox();
        panelVlanList = new JPanel();
        jScrollPane1 = new JScrollPane();
        listVlan = new JList();
        btCreatePolicy = new ParksJButton();
        jLabelModeIfaceStatus = new JLabel();
        panelPolicies = new JPanel();
        jScrollPane2 = new JScrollPane();
        tblPolicies = new ExtendedJTable();

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        // Titled border with an empty title and a red font, so the frame shows no caption text.
        panelVlanXInterfaces.setBorder(BorderFactory.createTitledBorder(
                null, "", TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11),
                new Color(255, 0, 0)));

        lblInterface.setText("Interface:");

        lblMode.setText(I18N.getInstance().getMessage("vlan_mode"));

        lblAction.setText(I18N.getInstance().getMessage("vlan_action"));

        // Placeholder entry only, shown until update loads the equipment's real interfaces.
        comboInterface.setModel(new DefaultComboBoxModel(new String[] { "dynamic load" }));
        comboInterface.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                comboInterfaceActionPerformed(evt);
            }
        });

        // Both an item listener and an action listener are attached; the item handler is empty,
        // and the action handler does the work of switching the selection mode and the action
        // entries.
        comboMode.setModel(new DefaultComboBoxModel(new String[] { "none", "access", "trunk" }));
        comboMode.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                comboModeItemStateChanged(evt);
            }
        });
        comboMode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                comboModeActionPerformed(evt);
            }
        });

        comboAction.setModel(new DefaultComboBoxModel(new String[] { "add", "except", "remove" }));
        comboAction.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                comboActionItemStateChanged(evt);
            }
        });
        comboAction.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                comboActionActionPerformed(evt);
            }
        });

        panelVlanList.setBorder(BorderFactory.createTitledBorder(null, I18N.getInstance().getMessage("vlan_list"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11)));

        listVlan.setName("VlanPolicyList");
        // Centered renderer for the VLAN ids that populateVlanList puts in as sorted Integers.
        listVlan.setCellRenderer(new CenteredListCellRenderer(SwingConstants.CENTER, SwingConstants.CENTER, true));
        jScrollPane1.setViewportView(listVlan);

        GroupLayout panelVlanListLayout = new GroupLayout(panelVlanList);
        panelVlanList.setLayout(panelVlanListLayout);
        panelVlanListLayout.setHorizontalGroup(
                panelVlanListLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(panelVlanListLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                .addContainerGap()));
        panelVlanListLayout.setVerticalGroup(
                panelVlanListLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(panelVlanListLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        btCreatePolicy.setText(I18N.getInstance().getMessage("create_policy"));
        btCreatePolicy.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btCreatePolicyActionPerformed(evt);
            }
        });

        // Red bold status label; comboInterfaceActionPerformed fills it when the chosen interface
        // reports mode 4 and blanks it otherwise.
        jLabelModeIfaceStatus.setFont(new Font("Tahoma", Font.BOLD, 12));
        jLabelModeIfaceStatus.setForeground(new Color(255, 0, 0));

        GroupLayout panelVlanXInterfacesLayout = new GroupLayout(panelVlanXInterfaces);
        panelVlanXInterfaces.setLayout(panelVlanXInterfacesLayout);
        panelVlanXInterfacesLayout.setHorizontalGroup(
                panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                panelVlanXInterfacesLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(panelVlanXInterfacesLayout.createSequentialGroup()
                .addGroup(panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lblInterface)
                .addComponent(lblMode)
                .addComponent(lblAction))
                .addGap(18, 18, 18)
                .addGroup(panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(comboAction, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(comboMode, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(comboInterface, 0, 140, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 13, Short.MAX_VALUE))
                .addComponent(jLabelModeIfaceStatus, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(btCreatePolicy)
                .addComponent(panelVlanList, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));
        panelVlanXInterfacesLayout.setVerticalGroup(
                panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(panelVlanXInterfacesLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(panelVlanXInterfacesLayout.createSequentialGroup()
                .addGroup(panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblInterface)
                .addComponent(comboInterface, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblMode)
                .addComponent(comboMode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblAction)
                .addComponent(comboAction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jLabelModeIfaceStatus, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                .addComponent(panelVlanList, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(btCreatePolicy, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addGap(39, 39, 39)));

        panelPolicies.setBorder(BorderFactory.createTitledBorder(null, I18N.getInstance().getMessage("vlan_policies"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11)));

        // Must be a PolicyTableModel, because updatePoliciesTable casts the table model back to
        // that type to clear and refill it.
        tblPolicies.setModel(new PolicyTableModel());
        jScrollPane2.setViewportView(tblPolicies);

        GroupLayout panelPoliciesLayout = new GroupLayout(panelPolicies);
        panelPolicies.setLayout(panelPoliciesLayout);
        panelPoliciesLayout.setHorizontalGroup(
                panelPoliciesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(panelPoliciesLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 469, Short.MAX_VALUE)
                .addContainerGap()));
        panelPoliciesLayout.setVerticalGroup(
                panelPoliciesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                panelPoliciesLayout.createSequentialGroup()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
                .addContainerGap()));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panelVlanXInterfaces, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(panelPolicies, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(panelPolicies, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(panelVlanXInterfaces, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(16, Short.MAX_VALUE)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(23, 23, 23)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(14, Short.MAX_VALUE)));
    }

    /**
     * Runs the whole create/remove flow on a new thread, so the device call does not block the
     * event thread, and shows a modal Progress dialog by posting it with invokeLater. On every
     * path after the progress has started it is disposed, and every outcome after the VLAN check
     * writes an audit entry: code 0 on success and 3 on each failure branch.
     */
    private void btCreatePolicyActionPerformed(ActionEvent evt) {
        final Progress progress = new Progress(null, true);

        Thread thread = new Thread(new Runnable() {

            public void run() {
                String iface = (String) comboInterface.getSelectedItem();
                // -1 stays as the value when a combo text is not found among the constants; see
                // getIndiceVetorMode and getIndiceVetorAction.
                int mode = -1;
                int action = -1;
                String selectedMode = (String) comboMode.getSelectedItem();
                String seletedAction = (String) comboAction.getSelectedItem();
                StringBuilder seletedVlans = new StringBuilder();
                String[] vlanId = null;
                // Passed to verifyDot1Q and tested before showing the progress dialog here.
                boolean flagProgress = false;

                try {
                    // The list holds Integers put there by populateVlanList, which is why each
                    // element is cast to Integer below.
                    Object[] objvlanId = listVlan.getSelectedValues();

                    vlanId = new String[objvlanId.length];

                    // With no VLAN chosen the user gets a warning and the thread ends before any
                    // device call, progress dialog or audit entry.
                    if (objvlanId.length == 0) {
                        JOptionPaneParks
                                .showMessageWarning(I18N.getInstance()
                                .getMessage(
                                "no_vlan_selected_on_create_policy"));
                        return;
                    }
                    // Builds the id strings for the model call and a semicolon-joined copy for the
                    // audit text; for a selection of 10, 20 and 30 this gives {"10","20","30"} and
                    // "10;20;30".
                    for (int i = 0; i < objvlanId.length; i++) {
                        Integer temp = (Integer) objvlanId[i];
                        vlanId[i] = temp.toString();

                        seletedVlans.append(temp);
                        if ((i + 1) < objvlanId.length) {
                            seletedVlans.append(';');
                        }
                    }
                    // Mode and action go to the model as 1-based positions in the VlanConstants
                    // arrays, not as the displayed text.
                    mode = getIndiceVetorMode((String) comboMode
                            .getSelectedItem());
                    action = getIndiceVetorAction((String) comboAction
                            .getSelectedItem());
                    // verifyDot1Q may ask the user questions or strip Dot1Q encapsulation first;
                    // false means cancelled or refused, and the thread stops without creating
                    // anything.
                    if (!verifyDot1Q(iface, vlanId, progress, flagProgress)) {
                        return;
                    }
                    if (model != null) {
                        if (!flagProgress) {
                            SwingUtilities.invokeLater(new Thread(progress));
                        }
                        // The device call; any exception thrown here skips the success audit and
                        // lands in the catch blocks below.
                        model.createVlanPolicy(iface, vlanId, mode, action);

                        Accounting
                                .setAuditMessage(
                                I18N.getInstance().getMessage(
                                "op_vlan_policy",
                                new Object[] { iface,
                                selectedMode,
                                seletedAction,
                                seletedVlans }),
                                0,
                                equip.getNE().getIp(),
                                I18N.getInstance().getMessage("category_vlan"));

                        log.debug("Efetuando leitura do dispositivo...");

                        // Refreshes the table, interface combo and VLAN list from the model after
                        // the change, and re-enables the controls.
                        update(model);

                        progress.dispose();
                    }
                } catch (LockConfigurationException e) {
                    progress.dispose();
                    log.error("Error de lock de configura\u00c3\u00a7\u00c3\u00a3o", e);
                    Accounting
                            .setAuditMessage(
                            I18N.getInstance().getMessage(
                            "op_vlan_policy",
                            new Object[] { iface,
                            selectedMode,
                            seletedAction,
                            seletedVlans }),
                            3,
                            equip.getNE().getIp(),
                            I18N.getInstance().getMessage("category_vlan"));
                    JOptionPaneParks.showMessageWarning(e.getMessage() + " "
                            + equip.getLockConfiguration().getTypeLock().name());
                } catch (BusinessRulesException e) {
                    progress.dispose();
                    log.error("Erro:", e);
                    Accounting
                            .setAuditMessage(
                            I18N.getInstance().getMessage(
                            "op_vlan_policy",
                            new Object[] { iface,
                            selectedMode,
                            seletedAction,
                            seletedVlans }),
                            3,
                            equip.getNE().getIp(),
                            I18N.getInstance().getMessage("category_vlan"));
                    JOptionPaneParks.showMessageWarning(e.getMessage());

                } catch (Exception e) {
                    progress.dispose();
                    if (e instanceof TimeOutException) {
                        Accounting
                                .setAuditMessage(
                                I18N.getInstance().getMessage(
                                "op_vlan_policy",
                                new Object[] { iface,
                                selectedMode,
                                seletedAction,
                                seletedVlans }),
                                3,
                                equip.getNE().getIp(),
                                I18N.getInstance().getMessage("category_vlan"));
                        JOptionPaneParks.showMessageError(
                                I18N.getInstance().getMessage("time_out"), e);
                        log.error("Time Out", e);
                        return;
                    }
                    if (e instanceof NoWritePermissionException) {
                        Accounting
                                .setAuditMessage(
                                I18N.getInstance().getMessage(
                                "op_vlan_policy",
                                new Object[] { iface,
                                selectedMode,
                                seletedAction,
                                seletedVlans }),
                                3,
                                equip.getNE().getIp(),
                                I18N.getInstance().getMessage("category_vlan"));
                        log.error(e.getLocalizedMessage());
                        JOptionPaneParks.showMessageError(e
                                .getLocalizedMessage(), e);
                        return;
                    }

                    Accounting
                            .setAuditMessage(
                            I18N.getInstance().getMessage(
                            "op_vlan_policy",
                            new Object[] { iface,
                            selectedMode,
                            seletedAction,
                            seletedVlans }),
                            3,
                            equip.getNE().getIp(),
                            I18N.getInstance().getMessage("category_vlan"));
                    log.debug("error", e);
                    // The selected action text doubles as an I18N key here, and the message ends
                    // with the interface name, for example "... VlanPolicy on <iface>.".
                    String mens = I18N.getInstance().getMessage("error") + " "
                            + I18N.getInstance().getMessage(seletedAction)
                            + " VlanPolicy on " + iface + ".";
                    JOptionPaneParks.showMessageError(mens, e);
                }
            }
        });
        // The listener returns at once; all feedback reaches the user through dialogs raised from
        // the worker thread.
        thread.start();
    }

    /**
     * Checks apply only when the action is the translated "add"; for any other action the method
     * returns true at once. It looks the chosen interface up in the equipment's own Dot1Q set
     * (equip.getVlanInterfacesModel(), not the field model). It returns true to continue, possibly
     * after removing the interface's Dot1Q encapsulation, and false when the user cancels, a
     * conflict is found or the removal fails.
     */
    private boolean verifyDot1Q(String iface, String[] vlanIds,
            Progress progress, boolean flagProgress) {
        if (((String) comboAction.getSelectedItem()).equals(I18N
                .getInstance().getMessage("vlan_add"))) {
            ModeDot1qModel toRemove = null;
            String interfaceSelected = (String) comboInterface.getSelectedItem();
            boolean inDot1q = false;
            Set<ModeDot1qModel> setModels = equip.getVlanInterfacesModel()
                    .getVlanModeDot1qModel();
            ModeDot1qModel dot1qModel = null;

            // The break leaves dot1qModel on the matching entry; when nothing matches, inDot1q
            // stays false and the leftover value is never used.
            Iterator<ModeDot1qModel> it = setModels.iterator();
            while (it.hasNext()) {
                dot1qModel = it.next();
                if (dot1qModel.getIface().equals(interfaceSelected)) {
                    inDot1q = true;
                    break;
                }
            }

            // Mode position 2 in VLAN_IF_MODES with an interface that already has Dot1Q: the user
            // chooses among three localized options.
            if (inDot1q && getIndiceVetorMode((String) comboMode
                    .getSelectedItem()) == 2) {
                String trunk = I18N.getInstance().getMessage("vlan.trunk");
                String trunkDot1Q = I18N.getInstance().getMessage(
                        "vlan.trunkdot1q");
                String cancel = I18N.getInstance().getMessage("cancel");

                Object[] options = new Object[] { trunk, trunkDot1Q, cancel };
                JOptionPane myOptionPane = new JOptionPane(I18N.getInstance()
                        .getMessage("vlan.modeinterface"),
                        JOptionPane.QUESTION_MESSAGE,
                        JOptionPane.YES_NO_OPTION, null, options);
                JDialog myDialog = myOptionPane.createDialog(null,
                        I18N.getInstance().getMessage("generic.warning"));
                myDialog.setModal(true);
                myDialog.setVisible(true);
                // The choice is matched by comparing the string form of the chosen option with the
                // three option labels.
                String result = myOptionPane.getValue().toString();
                myDialog.dispose();

                SwingUtilities.invokeLater(new Thread(progress));
                flagProgress = true;
                // First option: drop the existing Dot1Q encapsulation before the policy is made.
                // Cancel: stop. Any other choice keeps Dot1Q, and the policy then goes ahead only
                // if none of the selected VLANs is already one of that encapsulation's VLANs.
                if (result.equals(trunk)) {
                    toRemove = dot1qModel;
                } else if (result.equals(cancel)) {
                    progress.dispose();
                    return false;
                } else {
                    // Rejects on the first clash; for example, with Dot1Q VLANs {100, 200} and a
                    // selection of 50 and 200, the warning names 200 and nothing is sent.
                    for (int i = 0; i < vlanIds.length; i++) {
                        if (dot1qModel.getIdsVlan().contains(
                                Integer.parseInt(vlanIds[i]))) {
                            JOptionPaneParks.showMessageWarning(I18N
                                    .getInstance().getMessage(
                                    "vlan.trunk.message.dot1qcvlan",
                                    new Object[] { vlanIds[i], interfaceSelected }));
                            progress.dispose();
                            return false;
                        }
                    }
                }
            } else if (inDot1q && getIndiceVetorMode((String) comboMode
                    .getSelectedItem()) == 3) {
                if (!JOptionPaneParks.showOptionDialog(I18N.getInstance()
                        .getMessage("vlan.mode.switchtoaccess"), "",
                        0)) {
                    return false;
                }
                SwingUtilities.invokeLater(new Thread(progress));
                flagProgress = true;
                toRemove = dot1qModel;
            }

            if (toRemove != null) {

                try {
                    // Removal uses the master VLAN id and the id list from the matched Dot1Q
                    // entry, then returns true so the caller goes on to create the policy.
                    equip.getVlanInterfacesModel().removeEncapsulationDot1q(
                            interfaceSelected, toRemove.getIdVlanMaster(),
                            toRemove.getListIdsVlan());
                    return true;
                } catch (Exception e) {
                    progress.dispose();
                    log.error("Erro na remocao de Dot1Q Encapsulation.", e);
                    JOptionPaneParks.showMessageError(I18N.getInstance()
                            .getMessage("vlan.dot1q.error.remove"), e);
                    return false;
                }

            }
        }
        return true;
    }

    private void comboActionItemStateChanged(ItemEvent evt) {
        // JComboBox sends a DESELECTED event for the old item as well; only the SELECTED one
        // updates the button.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            String modeSelected = (String) comboAction.getSelectedItem();
            if (modeSelected.equals(I18N.getInstance().getMessage("vlan_remove"))) {
                // Fixed English captions replace the translated text set in initComponents once
                // the user changes the action.
                btCreatePolicy.setText("Remove Policy");
            } else {
                btCreatePolicy.setText("Create Policy");
            }
        }
    }

    private void comboInterfaceActionPerformed(ActionEvent evt) {
        // The variable holds the selected interface name, not a mode.
        String mode = (String) comboInterface.getSelectedItem();


        // Returns when nothing is selected, as with a freshly emptied interface model.
        if (mode == null) {
            return;
        }

        // The equipment's mode code for the interface decides the label; code 4 shows the Dot1Q
        // notice, and any other code clears it.
        if (equip.getVlanInterfacesModel().getIfaceMode(mode) == 4) {
            jLabelModeIfaceStatus.setText("Mode Interface Dot1q");
        } else {
            jLabelModeIfaceStatus.setText("");
        }
    }

    private void comboModeItemStateChanged(ItemEvent evt) {
    }

    private void comboActionActionPerformed(ActionEvent evt) {
    }

    /**
     * Any mode other than the translated "access" allows many VLANs to be picked and offers the
     * except action; access allows one VLAN and withdraws except. The selection is cleared in both
     * cases, so a multi-VLAN pick never survives into single-selection mode.
     */
    private void comboModeActionPerformed(ActionEvent evt) {
        String mode = (String) comboMode.getSelectedItem();

        if (!mode.equals(I18N.getInstance().getMessage("vlan_access"))) {
            listVlan.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            listVlan.clearSelection();
            boolean addExceptInCombo = true;

            // Scans for an existing except entry first, so repeated mode changes never add it
            // twice.
            for (int i = 0; i < comboAction.getItemCount(); i++) {
                if (((String) comboAction.getItemAt(i)).equals(I18N.getInstance().getMessage("vlan_except"))) {
                    addExceptInCombo = false;
                    break;
                }
            }

            if (addExceptInCombo) {
                comboAction.addItem(I18N.getInstance().getMessage("vlan_except"));
            }
            return;
        }

        listVlan.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listVlan.clearSelection();
        // removeItem leaves the combo unchanged when except is not listed.
        comboAction.removeItem(I18N.getInstance().getMessage("vlan_except"));
    }

    @Override
    public Object getValues() throws ViewException {
        log.debug("getValues on VlanInterfacesView");

        try {
            return (VlanInterfacesModel) this.model.clone();
        } catch (CloneNotSupportedException ex) {
            throw new ViewException(ex.getMessage());
        }

    }

    @Override
    public void setButtonsOnUnikeyEvent(boolean enable) {
        if (enable) {
            for (Map.Entry<JComponent, Boolean> e : buttonsLastState.entrySet()) {
                e.getKey().setEnabled(e.getValue());
            }

            buttonsLastState.clear();
        } else {
            //salva o estado atual.
            buttonsLastState.put(btCreatePolicy, btCreatePolicy.isEnabled());

            btCreatePolicy.setEnabled(enable);
        }
    }

    @Override
    public void update(Object values) throws ViewException {
        log.debug("update on VlanInterfacesView");
        if (values != null && (values instanceof VlanInterfacesModel)) {
            this.model = (VlanInterfacesModel) values;
            updatePoliciesTable();
            populateDynamicCombos();
            populateVlanList();
            setEnabledButtons(true);
        }
    }

    /**
     * Rebuilds every row from the model's policies. It skips policies on interfaces in protection
     * switching, policies with an empty add list, and policies whose only added VLAN is "1". Each
     * kept row gets fresh labels and scroll panes, and the row height is picked from the longest
     * list.
     */
    private void updatePoliciesTable() {
        if (model != null) {

            List<VlanPolicy> policies = model.getPoliciesList();
            PolicyTableModel tableModel = (PolicyTableModel) tblPolicies.getModel();

            tableModel.clear();

            int maxRowHeight = 0;

            for (int i = 0; i < policies.size(); i++) {
                final VlanPolicy vlanPolicy = policies.get(i);

                // Hidden here to match populateDynamicCombos, which also leaves those interfaces
                // out of the interface combo.
                if (equip.isIfaceInProtectionSwitching(vlanPolicy.getIface())) {
                    continue;
                }

                if (vlanPolicy.getAddVlanStringList().isEmpty()) {
                    continue;
                }

                if (vlanPolicy.getAddVlanStringList().size() == 1
                        && "1".equals(vlanPolicy.getAddVlanStringList().get(0))) {
                    continue;
                }

                // These fields are overwritten on each pass; each row's VlanPolicyTableModel keeps
                // its own component references.
                lblInterfacePolicy = new JLabel();
                lblInterfacePolicy.setText(vlanPolicy.getIface());
                lblInterfacePolicy.setHorizontalAlignment(SwingConstants.CENTER);

                lblInterfaceModePolicy = new JLabel();
                // The policy mode is 1-based, so mode 1 shows element 0; a mode outside 1..length
                // throws ArrayIndexOutOfBoundsException.
                lblInterfaceModePolicy.setText(VlanConstants.VLAN_IF_MODES[vlanPolicy.getMode() - 1]);
                lblInterfaceModePolicy.setHorizontalAlignment(SwingConstants.CENTER);

                // Add
                scrollAddPolicy = new JScrollPane();
                listAddPolicy = new JList();
                scrollAddPolicy.setName("scrollAddPolicy");
                // The list models read the policy's lists on each call instead of copying them,
                // and the final local vlanPolicy lets each anonymous model keep its own policy.
                listAddPolicy.setModel(new AbstractListModel() {

                    private static final long serialVersionUID = 384757716110598467L;

                    @Override
                    public int getSize() {
                        return vlanPolicy.getAddVlanStringList().size();
                    }

                    @Override
                    public Object getElementAt(int i) {
                        return vlanPolicy.getAddVlanStringList().get(i);
                    }
                });
                listAddPolicy.setCellRenderer(new CenteredListCellRenderer(SwingConstants.CENTER, JLabel.CENTER, false));
                listAddPolicy.setName("listAddPolicy");
                // A permanent scrollbar on non-empty lists keeps row cells the same width whether
                // or not the list overflows.
                if (!vlanPolicy.getAddVlanList().isEmpty()) {
                    scrollAddPolicy.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                }
                scrollAddPolicy.setViewportView(listAddPolicy);

                // Except
                scrollExceptPolicy = new JScrollPane();
                listExceptPolicy = new JList();
                scrollExceptPolicy.setName("scrollExceptPolicy");
                listExceptPolicy.setModel(new AbstractListModel() {

                    private static final long serialVersionUID = 5636188944278698193L;

                    @Override
                    public int getSize() {
                        return vlanPolicy.getExceptVlanStringList().size();
                    }

                    @Override
                    public Object getElementAt(int i) {
                        return vlanPolicy.getExceptVlanStringList().get(i);
                    }
                });
                listExceptPolicy.setCellRenderer(new CenteredListCellRenderer(SwingConstants.CENTER, JLabel.CENTER, false));
                listExceptPolicy.setName("listExceptPolicy");
                if (!vlanPolicy.getExceptVlanStringList().isEmpty()) {
                    scrollExceptPolicy.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                }
                scrollExceptPolicy.setViewportView(listExceptPolicy);

                VlanPolicyTableModel policy = new VlanPolicyTableModel();
                policy.setIface(lblInterfacePolicy);
                policy.setMode(lblInterfaceModePolicy);
                policy.setAddScroll(scrollAddPolicy);
                policy.setExceptScroll(scrollExceptPolicy);

                tableModel.add(policy);

                // Row height tracks the longer of the except list and the add list; one value is
                // then used for every row.
                int rowHeight = Math.max(vlanPolicy.getExceptVlanStringList().size(), vlanPolicy.getAddVlanList().size());
                if (rowHeight > maxRowHeight) {
                    maxRowHeight = rowHeight;
                }

            }
            // Three fixed sizes: a longest list of 0 or 1 gives 20 pixels, 2 gives 37, and 3 or
            // more gives 53; for example, a policy with 3 added VLANs and 1 exception makes every
            // row 53 high.
            if (maxRowHeight < 2) {
                tblPolicies.setRowHeight(20);
            } else if (maxRowHeight == 2) {
                tblPolicies.setRowHeight(37);
            } else {
                tblPolicies.setRowHeight(53);
            }
            // The data event is followed by a structure event, which also makes the table rebuild
            // its columns from the model.
            tableModel.fireTableDataChanged();
            tableModel.fireTableStructureChanged();
        }
    }

    /**
     * Rebuilds the interface combo from the equipment's interface list. It leaves out names
     * starting with loopback or mgmt and any interface in protection switching, and does nothing
     * until a model is set. Errors are logged and shown rather than thrown, so update still goes
     * on to fill the VLAN list.
     */
    private void populateDynamicCombos() {
        // update interface combo
        try {
            if (comboInterface != null && model != null) {
                this.comboInterface.setModel(new DefaultComboBoxModel());
                for (InterfaceEquipmentData i : this.equip
                        .getIfInterfaceUtil().getInterfaces()) {
                    if (!i.getName().startsWith("loopback") && !i.getName().startsWith("mgmt") && !equip.isIfaceInProtectionSwitching(i.getName())) {
                        comboInterface.addItem(i.getName());
                    }
                }
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            JOptionPaneParks.showMessageError(e.getMessage(), e);
        }
    }

    /**
     * Fills the mode combo from VLAN_IF_MODES minus "Dot1Q" and the translated none entry, then
     * fills the action combo for whichever mode is selected. DefaultComboBoxModel selects the
     * first item added, so that is the first kept mode. Access gets only add; trunk gets add,
     * remove and except; any other mode leaves the action combo empty.
     */
    private void populateStaticCombos() {

        // update mode combo
        if (comboMode != null) {
            this.comboMode.setModel(new DefaultComboBoxModel());
            for (String s : VlanConstants.VLAN_IF_MODES) {
                if (!s.equals("Dot1Q") && !s.equals(I18N.getInstance().getMessage("vlan_none"))) {
                    comboMode.addItem(s);
                }
            }
        }

        // update action combo
        String modeSelect = (String) this.comboMode.getSelectedItem();

        if (comboAction != null) {
            this.comboAction.setModel(new DefaultComboBoxModel());
            if (modeSelect.equals(I18N.getInstance().getMessage("vlan_access"))) {
                comboAction.addItem(I18N.getInstance().getMessage(
                        "vlan_add"));
            } else if (modeSelect.equals(I18N.getInstance().getMessage(
                    "vlan_trunk"))) {
                comboAction.addItem(I18N.getInstance().getMessage(
                        "vlan_add"));
                comboAction.addItem(I18N.getInstance().getMessage(
                        "vlan_remove"));
                comboAction.addItem(I18N.getInstance().getMessage(
                        "vlan_except"));
            }
        }
    }

    /**
     * Asks the model to recompute its available VLANs, then parses each id string to an Integer
     * and sorts them numerically; for example, "100", "20", "3" are listed as 3, 20, 100 instead
     * of in text order. A non-numeric id throws NumberFormatException.
     */
    public void populateVlanList() {

        if (listVlan != null && model != null) {
            this.listVlan.removeAll();
            model.updateVlanList();
            List<String> vlans = new ArrayList<>();
            vlans.addAll(model.getAvailableVlanList());
            Integer stsIds[] = new Integer[vlans.size()];
            for (int i = 0; i < vlans.size(); i++) {
                int vlanID = Integer.parseInt(vlans.get(i));
                stsIds[i] = vlanID;
            }
            Arrays.sort(stsIds);
            this.listVlan.setListData(stsIds);
            this.listVlan.repaint();
        }
    }

    /**
     * For each policy that has exceptions, adds to its add list every available VLAN that is
     * neither already added nor excepted, using the equipment's VLAN list to turn each id string
     * into a Vlan. Requires update to have set the model.
     */
    public void addNewVlansWhenExcept() {
        for (VlanPolicy vpolicy : model.getPoliciesList()) {
            if (!vpolicy.getExceptVlanStringList().isEmpty()) {
                for (String s : model.getAvailableVlanList()) {
                    Vlan v = equip.getVlanListModel().getVlan(s);
                    if (!vpolicy.getAddVlanList().contains(v) && !vpolicy.getExceptionVlanList().contains(v)) {
                        vpolicy.addVlanToAddList(v);
                    }
                }
            }
        }
    }

    /**
     * The permission flag caps the result, so without VLAN Management these four controls stay
     * disabled even when enable is true.
     */
    public void setEnabledButtons(boolean enable) {

        this.btCreatePolicy.setEnabled(enable && CONFIGURE_PERMISSION);
        this.comboAction.setEnabled(enable && CONFIGURE_PERMISSION);
        this.comboInterface.setEnabled(enable && CONFIGURE_PERMISSION);
        this.comboMode.setEnabled(enable && CONFIGURE_PERMISSION);
    }

    // 1-based position of the name in VLAN_IF_MODES, or -1 if absent
    private int getIndiceVetorMode(String nome) {
        int index = -1;
        for (int i = 0; i < VlanConstants.VLAN_IF_MODES.length; i++) {
            if (VlanConstants.VLAN_IF_MODES[i].equals(nome)) {
                // ++i turns the 0-based index into the result and also moves the loop one extra
                // step; for example, a name at index 1 returns 2. If a name occurs more than once,
                // the last match checked wins.
                index = ++i;
            }
        }

        return index;

    }

    // 1-based position of the name in VLAN_IF_ACTIONS, or -1 if absent
    private int getIndiceVetorAction(String nome) {
        // Same lookup as getIndiceVetorMode, but over VLAN_IF_ACTIONS, with the same -1 result
        // when the name is absent.
        int index = -1;
        for (int i = 0; i < VlanConstants.VLAN_IF_ACTIONS.length; i++) {
            if (VlanConstants.VLAN_IF_ACTIONS[i].equals(nome)) {
                index = ++i;
            }
        }

        return index;

    }
}
