/*
 * Swing panel for viewing and editing the settings of one PON port, backed by a
 * PonDeviceModelEnxofre kept as the panel's model. update reloads that model on a worker thread,
 * then fills the widgets on the event thread, lights the operational status LED and fires
 * PON_INFO_RELOADED. Each edit widget has a listener that paints it red while its value differs
 * from the model and black when it matches, and hasChangesView repeats the same comparisons.
 * validateUserInput range-checks the text fields, and getValues builds a fresh model from the
 * widgets, mostly by storing a combo's selected index plus one as the model code.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.JLed;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.ParksTextFieldDocument;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.componentsEnxofre.model.PonDeviceModelEnxofre;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.redundancy.RedundancyService;
import br.com.belsavo.service.neconfiguration.redundancy.vo.RedundancyEquipmentVO;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.sfp.TransceiverInformationService;
import br.com.belsavo.service.sfp.vo.TransceiverInformation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Combo boxes share one convention: the selected index plus one is the numeric code held in the
 * model, so index 0 means code 1. Going the other way, update selects index code minus one, so a
 * code of 0 or one past the list end would give an invalid index.
 */
public class PonDevicePanel extends EnxofreAbstractPanelView {

    /**
     * Logger para a classe
     */
    private static Logger log = Logger.getLogger(PonDevicePanel.class);
    private static final long serialVersionUID = 1826639327156059839L;
    /**
     * Dotted PON index such as "1.2". setNames turns it into the name suffix "1_2", and it is sent
     * with the PON_INFO_RELOADED event after each reload.
     */
    private String indicePon = null;
    /**
     * Handed to the model's getStatusPON when updateLed picks the LED colour.
     */
    private EnxofreView enxofreView;
    /**
     * Copied from the equipment in the constructor; only when it is true are the nearest ONU
     * label, spinner and km unit shown, filled, compared and written into the model.
     */
    private boolean isBromo;

    /**
     * Inicializa se o usuário possui permissão para modificar o componente.
     */
    private static final boolean CONFIGURE_PERMISSION = SecurityAdmin.hasPermission("Configure PON Port");
    /**
     * Transceiver types read from the model. The combo lists them in this order followed by one
     * extra "unknown" entry, so index types.size() selects that entry. Stays null when loading
     * them failed.
     */
    private List<TransceiverInformation> types;

    /**
     * Creates new form PonDevicePanel
     */
    public PonDevicePanel() {
        // The no-argument form leaves indicePon, enxofreView and types null and isBromo false, and
        // the transceiver combo keeps the empty model set in initComponents.
        initComponents();
        setNames("");
        setModel(new PonDeviceModelEnxofre());
    }

    /**
     * Builds the panel for one PON from its index and equipment. equip must be an Enxofre, since
     * isBromo is read through that cast; any other type throws ClassCastException.
     */
    public PonDevicePanel(String indicePon, AbstractEquipament equip, EnxofreView enxofreView) {

        initComponents();
        setNames(indicePon);

        // The model is built from the same index and equipment and becomes the reference every
        // listener, hasChangesView and getValues compare against.
        PonDeviceModelEnxofre modelT = new PonDeviceModelEnxofre(indicePon, equip);
        setModel(modelT);

        this.indicePon = indicePon;
        this.enxofreView = enxofreView;
        this.isBromo = ((Enxofre) equip).isBromo();

        // PM stays disabled until update has loaded the model and re-enables it according to the
        // permission.
        jcbEnablePm.setEnabled(false);

        // Without isBromo the nearest ONU row is hidden; update and getValues skip the spinner in
        // that case as well.
        if (!this.isBromo) {
            lbNearestONU.setVisible(false);
            jSpinNearestONU.setVisible(false);
            jLabelUnitKm.setVisible(false);
        }
        // setEnabledPanel also sets this flag, to enabledPanel.
        jSpinNearestONU.setEnabled(true);
        jTextFieldDescription.setDocument(new ParksTextFieldDocument(44));
        // The VLAN mode label, combo and the ms unit label are hidden here, though getValues and
        // hasChangesView still read the VLAN combo's selection.
        jCbVlanMode.setVisible(false);
        lbVlanMode.setVisible(false);
        jLabelUnitMs1.setVisible(false);

        // On ConfigurationException the error is logged, types stays null and the combo keeps its
        // empty model.
        try {
            types = modelT.getAllTransciversType();
        } catch (ConfigurationException e) {
            log.error(e, e);
            e.printStackTrace();
        }
        if (types != null) {
            // The combo holds the TransceiverInformation objects themselves, so getSelectedItem
            // can be cast back and its ifIndex parsed.
            ComboBoxModel comboModel = new DefaultComboBoxModel(types.toArray());

            //Adds the unknown option
            TransceiverInformation unknown = new TransceiverInformation();
            // The trailing "unknown" entry has ifIndex -1. validateUserInput refuses it, and
            // update selects it when the model's type is negative or matches no listed ifIndex.
            unknown.setIfDescr("unknown");
            unknown.setIfIndex("-1");
            ((DefaultComboBoxModel) comboModel).addElement(unknown);

            jCbTransceiverType.setModel(comboModel);
        }
    }

    /**
     * Gives the panel and each editable widget a component name with a suffix built from the PON
     * index. Example: "1.2" splits on the dot into "1" and "2", so the admin combo becomes
     * "PonDeviceAdminStatus1_2". An empty index gives no suffix; parts after the second one are
     * ignored.
     */
    private void setNames(String ponIndex) {
        String panelIndex = "";
        if (!ponIndex.isEmpty()) {
            String[] info = ponIndex.split("\\.");
            panelIndex = info[0] + "_" + info[1];
        }

        super.setName("PonDevicePanel" + panelIndex);
        this.jCbDiscoveryMode.setName("PonDeviceDiscoveryMode" + panelIndex);
        this.jTFDiscoveryInterval.setName("PonDeviceDiscoveryInterval" + panelIndex);
        this.jCbAdminStatus.setName("PonDeviceAdminStatus" + panelIndex);
        this.jTFMacAddressAgingTime.setName("PonDeviceAgingTime" + panelIndex);
        this.jTFBroadcastGemPortNo.setName("PonDeviceBroadcastGemPortNo" + panelIndex);
        this.jCbTransceiverType.setName("PonDeviceTranceiverType" + panelIndex);
        this.jTextFieldDescription.setName("PonDeviceDescription" + panelIndex);
        this.jcbEnablePm.setName("PonDevicePM" + panelIndex);
        this.jLedOperStatus.setName("PonDeviceOperStatusLed" + panelIndex);
        this.jCbVlanMode.setName("PonDeviceVlanMode" + panelIndex);
        this.jCbFecTX.setName("PonDeviceFEC" + panelIndex);
        this.jCbPortBridging.setName("PonDevicePortBridging" + panelIndex);
    }

