/*
 * Lists the T-CONTs of one flow profile that carry more than one flow, shows an editable
 * QosFlowsPanel for each flow of the selected T-CONT, checks the entered values, and sends QoS and
 * scheduling settings to the device through RMI services. loadFlows must run first: it fetches the
 * T-CONT binds, per-flow bandwidth and type maps and the flow list, lets the table model keep only
 * shared T-CONTs, and then fills panelsByIndexMap. loadPanel, the radio handlers, checkAll and
 * applyQos all read that map, using the Integer in table column 0 as the key. The comma-joined
 * shared T-CONT indexes are also published to the wizard under SHARED_TCONT.
 */
package br.com.belsavo.componentsEnxofre.wizard.panel;

import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.wizard.Wizard;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.CapabilityOfOnu;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.OnuCapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONTcontSvcService;
import br.com.belsavo.service.neconfiguration.gpon.GPONTcontVPService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuFlow;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONTcontVirtualPortBind;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.vo.KeyValue;

import java.awt.GridBagConstraints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Panel state is kept only in memory until applyQos runs, so edits in the flow panels reach the
 * device only through that method.
 */
public class QosProfPanelWzd extends javax.swing.JPanel {

    private static final long serialVersionUID = -3620824331359969592L;

    /**
     * Wizard property key under which the shared T-CONT indexes are stored, for example "3,7", or
     * removed when none are shared.
     */
    public static final String SHARED_TCONT = "tconts_Shared";
    private final AbstractEquipament equip;
    private final Wizard wizard;
    private final Logger log = Logger.getLogger(QosProfPanelWzd.class);
    /**
     * Holds the panel list built for the last table row once loadFlowsByTcont returns.
     */
    private ArrayList<QosFlowsPanel> flowsP = new ArrayList<>();
    private final MyTableModel tableModel = new MyTableModel();
    /**
     * Buffer for the flows of one T-CONT, refilled for each table row.
     */
    private final List<GPONOnuFlow> pFlows = new ArrayList<>();
    /**
     * Maps a T-CONT index (table column 0) to the flow panels of that T-CONT, in the order the
     * data-flow service returned the flows.
     */
    private final Map<Integer, ArrayList<QosFlowsPanel>> panelsByIndexMap = new HashMap<>();
    /**
     * Set by loadFlowsByTcont and left holding the last row's T-CONT index.
     */
    private int indexT;
    /**
     * Kept as text and parsed with Integer.parseInt wherever it is used, so a non-numeric value
     * fails there.
     */
    private String profileID;
    /**
     * Every flow on the device, which the table model reads while deciding which T-CONTs are
     * shared; loadFlows assigns it before calling setL.
     */
    List<GPONOnuFlow> onuFlows = new ArrayList<>();
    /**
     * Bandwidth for each flow, keyed as "index.vpNo", for example "4.1".
     */
    private Map<String, Integer> bwdForFlow = new HashMap<>();
    /**
     * Bandwidth type name for each flow, keyed the same way as bwdForFlow.
     */
    private Map<String, String> typeForFlow = new HashMap<>();

    /**
     * Creates new form QosProfPanelWzd
     *
     * @param wizard
     * @param equip
     */
    public QosProfPanelWzd(Wizard wizard, AbstractEquipament equip) {
        this.wizard = wizard;
        this.equip = equip;
        try {

            initComponents();
            // Only this constructor registers the listener, so here any change of row selection
            // rebuilds the flow panels, keyboard changes included.
            jTableTconts.getSelectionModel().addListSelectionListener(new SelectionListener());
            // A ConfigurationException from the capability checks skips the next line, so the Next
            // button keeps its prior state. The listener added above stays registered.
            setEnabledFields();
            wizard.setEnabledNextButton(true);
        } catch (ConfigurationException e) {
            log.error("Error", e);
            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_internal"), e);
        }
    }

    /**
     * Creates new form QosProfPanelWzd
     *
     * @param equip
     */
    public QosProfPanelWzd(AbstractEquipament equip) {
        // With no wizard passed in, a new one is built from the equipment. Its properties then
        // start without the device, PON and ONU entries that setEnabledFields reads.
        this.wizard = new Wizard(equip);
        this.equip = equip;
        try {
            initComponents();
            setEnabledFields();
            wizard.setEnabledNextButton(true);
        } catch (ConfigurationException e) {
            log.error("Error", e);
            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_internal"), e);
        }
    }

