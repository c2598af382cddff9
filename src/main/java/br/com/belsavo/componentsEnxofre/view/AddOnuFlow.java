/*
 * Swing panel that collects the settings of a GPON ONU data flow and sends them through RMI
 * services. The settings are the profile name, UNI port bitmap, start VLAN, bandwidth profile,
 * COS, shared service group, downstream rate limit and encryption. The `mode` value decides
 * whether Create makes a new profile, adds a sub-flow to profile `profileId`, or updates flow
 * (`profileId`, `flowId`). The constructor loads the ONU's physical ports, capabilities and
 * existing flows, then fills the combos through setCombos and updateBandwithCombo, while checkbox
 * listeners re-run checkRateLimitEnabled to keep the controls consistent. On Create, validateData
 * runs on the event thread and a worker thread builds a GPONOnuFlow and calls the data flow
 * service.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJFrame;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.abstractcomponent.utils.ParksTextFieldDocument;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.componentsEnxofre.model.OnuFlowModel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.CapabilityOfOnu;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.OnuCapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONBandwidthService;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONEthUniService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONBandwidth;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuFlow;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuIpv4Host;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import org.apache.log4j.Logger;

public class AddOnuFlow extends JPanel {

	private static final long serialVersionUID = -8052709010251216050L;
	/**
	 * Maps bandwidth profile name to its id as text. It is rebuilt on every updateBandwithCombo
	 * call, and Create and loadTcontsInUse look up the bandwidth combo's selected name here; a
	 * name missing from the map gives null.
	 */
	private transient Map<String, String> bandwith;
	private transient AbstractEquipament equip;
	/**
	 * Read only by initComponents to seed the stop-VLAN combo, so the constructor must assign it
	 * before calling initComponents.
	 */
	private transient OnuFlowModel model;
	/**
	 * Flows of the current profile: those loaded in the constructor for ADD_FLOW and EDIT_FLOW,
	 * plus each bean created in this session. validateData checks VLAN and priority clashes
	 * against them, and isUniportAlreadySelected scans their bitmaps.
	 */
	private final List<GPONOnuFlow> listSubFlows = new ArrayList<GPONOnuFlow>();
	private transient Logger log = Logger.getLogger(AddOnuFlow.class);
	private static final String TITLE = I18N.getInstance().getMessage(
			"addonuflow.title");
	private static final int SIZE_X = 440;
	private static final int SIZE_Y = 450;
	/**
	 * One of ADD_PROFILE, ADD_FLOW, EDIT_PROFILE or EDIT_FLOW. It chooses which service call
	 * Create makes and which controls the constructor removes or disables.
	 */
	private transient int mode;
	/**
	 * Profile index matched against a flow's getIndex1. The short openFrame and openDialog
	 * overloads pass -1, so every `profileId > 0` branch is skipped for them.
	 */
	private transient int profileId;
	private transient int flowId;
	private transient int slotNo;
	private transient int portNo;
	private transient int onuID;
	/**
	 * Service group number without its display prefix, written by jcbServiceGroupActionPerformed
	 * and passed to createSubFlow in ADD_FLOW mode.
	 */
	private transient String groupCombo;
	private transient GPONEthUniService ethSvc;
	/**
	 * Flow returned by the last create call. getLastProfileCreated reads it, and it stays null
	 * after an update or when nothing was created.
	 */
	private GPONOnuFlow flowCreated;
	private transient String ip;
	/**
	 * True when the ONU check in the constructor succeeds. When it is false, checkRateLimitEnabled
	 * does nothing, so the port checkboxes keep the state the constructor gave them.
	 */
	private boolean authentic;
	/**
	 * Mode values. The two EDIT modes call updateFlow and close the window instead of staying open
	 * for further creates.
	 */
	public static final int ADD_PROFILE = 0;
	public static final int ADD_FLOW = 1;
	public static final int EDIT_PROFILE = 2;
	public static final int EDIT_FLOW = 3;
	/**
	 * Upstream type strings kept in `upstreamType`. Create maps USER_PORT to map type 1, VLAN_ID
	 * to 2, PRIORITY_BITS to 3 and VLANID_PRIORITY_BITS to 4.
	 */
	private static final String USER_PORT = "User Port 2";
	private static final String VLAN_ID = "VLAN ID";
	private static final String PRIORITY_BITS = "priorityBits";
	private static final String VLANID_PRIORITY_BITS = "vlanIdAndPriorityBits";
	/**
	 * Value getUniPort returns when only the IP Host checkbox is ticked: bit 4, 2^4 = 16.
	 * checkRateLimitEnabled compares against it to turn rate limiting off for IP-Host-only flows.
	 */
	private static final String IP_HOST = "16";
	/**
	 * Extra entry appended to the start-VLAN combo after the numeric VLANs. It is treated as VLAN
	 * 0 with priority-bits mapping and must be paired with a COS value.
	 */
	private static final String ANY = "Any";
	/**
	 * validateData and Create can switch this to PRIORITY_BITS or VLANID_PRIORITY_BITS, and the
	 * value stays until resetFields sets it back to VLAN_ID.
	 */
	private transient String upstreamType = VLAN_ID;
	private transient Set<String> vlanProfile = new TreeSet<String>();
	/**
	 * Parent window for the VLAN creation dialog. The nine-argument constructor sets it, otherwise
	 * the panel's top-level ancestor is used.
	 */
	private transient Window windows;
	/**
	 * Physical port codes reported for the ONU. Codes 1-4 enable jcb1-jcb4, 5 the IP Host box, 6
	 * VEIP and 8-11 the WLAN boxes jcbw0-jcbw3.
	 */
	private transient List<Integer> onuInterfaces = new ArrayList<Integer>();
	/**
	 * Bandwidth profile names in the same order as the bandwidth combo, so MyComboBoxRenderer can
	 * use the row index as the tooltip index.
	 */
	private transient String[] tooltips;
	/**
	 * Flow being edited, found by setCombos in the EDIT modes. When it is set, Create fills and
	 * sends this object instead of a new bean, so its indices and name reach updateFlow.
	 */
	private GPONOnuFlow editFlow = null;
	private boolean oltHasOEMSupport = false;

	/**
	 * These RMI proxies are obtained by field initializers, which run before the constructor body
	 * that calls them.
	 */
	private OnuCapabilitiesService capabilityOnuSvc = RMIServiceFactory
			.getInstance().getObject(OnuCapabilitiesService.class);
	private NECapabilitiesService capabilitySvc = RMIServiceFactory
			.getInstance().getObject(NECapabilitiesService.class);
	private GPONOnuService onuSvc = RMIServiceFactory
			.getInstance().getObject(GPONOnuService.class);

	/**
	 * Builds the widget tree. jPanel1 holds the name row and jPanel4, and jPanel4 holds the hidden
	 * type rows, the UNI port panel, the VLAN/bandwidth panel and the success label. It reads
	 * `model`, so it cannot run before `model` is assigned, and it wires every listener to the
	 * handler methods further down.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		bgUniPort = new javax.swing.ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new ParksJLabel();
		jtfProfName = new javax.swing.JTextField();
		jPanel4 = new javax.swing.JPanel();
		jLabel2 = new ParksJLabel();
		jcbUniType = new ParksJComboBox();
		jLabel4 = new ParksJLabel();
		jcbUpstreamType = new ParksJComboBox();
		jPanel6 = new javax.swing.JPanel();
		jLabel3 = new ParksJLabel();
		jPanel5 = new javax.swing.JPanel();
		jcb1 = new javax.swing.JCheckBox();
		jcb2 = new javax.swing.JCheckBox();
		jcb3 = new javax.swing.JCheckBox();
		jcb4 = new javax.swing.JCheckBox();
		jlInterfaces = new ParksJLabel();
		jcbw0 = new javax.swing.JCheckBox();
		jcbw1 = new javax.swing.JCheckBox();
		jcbw2 = new javax.swing.JCheckBox();
		jcbw3 = new javax.swing.JCheckBox();

		jcbIpHost = new JCheckBox();
		jcbIpHostCheck = new JCheckBox();
		jcbVeip = new javax.swing.JCheckBox();

		jPanelVlan = new javax.swing.JPanel();
		jcbPbits = new ParksJComboBox();
		jcbVlanStart = new ParksJComboBox();
		jcbBandwidth = new ParksJComboBox();
		jLabel7 = new ParksJLabel();
		jLabel5 = new ParksJLabel();
		jcbVlanStop = new ParksJComboBox();
		jLabel6 = new ParksJLabel();
		jLabel8 = new ParksJLabel();
		jButtonCreateVlan = new javax.swing.JButton();
		jbManageBandwith = new ParksJButton();
		jLabel9 = new ParksJLabel();
		jcbRateLimit = new ParksJComboBox();
		jlDownstream = new ParksJLabel();
		jtfDownstream = new javax.swing.JTextField();
		jLabel10 = new ParksJLabel();
		lbEncryptionMode = new ParksJLabel();
		cbEncryptionMode = new ParksJComboBox();
		lbCOS = new ParksJLabel();
		jcbCOS = new ParksJComboBox();
		lbShared = new ParksJLabel();
		jcbSharedBw = new ParksJComboBox();
		jcbServiceGroup = new ParksJComboBox();
		jPanel7 = new javax.swing.JPanel();
		jlSucess = new javax.swing.JLabel();
		jPanel3 = new javax.swing.JPanel();
		jSeparator1 = new javax.swing.JSeparator();
		jPanel2 = new javax.swing.JPanel();
		jbCreate = new ParksJButton();
		jbClose = new ParksJButton();

		setLayout(new java.awt.BorderLayout());

		jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1,
				1));
		jPanel1.setLayout(new java.awt.GridBagLayout());

		jLabel1.setText(I18N.getInstance().getMessage(
				"onuflow.profilename"));

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new java.awt.Insets(15, 10, 5, 0);
		jPanel1.add(jLabel1, gridBagConstraints);

		jtfProfName.setColumns(14);
		jtfProfName.setMaximumSize(new java.awt.Dimension(300, 20));
		jtfProfName.setMinimumSize(new java.awt.Dimension(300, 20));
		jtfProfName.setPreferredSize(new java.awt.Dimension(300, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(15, 0, 5, 0);
		jPanel1.add(jtfProfName, gridBagConstraints);

		jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder("ONU Flow"));
		jPanel4.setLayout(new java.awt.GridBagLayout());

		jLabel2.setText(I18N.getInstance().getMessage(
				"onuflow.unitype"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new java.awt.Insets(1, 0, 1, 0);
		jPanel4.add(jLabel2, gridBagConstraints);

		// UNI type and upstream type rows are built here but removed by the constructors; Create
		// derives the UNI type from the IP Host selection instead of this combo.
		jcbUniType.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
				"Ethernet-UNI", "Pots-UNI", "T1", "E1", "HPNA", "IP-Host" }));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(3, 10, 3, 0);
		jPanel4.add(jcbUniType, gridBagConstraints);

		jLabel4.setText(I18N.getInstance().getMessage(
				"onuflow.upstreamtype"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new java.awt.Insets(1, 0, 1, 0);
		jPanel4.add(jLabel4, gridBagConstraints);

		jcbUpstreamType
				.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "VLAN ID" }));
		// Rebuilds the VLAN combos through setCombos whenever a new upstream type is selected.
		jcbUpstreamType.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jcbUpstreamTypeItemStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(3, 10, 3, 0);
		jPanel4.add(jcbUpstreamType, gridBagConstraints);

		jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder("UNI Port"));
		jPanel6.setLayout(new java.awt.GridBagLayout());

		jLabel3.setText("Interfaces");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new java.awt.Insets(1, 0, 1, 0);
		jPanel6.add(jLabel3, gridBagConstraints);

		// Grid of jPanel5: row 0 WLAN, row 1 LAN ports 1-4, row 2 IP Host with its host combo, row
		// 3 VEIP. Column 1 takes the extra width.
		GridBagLayout gbl_jPanel5 = new GridBagLayout();
		gbl_jPanel5.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, 0.0};
		jPanel5.setLayout(gbl_jPanel5);

		jcb1.setText("1");
		// Port boxes start disabled; the constructor and checkEnableEths enable only those whose
		// code is in onuInterfaces.
		jcb1.setEnabled(false);
		jcb1.addItemListener(new java.awt.event.ItemListener() {

			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jcb1ItemStateChanged(evt);
			}
		});
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints_1.gridx = 1;
		gridBagConstraints_1.gridy = 1;
		gridBagConstraints_1.anchor = GridBagConstraints.WEST;
		jPanel5.add(jcb1, gridBagConstraints_1);

		jcb2.setText("2");
		jcb2.setEnabled(false);
		jcb2.addItemListener(new java.awt.event.ItemListener() {

			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jcb2ItemStateChanged(evt);
			}
		});
		gridBagConstraints_2 = new GridBagConstraints();
		gridBagConstraints_2.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints_2.gridx = 2;
		gridBagConstraints_2.gridy = 1;
		gridBagConstraints_2.anchor = GridBagConstraints.WEST;
		jPanel5.add(jcb2, gridBagConstraints_2);

		jcb3.setText("3");
		jcb3.setEnabled(false);
		jcb3.addItemListener(new java.awt.event.ItemListener() {

			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jcb3ItemStateChanged(evt);
			}
		});
		gridBagConstraints_3 = new GridBagConstraints();
		gridBagConstraints_3.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints_3.gridx = 3;
		gridBagConstraints_3.gridy = 1;
		gridBagConstraints_3.anchor = GridBagConstraints.WEST;
		jPanel5.add(jcb3, gridBagConstraints_3);

		jcb4.setText("4");
		jcb4.setEnabled(false);
		jcb4.addItemListener(new java.awt.event.ItemListener() {

			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jcb4ItemStateChanged(evt);
			}
		});
		gridBagConstraints_4 = new GridBagConstraints();
		gridBagConstraints_4.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints_4.gridx = 4;
		gridBagConstraints_4.gridy = 1;
		gridBagConstraints_4.anchor = GridBagConstraints.WEST;
		jPanel5.add(jcb4, gridBagConstraints_4);

		jlInterfaces.setText("LAN");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
		jPanel5.add(jlInterfaces, gridBagConstraints);

		jcbIpHost.setText("IP Host");
		jcbIpHostCheck.setText("Select");
		jcbIpHost.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jcbIpHostItemStateChanged(evt);
			}
		});

		// Ticking "Select" is the only thing that enables the IP host combo, and getUniPortIpHost
		// reads that combo only while this box is ticked.
		jcbIpHostCheck.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				if (jcbIpHostCheck.isSelected())
					jcbIpHost_1.setEnabled(true);
				else
					jcbIpHost_1.setEnabled(false);
			}
		});

		jlInterfacesW = new ParksJLabel();
		jlInterfacesW.setText("WLAN");
		GridBagConstraints gbc_jlInterfacesW = new GridBagConstraints();
		gbc_jlInterfacesW.fill = GridBagConstraints.VERTICAL;
		gbc_jlInterfacesW.anchor = GridBagConstraints.WEST;
		gbc_jlInterfacesW.insets = new Insets(5, 5, 5, 5);
		gbc_jlInterfacesW.gridx = 0;
		gbc_jlInterfacesW.gridy = 0;
		jPanel5.add(jlInterfacesW, gbc_jlInterfacesW);

		gridBagConstraints_5 = new GridBagConstraints();
		gridBagConstraints_5.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints_5.gridx = 0;
		gridBagConstraints_5.gridy = 2;
		gridBagConstraints_5.anchor = GridBagConstraints.WEST;
		// Both IP Host boxes share one grid cell; the constructor makes exactly one of them
		// visible depending on IP host table support.
		jPanel5.add(jcbIpHost, gridBagConstraints_5);
		jPanel5.add(jcbIpHostCheck, gridBagConstraints_5);
		
		jcbw0.setText("AP");
        jcbw0.setEnabled(false);
        // WLAN boxes route to jcbwItemStateChanged rather than checkRateLimitEnabled, so ticking
        // them does not re-evaluate the rate limit or VEIP state.
        jcbw0.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jcbwItemStateChanged(evt);
            }
        });
        gridBagConstraints_7 = new GridBagConstraints();
        gridBagConstraints_7.insets = new Insets(0, 0, 5, 5);
        gridBagConstraints_7.gridx = 1;
        gridBagConstraints_7.gridy = 0;
        gridBagConstraints_7.anchor = GridBagConstraints.WEST;
        jPanel5.add(jcbw0, gridBagConstraints_7);

        jcbw1.setText("V1");
        jcbw1.setEnabled(false);
        jcbw1.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jcbwItemStateChanged(evt);
            }
        });
        gridBagConstraints_8 = new GridBagConstraints();
        gridBagConstraints_8.insets = new Insets(0, 0, 5, 5);
        gridBagConstraints_8.gridx = 2;
        gridBagConstraints_8.gridy = 0;
        gridBagConstraints_8.anchor = GridBagConstraints.WEST;
        jPanel5.add(jcbw1, gridBagConstraints_8);

        jcbw2.setText("V2");
        jcbw2.setEnabled(false);
        jcbw2.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jcbwItemStateChanged(evt);
            }
        });
        gridBagConstraints_9 = new GridBagConstraints();
        gridBagConstraints_9.insets = new Insets(0, 0, 5, 5);
        gridBagConstraints_9.gridx = 3;
        gridBagConstraints_9.gridy = 0;
        gridBagConstraints_9.anchor = GridBagConstraints.WEST;
        jPanel5.add(jcbw2, gridBagConstraints_9);

        jcbw3.setText("V3");
        jcbw3.setEnabled(false);
        jcbw3.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jcbwItemStateChanged(evt);
            }
        });
        gridBagConstraints_10 = new GridBagConstraints();
        gridBagConstraints_10.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints_10.gridx = 4;
        gridBagConstraints_10.gridy = 0;
        gridBagConstraints_10.anchor = GridBagConstraints.WEST;
        jPanel5.add(jcbw3, gridBagConstraints_10);

		jcbVeip.setText("VEIP");
		jcbVeip.addItemListener(new java.awt.event.ItemListener() {

			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jcbVeipItemStateChanged(evt);
			}
		});
		
		jcbIpHost_1 = new JComboBox();
		GridBagConstraints gbc_jcbIpHost_1 = new GridBagConstraints();
		gbc_jcbIpHost_1.gridwidth = 4;
		gbc_jcbIpHost_1.insets = new Insets(0, 0, 5, 5);
		gbc_jcbIpHost_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_jcbIpHost_1.gridx = 1;
		gbc_jcbIpHost_1.gridy = 2;
		jPanel5.add(jcbIpHost_1, gbc_jcbIpHost_1);
		gridBagConstraints_6 = new GridBagConstraints();
		gridBagConstraints_6.insets = new Insets(0, 0, 0, 5);
		gridBagConstraints_6.gridx = 0;
		gridBagConstraints_6.gridy = 3;
		gridBagConstraints_6.anchor = GridBagConstraints.WEST;
		jPanel5.add(jcbVeip, gridBagConstraints_6);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		jPanel6.add(jPanel5, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jPanel4.add(jPanel6, gridBagConstraints);

		jPanelVlan.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
		jPanelVlan.setLayout(new java.awt.GridBagLayout());

		// Priority-bit combo and the stop-VLAN combo are later removed from the panel; the stop
		// combo still receives models in setCombos.
		jcbPbits.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
				"0", "1", "2", "3", "4", "5", "6", "7" }));
		jcbPbits.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 75;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
		jPanelVlan.add(jcbPbits, gridBagConstraints);

		jcbVlanStart.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jcbVlanStartItemStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 75;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
		jPanelVlan.add(jcbVlanStart, gridBagConstraints);

		// Placeholder items replaced by updateBandwithCombo. In ADD_FLOW mode a change of
		// selection reloads the service groups for the chosen bandwidth profile.
		jcbBandwidth.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
				"2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13",
				"14", "15", "16", "17", "18", "19", "20", "21", "22", "23",
				"24", "25", "26", "27", "28", "29", "30", "31", "32", "33",
				"34", "35", "36", "37", "38", "39", "40" }));
		jcbBandwidth.setEnabled(false);
		jcbBandwidth.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jcbBandwidthActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 75;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
		jPanelVlan.add(jcbBandwidth, gridBagConstraints);

		jLabel7.setText(I18N.getInstance().getMessage(
				"onuflow.priority"));
		jLabel7.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new java.awt.Insets(1, 0, 1, 0);
		jPanelVlan.add(jLabel7, gridBagConstraints);

		jLabel5.setText(I18N.getInstance().getMessage(
				"onuflow.vlan"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new java.awt.Insets(1, 0, 1, 0);
		jPanelVlan.add(jLabel5, gridBagConstraints);

		// Requires `model` to be non-null when initComponents runs.
		jcbVlanStop.setModel(new javax.swing.DefaultComboBoxModel(model.getVlanList().toArray()));
		jcbVlanStop.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 75;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
		jPanelVlan.add(jcbVlanStop, gridBagConstraints);

		jLabel6.setText(I18N.getInstance().getMessage(
				"onuflow.vlanstop"));
		jLabel6.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new java.awt.Insets(1, 0, 1, 0);
		jPanelVlan.add(jLabel6, gridBagConstraints);

		jLabel8.setText(I18N.getInstance().getMessage(
				"onubandwidth.profile"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new java.awt.Insets(1, 0, 1, 0);
		jPanelVlan.add(jLabel8, gridBagConstraints);

		jButtonCreateVlan.setText("...");
		jButtonCreateVlan.setToolTipText(I18N.getInstance().getMessage(
				"create_vlan"));
		jButtonCreateVlan.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCreateVlanActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
		jPanelVlan.add(jButtonCreateVlan, gridBagConstraints);

		jbManageBandwith.setText("...");
		jbManageBandwith
				.setToolTipText(I18N
						.getInstance()
						.getMessage(
								"tcontvportbinding.managebandwith"));
		jbManageBandwith.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbManageBandwithActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
		jPanelVlan.add(jbManageBandwith, gridBagConstraints);

		jLabel9.setText(I18N.getInstance().getMessage(
				"serviceprofiles.ratelimit"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new java.awt.Insets(1, 0, 1, 0);
		jPanelVlan.add(jLabel9, gridBagConstraints);

		jcbRateLimit
				.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
						"Disabled", "Enabled" }));
		// Index 1 ("Enabled") enables the downstream field; validateData and Create read the field
		// only in that case.
		jcbRateLimit.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jcbRateLimitItemStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
		jPanelVlan.add(jcbRateLimit, gridBagConstraints);

		jlDownstream.setText(I18N.getInstance().getMessage(
				"onubandwidth.downstream"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new java.awt.Insets(1, 0, 1, 0);
		jPanelVlan.add(jlDownstream, gridBagConstraints);

		jtfDownstream.setColumns(12);
		// Given 2500000, the same upper bound validateData enforces in Kbps.
		jtfDownstream
				.setDocument(new LimitedNumberTextFielDocument(2500000));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
		jPanelVlan.add(jtfDownstream, gridBagConstraints);

		jLabel10.setText("Kbps");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		jPanelVlan.add(jLabel10, gridBagConstraints);

		lbEncryptionMode.setText(I18N.getInstance().getMessage(
				"encryption_mode"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new java.awt.Insets(1, 0, 1, 0);
		jPanelVlan.add(lbEncryptionMode, gridBagConstraints);

		cbEncryptionMode.setModel(new javax.swing.DefaultComboBoxModel(
				new String[] { "Disabled", "Enabled" }));
		cbEncryptionMode.setPreferredSize(new java.awt.Dimension(120, 21));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
		jPanelVlan.add(cbEncryptionMode, gridBagConstraints);

		lbCOS.setText("COS");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new java.awt.Insets(1, 0, 1, 0);
		jPanelVlan.add(lbCOS, gridBagConstraints);

		// Index 0 "-" means no COS. Any other entry n becomes priority 2^n, so "0" gives 1 and "7"
		// gives 128.
		jcbCOS.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "-",
				"0", "1", "2", "3", "4", "5", "6", "7" }));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
		jPanelVlan.add(jcbCOS, gridBagConstraints);

		lbShared.setText(I18N.getInstance().getMessage(
				"addonuflow.shared"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new java.awt.Insets(1, 0, 1, 0);
		jPanelVlan.add(lbShared, gridBagConstraints);

		// Index 0 clears the service group combo and index 1 loads the groups already using the
		// selected bandwidth profile.
		jcbSharedBw.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
				"Disabled", "Share with..." }));
		jcbSharedBw.setEnabled(false);
		jcbSharedBw.setPreferredSize(new java.awt.Dimension(120, 21));
		jcbSharedBw.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jcbSharedBwActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
		jPanelVlan.add(jcbSharedBw, gridBagConstraints);

		// Service group entries are shown with the "Service Group " prefix, which
		// jcbServiceGroupActionPerformed strips again.
		jcbServiceGroup.setModel(new TcontComboModel());
		jcbServiceGroup.setEnabled(false);
		jcbServiceGroup.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jcbServiceGroupActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
		jPanelVlan.add(jcbServiceGroup, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new java.awt.Insets(3, 4, 3, 4);
		jPanel4.add(jPanelVlan, gridBagConstraints);

		jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT));

		// Success text goes here after each create; an error clears it.
		jlSucess.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		jlSucess.setForeground(new java.awt.Color(51, 153, 0));
		jPanel7.add(jlSucess);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel4.add(jPanel7, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		jPanel1.add(jPanel4, gridBagConstraints);

		add(jPanel1, java.awt.BorderLayout.CENTER);

		jPanel3.setLayout(new java.awt.BorderLayout());
		jPanel3.add(jSeparator1, java.awt.BorderLayout.SOUTH);

		jbCreate.setText(I18N.getInstance().getMessage(
				"addonuflow.create"));
		jbCreate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbCreateActionPerformed(evt);
			}
		});
		jPanel2.add(jbCreate);

		jbClose.setText(I18N.getInstance().getMessage(
				"close"));
		jbClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbCloseActionPerformed(evt);
			}
		});
		jPanel2.add(jbClose);

		jPanel3.add(jPanel2, java.awt.BorderLayout.SOUTH);
		add(jPanel3, java.awt.BorderLayout.SOUTH);

	}

	protected void jcbwItemStateChanged(ItemEvent evt) {
	}

	/**
	 * Case-sensitive exact comparison against each flow's profile name; an empty list returns
	 * false.
	 */
	private boolean alreadyHasProfileName(List<GPONOnuFlow> list, String profileName) {
		for (GPONOnuFlow flowProf : list) {
			if (flowProf.getProfileName().equals(profileName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks are done in order, and the method shows one warning and returns false at the first
	 * failure. It runs on the event thread and makes an RMI call to fetch all flows of the
	 * equipment.
	 */
	private boolean validateData() {
		String invalidSize44 = I18N.getInstance().getMessage(
				"invalidsize", "1", "44");
		String name = jtfProfName.getText().trim();
		// The trimmed name must be 1 to 44 characters long.
		if ((name.isEmpty()) || (name.length() > 44)) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage(
					"onuflow.profilename")
					+ ": " + invalidSize44);
			return (false);
		} else {
			List<GPONOnuFlow> l;
			try {
				GPONDataFlowService dfSvc = RMIServiceFactory
						.getInstance().getObject(GPONDataFlowService.class);
				l = dfSvc.getAllFlows(ip);
			} catch (ConfigurationException e1) {
				// If the flow list cannot be fetched, an empty list is used, so the duplicate-name
				// check passes.
				l = new ArrayList<GPONOnuFlow>();
			}
			// Duplicate names are rejected only when creating a profile; sub-flows share their
			// profile's name.
			if (mode == ADD_PROFILE
					&& alreadyHasProfileName(l, name)) {

				JOptionPaneParks
						.showMessageWarning(I18N
								.getInstance()
								.getMessage(
										"generic.profilename_alreadyexists"));
				return false;
			}

			// A start item that does not parse as a number ("Any") switches `upstreamType` to
			// PRIORITY_BITS. That skips the VLAN emptiness checks below, and the change persists
			// until resetFields.
			try {
				Integer.parseInt(jcbVlanStart.getSelectedItem().toString());
			} catch (NumberFormatException e) {
				if (ANY.equals(jcbVlanStart.getSelectedItem())) {
					upstreamType = PRIORITY_BITS;
				}
			}
			boolean vlan = VLAN_ID.equals(upstreamType)
					|| VLANID_PRIORITY_BITS.equals(upstreamType);
			if (vlan) {
				if (jcbVlanStart.getSelectedIndex() < 0) {
					JOptionPaneParks.showMessageWarning(I18N.getInstance()
							.getMessage("onuflow.vlanstart")
							+ ": "
							+ I18N.getInstance().getMessage(
									"onuflow.vlan.empty"));
					return (false);
				} else if (jcbVlanStop.getSelectedIndex() < 0) {
					JOptionPaneParks.showMessageWarning(I18N.getInstance()
							.getMessage("onuflow.vlanstop")
							+ ": "
							+ I18N.getInstance().getMessage(
									"onuflow.vlan.empty"));
					return (false);
				}
			}
			// "Any" VLAN with COS "-" is refused, because the flow would then match on neither
			// VLAN nor priority.
			if (jcbCOS.getSelectedIndex() == 0
					&& ANY.equals(jcbVlanStart.getSelectedItem().toString())) {
				JOptionPaneParks.showMessageWarning(I18N.getInstance()
						.getMessage("addonuflow.anyvlancos"));
				return (false);
			}

			// A bitmap of "0" means no port checkbox is ticked; that is allowed only when an IP
			// host from the combo is chosen. Ticking both a port and the host selector is refused.
			String uniPort = this.getUniPort();

			if ("0".equals(uniPort)) {
				if (!this.jcbIpHostCheck.isSelected()) {
					JOptionPaneParks.showMessageWarning(I18N.getInstance()
							.getMessage("onuflow.uniport")
							+ ": "
							+ I18N.getInstance().getMessage(
									"onuflow.uniport.empty"));
					return (false);
				}
			} else if (this.jcbIpHostCheck.isSelected()) {
				JOptionPaneParks
						.showMessageWarning(I18N.getInstance().getMessage(
								"onuflow.uniport")
								+ ": only IP Host can be selected");
				return (false);
			}

			String downstream = jtfDownstream.getText().trim();
			// With rate limiting on, the downstream value must be a multiple of 64 within
			// 128..2500000. For example 1000 fails (1000 % 64 = 40), 64 fails the minimum, and
			// 1024 passes; non-numeric text gives the range warning.
			if (jcbRateLimit.getSelectedIndex() == 1) {
				try {
					int d = Integer.parseInt(downstream);
					if (d % 64 != 0) {
						JOptionPaneParks.showMessageWarning(I18N.getInstance()
								.getMessage("onubandwidth.mustbemultiple64"));
						return (false);
					} else if (d < 128 || d > 2500000) {
						JOptionPaneParks.showMessageWarning(I18N.getInstance()
								.getMessage(
										"invalidintrange", Integer.valueOf(128),
										Integer.valueOf(2500000)));
						return (false);
					}
				} catch (NumberFormatException e) {
					JOptionPaneParks.showMessageWarning(I18N.getInstance()
							.getMessage(
									"invalidintrange", Integer.valueOf(128),
									Integer.valueOf(2500000)));
					return (false);
				}
			}
			
			// Same 2^n mapping as Create, e.g. COS "3" gives 8 and "-" gives 0, so the clash
			// checks compare like values.
			int cos;
			String vTemp = jcbVlanStart.getSelectedItem().toString();
			if (jcbCOS.getSelectedIndex() > 0) {
				cos = Integer.parseInt(jcbCOS.getSelectedItem().toString());
				cos = (int) Math.pow(2, cos);
			} else {
				cos = 0;
			}

			// For sub-flows on one start VLAN, flows without priority and flows with priority
			// cannot be mixed, and the same priority cannot repeat. For example, with an existing
			// VLAN 100 priority 4 flow, a new VLAN 100 COS "-" fails the second loop and a new
			// VLAN 100 COS 2 (4) fails the last loop. Comparison is by text, so "Any" never
			// matches a stored VLAN.
			if (mode == ADD_FLOW) {
				if (cos > 0) {
					for (GPONOnuFlow b : listSubFlows) {
						if (vTemp.equals(String.valueOf(b.getVlanIdStart()))
								&& b.getPriority() == 0) {
							JOptionPaneParks
									.showMessageWarning(I18N
											.getInstance()
											.getMessage(
													"addonuflow.vlaninuse.zero",
													Integer.valueOf(b
															.getIndex1())));
							return (false);
						}
					}
				} else {
					for (GPONOnuFlow b : listSubFlows) {
						if (vTemp.equals(String.valueOf(b.getVlanIdStart()))
								&& b.getPriority() > 0) {
							JOptionPaneParks
									.showMessageWarning(I18N
											.getInstance()
											.getMessage(
													"addonuflow.vlaninuse.zero",
													Integer.valueOf(b
															.getIndex1())));
							return (false);
						}
					}
				}
				for (GPONOnuFlow b : listSubFlows) {
					if (vTemp.equals(String.valueOf(b.getVlanIdStart()))
							&& b.getPriority() == cos) {
						JOptionPaneParks.showMessageWarning(I18N.getInstance()
								.getMessage(
										"addonuflow.vlaninuse",
										Integer.valueOf(b.getIndex2())));
						return (false);
					}
				}

			}

			return (true);
		}
	}

	/**
	 * Clears selections after a successful create. In flow modes the profile name is kept because
	 * it belongs to the profile. Changing checkbox selections fires their listeners, which re-run
	 * checkRateLimitEnabled.
	 */
	private void resetFields() throws ConfigurationException {
		if (mode != ADD_FLOW && mode != EDIT_FLOW) {
			jtfProfName.setText("");
		}
		// Size guards are needed because setSelectedIndex(0) on an empty combo throws
		// IllegalArgumentException.
		if (jcbPbits.getModel().getSize() > 0) {
			jcbPbits.setSelectedIndex(0);
		}
		jcbCOS.setSelectedIndex(0);
		// Every TcontComboModel holds at least one entry, so index 0 exists here.
		jcbServiceGroup.setSelectedIndex(0);
		jcbSharedBw.setSelectedIndex(0);
		jcbIpHost.setSelected(false);
		jcbVeip.setSelected(false);
		jcb1.setSelected(false);
		jcb2.setSelected(false);
		jcb3.setSelected(false);
		jcb4.setSelected(false);

		if (jcbBandwidth.getModel().getSize() > 0) {
			jcbBandwidth.setSelectedIndex(0);
		}

		jcbUniType.setSelectedIndex(0);
		if (jcbVlanStart.getModel().getSize() > 0) {
			jcbVlanStart.setSelectedIndex(0);
		}
		if (jcbVlanStop.getModel().getSize() > 0) {
			jcbVlanStop.setSelectedIndex(0);
		}
		jcbUpstreamType.setSelectedIndex(0);
		upstreamType = VLAN_ID;
		if (!onuInterfaces.contains(7)) {
			
		}
		// listSubFlows may just have gained a flow using IP Host (bit 4), so IP Host availability
		// is re-evaluated.
		if (mode == ADD_FLOW || mode == EDIT_FLOW)
			jcbIpHost.setEnabled(!isUniportAlreadySelected(5));
	}

	/**
	 * Validation runs on the event thread before anything else. Progress is shown by posting a
	 * Thread to invokeLater; invokeLater calls its run on the event thread, which delegates to
	 * p.run without starting a new thread. The RMI work runs on worker thread `t`, and `p` is
	 * disposed in finally on every path.
	 */
	private void jbCreateActionPerformed(java.awt.event.ActionEvent evt) {
		if (validateData()) {
			final Progress p = new Progress(null, true);
			final Thread x = new Thread(p);
			SwingUtilities.invokeLater(x);
			Thread t = new Thread(new Runnable() {

				public void run() {
					try {
						// Names with '-' or rejected by isCleanField stop the create here, after
						// validation. setEditMode displays only the part before the first '-'.
						if (jtfProfName.getText().trim().contains("-")) {
							JOptionPaneParks.showMessageWarning(I18N
									.getInstance().getMessage(
											"onuflow.warning.profilename.hifen"));
							return;
						}
						if (!InterfaceUtils.isCleanField(jtfProfName.getText()
								.trim())) {
							JOptionPaneParks.showMessageWarning(I18N
									.getInstance().getMessage(
											"onuflow.warning.profilename.space"));
							return;
						}
						Integer vlanStart = null;
						GPONOnuFlow bean = new GPONOnuFlow();
						// In ADD_FLOW the name field is no longer on screen but still holds the
						// profile name loaded in the constructor, so the bean gets that name.
						if (editFlow != null)
							bean = editFlow;
						else {
							bean.setProfileName(jtfProfName.getText()
									.trim());

						}
						// An IP host chosen from the combo gives UNI type 6 with the host's bit,
						// e.g. physical port 3 gives 2^2 = 4. Otherwise UNI type 1 with the
						// checkbox bitmap from getUniPort.
						if (jcbIpHostCheck.isSelected()) {
							bean.setUniType(6);
							bean.setUniPortBitmap(Integer
									.parseInt(getUniPortIpHost()));
						} else {
							bean.setUniType(1);
							bean.setUniPortBitmap(Integer
									.parseInt(getUniPort()));
						}
						// With no selection or an unknown name the lookup is null, and the bean's
						// bandwidth index is left untouched.
						String selectedBandwidthProfIndex = bandwith
								.get(jcbBandwidth.getSelectedItem());
						if (selectedBandwidthProfIndex != null)
							bean.setSelectedBandwidthProfIndex(Integer
									.parseInt(selectedBandwidthProfIndex));
						// The field is enabled only while rate limiting is "Enabled", so 0 is sent
						// otherwise. validateData has already checked the number in the enabled
						// case.
						bean.setRateLimit(jtfDownstream.isEnabled() ? Integer
								.parseInt(jtfDownstream.getText()) : 0);
						// Encryption is 1 for "Enabled" and 2 for anything else.
						bean.setEncryptionMode(cbEncryptionMode
								.getSelectedItem().toString()
								.equals("Enabled") ? 1 : 2);
						int p;
						// Priority is written only when a COS is chosen. Otherwise the bean keeps
						// its existing priority, which for an edited flow is the stored value.
						if (jcbCOS.getSelectedIndex() > 0) {

							p = Integer.parseInt(jcbCOS.getSelectedItem()
									.toString());
							p = (int) Math.pow(2, p);
							bean.setPriority(p);
						}

						// Numeric VLAN items are Integers. "Any" is a String, so the cast throws
						// ClassCastException, which is caught here and turned into VLAN 0 with
						// PRIORITY_BITS.
						try {
							vlanStart = (Integer) jcbVlanStart
									.getSelectedItem();
						} catch (Exception e) {
							if (ANY.equals(jcbVlanStart.getSelectedItem())) {
								vlanStart = 0;
								upstreamType = PRIORITY_BITS;
							}
						}
						// Resulting map types: VLAN 100 with COS 3 gives type 4 and priority 8;
						// VLAN 100 with COS "-" gives type 2; "Any" with COS 3 keeps PRIORITY_BITS
						// and gives type 3 with VLAN 0. Start and stop VLAN are always set equal.
						if (USER_PORT.equals(upstreamType)) {
							bean.setUpstreamMapType(1);

						} else {
							if (vlanStart != null) {
								bean.setVlanIdStart(vlanStart);
								bean.setVlanIdStop(vlanStart);
							}
							if (vlanStart != 0) {
								upstreamType = (jcbCOS.getSelectedIndex() > 0) ? VLANID_PRIORITY_BITS
										: VLAN_ID;
							}
							if (VLANID_PRIORITY_BITS.equals(upstreamType)) {
								bean.setUpstreamMapType(4);
							} else if (PRIORITY_BITS.equals(upstreamType)) {
								bean.setUpstreamMapType(3);
							} else {
								bean.setUpstreamMapType(2);
							}
						}

						GPONDataFlowService dfSvc = RMIServiceFactory
								.getInstance().getObject(
										GPONDataFlowService.class);
						// Create modes keep the window open for more flows; edit modes close it
						// right after updateFlow and skip the bookkeeping below.
						if (mode == ADD_PROFILE) {
							flowCreated = dfSvc.createFlow(
									equip.getNE().getIp(), bean,
									jcbVeip.isSelected());
						} else if (mode == ADD_FLOW) {
							flowCreated = dfSvc.createSubFlow(
									equip.getNE().getIp(), profileId,
									jcbSharedBw.getSelectedIndex(), groupCombo,
									bean, jcbVeip.isSelected());
						} else if (mode == EDIT_PROFILE || mode == EDIT_FLOW) {

							dfSvc.updateFlow(equip.getNE().getIp(), bean,
									jcbVeip.isSelected());
							closeWindow();
							return;
						}

						// The new bean is recorded so the next validateData sees its VLAN and
						// priority and resetFields sees its port bits.
						listSubFlows.add(bean);
						resetFields();
						if (mode == ADD_PROFILE || mode == ADD_FLOW) {
							jlSucess.setText(I18N
									.getInstance()
									.getMessage("generic.successfullyadded"));
						} else {
							jlSucess.setText(I18N.getInstance()
									.getMessage(
											"generic.successfullychanged"));
						}
						if (jcbVlanStart.getItemCount() == 0) {
							jcbVlanStart.setEnabled(false);
							jbCreate.setEnabled(false);
						} else {
							jcbVlanStart.setEnabled(true);
							jbCreate.setEnabled(true);
						}
						if (jcbBandwidth.getItemCount() == 0) {
							jcbBandwidth.setEnabled(false);
							jbCreate.setEnabled(false);
						} else {
							jcbBandwidth.setEnabled(true);
							jbCreate.setEnabled(true);

						}
					} catch (Exception e) {
						log.error(e, e);
						jlSucess.setText("");
						p.dispose();
						// A BusinessRulesException containing "no access error" becomes the
						// write-permission warning; other business errors show their own message
						// as a warning, and any other exception shows an error dialog.
						if (e instanceof BusinessRulesException) {
							if (e.getMessage().contains("no access error")) {
								JOptionPaneParks
										.showMessageWarning(I18N
												.getInstance()
												.getMessage(
														"error_community_no_write_permission"));
								return;
							} else {
								JOptionPaneParks.showMessageWarning(e
										.getMessage());
								return;
							}
						}
						JOptionPaneParks.showMessageError(e.getMessage());
						return;
					} finally {
						p.dispose();
					}

				}
			});
			t.start();
		}
	}

	private void jcbUpstreamTypeItemStateChanged(java.awt.event.ItemEvent evt) {
		// Only SELECTED events are handled, so a selection change that also fires DESELECTED
		// rebuilds the combos once.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			this.setCombos();
		}
	}

	/**
	 * Copies setA into a new TreeSet (natural order) and removes setB's elements, e.g. {a, b, c}
	 * minus {b} gives {a, c}; neither input set is modified.
	 */
	private <T> Set<T> differenceTreeSet(Set<T> setA, Set<T> setB) {
		Set<T> tmp = new TreeSet<T>(setA);
		tmp.removeAll(setB);
		return tmp;
	}

	/**
	 * Rebuilds the start and stop VLAN combos from the equipment's VLAN list, sorted numerically,
	 * with "Any" appended to the start combo only. When profileId > 0 it also adds the profile's
	 * VLANs to vlanProfile. An empty list disables the VLAN combos and Create. In edit modes it
	 * finds the edited flow and puts its VLAN into the combos.
	 */
	private void setCombos() {

		String type = (String) jcbUpstreamType.getSelectedItem();
		boolean vlan = VLAN_ID.equals(type);
		jLabel5.setEnabled(vlan);
		jcbVlanStart.setEnabled(vlan);

		// The upstream type combo holds only VLAN_ID, so this is false and the priority-bit
		// controls stay disabled.
		boolean pbits = "PBITS".equals(type);
		jLabel7.setEnabled(pbits);
		jcbPbits.setEnabled(pbits);

		jcbVlanStart.removeAllItems();
		jcbVlanStop.removeAllItems();
		Set<String> vlanOLT = new TreeSet<String>();
		List<Integer> vlanToAdd = new ArrayList<Integer>();

		try {

			if (profileId > 0) {
				GPONDataFlowService dfSvc = RMIServiceFactory
						.getInstance().getObject(GPONDataFlowService.class);
				vlanOLT.addAll(equip.getVlanListModel().getVlanIDList());
				vlanProfile.addAll(dfSvc.getVlansFromFlow(equip.getNE().getIp(),
						profileId));
				
				for (String v : vlanOLT) {
					// IDs are parsed to Integer; a non-numeric ID throws NumberFormatException,
					// which this method's catch does not handle.
					vlanToAdd.add(Integer.parseInt(v));
				}
			} else {
				for (String v : equip.getVlanListModel().getVlanIDList()) {
					vlanToAdd.add(Integer.parseInt(v));
				}
			}

			// Numeric sort: [100, 20, 3] becomes [3, 20, 100], whereas text order would put "100"
			// first.
			Collections.sort(vlanToAdd);

			if (vlanToAdd.isEmpty()) {
				jcbVlanStart.setEnabled(false);
				jcbVlanStop.setEnabled(false);
				jbCreate.setEnabled(false);
			} else {

				jcbVlanStart
						.setModel(new DefaultComboBoxModel(vlanToAdd.toArray()));
				((DefaultComboBoxModel)jcbVlanStart.getModel()).addElement("Any");

				jcbVlanStop
						.setModel(new DefaultComboBoxModel(vlanToAdd.toArray()));
				jcbVlanStart.setEnabled(true);
				// Create is enabled only when bandwidth profiles are also present.
				if (jcbBandwidth.getModel().getSize() > 0) {
					jbCreate.setEnabled(true);
				}
			}
			if (mode == EDIT_FLOW || mode == EDIT_PROFILE) {

				GPONDataFlowService dfSvc = RMIServiceFactory
						.getInstance().getObject(GPONDataFlowService.class);
				List<GPONOnuFlow> l = dfSvc.getAllFlows(ip);
				for (GPONOnuFlow p : l) {
					// The edited flow is identified by the pair (index1, index2) = (profileId,
					// flowId).
					if ((profileId == p.getIndex1()) && (flowId == p.getIndex2())) {
						editFlow = p;
						break;
					}
				}

				if (editFlow.getVlanIdStart() > 0) {
					// The flow's own start VLAN is appended and selected so its current value
					// shows even if the equipment list lacks it. The stop combo then shares the
					// same model object, so later additions appear in both.
					jcbVlanStart.addItem(editFlow.getVlanIdStart());
					jcbVlanStart.setSelectedItem(editFlow.getVlanIdStart());
					jcbVlanStop.setModel(jcbVlanStart.getModel());
					jcbVlanStop.setSelectedItem(editFlow.getVlanIdStart());

					if (editFlow.getVlanIdStart() != editFlow.getVlanIdStop())
						jcbVlanStart.addItem(editFlow.getVlanIdStop());
				}
			}

		} catch (ConfigurationException e) {
			log.error("Error", e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}

	}

	/**
	 * Refreshes the equipment VLAN list on a worker thread with a progress dialog, then opens a
	 * modal VLAN list dialog centred over `windows`. After it closes, setCombos reloads the combos
	 * so new VLANs appear. Centring example: parent x 100 and width 800 give left 100 + 400 - 325
	 * = 175.
	 */
	private void jButtonCreateVlanActionPerformed(java.awt.event.ActionEvent evt) {
		if (windows == null) {
			windows = (Window) getTopLevelAncestor();
		}

		final Progress p = new Progress(null, true);
		Thread t = new Thread(new Runnable() {

			public void run() {
				try {
					final Thread x = new Thread(p);
					SwingUtilities.invokeLater(x);
					if (equip.getVlanListModel() != null) {
						equip.getVlanListModel().updateVlanList();
					}
					p.dispose();

					final int X = 650;
					final int Y = 370;
					VlanListPanel vlanPanel = new VlanListPanel(equip, false);
					vlanPanel.update(new Object());
					ParksJDialog dialog = new ParksJDialog(windows, equip);
					dialog.setTitle(I18N.getInstance().getMessage(
							"create_vlan"));
					dialog.getContentPane().add(vlanPanel);
					dialog.setModal(true);
					dialog.setSize(X, Y);
					dialog.setResizable(false);
					if (windows != null) {
						int left = windows.getX() + windows.getWidth() / 2
								- X / 2;
						int top = windows.getY() + windows.getHeight() / 2 - Y
								/ 2;
						dialog.setLocation(left, top);
					}
					dialog.setVisible(true);
					setCombos();
				} catch (Exception e) {
					p.dispose();
					log.error("Error", e);
					JOptionPaneParks.showMessageError(I18N.getInstance()
							.getMessage("error_vlan_mode_update"));
				}
			}
		});
		t.start();
	}

	/**
	 * The bandwidth combo is rebuilt as soon as openDialog returns, so profiles added there become
	 * selectable.
	 */
	private void jbManageBandwithActionPerformed(java.awt.event.ActionEvent evt) {

		Window window = (java.awt.Window) getTopLevelAncestor();
		OnuBandwidth.openDialog(equip, window, true);
		updateBandwithCombo();
	}

	/**
	 * Switching back to "Disabled" also clears the typed value, so a stale number is not kept.
	 */
	private void jcbRateLimitItemStateChanged(java.awt.event.ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {

			boolean visible = (jcbRateLimit.getSelectedIndex() == 1);
			jtfDownstream.setEnabled(visible);
			if (!visible) {
				jtfDownstream.setText("");
			}
		}
	}

	private void jcbIpHostItemStateChanged(java.awt.event.ItemEvent evt) {
		checkRateLimitEnabled(evt);
	}

	/**
	 * The event is not read, so the constructor can pass null. It resets port enablement from
	 * onuInterfaces and then applies the VEIP/LAN exclusivity. Rate limiting is allowed only if
	 * the ONU has a LAN port and the bitmap is not IP Host alone, and it is not re-enabled while
	 * the button shows the "edit" text set by setEditMode. COS is disabled when VEIP or IP Host is
	 * ticked.
	 */
	private void checkRateLimitEnabled(java.awt.event.ItemEvent evt) {
		if (authentic) {
			checkEnableEths();
			checkEnableVEIPandEths();
			boolean hasEths = onuInterfaces.contains(1)
					|| onuInterfaces.contains(2) || onuInterfaces.contains(3)
					|| onuInterfaces.contains(4) ? true : false;
			// For example, LAN 1 gives "1" and enables the rate limit; IP Host alone gives "16"
			// and forces it to "Disabled"; IP Host plus LAN 1 gives "17" and enables it.
			if ((hasEths && !IP_HOST.equals(getUniPort()))) {
				if (!I18N.getInstance().getMessage("edit")
						.equals(jbCreate.getText())) {
					jcbRateLimit.setEnabled(true);
				}
			} else {
				jcbRateLimit.setSelectedIndex(0);
				jcbRateLimit.setEnabled(false);
			}
			jcbCOS.setEnabled(!(jcbVeip.isSelected() || jcbIpHost.isSelected()));
		}
	}

	private void checkEnableEths() {
		jcb1.setEnabled(onuInterfaces.contains(1));
		jcb2.setEnabled(onuInterfaces.contains(2));
		jcb3.setEnabled(onuInterfaces.contains(3));
		jcb4.setEnabled(onuInterfaces.contains(4));
		jcbw0.setEnabled(onuInterfaces.contains(8));
        jcbw1.setEnabled(onuInterfaces.contains(9));
        jcbw2.setEnabled(onuInterfaces.contains(10));
        jcbw3.setEnabled(onuInterfaces.contains(11));
	}

	/**
	 * VEIP and LAN ports exclude each other. Ticking VEIP unticks and disables LAN 1-4, any ticked
	 * LAN port unticks and disables VEIP, and with neither ticked both are re-enabled per
	 * onuInterfaces. Unticking fires item events, which re-enter checkRateLimitEnabled.
	 */
	private void checkEnableVEIPandEths() {
		if (jcbVeip.isSelected()) {
			jcb1.setEnabled(false);
			jcb2.setEnabled(false);
			jcb3.setEnabled(false);
			jcb4.setEnabled(false);
			jcb1.setSelected(false);
			jcb2.setSelected(false);
			jcb3.setSelected(false);
			jcb4.setSelected(false);

		} else {
			if (!(jcb1.isSelected() || jcb2.isSelected() || jcb3.isSelected() || jcb4
					.isSelected())) {

				jcb1.setEnabled(onuInterfaces.contains(1));
				jcb2.setEnabled(onuInterfaces.contains(2));
				jcb3.setEnabled(onuInterfaces.contains(3));
				jcb4.setEnabled(onuInterfaces.contains(4));
				jcbVeip.setEnabled(onuInterfaces.contains(6));
			} else {
				jcbVeip.setSelected(false);
				jcbVeip.setEnabled(false);
			}
		}
	}

	private void jcbVeipItemStateChanged(java.awt.event.ItemEvent evt) {
		checkRateLimitEnabled(evt);
	}

	private void jcb1ItemStateChanged(java.awt.event.ItemEvent evt) {
		checkRateLimitEnabled(evt);
	}

	private void jcb2ItemStateChanged(java.awt.event.ItemEvent evt) {
		checkRateLimitEnabled(evt);
	}

	private void jcb3ItemStateChanged(java.awt.event.ItemEvent evt) {
		checkRateLimitEnabled(evt);
	}

	private void jcb4ItemStateChanged(java.awt.event.ItemEvent evt) {
		checkRateLimitEnabled(evt);
	}

	private void jcbVlanStartItemStateChanged(java.awt.event.ItemEvent evt) {
	}

	private void jcbSharedBwActionPerformed(java.awt.event.ActionEvent evt) {
		if (jcbSharedBw.getSelectedIndex() == 0) {
			clearServiceGroupCombo();
		} else {
			loadTcontsInUse();
		}
	}

	/**
	 * The new model already holds "-" from its constructor, so after this addElement the combo
	 * shows two placeholder entries, and index 0 is selected.
	 */
	private void clearServiceGroupCombo() {
		TcontComboModel tcm = new TcontComboModel();
		tcm.addElement(" -");
		jcbServiceGroup.setModel(tcm);
		jcbServiceGroup.setSelectedIndex(0);
		jcbServiceGroup.setEnabled(false);
	}

	/**
	 * Runs only when the ONU reports at least one Ethernet UNI. A worker thread asks which service
	 * groups already use the selected bandwidth profile within `profileId`. No groups disables
	 * sharing; sharing set to "Disabled" clears the groups but leaves sharing selectable;
	 * otherwise the group numbers fill the combo. A ConfigurationException from the Ethernet count
	 * is only logged.
	 */
	private void loadTcontsInUse() {
		try {
			if (ethSvc.getNumberOfEths(ip, slotNo, portNo, onuID) > 0) {
				final Progress p = new Progress(null, true);
				final Thread x = new Thread(p);
				SwingUtilities.invokeLater(x);
				Thread t = new Thread(new Runnable() {
					public void run() {
						try {
							// With nothing selected there is no bandwidth id to query.
							if (jcbBandwidth.getSelectedItem() == null) {
								return;
							}
							String selectedBandwidthProfIndex = bandwith
									.get(jcbBandwidth.getSelectedItem());
							GPONDataFlowService dfSvc = RMIServiceFactory
									.getInstance().getObject(
											GPONDataFlowService.class);
							List<Integer> list = dfSvc.loadGroupsInUse(ip,
									profileId,
									Integer.parseInt(selectedBandwidthProfIndex));
							if (list.isEmpty()
									|| (jcbSharedBw.getSelectedIndex() == 0)) {

								clearServiceGroupCombo();
								if (list.isEmpty()) {
									jcbSharedBw.setSelectedIndex(0);
									jcbSharedBw.setEnabled(false);
                                    return;
                                }
								jcbSharedBw.setSelectedIndex(0);
								jcbSharedBw.setEnabled(true);
								return;
							}

							TcontComboModel comboModel = new TcontComboModel();
							List<String> cmbList = new ArrayList<String>();
							for (int i : list) {
								cmbList.add(Integer.toString(i));
							}

							// setList replaces the "-" placeholder, so the entries read e.g.
							// "Service Group 3" and index 0 is a real group.
							comboModel.setList(cmbList);
							jcbServiceGroup.setModel(comboModel);
							jcbServiceGroup.setEnabled(true);
							jcbSharedBw.setEnabled(true);
							jcbServiceGroup.setSelectedIndex(0);
						} catch (Exception e) {
							log.error(e, e);
							jlSucess.setText("");
							p.dispose();
							JOptionPaneParks.showMessageError(e.getMessage());
						} finally {
							p.dispose();
						}

					}
				});
				t.start();
			}
		} catch (ConfigurationException e) {
			log.error(e.getMessage());
		}
	}

	private void jcbServiceGroupActionPerformed(java.awt.event.ActionEvent evt) {
		// Strips the display prefix, e.g. "Service Group 3" becomes "3" and the placeholder
		// becomes "-".
		groupCombo = ((TcontComboModel) jcbServiceGroup.getModel())
				.getSelectedValue();
	}

	private void jcbBandwidthActionPerformed(java.awt.event.ActionEvent evt) {
		// Only ADD_FLOW reloads groups on a bandwidth change; in other modes the groups come from
		// the call inside updateBandwithCombo.
		if (ADD_FLOW == mode) {
			loadTcontsInUse();
		}
	}

	private void jbCloseActionPerformed(java.awt.event.ActionEvent evt) {
		closeWindow();
	}

	/**
	 * Turns the selected host's physical port into a single bit 2^(port-1), e.g. port 1 gives 1
	 * and port 3 gives 4. Port 0 gives 0.5, whose intValue is 0. Returns "0" when the host
	 * selector is not ticked.
	 */
	private String getUniPortIpHost() {
		int i = 0;
		if (jcbIpHostCheck.isSelected()) {
			GPONOnuIpv4Host host = (GPONOnuIpv4Host) jcbIpHost_1.getSelectedItem();
			int phy = host.getPhysicalportno();
			Double id = 0.0;

			id = Math.pow(2, phy - 1);
			i = id.intValue();

		}

		return i + "";
	}

	/**
	 * Bit values: LAN 1-4 are 1, 2, 4, 8; IP Host 16; VEIP 32; WLAN AP, V1, V2, V3 are 128, 256,
	 * 512, 1024; no box sets 64. For example, LAN 1 plus LAN 3 plus VEIP gives 1 + 4 + 32 = 37,
	 * and no box ticked gives "0".
	 */
	private String getUniPort() {
		int i = 0;
		if (jcb1.isSelected()) {
			i++;
		}
		if (jcb2.isSelected()) {
			i = i + 2;
		}
		if (jcb3.isSelected()) {
			i = i + 4;
		}
		if (jcb4.isSelected()) {
			i = i + 8;
		}
		if (jcbIpHost.isSelected()) {
			i = i + 16;
		}
		if (jcbVeip.isSelected()) {
			i = i + 32;
		}
		if (jcbw0.isSelected()) {
            i = i + 128;
        }
        if (jcbw1.isSelected()) {
            i = i + 256;
        }
        if (jcbw2.isSelected()) {
            i = i + 512;
        }
        if (jcbw3.isSelected()) {
            i = i + 1024;
        }
		return Integer.toString(i);
	}

	/**
	 * Disposes the enclosing frame or dialog. If the panel has no Window ancestor, nothing
	 * happens.
	 */
	private void closeWindow() {
		Container c = getTopLevelAncestor();
		if (c instanceof Window) {
			Window d = (Window) c;
			d.dispose();
		}
	}

	/**
	 * Closing this frame disposes only this window.
	 */
	public static JFrame openFrame(AbstractEquipament equip, int mode,
			int slotNo, int portNo, int onuId) {
		// Passes -1 for profile and flow, so profile-dependent lookups are skipped; this suits
		// ADD_PROFILE.
		AddOnuFlow c = new AddOnuFlow(equip, mode, -1, -1, slotNo, portNo, onuId);
		JFrame j = new ParksJFrame(equip, TITLE);
		j.getContentPane().add(c);
		j.setSize(SIZE_X, SIZE_Y);
		j.setResizable(false);
		j.setVisible(true);
		j.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		j.setIconImage(InterfaceUtils
				.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		j.setLocationRelativeTo(null);

		return (j);
	}

	/**
	 * With `modal` true, setVisible blocks until the dialog closes, so the returned index covers
	 * profiles created meanwhile. With false it returns at once, normally 0.
	 */
	public static int openDialog(AbstractEquipament equip, Window window,
			boolean modal, int mode, int slotNo, int portNo, int onuId) {
		AddOnuFlow c = new AddOnuFlow(equip, mode, -1, -1, slotNo, portNo, onuId);
		JDialog j = new ParksJDialog(window, TITLE, equip);
		j.setModal(modal);
		j.getContentPane().add(c);
		j.setSize(SIZE_X, SIZE_Y);
		j.setResizable(false);
		j.setIconImage(InterfaceUtils
				.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		j.setLocationRelativeTo(null);
		// Centres over `window`, replacing the screen-centred position set just before. For
		// example, x 0 and width 1000 give left 500 - 220 = 280.
		if (window != null) {
			final int left = window.getX() + window.getWidth() / 2
					- (SIZE_X / 2);
			final int top = window.getY() + window.getHeight() / 2
					- (SIZE_Y / 2);
			j.setLocation(left, top);
		}
		j.setVisible(true);

		return (c.getLastProfileCreated());
	}

	/**
	 * Returns index1 of the last created flow, or 0 when nothing was created, e.g. after an
	 * update.
	 */
	private int getLastProfileCreated() {
		int prof = (flowCreated == null) ? 0 : flowCreated.getIndex1();
		return (prof);
	}

	public static JFrame openFrame(AbstractEquipament equip, int mode,
			int profileId, int flowId, int slotNo, int portNo, int onuId) {
		AddOnuFlow c = new AddOnuFlow(equip, mode, profileId, flowId, slotNo, portNo,
				onuId);
		JFrame j = new ParksJFrame(equip, TITLE);
		j.getContentPane().add(c);
		j.setSize(SIZE_X, SIZE_Y);
		j.setResizable(false);
		j.setVisible(true);
		j.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		j.setLocationRelativeTo(null);
		j.setIconImage(InterfaceUtils
				.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		return j;
	}

	public static int openDialog(AbstractEquipament equip, Window window,
			boolean modal, int mode, int profileId, int flowId, int slotNo,
			int portNo, int onuId) {
		AddOnuFlow c = new AddOnuFlow(equip, mode, profileId, flowId, slotNo,
				portNo, onuId);
		JDialog j = new ParksJDialog(window, TITLE, equip);
		j.setModal(modal);
		j.getContentPane().add(c);
		j.setSize(SIZE_X, SIZE_Y);
		j.setResizable(false);
		if (window != null) {
			int left = window.getX() + window.getWidth() / 2 - (SIZE_X / 2);
			int top = window.getY() + window.getHeight() / 2 - (SIZE_Y / 2);
			j.setLocation(left, top);
		}
		j.setLocationRelativeTo(null);
		j.setIconImage(InterfaceUtils
				.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		j.setVisible(true);

		return (c.getLastProfileCreated());
	}

	/**
	 * Same as the seven-argument constructor, but remembers `w` as the parent for the VLAN
	 * creation dialog.
	 */
	public AddOnuFlow(AbstractEquipament equip, int mode, int profileId,
			int flowId, int slotNo, int portNo, int onuID, int virtualPort, Window w) {
		this(equip, mode, profileId, flowId, slotNo, portNo, onuID);
		windows = w;
	}

	private AddOnuFlow() {
		initComponents();
		jPanel4.remove(jLabel6);
		jPanel4.remove(jcbVlanStop);
		jPanel4.remove(jLabel7);
		jPanel4.remove(jcbPbits);
		jPanel4.remove(jLabel2);
		jPanel4.remove(jcbUniType);
		jPanel4.remove(jcbUpstreamType);
		jPanel4.remove(jLabel4);
		jPanelVlan.remove(jLabel6);
		jPanelVlan.remove(jcbVlanStop);
		jPanelVlan.remove(jLabel7);
		jPanelVlan.remove(jcbPbits);
	}

	/**
	 * Order matters. Identifiers and `model` must be set before initComponents, and onuInterfaces
	 * must be loaded before the checkboxes are enabled. Flows must be loaded before setEditMode
	 * and setCombos, and the VLAN list must be refreshed before setCombos. Any exception ends
	 * setup early with an error dialog, leaving the remaining steps undone.
	 */
	public AddOnuFlow(AbstractEquipament equip, int mode, int profileId,
			int flowId, int slotNo, int portNo, int onuId) {
		try {
			this.profileId = profileId;
			this.flowId = flowId;
			this.mode = mode;
			model = new OnuFlowModel(equip);
			this.equip = equip;
			this.slotNo = slotNo;
			this.portNo = portNo;
			this.onuID = onuId;
			ip = equip.getNE().getIp();
			initComponents();
			// Sized for 44 characters, the same limit validateData enforces.
			jtfProfName.setDocument(new ParksTextFieldDocument(44));

			// Hides the stop-VLAN, priority-bit, UNI type and upstream type rows. The hidden
			// combos keep existing, and the code still reads jcbUpstreamType and fills
			// jcbVlanStop.
			jPanel4.remove(jLabel6);
			jPanel4.remove(jcbVlanStop);
			jPanel4.remove(jLabel7);
			jPanel4.remove(jcbPbits);
			jPanel4.remove(jLabel2);
			jPanel4.remove(jcbUniType);
			jPanel4.remove(jcbUpstreamType);
			jPanel4.remove(jLabel4);
			jPanelVlan.remove(jLabel6);
			jPanelVlan.remove(jcbVlanStop);
			jPanelVlan.remove(jLabel7);
			jPanelVlan.remove(jcbPbits);

			ethSvc = RMIServiceFactory.getInstance()
					.getObject(GPONEthUniService.class);
			// The ONU is addressed as slot.port.onu, e.g. "1.2.5" for slot 1, port 2, ONU 5.
			authentic = onuSvc.isAuthenticParks(equip.getNE().getIp(), slotNo + "."
					+ portNo + "." + onuId);
			updateOnuInterfaces();

			// With only VLAN_ID in the upstream combo, setCombos always enables the start-VLAN
			// combo.
			jcbUpstreamType.setModel(new DefaultComboBoxModel(
					new String[] { VLAN_ID }));
			jcb1.setEnabled(onuInterfaces.contains(1));
			jcb2.setEnabled(onuInterfaces.contains(2));
			jcb3.setEnabled(onuInterfaces.contains(3));
			jcb4.setEnabled(onuInterfaces.contains(4));
			jcbIpHost_1.setEnabled(false);
			jcbVeip.setEnabled(onuInterfaces.contains(6));
			jcbIpHost.setEnabled(onuInterfaces.contains(5));
			
			// Choosing a specific IP host needs both the OLT's IP host table support and the ONU's
			// IP host configuration capability.
			boolean iphostm = capabilitySvc.hasCapability(CapabilityOfOLT.IPHOST_TABLE_SUPPORT.getBitPosition(), equip.getNE().getIp()) && capabilityOnuSvc.hasCapability(CapabilityOfOnu.IP_HOST_CONFIG_DATA.getBitPosition(), equip.getNE().getIp(), slotNo + "", portNo + "", onuId + "");
            
			jcbIpHost_1.setVisible(iphostm);
			// COS and bandwidth sharing are shown only for ONUs that report LAN port 1.
			lbCOS.setVisible(onuInterfaces.contains(1));
			jcbCOS.setVisible(onuInterfaces.contains(1));
			jcbSharedBw.setVisible(onuInterfaces.contains(1));
			jcbServiceGroup.setVisible(onuInterfaces.contains(1));
			lbShared.setVisible(onuInterfaces.contains(1));

			if (mode == ADD_FLOW || mode == EDIT_FLOW) {
				jPanel1.remove(jLabel1);
				jPanel1.remove(jtfProfName);
				GPONOnuFlow prof = null;

				GPONDataFlowService dfSvc = RMIServiceFactory
						.getInstance().getObject(GPONDataFlowService.class);
				for (GPONOnuFlow p : dfSvc.getAllFlows(equip.getNE().getIp())) {
					if (profileId == p.getIndex1()) {
						listSubFlows.add(p);
					}
				}

				// the profile name is taken from the flow with the lowest index
				for (GPONOnuFlow p : listSubFlows) {
					if (prof == null) {
						prof = p;
					} else if (prof.getIndex2() <= p.getIndex2()) {
						continue;
					} else {
						prof = p;
					}
				}
				jtfProfName.setText(prof.getProfileName());
				// IP Host stays disabled when any flow of the profile already has bit 4 set in its
				// bitmap.
				jcbIpHost.setEnabled(onuInterfaces.contains(5)
						&& !isUniportAlreadySelected(5));
			}
			if (mode == EDIT_FLOW || mode == EDIT_PROFILE) {
				setEditMode();
			}
			if (equip.getVlanListModel() != null) {
				// The VLAN list is refreshed only when isUpdateVlanList reports false.
				if (!equip.getVlanListModel().isUpdateVlanList()) {
					equip.getVlanListModel().updateVlanList();
				}
			}
			setCombos();
			updateBandwithCombo();
			jtfDownstream.setEnabled(false);
			checkRateLimitEnabled(null);
			jtfProfName.requestFocus();
			NECapabilitiesService capabilitySvc = RMIServiceFactory
					.getInstance().getObject(NECapabilitiesService.class);
			// Must be read before reviewEnableButtonsOEM, which does nothing while it is false.
			oltHasOEMSupport = capabilitySvc.hasCapability(
					CapabilityOfOLT.OEM_ONU_SUPPORT.getBitPosition(),
					equip.getNE().getIp());
			// Runs after checkRateLimitEnabled, so an ONU that fails the check ends with rate
			// limit and encryption disabled; the OEM review may then disable COS or encryption
			// further.
			enableFieldsForAuthenticONUParks(authentic);
			reviewEnableButtonsOEM();
			
			if (iphostm) {
				jcbIpHost.setVisible(false);
				jcbIpHostCheck.setVisible(true);
				List<GPONOnuIpv4Host> list;
				list = onuSvc.getIpv4Hosts(equip.getNE().getIp(), slotNo, portNo,
						onuId);
				// Sorted with the hosts' natural ordering before filling the host combo, whose
				// items getUniPortIpHost casts back to GPONOnuIpv4Host.
				Collections.sort(list);

				jcbIpHost_1.setModel(new DefaultComboBoxModel(list.toArray()));

			} else {
				jcbIpHost.setVisible(true);
				jcbIpHostCheck.setVisible(false);

			}
		} catch (Exception e) {
			log.error("Error", e);
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage(
					"error_internal"), e);
		}

	}

	private void enableFieldsForAuthenticONUParks(boolean auth) {
		jcbRateLimit.setEnabled(auth);
		cbEncryptionMode.setEnabled(auth);
	}

	/**
	 * Asks the ONU for COS, downstream rate limit and encryption support and applies each result.
	 * Without rate limit support, the combo is replaced by a single "disabled" entry, so index 1
	 * can no longer be chosen and the downstream value is never read.
	 */
	private void reviewEnableButtonsOEM() throws ConfigurationException {
		if (oltHasOEMSupport) {
			String slot = String.valueOf(slotNo);
			String port = String.valueOf(portNo);
			String id = String.valueOf(onuID);

			boolean cosSupport = capabilityOnuSvc.hasCapability(
					CapabilityOfOnu.COS.getBitPosition(), ip, slot, port, id);
			boolean rateSupport = capabilityOnuSvc.hasCapability(
					CapabilityOfOnu.DOWNSTREAM_RATE_LIMIT.getBitPosition(), ip,
					slot, port, id);
			boolean cripSupport = capabilityOnuSvc.hasCapability(
					CapabilityOfOnu.ENCRYPTION_FLOW.getBitPosition(), ip, slot,
					port, id);
			boolean shareSupport = capabilityOnuSvc.hasCapability(
					CapabilityOfOnu.QOS_RATE_CONTROLLED.getBitPosition(), ip,
					slot, port, id)
					|| capabilityOnuSvc.hasCapability(
							CapabilityOfOnu.QOS_WEIGHTED_ROUND_ROBIN
									.getBitPosition(), ip, slot, port, id);
			jcbCOS.setEnabled(cosSupport);
			if (!rateSupport) {
				jcbRateLimit.setModel(new DefaultComboBoxModel(
						new String[] { I18N.getInstance().getMessage(
								"disabled") }));
			}
			cbEncryptionMode.setEnabled(cripSupport);
		}
	}

	/**
	 * Returns true when the ONU's primary status is "1". In that case it also enables all four LAN
	 * boxes and disables IP Host.
	 */
	private boolean isOnuOffLine() throws ConfigurationException {
		GPONOnu onu = onuSvc.get(equip.getNE().getIp(), slotNo, portNo, onuID);
		if ("1".equals(onu.getPrimaryStatus())) {
			jcb1.setEnabled(true);
			jcb2.setEnabled(true);
			jcb3.setEnabled(true);
			jcb4.setEnabled(true);
			jcbIpHost.setEnabled(false);

			return true;
		}
		return false;
	}

	/**
	 * Tests bit uni-1 of each flow's bitmap by reading the reversed binary string. For example,
	 * bitmap 21 is 10101, so uni 5 reads position 4, which is '1', and returns true, while uni 2
	 * reads '0'. Bitmaps shorter than the position count as unset.
	 */
	private boolean isUniportAlreadySelected(int uni) {
		for (GPONOnuFlow b : listSubFlows) {
			// VeipMode - port 6 e IPHOst - port 5
			int pos = uni - 1;
			int bitmap = b.getUniPortBitmap();
			StringBuilder sb = new StringBuilder(Integer.toBinaryString(bitmap));
			sb.reverse();
			if ((sb.length() > pos)
					&& ("1".equals(Character.toString(sb.charAt(pos))))) {
				return true;
			}
		}
		return false;
	}

	private void updateOnuInterfaces() throws ConfigurationException {
		onuInterfaces.clear();
		GPONEthUniService ethSvc = RMIServiceFactory
				.getInstance().getObject(GPONEthUniService.class);
		// The field is replaced by the list the service returns; the clear above only empties the
		// previous list.
		onuInterfaces = ethSvc.getAllPhysicalPorts(equip.getNE().getIp(), slotNo,
				portNo, onuID);
	}

	/**
	 * Combo model whose items are shown as "Service Group " plus the stored text. It registers no
	 * listeners, so the combo is not told about data changes, and callers install a new model
	 * through setModel instead of editing one in place.
	 */
	public class TcontComboModel implements ComboBoxModel {

		private static final String PREFIX = "Service Group ";
		private List<String> tconts = new ArrayList<String>();
		private String value;

		public TcontComboModel() {
			tconts.add("-");
		}

		public void addElement(String value) {
			tconts.add(value);
		}

		public void setList(List<String> tconts) {
			this.tconts = tconts;
		}

		public void setSelectedItem(Object anItem) {
			// Stores the display text, prefix included, so getSelectedValue can strip it.
			value = (String) anItem;
		}

		public Object getSelectedItem() {
			return value;
		}

		public String getSelectedValue() {
			// Expects a value produced by getElementAt, e.g. "Service Group 7" gives "7".
			return value.substring(PREFIX.length());
		}

		public int getSize() {
			return tconts.size();
		}

		public Object getElementAt(int index) {
			return PREFIX + tconts.get(index);
		}

		public void addListDataListener(ListDataListener l) {
		}

		public void removeListDataListener(ListDataListener l) {
		}
	}

	/**
	 * For the highlighted row, it sets the list's tooltip from `tooltips` at the same index. Index
	 * -1, used for the closed combo's own display, is skipped.
	 */
	class MyComboBoxRenderer extends BasicComboBoxRenderer {

		private static final long serialVersionUID = 3735602443254047112L;

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
				if (0 <= index) {
					list.setToolTipText(tooltips[index]);
				}
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setFont(list.getFont());
			setText((value == null) ? "" : value.toString());
			return this;
		}
	}

	/**
	 * Rebuilds the name-to-id map from all OLT bandwidth profiles. With profileId > 0 it lists
	 * every mapped name; since the profile set is empty, the difference is a full copy. Otherwise
	 * it lists the names the data flow service returns for profile 0. An empty result disables the
	 * combo and Create. The service groups are then reloaded for the new selection.
	 */
	private void updateBandwithCombo() {
		try {

			bandwith = new TreeMap<String, String>();
			jcbBandwidth.removeAllItems();
			// The prototype sets the combo's width, so long profile names do not widen the layout;
			// the tooltips show the full name.
			jcbBandwidth.setPrototypeDisplayValue("XXXXXXXXXXXXXXXX");
			jcbBandwidth.setRenderer(new MyComboBoxRenderer());
			GPONBandwidthService bwdSvc = RMIServiceFactory
					.getInstance().getObject(GPONBandwidthService.class);
			for (GPONBandwidth band : bwdSvc.getAll(equip.getNE().getIp())) {
				if (band.getName() != null) {
					bandwith.put(band.getName(), Integer.toString(band.getId()));
				}
			}

			Set<String> bandwidthsOLT = new TreeSet<String>();
			Set<String> bandwidthsProfile = new TreeSet<String>();
			Set<String> bandwidthsToAdd = new TreeSet<String>();

			if (profileId > 0) {
				bandwidthsOLT.addAll(bandwith.keySet());
				bandwidthsToAdd = differenceTreeSet(bandwidthsOLT,
						bandwidthsProfile);
			} else {

				GPONDataFlowService dfSvc = RMIServiceFactory
						.getInstance().getObject(GPONDataFlowService.class);

				for (String v : dfSvc.getBandwidthsProfNames(
						equip.getNE().getIp(), 0)) {
					bandwidthsToAdd.add(v);
				}
			}

			if (bandwidthsToAdd.isEmpty()) {
				jcbBandwidth.setEnabled(false);
				jbCreate.setEnabled(false);
			} else {
				jcbBandwidth.setModel(new DefaultComboBoxModel(bandwidthsToAdd
						.toArray()));
				// Built from the same sorted set as the model, so tooltip i belongs to row i.
				tooltips = bandwidthsToAdd.toArray(new String[bandwidthsToAdd
						.size()]);
				jcbBandwidth.setEnabled(true);
				jbCreate.setEnabled(true);
			}
			loadTcontsInUse();
		} catch (Exception ex) {
			log.error("Erro ao atualizar o combo de bandwidth.", ex);
			JOptionPaneParks.showMessageWarning(ex.getMessage());
		}
	}

	/**
	 * Locks COS, rate limit, downstream and encryption, and sets the button to the "edit" text
	 * that checkRateLimitEnabled checks. It loads the flow (profileId, flowId), shows its name up
	 * to the first '-', and restores its port checkboxes. setCombos runs after this in the
	 * constructor and rebuilds the VLAN combos, selecting the flow's VLAN there.
	 */
	private void setEditMode() {
		jcbCOS.setEnabled(false);
		jcbRateLimit.setEnabled(false);
		jtfDownstream.setEnabled(false);
		cbEncryptionMode.setEnabled(false);
		try {
			jbCreate.setText(I18N.getInstance().getMessage("edit"));
			GPONOnuFlow b = null;

			GPONDataFlowService dfSvc = RMIServiceFactory
					.getInstance().getObject(GPONDataFlowService.class);
			List<GPONOnuFlow> l = dfSvc.getAllFlows(ip);
			for (GPONOnuFlow p : l) {
				if ((profileId == p.getIndex1()) && (flowId == p.getIndex2())) {
					b = p;
					break;
				}
			}
			if (b != null) {
				jtfProfName.setText(b.getProfileName().split("-")[0]);
				setUniPort(b.getUniPortBitmap());
				String item = "";
				// Map type 1 becomes USER_PORT and type 2 becomes VLAN_ID (and locks the type
				// combo); any other type leaves `upstreamType` as "".
				if (b.getUpstreamMapType() == 1) {
					item = USER_PORT;
				} else if (b.getUpstreamMapType() == 2) {
					item = VLAN_ID;
					jcbUpstreamType.setEnabled(false);
				}
				jcbVlanStart.setSelectedItem(b.getVlanIdStart());
				jcbUpstreamType.setSelectedItem(item);
				upstreamType = item;
			}
		} catch (ConfigurationException e1) {
			log.error("Error", e1);
			JOptionPaneParks.showMessageError(e1.getMessage());
		}
	}

	// bitmap: bits 0-3 are the LAN ports, 16 is IP Host, 32 is VEIP
	private void setUniPort(int i) {
		// Exact 16 or 32 ticks only IP Host or only VEIP. Any other value is split into LAN bits
		// 0-3 from the reversed binary string padded to four digits, and values above 16 also set
		// VEIP, IP Host and WLAN from masks. For example, 37 is 100101, reversed "101001", so LAN
		// 1, LAN 3 and VEIP are ticked; 5 pads to "1010", so only LAN 1 and 3 are ticked.
		if (i == 16) {
			jcbVeip.setSelected(false); jcbIpHost.setSelected(true);
		} else if (i == 32) {
			jcbIpHost.setSelected(false); 
			jcbVeip.setSelected(true);
		} else{
			jcbIpHost.setSelected(false);
            jcbVeip.setSelected(false);
		StringBuilder sb = new StringBuilder(Integer.toBinaryString(i));
		sb.reverse();
		while (sb.length() < 4) {
			sb.append("0");
		}
		JCheckBox check = null;
		for (int j = 0; j < 4; j++) {
			if (j == 0) {
				check = jcb1;
			} else if (j == 1) {
				check = jcb2;
			} else if (j == 2) {
				check = jcb3;
			} else if (j == 3) {
				check = jcb4;
			}
			if (i > 16) {
				jcbVeip.setSelected((i & 32) != 0);
				jcbIpHost.setSelected((i & 16) != 0);
				jcbw0.setSelected((i & 128) != 0);
				jcbw1.setSelected((i & 256) != 0);
				jcbw2.setSelected((i & 512) != 0);
				jcbw3.setSelected((i & 1024) != 0);
			}
			check.setSelected("1".equals(Character.toString(sb.charAt(j))));
		}
		}
	}

	private javax.swing.ButtonGroup bgUniPort;
	private javax.swing.JComboBox cbEncryptionMode;
	private javax.swing.JButton jButtonCreateVlan;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JPanel jPanel7;
	private javax.swing.JPanel jPanelVlan;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JButton jbClose;
	private javax.swing.JButton jbCreate;
	private javax.swing.JButton jbManageBandwith;
	private javax.swing.JCheckBox jcb1;
	private javax.swing.JCheckBox jcb2;
	private javax.swing.JCheckBox jcb3;
	private javax.swing.JCheckBox jcb4;
	private javax.swing.JComboBox jcbBandwidth;
	private javax.swing.JComboBox jcbCOS;
	private javax.swing.JCheckBox jcbIpHost;
	private JCheckBox jcbIpHostCheck;
	private javax.swing.JComboBox jcbPbits;
	private javax.swing.JComboBox jcbRateLimit;
	private javax.swing.JComboBox jcbServiceGroup;
	private javax.swing.JComboBox jcbSharedBw;
	private javax.swing.JComboBox jcbUniType;
	private javax.swing.JComboBox jcbUpstreamType;
	private javax.swing.JCheckBox jcbVeip;
	private javax.swing.JComboBox jcbVlanStart;
	private javax.swing.JComboBox jcbVlanStop;
	private javax.swing.JLabel jlDownstream;
	private javax.swing.JLabel jlInterfaces;
	private javax.swing.JLabel jlSucess;
	private javax.swing.JTextField jtfDownstream;
	private javax.swing.JTextField jtfProfName;
	private javax.swing.JLabel lbCOS;
	private javax.swing.JLabel lbEncryptionMode;
	private javax.swing.JLabel lbShared;
	private GridBagConstraints gridBagConstraints_1;
	private GridBagConstraints gridBagConstraints_2;
	private GridBagConstraints gridBagConstraints_3;
	private GridBagConstraints gridBagConstraints_4;
	private GridBagConstraints gridBagConstraints_5;
	private GridBagConstraints gridBagConstraints_6;
	private ParksJLabel jlInterfacesW;
	/**
	 * WLAN boxes correspond to interface codes 8-11 and bitmap values 128, 256, 512 and 1024.
	 */
	private JCheckBox jcbw0;
	private JCheckBox jcbw1;
	private JCheckBox jcbw2;
	private JCheckBox jcbw3;
	/**
	 * Holds GPONOnuIpv4Host items and is enabled only while jcbIpHostCheck is ticked.
	 */
	private JComboBox jcbIpHost_1;
	private GridBagConstraints gridBagConstraints_7;
	private GridBagConstraints gridBagConstraints_8;
	private GridBagConstraints gridBagConstraints_9;
	private GridBagConstraints gridBagConstraints_10;

}