    /**
     * Creates every widget and lays them out in jPanel3. jPanel1, on the left, holds rows 0 to 7:
     * admin status, discovery mode, discovery interval, VLAN mode, broadcast GEM port, MAC aging
     * time, transceiver type and description. jPanel2 holds PM, FEC TX, port bridging and nearest
     * ONU, and jPanel4 holds the operational status label and LED. Each widget's listener is
     * attached right after its model is set, so setting those initial models fires no listener.
     */
    private void initComponents() {

        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        jCbDiscoveryMode = new ParksJComboBox();
        lbDicoveryMode = new ParksJLabel();
        jTFDiscoveryInterval = new JTextField();
        LimitedTextFieldDocument discoveryIntervalDocument = new LimitedTextFieldDocument(4, true);
        jTFDiscoveryInterval.setDocument(discoveryIntervalDocument);
        lbDiscoveryInterval = new ParksJLabel();
        jCbAdminStatus = new ParksJComboBox();
        lbAdminStatus = new ParksJLabel();
        lbBroadcastGEMPortNo = new ParksJLabel();
        jTFMacAddressAgingTime = new JTextField();
        LimitedTextFieldDocument macAddressAgingTimeDocument = new LimitedTextFieldDocument(7, true);
        jTFMacAddressAgingTime.setDocument(macAddressAgingTimeDocument);
        jTFBroadcastGemPortNo = new JTextField();
        LimitedTextFieldDocument broadcastGemPortNoDocument = new LimitedTextFieldDocument(4, true);
        jTFBroadcastGemPortNo.setDocument(broadcastGemPortNoDocument);
        lbMacAddressAgeTime = new ParksJLabel();
        lbTransceiverType = new ParksJLabel();
        jCbTransceiverType = new ParksJComboBox();
        jLabelUnitSec1 = new ParksJLabel();
        jLabelUnitMs1 = new ParksJLabel();
        jLabelUnitMs2 = new ParksJLabel();
        jTextFieldDescription = new JTextField();
        jTextFieldDescription.setColumns(20);
        lbDescription = new ParksJLabel();
        jPanel2 = new JPanel();
        jlEnablePm = new ParksJLabel();
        jcbEnablePm = new ParksJComboBox();
        jPanel4 = new JPanel();
        lbOperStatus = new ParksJLabel();

        jLedOperStatus = new JLed();
        jCbVlanMode = new ParksJComboBox();

        this.setMinimumSize(new Dimension(100, 100));
        this.setPreferredSize(new Dimension(597, 327));
        this.setLayout(new BorderLayout());

        // Titled "PON" border in bold Tahoma 11 with black text around all three inner panels.
        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "PON", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11), new Color(0, 0, 0)));
        jPanel3.setPreferredSize(new Dimension(905, 240));
        jPanel3.setLayout(new GridBagLayout());

        jPanel1.setBorder(BorderFactory.createTitledBorder(""));
        jPanel1.setPreferredSize(new Dimension(500, 205));
        GridBagLayout gbl_jPanel1 = new GridBagLayout();
        // Eight rows, none of which takes extra vertical space when the panel grows.
        gbl_jPanel1.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        jPanel1.setLayout(gbl_jPanel1);

        // Discovery mode codes follow list order: autoPeriodic is 1, manualEnabledOnceThenDisabled
        // 2, the localized disable entry 3. Only the first contains "auto", which is what
        // jCbDiscoveryModeStateChanged and validateUserInput test for.
        jCbDiscoveryMode.setModel(new DefaultComboBoxModel<String>(
                new String[]{"autoPeriodic", "manualEnabledOnceThenDisabled", I18N.getInstance().getMessage("disable")}));
        // Two listeners on this combo: the action listener recolours it, the item listener enables
        // the interval field or resets it.
        jCbDiscoveryMode.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCbDiscoveryModeActionPerformed(evt);
            }
        });

        jCbDiscoveryMode.addItemListener(new ItemListener() {
            
            @Override
            public void itemStateChanged(ItemEvent e) {
                jCbDiscoveryModeStateChanged(e);
            }
        });
        
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        jPanel1.add(jCbDiscoveryMode, gridBagConstraints);

        lbDicoveryMode.setText(I18N.getInstance().getMessage("onu_discovery_mode"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        jPanel1.add(lbDicoveryMode, gridBagConstraints);

        // Text fields are recoloured when they lose focus, not on each keystroke.
        jTFDiscoveryInterval.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                jTFDiscoveryIntervalFocusLost(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        jPanel1.add(jTFDiscoveryInterval, gridBagConstraints);

        lbDiscoveryInterval.setText(I18N.getInstance().getMessage("onu_discovery_interval"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        jPanel1.add(lbDiscoveryInterval, gridBagConstraints);

        // UP is index 0 (code 1), DOWN is index 1 (code 2).
        jCbAdminStatus.setModel(new DefaultComboBoxModel<String>(new String[]{"UP", "DOWN"}));
        jCbAdminStatus.setMinimumSize(new Dimension(1, 1));
        jCbAdminStatus.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCbAdminStatusActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        jPanel1.add(jCbAdminStatus, gridBagConstraints);

        lbAdminStatus.setText(I18N.getInstance().getMessage("admin_status"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        jPanel1.add(lbAdminStatus, gridBagConstraints);
        
        // VLAN mode sits in row 3, between discovery interval and broadcast GEM port; the
        // constructor hides it.
        lbVlanMode = new ParksJLabel();
        GridBagConstraints gbc_lbVlanMode = new GridBagConstraints();
        gbc_lbVlanMode.fill = GridBagConstraints.BOTH;
        gbc_lbVlanMode.anchor = GridBagConstraints.NORTHWEST;
        gbc_lbVlanMode.insets = new Insets(0, 0, 5, 5);
        gbc_lbVlanMode.gridx = 0;
        gbc_lbVlanMode.gridy = 3;
        jPanel1.add(lbVlanMode, gbc_lbVlanMode);
        lbVlanMode.setText(I18N.getInstance().getMessage("vlan_mode_tab_caption"));

        // customer is code 1, service code 2.
        jCbVlanMode.setModel(new DefaultComboBoxModel<String>(new String[]{I18N.getInstance().getMessage("customer"), I18N.getInstance().getMessage("service")}));
        jCbVlanMode.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCbVlanModeActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        jPanel1.add(jCbVlanMode, gridBagConstraints);

        lbBroadcastGEMPortNo.setText(I18N.getInstance().getMessage("broadcast_gem_port_no"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        jPanel1.add(lbBroadcastGEMPortNo, gridBagConstraints);

        // MAC aging time is placed in row 5, under the broadcast GEM port in row 4.
        jTFMacAddressAgingTime.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                jTFMacAddressAgingTimeFocusLost(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        jPanel1.add(jTFMacAddressAgingTime, gridBagConstraints);

        jTFBroadcastGemPortNo.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                jTFBroadcastGemPortNoFocusLost(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        jPanel1.add(jTFBroadcastGemPortNo, gridBagConstraints);

        lbMacAddressAgeTime.setText(I18N.getInstance().getMessage("mac_address_age_time"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        jPanel1.add(lbMacAddressAgeTime, gridBagConstraints);

        lbTransceiverType.setText(I18N.getInstance().getMessage("transceiver_type"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        jPanel1.add(lbTransceiverType, gridBagConstraints);

        // Empty placeholder model; the constructor replaces it with the transceiver list when
        // loading succeeds.
        jCbTransceiverType.setModel(new DefaultComboBoxModel<String>());
        jCbTransceiverType.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCbTransceiverTypeActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        jPanel1.add(jCbTransceiverType, gridBagConstraints);

        // Unit for the discovery interval in row 2.
        jLabelUnitSec1.setText("s");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 5, 5, 0);
        jPanel1.add(jLabelUnitSec1, gridBagConstraints);

        // Unit beside the VLAN mode row; hidden by the constructor.
        jLabelUnitMs1.setText("ms");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(0, 5, 5, 0);
        jPanel1.add(jLabelUnitMs1, gridBagConstraints);

        // Shows "s" because the aging field is edited in seconds, even though the model keeps
        // milliseconds.
        jLabelUnitMs2.setText("s");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(0, 5, 5, 0);
        jPanel1.add(jLabelUnitMs2, gridBagConstraints);

        jTextFieldDescription.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                jTextFieldDescriptionFocusLost(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        jPanel1.add(jTextFieldDescription, gridBagConstraints);

        lbDescription.setText(I18N.getInstance().getMessage("description"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        jPanel1.add(lbDescription, gridBagConstraints);
        // jPanel1 goes in column 0 of jPanel3, spanning two rows, with fixed internal padding and
        // insets.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 68;
        gridBagConstraints.ipady = 46;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(22, 24, 45, 0);
        jPanel3.add(jPanel1, gridBagConstraints);

        jPanel2.setBorder(BorderFactory.createTitledBorder(""));
        jPanel2.setPreferredSize(new Dimension(500, 205));
        jPanel2.setLayout(new GridBagLayout());

        lbFecTX = new ParksJLabel();
        lbFecTX.setText(I18N.getInstance().getMessage("fec_tx"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        jPanel2.add(lbFecTX, gridBagConstraints);

        jlEnablePm.setText(I18N.getInstance().getMessage("pondevicepanel.enablepm"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        jPanel2.add(jlEnablePm, gridBagConstraints);

        // enabled is code 1, disabled code 2; getValues turns code 1 into true.
        jcbEnablePm.setModel(new DefaultComboBoxModel<String>(new String[]{I18N.getInstance().getMessage("enabled"), I18N.getInstance().getMessage("disabled")}));
        jcbEnablePm.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcbEnablePmActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        jPanel2.add(jcbEnablePm, gridBagConstraints);

        jCbFecTX = new ParksJComboBox();
        // FEC TX: disabled is code 1, enable code 2.
        jCbFecTX.setModel(new DefaultComboBoxModel<String>(new String[]{I18N.getInstance().getMessage("disabled"), I18N.getInstance().getMessage("enable")}));
        jCbFecTX.setSelectedItem(new DefaultComboBoxModel<String>(new String[]{I18N.getInstance().getMessage("disabled"), I18N.getInstance().getMessage("enable")}));
        jCbFecTX.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCbFecTXActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        jPanel2.add(jCbFecTX, gridBagConstraints);

        lbPortBridging = new ParksJLabel();
        lbPortBridging.setText(I18N.getInstance().getMessage("port.bridging"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        jPanel2.add(lbPortBridging, gridBagConstraints);

        jCbPortBridging = new ParksJComboBox();
        // Port bridging: enable is code 1, disable code 2.
        jCbPortBridging.setModel(new DefaultComboBoxModel<String>(new String[]{I18N.getInstance().getMessage("enable"), I18N.getInstance().getMessage("disable")}));
        jCbPortBridging.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCbPortBridgingActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        jPanel2.add(jCbPortBridging, gridBagConstraints);

        lbNearestONU = new ParksJLabel();
        lbNearestONU.setText(I18N.getInstance().getMessage("pondevicepanel.nearestonu"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        jPanel2.add(lbNearestONU, gridBagConstraints);

        //Configure the JSpinner to display just integers.
        jSpinNearestONU = new JSpinner();
        jSpinNearestONU.setFont(new java.awt.Font("Microsoft Sans Serif", java.awt.Font.PLAIN, 12));
        // Integer values from 0 to 40 in steps of 1, starting at 0; the label beside it shows km.
        jSpinNearestONU.setModel(new javax.swing.SpinnerNumberModel(0, 0, 40, 1));
        jSpinNearestONU.setToolTipText(I18N.getInstance().getMessage("pondevicepanel.tooltip.nearestonu"));
        JFormattedTextField tf = ((JSpinner.DefaultEditor) jSpinNearestONU.getEditor()).getTextField();
        // The spinner's text field is not editable, so the value changes only through the
        // spinner's own controls or setValue in code.
        tf.setEditable(false);
        // The change listener also runs when update calls setValue, which recolours the spinner's
        // text field.
        jSpinNearestONU.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent evt) {
                jSpinNearestONUStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        jPanel2.add(jSpinNearestONU, gridBagConstraints);
        // jPanel2 goes in column 1 of jPanel3, beside jPanel1 and spanning two rows.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 151;
        gridBagConstraints.ipady = 67;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(22, 10, 45, 0);
        jPanel3.add(jPanel2, gridBagConstraints);

        jLabelUnitKm = new ParksJLabel();
        jLabelUnitKm.setText("km");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.insets = new Insets(0, 5, 5, 0);
        jPanel2.add(jLabelUnitKm, gridBagConstraints);

        lbOperStatus.setText("Oper Status");

        // Fixed 25 by 25 LED; its GroupLayout below only reserves that space.
        jLedOperStatus.setPreferredSize(new Dimension(25, 25));

        javax.swing.GroupLayout jLedOperStatusLayout = new javax.swing.GroupLayout(jLedOperStatus);
        jLedOperStatus.setLayout(jLedOperStatusLayout);
        jLedOperStatusLayout.setHorizontalGroup(
                jLedOperStatusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 25, Short.MAX_VALUE)
        );
        jLedOperStatusLayout.setVerticalGroup(
                jLedOperStatusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 25, Short.MAX_VALUE)
        );

        // Places the status label and, 18 pixels further right, the LED under it, with 18 and 27
        // pixel margins.
        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 100, Short.MAX_VALUE)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(lbOperStatus, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGroup(jPanel4Layout.createSequentialGroup()
                                                .addGap(18, 18, 18)
                                                .addComponent(jLedOperStatus, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                )
                                .addContainerGap(18, Short.MAX_VALUE)))
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 100, Short.MAX_VALUE)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                                .addGap(27, 27, 27)
                                .addComponent(lbOperStatus, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLedOperStatus, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(27, Short.MAX_VALUE)))
        );

        // jPanel4 with the LED sits in column 2, top left of its cell.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 8;
        gridBagConstraints.ipady = 16;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(22, 6, 0, 8);
        jPanel3.add(jPanel4, gridBagConstraints);

        add(jPanel3, BorderLayout.CENTER);

    }

    /**
     * Paints the admin status red when the selected code differs from the model. For a changed
     * value it also fetches this NE's redundancy record by IP; if that record has a master IP and
     * its PON list contains this PON as "slot.port" (for example "1.2"), the user must confirm. On
     * refusal the combo is set back to the model's code, and that setSelectedIndex fires this
     * listener again, which now finds the values equal.
     */
    private void jCbAdminStatusActionPerformed(ActionEvent evt) {
        PonDeviceModelEnxofre ponModel = ((PonDeviceModelEnxofre) getModel());
        if (ponModel.getStatusInterface() != (this.getjCbAdminStatus().getSelectedIndex() + 1)) {
            this.getjCbAdminStatus().setForeground(Color.RED);
            RedundancyService redService = RMIServiceFactory.getInstance().getObject(RedundancyService.class);
            PonDeviceModelEnxofre model = (PonDeviceModelEnxofre) getModel();
            RedundancyEquipmentVO vo = redService.getByIP(model.getEquip().getNE().getIp());
            // The lookup key is the PON's slot and port joined by a dot, matched against the
            // strings in the record's PON list.
            if ((vo.getMasterIp() != null) && (vo.getListPons().contains(String.valueOf(ponModel.getPon().getSlot() + "." + ponModel.getPon().getPort())))) {
                boolean result = JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("redundancy.status.changestatuspon"), I18N.getInstance().getMessage("warning"));
                // Declined: restore black and the model's selection so the change is dropped.
                if (result == false) {
                    this.getjCbAdminStatus().setForeground(Color.BLACK);
                    this.getjCbAdminStatus().setSelectedIndex(model.getStatusInterface() - 1);
                }
            }
        } else {
            // Selection equals the model, so no warning is needed.
            this.getjCbAdminStatus().setForeground(Color.BLACK);
        }
    }

    /**
     * Compares selected index plus one with the model's discovery mode code. Example: model code 1
     * with manualEnabledOnceThenDisabled selected gives 2, so red.
     */
    private void jCbDiscoveryModeActionPerformed(ActionEvent evt) {
        PonDeviceModelEnxofre ponModel = ((PonDeviceModelEnxofre) getModel());
        if (ponModel.getPon().getDiscoveryMode() != (this.getjCbDiscoveryMode().getSelectedIndex() + 1)) {
            this.getjCbDiscoveryMode().setForeground(Color.RED);
        } else {
            this.getjCbDiscoveryMode().setForeground(Color.BLACK);
        }
    }
    
    /**
     * Any mode whose text lacks "auto" forces the interval to "1" and disables the field; choosing
     * autoPeriodic re-enables it but keeps the text. An ItemListener runs for both the deselection
     * and the selection, and both calls act on the current selection, so the result is the same.
     */
    private void jCbDiscoveryModeStateChanged(ItemEvent evt) {
        if (jCbDiscoveryMode.getSelectedItem().toString().contains("auto")) {
            jTFDiscoveryInterval.setEnabled(true);
        } else {
            jTFDiscoveryInterval.setText("1");
            jTFDiscoveryInterval.setEnabled(false);
        }
    }

    /**
     * The text is parsed with Integer.parseInt, so empty or non-numeric text throws
     * NumberFormatException here instead of colouring the field; validateUserInput parses through
     * convertToInteger.
     */
    private void jTFDiscoveryIntervalFocusLost(FocusEvent evt) {
        PonDeviceModelEnxofre ponModel = ((PonDeviceModelEnxofre) getModel());
        if (ponModel.getPon().getDiscoveryInterval() != Integer.parseInt(this.getjTFDicoveryInterval().getText())) {
            this.getjTFDicoveryInterval().setForeground(Color.RED);
        } else {
            this.getjTFDicoveryInterval().setForeground(Color.BLACK);
        }
    }

    /**
     * Same comparison for the broadcast GEM port, with the same parsing of the text.
     */
    private void jTFBroadcastGemPortNoFocusLost(FocusEvent evt) {
        PonDeviceModelEnxofre ponModel = ((PonDeviceModelEnxofre) getModel());
        if (ponModel.getPon().getBroadcastGemPort() != Integer.parseInt(this.getjTFBroadcastGemPortNo().getText())) {
            this.getjTFBroadcastGemPortNo().setForeground(Color.RED);
        } else {
            this.getjTFBroadcastGemPortNo().setForeground(Color.BLACK);
        }
    }

    private void jTFMacAddressAgingTimeFocusLost(FocusEvent evt) {
        PonDeviceModelEnxofre ponModel = ((PonDeviceModelEnxofre) getModel());
        // O campo exibe segundos; o modelo guarda mili-segundos.
        String segs = String.valueOf(ponModel.getPon().getMacAgeTime() / 1000);
        // Compared as strings after integer division. Example: model 300000 ms or 300999 ms both
        // give "300"; the text "0300" counts as different.
        if (segs.equals(this.getjTFMacAddressAgingTime().getText())) {
            this.getjTFMacAddressAgingTime().setForeground(Color.BLACK);
        } else {
            this.getjTFMacAddressAgingTime().setForeground(Color.RED);
        }
    }

    /**
     * Compares the model's transceiver type code with the ifIndex of the selected entry, which is
     * -1 for the unknown entry.
     */
    private void jCbTransceiverTypeActionPerformed(ActionEvent evt) {
        PonDeviceModelEnxofre ponModel = ((PonDeviceModelEnxofre) getModel());
        if (ponModel.getPon().getTransceiverType() != Integer.parseInt(((TransceiverInformation) this.getjCbTransceiverType().getSelectedItem()).getIfIndex())) {
            this.getjCbTransceiverType().setForeground(Color.RED);
        } else {
            this.getjCbTransceiverType().setForeground(Color.BLACK);
        }
    }

    /**
     * Compares against the model's getProfileFecTx, while update and hasChangesView use the PON's
     * protocolProfileIndex.
     */
    private void jCbFecTXActionPerformed(ActionEvent evt) {
        PonDeviceModelEnxofre ponModel = ((PonDeviceModelEnxofre) getModel());
        if (ponModel.getProfileFecTx() != (this.getjCbFecTX().getSelectedIndex() + 1)) {
            this.getjCbFecTX().setForeground(Color.RED);
        } else {
            this.getjCbFecTX().setForeground(Color.BLACK);
        }
    }

    /**
     * The model keeps PM as a numeric string; "1" matches index 0 (enabled) and "2" index 1
     * (disabled).
     */
    private void jcbEnablePmActionPerformed(ActionEvent evt) {
        PonDeviceModelEnxofre ponModel = ((PonDeviceModelEnxofre) getModel());
        if (Integer.parseInt(ponModel.getEnablePm()) != (this.jcbEnablePm.getSelectedIndex() + 1)) {
            this.jcbEnablePm.setForeground(Color.RED);
        } else {
            this.jcbEnablePm.setForeground(Color.BLACK);
        }
    }

    /**
     * Same index-plus-one check for the hidden VLAN mode combo.
     */
    private void jCbVlanModeActionPerformed(ActionEvent evt) {
        PonDeviceModelEnxofre ponModel = ((PonDeviceModelEnxofre) getModel());
        if (ponModel.getPon().getVlanMode() != (this.getjCbVlanMode().getSelectedIndex() + 1)) {
            this.getjCbVlanMode().setForeground(Color.RED);
        } else {
            this.getjCbVlanMode().setForeground(Color.BLACK);
        }
    }

    /**
     * Same index-plus-one check for port bridging, against the model's own portBridging value.
     */
    private void jCbPortBridgingActionPerformed(ActionEvent evt) {
        PonDeviceModelEnxofre ponModel = ((PonDeviceModelEnxofre) getModel());
        if (ponModel.getPortBridging() != (this.getjCbPortBridging().getSelectedIndex() + 1)) {
            this.getjCbPortBridging().setForeground(Color.RED);
        } else {
            this.getjCbPortBridging().setForeground(Color.BLACK);
        }
    }

    /**
     * Colours the spinner's text field rather than the spinner itself. The spinner value is cast
     * to Integer and unboxed for the comparison.
     */
    private void jSpinNearestONUStateChanged(ChangeEvent evt) {
        PonDeviceModelEnxofre ponModel = (PonDeviceModelEnxofre) getModel();
        JTextField tf = ((JSpinner.DefaultEditor) getjSpinNearestONU().getEditor()).getTextField();
        if (ponModel.getPon().getNearestOnu() != ((Integer) this.getjSpinNearestONU().getValue())) {
            tf.setForeground(Color.RED);
        } else {
            tf.setForeground(Color.BLACK);
        }
    }

    private void jTextFieldDescriptionFocusLost(FocusEvent evt) {
        PonDeviceModelEnxofre ponModel = ((PonDeviceModelEnxofre) getModel());
        // Exact, case-sensitive comparison; the model's description must not be null, or equals is
        // called on null.
        if (!ponModel.getPon().getDescription().equals(this.jTextFieldDescription.getText())) {
            this.jTextFieldDescription.setForeground(Color.RED);
        } else {
            this.jTextFieldDescription.setForeground(Color.BLACK);
        }
    }

    /**
     * Every edit widget follows one flag: the requested state combined with the PON configure
     * permission. Example: enabled true without permission leaves all of them disabled. The flag
     * is also kept in enabledPanel.
     */
    @Override
    public void setEnabledPanel(boolean enabled) {
        // continua controlando a edicao.
        this.enabledPanel = enabled && CONFIGURE_PERMISSION;

        this.getjCbAdminStatus().setEnabled(enabledPanel);
        this.getjCbDiscoveryMode().setEnabled(enabledPanel);
        this.getjCbFecTX().setEnabled(enabledPanel);
        this.getjCbTransceiverType().setEnabled(enabledPanel);
        this.getjTFBroadcastGemPortNo().setEnabled(enabledPanel);
        this.getjTFDicoveryInterval().setEnabled(enabledPanel);
        this.getjTFMacAddressAgingTime().setEnabled(enabledPanel);
        this.getjCbVlanMode().setEnabled(enabledPanel);
        this.getjCbPortBridging().setEnabled(enabledPanel);
        this.getjSpinNearestONU().setEnabled(enabledPanel);
        this.jcbEnablePm.setEnabled(enabledPanel);
        this.jTextFieldDescription.setEnabled(enabledPanel);
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing a warning and moving
     * focus to that field. Returning true means each checked field held a number within its range
     * and a real transceiver type was chosen.
     */
    @Override
    public boolean validateUserInput() {
        PonDeviceModelEnxofre ponModel = (PonDeviceModelEnxofre) getModel();

        // Index 1 is DOWN and model code 1 is UP, so taking an up port down needs confirmation;
        // declining aborts validation without a warning.
        if (jCbAdminStatus.getSelectedIndex() == 1 && ponModel.getStatusInterface() == 1) {
            if (!JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("disable_pon"), I18N.getInstance().getMessage("warning"))) {
                return false;
            }
        }
        
        // The interval range 1 to 3600 is enforced only for the auto mode; other modes forced the
        // field to "1".
        if (jCbDiscoveryMode.getSelectedItem().toString().contains("auto")) {
            int valor = convertToInteger(this.getjTFDicoveryInterval().getText());
            if ((valor < 1) || (valor > 3600)) {
                JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("conflinkpon.onudiscovery"));
                this.getjTFDicoveryInterval().grabFocus();
                return false;
            }
        }
        
        // convertToInteger gives -1 for empty or non-numeric text, which lies below this lower
        // bound. Example: "" gives -1 and is rejected, "4095" passes, "4096" fails.
        int valor = convertToInteger(this.getjTFBroadcastGemPortNo().getText());
        if ((valor < 0) || (valor > 4095)) {
            JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("conflinkpon.gemport"));
            this.getjTFBroadcastGemPortNo().grabFocus();
            return false;
        }
        // Seconds are turned into milliseconds before the check, so 60000 to 86400000 ms equals
        // the 60 to 86400 s shown in the message. Example: "30" gives 30000 and is rejected,
        // "3600" gives 3600000 and passes, "" gives -1000 and is rejected.
        valor = convertToInteger(this.getjTFMacAddressAgingTime().getText()) * 1000;
        if ((valor < 60000) || (valor > 86400000)) {
            JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("conflinkpon.agingtime", new String[]{"60", "86400"}));
            this.getjTFMacAddressAgingTime().grabFocus();
            return false;
        }
        // The trailing unknown entry (ifIndex -1) is not accepted as a transceiver type.
        if (Integer.parseInt(((TransceiverInformation) this.getjCbTransceiverType().getSelectedItem()).getIfIndex()) == -1) {
            JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("conflinkpon.transceivertype.invalid"));
            jCbTransceiverType.grabFocus();
            return false;
        }
        return true;
    }

    /**
     * Returns -1 for empty text or anything Integer.parseInt rejects, logging the parse message;
     * callers depend on -1 lying outside their ranges. Null input throws NullPointerException from
     * equals.
     */
    public int convertToInteger(String value) {
        if (value.equals("")) {
            return -1;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            log.error(e.getMessage());
            return -1;
        }
    }

    @Override
    public void setEnableInnerButtonsPanel() {
    }

    /**
     * Reloads and shows obj, which must be a PonDeviceModelEnxofre. The progress indicator is
     * shown and the admin and PM combos disabled on the event thread; a new thread reloads the
     * model, then queues refresh, which fills and colours the widgets, re-enables the combos and
     * schedules the reload event. update compares widgets with obj, while the listeners compare
     * with getModel(); update itself never calls setModel.
     */
    @Override
    public void update(Object obj) {

        log.debug("update");

        final PonDeviceModelEnxofre model = (PonDeviceModelEnxofre) obj;
        final Progress progress = new Progress(null, true);
        // The Thread is only used as a Runnable: invokeLater calls its run on the event thread and
        // the thread is never started.
        SwingUtilities.invokeLater(new Thread(progress));
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                PonDevicePanel.this.getjCbAdminStatus().setEnabled(false);
                PonDevicePanel.this.jcbEnablePm.setEnabled(false);
            }
        });
        // Holds the failure of the database reload, if any, for the refresh on the event thread.
        final Exception[] loadError = new Exception[1];
        // Runs on the event thread after loading finished, successfully or not.
        final Runnable refresh = new Runnable() {

            @Override
            public void run() {

                try {
                    // A stored loading failure is rethrown so it takes the same catch path as any
                    // other refresh error.
                    if (loadError[0] != null) {
                        throw loadError[0];
                    }

                    // Liga a lampada de acordo com seu estado.
                    updateLed(model);

                    // Atualiza os dados.
                    getjCbDiscoveryMode().setSelectedIndex(model.getPon().getDiscoveryMode() - 1);
                    // setSelectedIndex calls fire the combos' action listeners; the explicit
                    // colouring further down then sets the final colours against obj.
                    getjTFDicoveryInterval().setText("" + model.getPon().getDiscoveryInterval());
                    getjTFBroadcastGemPortNo().setText("" + model.getPon().getBroadcastGemPort());
                    // Milliseconds shown as whole seconds. Example: 300000 gives "300".
                    getjTFMacAddressAgingTime().setText(model.getPon().getMacAgeTime() / 1000 + "");
                    // Looks for the entry whose ifIndex equals the model's type. Example: five
                    // types with no match gives index 5, the unknown entry; a negative type
                    // selects it directly.
                    if (model.getPon().getTransceiverType() >= 0) {
                        int ifIndex = model.getPon().getTransceiverType();
                        boolean found = false;
                        // types must not be null here; if it is, the resulting exception is caught
                        // below like other refresh errors.
                        for (TransceiverInformation transceiver : types) {
                            if (ifIndex == Integer.parseInt(transceiver.getIfIndex())) {
                                getjCbTransceiverType().setSelectedItem(transceiver);
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            getjCbTransceiverType().setSelectedIndex(types.size());
                        }
                    } else {
                        getjCbTransceiverType().setSelectedIndex(types.size());
                    }
                    // FEC selection uses the PON's protocolProfileIndex minus one.
                    getjCbFecTX().setSelectedIndex(model.getPon().getProtocolProfileIndex() - 1);
                    getjCbVlanMode().setSelectedIndex(model.getPon().getVlanMode() - 1);
                    getjCbPortBridging().setSelectedIndex(model.getPortBridging() - 1);
                    jTextFieldDescription.setText(model.getPon().getDescription());

                    // Admin status and PM are coloured before their selections are set further
                    // down; if setting them changes the selection, their action listeners recolour
                    // them against getModel().
                    if (model.getStatusInterface() != (getjCbAdminStatus().getSelectedIndex() + 1)) {
                        getjCbAdminStatus().setForeground(Color.RED);
                    } else {
                        getjCbAdminStatus().setForeground(Color.BLACK);
                    }

                    if (model.getPon().getDiscoveryMode() != (getjCbDiscoveryMode().getSelectedIndex() + 1)) {
                        getjCbDiscoveryMode().setForeground(Color.RED);
                    } else {
                        getjCbDiscoveryMode().setForeground(Color.BLACK);
                    }

                    if (model.getPon().getDiscoveryInterval() != Integer.parseInt(getjTFDicoveryInterval().getText())) {
                        getjTFDicoveryInterval().setForeground(Color.RED);
                    } else {
                        getjTFDicoveryInterval().setForeground(Color.BLACK);
                    }

                    if (model.getPon().getBroadcastGemPort() != Integer.parseInt(getjTFBroadcastGemPortNo().getText())) {
                        getjTFBroadcastGemPortNo().setForeground(Color.RED);
                    } else {
                        getjTFBroadcastGemPortNo().setForeground(Color.BLACK);
                    }
                    String segs = String.valueOf(model.getPon().getMacAgeTime() / 1000);
                    if (segs.equals(getjTFMacAddressAgingTime().getText())) {
                        getjTFMacAddressAgingTime().setForeground(Color.BLACK);
                    } else {
                        getjTFMacAddressAgingTime().setForeground(Color.RED);
                    }
                    // The selected entry is the one just chosen above, so this compares the model
                    // code with that entry's ifIndex.
                    if (model.getPon().getTransceiverType() != Integer.parseInt(((TransceiverInformation) getjCbTransceiverType().getSelectedItem()).getIfIndex())) {
                        getjCbTransceiverType().setForeground(Color.RED);
                    } else {
                        getjCbTransceiverType().setForeground(Color.BLACK);
                    }
                    if (model.getPon().getProtocolProfileIndex() != (getjCbFecTX().getSelectedIndex() + 1)) {
                        getjCbFecTX().setForeground(Color.RED);
                    } else {
                        getjCbFecTX().setForeground(Color.BLACK);
                    }
                    if (model.getPon().getVlanMode() != (getjCbVlanMode().getSelectedIndex() + 1)) {
                        getjCbVlanMode().setForeground(Color.RED);
                    } else {
                        getjCbVlanMode().setForeground(Color.BLACK);
                    }
                    if (model.getPortBridging() != (getjCbPortBridging().getSelectedIndex() + 1)) {
                        getjCbPortBridging().setForeground(Color.RED);
                    } else {
                        getjCbPortBridging().setForeground(Color.BLACK);
                    }
                    if (Integer.parseInt(model.getEnablePm()) != (jcbEnablePm.getSelectedIndex() + 1)) {
                        jcbEnablePm.setForeground(Color.RED);
                    } else {
                        jcbEnablePm.setForeground(Color.BLACK);
                    }
                    if (!model.getPon().getDescription().equals(jTextFieldDescription.getText())) {
                        jTextFieldDescription.setForeground(Color.RED);
                    } else {
                        jTextFieldDescription.setForeground(Color.BLACK);
                    }
                    // The spinner is set and compared only for isBromo equipment, where it is
                    // visible.
                    if (isBromo) {
                        getjSpinNearestONU().setValue(model.getPon().getNearestOnu());
                        JTextField tf = ((JSpinner.DefaultEditor) getjSpinNearestONU().getEditor()).getTextField();
                        if (model.getPon().getNearestOnu() != ((Integer) getjSpinNearestONU().getValue())) {
                            tf.setForeground(Color.RED);
                        } else {
                            tf.setForeground(Color.BLACK);
                        }
                    }
                    // Admin status is selected last, after all other widgets were filled.
                    getjCbAdminStatus().setSelectedIndex(model.getStatusInterface() - 1);
                    // Re-enabled only when the model's PON index does not start with "3";
                    // otherwise the combo stays disabled after the reload.
                    if (!model.getIndicePon().startsWith("3")) {
                        getjCbAdminStatus().setEnabled(CONFIGURE_PERMISSION);
                    }
                    jcbEnablePm.setSelectedIndex(Integer.parseInt(model.getEnablePm()) - 1);
                    jcbEnablePm.setEnabled(CONFIGURE_PERMISSION);
                    progress.dispose();
                } catch (Exception ex) {
                    log.error("Error updating from agent.", ex);
                    progress.dispose();
                    JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("conflinkpon.error"));
                    getjCbAdminStatus().setEnabled(CONFIGURE_PERMISSION);
                    jcbEnablePm.setEnabled(CONFIGURE_PERMISSION);
                } finally {
                    // Runs in every case: a new thread waits about 500 ms, then fires
                    // PON_INFO_RELOADED with this panel's index from that thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                            }
                            model.getEquip().getEventManager().fireEventSync(EventManager.Events.PON_INFO_RELOADED, indicePon);
                        }
                    }).start();
                }
            }
        };
        // The database reload runs on its own thread; the panel is refreshed on the event thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Order is database model, then PM data, then ifTable values; the first exception
                // skips the rest and is handed to refresh. refresh is queued in every case, so the
                // progress indicator is closed whether or not loading succeeded.
                try {
                    // Atualiza o modelo a partir da base de dados
                    model.updateModelFromDatabase(model.getEquip());
                    model.loadPMFromDatabase();
                    // Recarrega os valores da ifTable.
                    model.getIfTableValues();
                } catch (Exception ex) {
                    loadError[0] = ex;
                }
                SwingUtilities.invokeLater(refresh);
            }
        }).start();
    }

    /**
     * Colours the LED from model.getStatusPON: 0 black, 1 green, 2 yellow when transceiver
     * information is found for the PON's ifTable interface and red when not; any other value
     * throws ViewException. Failures while looking up the transceiver are logged and count as no
     * transceiver, so status 2 then shows red.
     */
    public void updateLed(PonDeviceModelEnxofre model) throws ViewException {
        TransceiverInformation tBean = null;
        boolean sfpPresent = false;
        try {
            // A null interface index skips the lookup, leaving tBean null.
            String iface = model.getIndexIfTablePonInterface(model.getIndicePon());
            if (iface != null) {
                TransceiverInformationService transceiverInformationService = RMIServiceFactory.getInstance().getObject(TransceiverInformationService.class);
                // A missing service also leaves tBean null instead of throwing.
                tBean = transceiverInformationService != null ? transceiverInformationService.getInformationByIface(Integer.parseInt(iface), model.getEquip().getNE().getIp()) : null;
            }
        } catch (Exception e) {
            log.error("Error getting TransceiverModel Bean.", e);
        }
        if (tBean != null) {
            sfpPresent = true;
        }
        // The transceiver lookup runs before this, even for statuses 0 and 1 where its result is
        // not used.
        int statusPon = model.getStatusPON(this.enxofreView);
        if (statusPon == 0) {
            this.getjLedOperStatus().setCor(Color.BLACK);
        } else if (statusPon == 1) {
            this.getjLedOperStatus().setCor(Color.GREEN);

        } else if (statusPon == 2) {
            if (sfpPresent) {
                this.getjLedOperStatus().setCor(Color.YELLOW);

            } else {
                this.getjLedOperStatus().setCor(Color.RED);
            }

        } else {
            throw new ViewException("Value Status PON invalid.");
        }

    }

    /**
     * Widgets created in initComponents. The setters below only replace the field reference; they
     * neither add the new widget to the layout nor attach listeners.
     */
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private ParksJComboBox jCbDiscoveryMode;
    private ParksJComboBox jCbFecTX;
    private ParksJComboBox jCbTransceiverType;
    private ParksJComboBox jCbPortBridging;
    private ParksJComboBox jCbAdminStatus;
    private JLabel jLabelUnitSec1;
    private JLabel jLabelUnitMs1;
    private JLabel jLabelUnitMs2;
    private JTextField jTFDiscoveryInterval;
    private JTextField jTFMacAddressAgingTime;
    private JTextField jTFBroadcastGemPortNo;
    private JTextField jTextFieldDescription;
    private ParksJLabel lbDicoveryMode;
    private ParksJLabel lbDiscoveryInterval;
    private ParksJLabel lbBroadcastGEMPortNo;
    private ParksJLabel lbFecTX;
    private ParksJLabel lbMacAddressAgeTime;
    private ParksJLabel lbTransceiverType;
    private ParksJLabel lbPortBridging;
    private ParksJLabel lbDescription;
    private ParksJLabel lbAdminStatus;
    private ParksJLabel lbNearestONU;
    private ParksJLabel lbOperStatus;
    private JLabel jLabelUnitKm;
    private JLed jLedOperStatus;
    private ParksJLabel lbVlanMode;
    private ParksJComboBox jCbVlanMode;
    private ParksJComboBox jcbEnablePm;
    private ParksJLabel jlEnablePm;
    private JSpinner jSpinNearestONU;


    /**
     * Two states with numeric values ON = 1 and OFF = 2, read through getValue.
     */
    public enum State {
        ON(1),
        OFF(2);
        private int state;

        private State(int state) {
            this.state = state;
        }

        public int getValue() {
            return this.state;
        }
    }

    public String getIndicePon() {
        return indicePon;
    }

    /**
     * Changes only the index sent with the reload event; component names and the model keep the
     * index given to the constructor.
     */
    public void setIndicePon(String indicePon) {
        this.indicePon = indicePon;
    }

    public JLed getjLedOperStatus() {
        return jLedOperStatus;
    }

    public void setjLedOperStatus(JLed jLedOperStatus) {
        this.jLedOperStatus = jLedOperStatus;
    }

    public ParksJComboBox getjCbAdminStatus() {
        return jCbAdminStatus;
    }

    public void setjCbAdminStatus(ParksJComboBox jCbAdminStatus) {
        this.jCbAdminStatus = jCbAdminStatus;
    }

    public ParksJComboBox getjCbDiscoveryMode() {
        return jCbDiscoveryMode;
    }

    public void setjCbDiscoveryMode(ParksJComboBox jCbDiscoveryMode) {
        this.jCbDiscoveryMode = jCbDiscoveryMode;
    }

    public ParksJComboBox getjCbFecTX() {
        return jCbFecTX;
    }

    public void setjCbFecTX(ParksJComboBox jCbFecTX) {
        this.jCbFecTX = jCbFecTX;
    }

    public ParksJComboBox getjCbTransceiverType() {
        return jCbTransceiverType;
    }

    public void setjCbTransceiverType(ParksJComboBox jCbTransceiverType) {
        this.jCbTransceiverType = jCbTransceiverType;
    }

    public JTextField getjTFBroadcastGemPortNo() {
        return jTFBroadcastGemPortNo;
    }

    public void setjTFBroadcastGemPortNo(JTextField jTFBroadcastGemPortNo) {
        this.jTFBroadcastGemPortNo = jTFBroadcastGemPortNo;
    }

    public JTextField getjTFDicoveryInterval() {
        return jTFDiscoveryInterval;
    }

    public void setjTFDiscoveryInterval(JTextField jTFDiscoveryInterval) {
        this.jTFDiscoveryInterval = jTFDiscoveryInterval;
    }

    public JTextField getjTFMacAddressAgingTime() {
        return jTFMacAddressAgingTime;
    }

    public void setjTFMacAddressAgingTime(JTextField jTFMacAddressAgingTime) {
        this.jTFMacAddressAgingTime = jTFMacAddressAgingTime;
    }

    public ParksJComboBox getjCbPortBridging() {
        return jCbPortBridging;
    }

    public void setjCbPortBridging(ParksJComboBox jCbPortBridging) {
        this.jCbPortBridging = jCbPortBridging;
    }

    public ParksJComboBox getjCbVlanMode() {
        return jCbVlanMode;
    }

    public void setjCbVlanMode(ParksJComboBox jCbVlanMode) {
        this.jCbVlanMode = jCbVlanMode;
    }

    public JSpinner getjSpinNearestONU() {
        return jSpinNearestONU;
    }

    public void setjSpinNearestONU(JSpinner jSpinNearestONU) {
        this.jSpinNearestONU = jSpinNearestONU;
    }

    /**
     * Builds a new model from the widgets instead of changing getModel(); the operational state is
     * copied from the current model. Text fields are parsed with Integer.parseInt, so they must
     * hold numbers; validateUserInput checks the fields it covers.
     */
    @Override
    public Object getValues() throws ViewException {
        PonDeviceModelEnxofre model = new PonDeviceModelEnxofre();

        // Atualiza a informação do status.
        model.setStatusInterface(getjCbAdminStatus().getSelectedIndex() + 1);
        // operstatus nao pode ser alterado aqui, devemos manter o valor anterior.
        // pois ele é informativo somente.
        model.setOperStatus(((PonDeviceModelEnxofre) getModel()).getPon().getOperState());
        // Atualiza o modo para discovery de onu
        model.getPon().setDiscoveryMode(getjCbDiscoveryMode().getSelectedIndex() + 1);
        // Atualiza o intervalo para discovery de onu
        if (getjTFDicoveryInterval().getText() != null && !getjTFDicoveryInterval().getText().isEmpty()) {
            // Empty interval text leaves the new model's own default in place.
            model.getPon().setDiscoveryInterval(Integer.parseInt(getjTFDicoveryInterval().getText()));
        }
        // Converte o valor para mili-segundos.
        int ms = Integer.parseInt(getjTFMacAddressAgingTime().getText()) * 1000;

        // Example: "300" in the field stores 300000 ms.
        model.getPon().setMacAgeTime(ms);
        // Atualiza o Tipo do Transceiver.
        model.getPon().setTransceiverType(Integer.parseInt(((TransceiverInformation) getjCbTransceiverType().getSelectedItem()).getIfIndex()));
        // Atualiza o Vlan Mode
        model.getPon().setVlanMode(getjCbVlanMode().getSelectedIndex() + 1);
        // Atualiza o portBridging.
        model.setPortBridging(getjCbPortBridging().getSelectedIndex() + 1);
        // Ativa ou desativa o PM
        model.setEnablePm("1".equals(String.valueOf(jcbEnablePm.getSelectedIndex() + 1)));
        // Atualiza descriptor
        model.getPon().setDescription(jTextFieldDescription.getText());
        // Atualiza o tipo do fec TX.
        model.getPon().setProtocolProfileIndex(getjCbFecTX().getSelectedIndex() + 1);
        // Atualiza broadcast GEM Port.
        model.getPon().setBroadcastGemPort(Integer.parseInt(getjTFBroadcastGemPortNo().getText()));

        // Nearest ONU is written only for isBromo equipment; otherwise the new model keeps its
        // default.
        if (this.isBromo) {
            model.getPon().setNearestOnu((Integer) getjSpinNearestONU().getValue());
        }

        return model;
    }

    @Override
    public void setButtonsOnUnikeyEvent(boolean enable) {
    }

    /**
     * Returns true at the first widget that differs from getModel(), using the same index-plus-one
     * codes as the listeners. Text numbers are compared as strings, so "07" against a stored 7
     * counts as a change. Nearest ONU counts only for isBromo, and FEC is compared with the PON's
     * protocolProfileIndex.
     */
    @Override
    public boolean hasChangesView() {
        PonDeviceModelEnxofre model = ((PonDeviceModelEnxofre) getModel());
        if (model.getStatusInterface() != (getjCbAdminStatus().getSelectedIndex() + 1)) {
            return true;
        }
        if (model.getPon().getDiscoveryMode() != (getjCbDiscoveryMode().getSelectedIndex() + 1)) {
            return true;
        }
        // String comparison: empty text never equals a stored number, so it reports a change
        // rather than throwing.
        if (!Integer.toString(model.getPon().getDiscoveryInterval()).equals(getjTFDicoveryInterval().getText())) {
            return true;
        }
        if (!Integer.toString(model.getPon().getBroadcastGemPort()).equals(getjTFBroadcastGemPortNo().getText())) {
            return true;
        }
        String segs = String.valueOf(model.getPon().getMacAgeTime() / 1000);
        if (!segs.equals(getjTFMacAddressAgingTime().getText())) {
            return true;
        }
        if (model.getPon().getTransceiverType() != Integer.parseInt(((TransceiverInformation) getjCbTransceiverType().getSelectedItem()).getIfIndex())) {
            return true;
        }
        if (model.getPon().getProtocolProfileIndex() != getjCbFecTX().getSelectedIndex() + 1) {
            return true;
        }
        if (model.getPon().getVlanMode() != (getjCbVlanMode().getSelectedIndex() + 1)) {
            return true;
        }
        if (model.getPortBridging() != (getjCbPortBridging().getSelectedIndex() + 1)) {
            return true;
        }
        // Integer.valueOf is unboxed for the comparison with the int index. Example: "2" against
        // index 1 gives 2 and 2, no change.
        if (Integer.valueOf(model.getEnablePm()) != (jcbEnablePm.getSelectedIndex() + 1)) {
            return true;
        }
        if (!model.getPon().getDescription().equals(jTextFieldDescription.getText())) {
            return true;
        }
        if (this.isBromo) {
            // The spinner value is cast to Integer and unboxed, as in jSpinNearestONUStateChanged.
            if (model.getPon().getNearestOnu() != ((Integer) jSpinNearestONU.getValue())) {
                return true;
            }
        }
        return false;
    }

}