    /**
     * Rebuilds the flow area whenever the table's selection model reports a change.
     */
    private class SelectionListener implements ListSelectionListener {

        public SelectionListener() {
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            loadPanel();
        }
    }

    /**
     * Radio buttons are hidden only when the OLT reports OEM ONU support and the selected ONU
     * lacks a method. If the OLT lacks that support, both stay visible.
     */
    private void setEnabledFields() throws ConfigurationException {
        NECapabilitiesService capabilitySvc = RMIServiceFactory.getInstance().getObject(NECapabilitiesService.class);

        boolean oltOemOnu = capabilitySvc.hasCapability(CapabilityOfOLT.OEM_ONU_SUPPORT.getBitPosition(),
                equip.getNE().getIp());

        if (oltOemOnu) {
            OnuCapabilitiesService capabilityOnuSvc = RMIServiceFactory.getInstance().getObject(OnuCapabilitiesService.class);
            // The ONU is identified by the device, PON and ONU id properties the wizard holds,
            // together with the NE's IP address.
            boolean WRRSupport = capabilityOnuSvc.hasCapability(CapabilityOfOnu.QOS_WEIGHTED_ROUND_ROBIN.getBitPosition(),
                    equip.getNE().getIp(),
                    wizard.getProperty(Wizard.DEVICE_PROP), wizard.getProperty(Wizard.PON_PROP),
                    wizard.getProperty(Wizard.SELECTED_ONUID));
            boolean RCSupport = capabilityOnuSvc.hasCapability(CapabilityOfOnu.QOS_RATE_CONTROLLED.getBitPosition(),
                    equip.getNE().getIp(),
                    wizard.getProperty(Wizard.DEVICE_PROP), wizard.getProperty(Wizard.PON_PROP),
                    wizard.getProperty(Wizard.SELECTED_ONUID));

            // A hidden radio can still be selected, because loadPanel selects a radio from the
            // first flow's method type.
            jCheckBoxRC.setVisible(RCSupport);
            jCheckBoxWRR.setVisible(WRRSupport);
        }

    }

    /**
     * Apply all flow configurations.
     */
    public void applyQos() {
        // Handles the table rows in order; the first exception stops the loop, and T-CONTs already
        // sent before the failure are not undone here.
        try {

            GPONTcontSvcService tcSvc = RMIServiceFactory.getInstance().
                    getObject(GPONTcontSvcService.class);
            GPONDataFlowService dfSvc = RMIServiceFactory.getInstance().
                    getObject(GPONDataFlowService.class);

            //apply each tcont
            for (int i = 0; i < jTableTconts.getModel().getRowCount(); i++) {
                // Takes the panels for this row's T-CONT; the map must already be filled by
                // loadFlows.
                ArrayList<QosFlowsPanel> flowsByTcont = panelsByIndexMap.get((Integer) jTableTconts.getModel().getValueAt(i, 0));

                //apply each flow in tcont
                for (QosFlowsPanel qosFlow : flowsByTcont) {
                    // Every flow is sent with the first panel's method type, so all flows of one
                    // T-CONT share one scheduling method.
                    dfSvc.applyQoSOnFlow(equip.getNE().getIp(),
                            qosFlow.getQos(),
                            qosFlow.getTcontPortServiceProfileIndex(),
                            flowsByTcont.get(0).getMethodType(),
                            qosFlow.isAlreadyQosProfile(),
                            qosFlow.getFlow(),
                            qosFlow.getRC());
                }

                // Duplicate service-profile indexes collapse in the set, for example three flows
                // on "1.2", "1.2" and "1.3" give two entries. Scheduling is then applied once per
                // T-CONT, using the first panel's bandwidth and port service profile and the name
                // of the first flow the service returns for profileID.
                Set<String> tconts = new HashSet<>();
                for (QosFlowsPanel p : flowsByTcont) {
                    tconts.add(p.getTcontPortServiceProfileIndex());
                }

                //apply a schedule type
                tcSvc.applySchedulingType(equip.getNE().getIp(),
                        flowsByTcont.get(0).getMethodType(),
                        flowsByTcont.get(0).getBandwith(),
                        flowsByTcont.get(0).getPortServiceProfileIndex(),
                        dfSvc.get(equip.getNE().getIp(), Integer.parseInt(profileID)).get(0).getProfileName(),
                        tconts);
            }
        } catch (Exception e) {
            // Any failure, including a profile id that does not parse, ends here with an error
            // dialog.
            log.error("QosProfPanelWzd Apply QOS Error", e);
            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("qos.applyerror") + e.getMessage());
        }
    }

    /**
     * Reads the profile id from the wizard's "profileID" property.
     */
    public boolean loadFlows() {

        return loadFlows(null);
    }

    /**
     * Returns true only when at least one shared T-CONT exists; panels are built and shown only in
     * that case.
     */
    public boolean loadFlows(String prof) {
        try {
            // A non-null argument overrides the wizard property.
            profileID = prof == null ? wizard.getProperty("profileID") : prof;

            GPONTcontVPService tcvpSvc = RMIServiceFactory.getInstance().
                    getObject(GPONTcontVPService.class);
            GPONDataFlowService dfSvc = RMIServiceFactory.getInstance().
                    getObject(GPONDataFlowService.class);
            List<GPONTcontVirtualPortBind> beanTcontVirtualPortList = tcvpSvc.getAll(equip.getNE().getIp());

            // Both maps are fetched before setL runs, since the table's bandwidth and type columns
            // read them during rendering.
            bwdForFlow = KeyValue.toMap(dfSvc.getBandaOfAllFlows(equip.getNE().getIp()));
            typeForFlow = KeyValue.toMap(dfSvc.getBwdTypeNameOfAllFlows(equip.getNE().getIp()));
            // onuFlows must be current before setL, which counts flows per T-CONT from it.
            onuFlows = dfSvc.getAllFlows(equip.getNE().getIp());

            // setL filters the rows, updates SHARED_TCONT and reports whether any row is left.
            boolean hasSharedTcont = tableModel.setL(beanTcontVirtualPortList, Integer.parseInt(profileID));

            if (hasSharedTcont) {
                loadFlowsByTcont(equip.getNE().getIp());
                loadPanel();
            }
            return hasSharedTcont;
        } catch (Exception e) {
            // On failure the dialog is shown and false is returned, so callers treat the result
            // the same as "no shared T-CONT".
            log.error("Erro: ", e);
            JOptionPaneParks.showMessageError("Error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Replaces the contents of the scroll area with the panels of the selected T-CONT and sets the
     * method radio to match them.
     */
    private void loadPanel() {
        jPanelScrool.removeAll();
        // With no selection, row 0 is chosen. When the SelectionListener is registered this
        // selection re-enters loadPanel, which then renders row 0 before this call goes on.
        if (jTableTconts.getSelectedRow() < 0) {
            jTableTconts.setRowSelectionInterval(0, 0);
        }
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = 0;
        int cont = 0;
        // The view row is used directly; no sorter is set on the table, so it matches the model
        // row.
        ArrayList<QosFlowsPanel> listaF = panelsByIndexMap.get((Integer) jTableTconts.getValueAt(jTableTconts.getSelectedRow(), 0));
        // Each panel goes into its own GridBag row (gridy 0, 1, 2, …) and is stretched
        // horizontally.
        for (QosFlowsPanel qosFlow : listaF) {
            gridBagConstraints.gridy = cont;
            jPanelScrool.add(qosFlow, gridBagConstraints);
            jScrollPane.updateUI();
            cont++;
        }
        jPanelScrool.updateUI();
        // true from getMethodType means Weighted Round Robin, the same reading checkAll uses.
        // setSelected fires no ActionEvent, so the radio handlers do not run and the panels are
        // left unchanged.
        if (listaF.get(0).getMethodType()) {
            jCheckBoxWRR.setSelected(true);
        } else {
            jCheckBoxRC.setSelected(true);
        }
    }

    /**
     * Builds one QosFlowsPanel per flow, fetching flows by profile and T-CONT for each table row,
     * and stores each list under that row's T-CONT index. Entries for T-CONTs no longer listed are
     * not removed from the map.
     */
    private void loadFlowsByTcont(String ip) throws ConfigurationException {
        GPONDataFlowService dfSvc = RMIServiceFactory.getInstance().
                getObject(GPONDataFlowService.class);
        for (int j = 0; j < jTableTconts.getModel().getRowCount(); j++) {
            // Each tcont gets a fresh list, because the map keeps a reference to it. pFlows, by
            // contrast, is only a reused buffer. After the loop, flowsP refers to the panels of
            // the last table row, while checkAll walks the panels of every table row.
            flowsP = new ArrayList<>();
            pFlows.clear();
            indexT = (Integer) jTableTconts.getModel().getValueAt(j, 0);
            pFlows.addAll(dfSvc.getFlows(ip, Integer.parseInt(profileID), indexT));
            for (GPONOnuFlow flow : pFlows) {
                flowsP.add(new QosFlowsPanel(equip.getNE().getIp(), flow));
            }

            // The key is read again from the model; it is the same value just stored in indexT.
            panelsByIndexMap.put((Integer) jTableTconts.getModel().getValueAt(j, 0), flowsP);
        }
    }

    /**
     * Read-only table model over the shared T-CONT binds, one row per T-CONT.
     */
    private class MyTableModel extends DefaultTableModel {

        private static final long serialVersionUID = -4791441094981911597L;

        /**
         * At most one bind per T-CONT index, which the removal loop in setL relies on.
         */
        private final List<GPONTcontVirtualPortBind> l = new ArrayList<>();
        private final String[] columns = {
            "Service Group", "Flow Profile", "Bandwidth", "Traffic Type"
        };

        public MyTableModel() {
        }

        /**
         * Keeps the first bind per T-CONT of the given profile, then drops every T-CONT that
         * carries at most one flow of that profile. Example: T-CONT 3 with flows 4.1 and 4.2
         * stays, and T-CONT 5 with only 4.3 is removed.
         */
        private boolean setL(List<GPONTcontVirtualPortBind> lista, int profileID) {
            l.clear();

            // Records T-CONT indexes already seen, so later binds to the same T-CONT are skipped.
            List<Integer> tconts = new ArrayList<>();
            for (GPONTcontVirtualPortBind tcont : lista) {
                if (tcont.getIndex() == profileID) {

                    if (!tconts.contains(tcont.getTcontIndex())) {
                        tconts.add(tcont.getTcontIndex());
                        l.add(tcont);
                    }
                }
            }
            int contFlows = 0;
            for (Integer integer : tconts) {
                int indexT = integer;

                // A flow counts when a bind has the flow's index1 and index2 as its index and
                // vpNo, points at this T-CONT, and belongs to the profile. This amounts to flows
                // whose index1 equals profileID.
                for (int i = onuFlows.size() - 1; i >= 0; i--) {
                    GPONOnuFlow b = onuFlows.get(i);
                    GPONTcontVirtualPortBind bind = null;
                    for (GPONTcontVirtualPortBind bin : lista) {
                        if (bin.getIndex() == b.getIndex1() && bin.getVpNo() == b.getIndex2()) {
                            if (bin.getTcontIndex() == indexT) {
                                bind = bin;
                                break;
                            }
                        }
                    }
                    if (bind != null) {
                        if (bind.getTcontIndex() == indexT && bind.getIndex() == profileID) {
                            contFlows++;
                        }
                    }
                }

                // a tcont with at most one flow is not shared
                if (contFlows <= 1) {
                    // Only one entry per T-CONT index exists in l, so removing while moving
                    // forward drops exactly that entry.
                    for (int a = 0; a < l.size(); a++) {
                        if (l.get(a).getTcontIndex() == indexT) {
                            l.remove(a);
                        }
                    }
                }
                // The counter is reset for the next T-CONT.
                contFlows = 0;
            }

            // With nothing shared, the stale property is removed so later steps see no shared
            // T-CONTs.
            if (l.size() == 0) {
                wizard.removeProperty(SHARED_TCONT);
                return false;
            }
            // The string is joined in insertion order, before sorting, and the trailing comma is
            // trimmed, for example "3,7,".
            StringBuilder ts = new StringBuilder();
            for (int a = 0; a < l.size(); a++) {
                ts.append(l.get(a).getTcontIndex()).append(",");
            }
            ts.deleteCharAt(ts.length() - 1);
            wizard.addProperty(SHARED_TCONT, ts.toString());

            // Rows are shown in the bind type's natural order, and the table is told to redraw.
            Collections.sort(l);
            fireTableDataChanged();
            InterfaceUtils.centerColumnTable(jTableTconts);
            return true;
        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public String getColumnName(int column) {
            return columns[column];
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * DefaultTableModel's constructor already calls getRowCount, before l is assigned, so the
         * null branch covers that first call.
         */
        @Override
        public int getRowCount() {
            if (l != null) {
                return l.size();
            } else {
                return 0;
            }
        }

        /**
         * Column 0 returns the Integer T-CONT index that every lookup into panelsByIndexMap casts
         * and uses as key.
         */
        @Override
        public Object getValueAt(int row, int column) {
            GPONTcontVirtualPortBind bind = l.get(row);
            // Builds the "index.vpNo" key used for the bandwidth and type maps, for example "4.1".
            String index = bind.getIndex() + "." + bind.getVpNo();
            switch (column) {
                case 0:
                    return l.get(row).getTcontIndex();
                case 1:
                    // Text after the last hyphen is cut off, so "video-2" shows as "video", while
                    // "a-b-c" shows as "a-b".
                    String profileName = l.get(row).getName();
                    if (profileName.contains("-")) {
                        profileName = profileName.substring(0, profileName.lastIndexOf("-"));
                    }
                    return profileName;
                case 2:
                    return Integer.toString(bwdForFlow.get(index));
                case 3:
                    return typeForFlow.get(index);
                default:
            }
            // Any column outside 0–3 shows an empty string.
            return "";
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Lays out the table at the top, the two radios below it and the flow scroll area at the
        // bottom of the titled QoS panel.
        buttonGroup1 = new javax.swing.ButtonGroup();
        lblOnuIdValue = new ParksJLabel();
        lblOnuId = new ParksJLabel();
        jSeparator1 = new javax.swing.JSeparator();
        QosPanel = new javax.swing.JPanel();
        tContPanel = new javax.swing.JPanel();
        jScrollPane = new javax.swing.JScrollPane();
        jPanelScrool = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTableTconts = new javax.swing.JTable();
        jCheckBoxWRR = new javax.swing.JRadioButton();
        jCheckBoxRC = new javax.swing.JRadioButton();

        lblOnuIdValue.setPreferredSize(new java.awt.Dimension(34, 14));
        lblOnuId.setText("ONU:");

        QosPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "QoS Configuration", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11))); // NOI18N
        QosPanel.setLayout(new java.awt.GridBagLayout());

        tContPanel.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        QosPanel.add(tContPanel, gridBagConstraints);

        // Flow panels are never scrolled sideways, only vertically.
        jScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane.setAutoscrolls(true);

        jPanelScrool.setLayout(new java.awt.GridBagLayout());
        jScrollPane.setViewportView(jPanelScrool);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // The internal padding gives the flow area a minimum size of about 500 by 150 pixels more
        // than its content.
        gridBagConstraints.ipadx = 500;
        gridBagConstraints.ipady = 150;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        QosPanel.add(jScrollPane, gridBagConstraints);

        jTableTconts.setModel(tableModel);
        // Clicks and key presses both rebuild the flow area, in addition to the SelectionListener
        // when it is registered.
        jTableTconts.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jTableTcontsMouseClicked(evt);
            }
        });
        // Key listeners run before the table's key bindings, so for arrow keys this renders the
        // row selected before the move.
        jTableTconts.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jTableTcontsKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(jTableTconts);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 50;
        QosPanel.add(jScrollPane1, gridBagConstraints);

        // Grouping keeps exactly one method selected; WRR is the default.
        buttonGroup1.add(jCheckBoxWRR);
        jCheckBoxWRR.setSelected(true);
        jCheckBoxWRR.setText("Weighted Round Robin");
        jCheckBoxWRR.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxWRRActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        QosPanel.add(jCheckBoxWRR, gridBagConstraints);

        buttonGroup1.add(jCheckBoxRC);
        jCheckBoxRC.setText("Rate Controlled");
        jCheckBoxRC.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxRCActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        QosPanel.add(jCheckBoxRC, gridBagConstraints);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addComponent(lblOnuId, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(lblOnuIdValue, javax.swing.GroupLayout.PREFERRED_SIZE, 235, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(214, 214, 214))
                .addComponent(jSeparator1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
                .addComponent(QosPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                .addComponent(lblOnuId)
                                .addComponent(lblOnuIdValue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(QosPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                        .addGap(15, 15, 15))
        );
    }//GEN-END:initComponents

    /**
     * Changes the method only for the panels of the selected T-CONT; other T-CONTs keep theirs.
     */
    private void jCheckBoxWRRActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxWRRActionPerformed

        for (QosFlowsPanel p : panelsByIndexMap.get((Integer) jTableTconts.getModel().getValueAt(jTableTconts.getSelectedRow(), 0))) {
            p.methodChange(jCheckBoxWRR.isSelected());
        }
    }//GEN-LAST:event_jCheckBoxWRRActionPerformed

    /**
     * Passes jCheckBoxWRR.isSelected(), which the button group makes false once Rate Controlled is
     * chosen, so panels receive false for RC.
     */
    private void jCheckBoxRCActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxRCActionPerformed

        for (QosFlowsPanel p : panelsByIndexMap.get((Integer) jTableTconts.getModel().getValueAt(jTableTconts.getSelectedRow(), 0))) {
            p.methodChange(jCheckBoxWRR.isSelected());
        }
    }//GEN-LAST:event_jCheckBoxRCActionPerformed

    private void jTableTcontsKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTableTcontsKeyPressed

        loadPanel();
    }//GEN-LAST:event_jTableTcontsKeyPressed

    private void jTableTcontsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableTcontsMouseClicked

        loadPanel();
    }//GEN-LAST:event_jTableTcontsMouseClicked

    /**
     * Checks the panels of every table row, not only the shown one, and stops at the first invalid
     * panel. It returns true when all pass or when there are no panels.
     */
    public boolean checkAll(Progress progress) {
        boolean flag = true;
        List<QosFlowsPanel> allPanels = new ArrayList<>();
        for (int i = 0; i < jTableTconts.getModel().getRowCount(); i++) {
            allPanels.addAll(panelsByIndexMap.get((Integer) jTableTconts.getModel().getValueAt(i, 0)));
        }
        for (QosFlowsPanel p : allPanels) {
            // For Weighted Round Robin only the weight must be non-empty. Before a warning is
            // shown, the progress window is closed.
            if (p.getMethodType()) {
                if (!p.jTextFieldWeight.getText().isEmpty()) {
                    continue;
                }
                progress.dispose();
                JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("qos.emptyfield"));
                flag = false;
            } else if (!p.jTextFieldSIR.getText().isEmpty() && !p.jTextFieldPIR.getText().isEmpty()) {
                if (!QosFlowsPanel.validateData(p.jTextFieldPIR.getText(), progress)
                        || !QosFlowsPanel.validateData(p.jTextFieldSIR.getText(), progress)) {
                    flag = false;
                    break;
                }
                int pir = Integer.parseInt(p.jTextFieldPIR.getText());
                int sir = Integer.parseInt(p.jTextFieldSIR.getText());

                // PIR must be at least SIR: PIR 100 with SIR 50 passes, PIR 40 with SIR 50 shows
                // the pirlesssir warning.
                if (pir >= sir) {
                    continue;
                }
                progress.dispose();
                JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("qos.pirlesssir"));
                flag = false;
            } else {
                progress.dispose();
                JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("qos.emptyfield"));
                flag = false;
            }
            // Reached only after a failure, because passing panels continue above.
            break;
        }
        return flag;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel QosPanel;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JRadioButton jCheckBoxRC;
    private javax.swing.JRadioButton jCheckBoxWRR;
    private javax.swing.JPanel jPanelScrool;
    private javax.swing.JScrollPane jScrollPane;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTable jTableTconts;
    private javax.swing.JLabel lblOnuId;
    private javax.swing.JLabel lblOnuIdValue;
    private javax.swing.JPanel tContPanel;
    // End of variables declaration//GEN-END:variables

}
