/*
 * Builds a Swing panel that creates or edits an ERPS ring on a piece of equipment and sends the
 * entered values to an ErpsService obtained over RMI. Both constructors lay out the widgets with
 * initComponents and then fill the port combos from the equipment's Ethernet interfaces. The edit
 * constructor also copies an existing ErpsRing into the widgets. On Apply, a worker thread reads
 * the widgets back into a new ErpsRing, encoding choices as string codes, and calls
 * createOrUpdateErpsRing. The static openDialog methods wrap the panel in a fixed-size
 * ParksJDialog, which the Close button disposes.
 */
package br.com.belsavo.client.erps.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.erps.ErpsService;
import br.com.belsavo.service.erps.vo.ErpsRing;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class RingCreateView extends JPanel{

	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(RingCreateView.class);
	private static final int SIZE_X = 500;
	private static final int SIZE_Y = 420;
	/**
	 * Offset between the zero-based index of jcbOpMode and the one-based operating-mode code
	 * stored in ErpsRing. The save handler and hasChangesView add it, while fillFields subtracts 1
	 * when loading.
	 */
	private static final int INDEX_ONE = 1;
		
	/**
	 * Looked up from RMIServiceFactory each time a view is constructed; only the save handler
	 * calls it.
	 */
	private ErpsService erpsService = RMIServiceFactory
	.getInstance().getObject(ErpsService.class);
	
	private AbstractEquipament equip;
	/**
	 * True only for views built by the constructor that takes an ErpsRing; it selects the edit
	 * branches of the save handler.
	 */
	boolean isEdition;
	List<InterfaceEquipmentData> list;
	/**
	 * The ring loaded in edit mode. The save handler copies its context and id, and hasChangesView
	 * compares the widgets against it. It is assigned only after fillFields returns, so it is
	 * still null while the form is being filled.
	 */
	private ErpsRing ringBeanEdit;
	/**
	 * Makes enable and disable mutually exclusive, so selecting one fires the deselect event of
	 * the other that setEnablePanel depends on.
	 */
	private ButtonGroup buttonGroupActivateRing;
	private ButtonGroup buttonGroupVersion;
	private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JButton jbtCancel;
    private JButton jbtSaveRing;
    private JComboBox jcbOpMode;
    private JComboBox jcbPort;
    /**
     * Holds "none" at index 0 followed by interface names; the chosen entry becomes whichever RPL
     * role jcbRplPortType shows.
     */
    private JComboBox jcbPort1;
    private JComboBox jcbPort2;
    private JComboBox jcbRplPortType;
    private JLabel jlbStatusOp;
    private JRadioButton jrbActive;
    private JRadioButton jrbDeactivate;
    private JRadioButton jrbVersion1;
    private JRadioButton jrbVersion2;
    private JTextField jtfRingname;
    private JTextField jtfVlanID;


	/**
	 * Creates the view for editing an existing ring.
	 */
	public RingCreateView(AbstractEquipament equip, ErpsRing bean) {
		// The order matters: initComponents creates the widgets that populateCombos fills, and
		// fillFields needs the port names already in the combos so that setSelectedItem can match
		// them.
		this.equip = equip;
		this.isEdition = true;
		initComponents();
		populateCombos();
		fillFields(bean);
		this.ringBeanEdit = bean;
	}

	/**
	 * Create mode: no bean is loaded and ringBeanEdit stays null, so only the non-edit branches of
	 * the save handler may run.
	 */
	public RingCreateView(AbstractEquipament equip) {
		this.equip = equip;
		this.isEdition = false;
		initComponents();
		populateCombos();
		// The status radios are hidden, so jrbActive stays selected from initComponents and a new
		// ring is saved with row status "1". The deactivate listener never fires, so every field
		// keeps its default enabled state.
		jrbActive.setVisible(false);
		jrbDeactivate.setVisible(false);
	}
	
	/**
	 * Populates the port combo boxes in the View.
	 */
	private void populateCombos() {
		try{
			// Both constructors call initComponents first, so the combos already exist when this
			// runs from them.
			if(jcbPort1 != null && jcbPort2 != null && jcbPort != null){
				jcbPort1.setModel(new DefaultComboBoxModel<String>());
				jcbPort2.setModel(new DefaultComboBoxModel<String>());
				// jcbPort1 and jcbPort2 get fresh empty models, while jcbPort keeps its model from
				// initComponents and gets "none" first at index 0. The save handler and
				// hasChangesView read index 0 as port "0". For interfaces eth1 and eth2, jcbPort
				// becomes none, eth2, eth1.
				jcbPort.addItem(I18N.getInstance().getMessage("none"));
				// The equipment's Ethernet ports, walked from last to first, so the entries appear
				// in reverse list order.
				list = equip.getIfInterfaceUtil().getOnlyInterfaceEthernet();
				for (int i = list.size() - 1; i >= 0; i--) {
						jcbPort1.addItem(list.get(i).getName());
						jcbPort2.addItem(list.get(i).getName());
						jcbPort.addItem(list.get(i).getName());
				}
			}
		}catch(Exception e){
			// A failure while reading interfaces is shown and logged, and the view is still built
			// with whatever entries were added before it.
			JOptionPaneParks.showMessageError(e.getMessage());
			log.error("Error updating Ring values: "+e.getMessage());
		}
	}
	
	/**
	 * Switches every ring-definition field but not the status radios, which stay usable so a ring
	 * can be turned off and then edited. It receives true while "disable" is selected.
	 */
	private void setEnablePanel(boolean status){
		jtfRingname.setEnabled(status);
		jtfVlanID.setEnabled(status);
        jrbVersion1.setEnabled(status);
        jrbVersion2.setEnabled(status);
        jcbOpMode.setEnabled(status);
        jcbRplPortType.setEnabled(status);
        jcbPort.setEnabled(status);
        jcbPort1.setEnabled(status);
        jcbPort2.setEnabled(status);
	}
	
	private void fillFields(ErpsRing bean){
		if(bean == null){
			throw new IllegalArgumentException("Invalid RingBean [null]");
		}
		
		try{
			
			// Row status "1" means active, and any other value selects deactivate. The fields are
			// editable only while the ring is deactivated: status "2" enables them and status "1"
			// greys them out.
			jrbActive.setSelected(bean.getPkErpsRingRowStatus().equals("1"));
			jrbDeactivate.setSelected(!bean.getPkErpsRingRowStatus().equals("1"));
			setEnablePanel(jrbDeactivate.isSelected());
			
			jtfRingname.setText(bean.getPkErpsRingName());
			jtfVlanID.setText(bean.getPkErpsRingVlanId());
			// Version "1" selects jrbVersion1, which deselects jrbVersion2 and fires its listener,
			// cutting jcbRplPortType down to the RPL-port entry alone. Any other value keeps
			// version 2 and all three types.
			if(bean.getPkErpsRingRAPSCompatibleVersion().equals("1")){
				jrbVersion1.setSelected(true);
			}else{
				jrbVersion2.setSelected(true);
			}
			// Mode codes are one-based: "1" selects index 0 (revertive) and "2" selects index 1
			// (non-revertive). A non-numeric code throws NumberFormatException, which the generic
			// catch below handles.
			jcbOpMode.setSelectedIndex((Integer.parseInt(bean.getPkErpsRingOperatingMode()) - 1));
			// The names must match the entries added by populateCombos; for an uneditable
			// JComboBox, a value not in the list leaves the current selection unchanged.
			jcbPort1.setSelectedItem(bean.getPkErpsRingPort1());
			jcbPort2.setSelectedItem(bean.getPkErpsRingPort2());
			// Counts how many RPL branches matched; because the chain uses else-if, at most one
			// can run.
			byte flagContError = 0; 
			
			// All three RPL codes at "0" means no RPL link: type index 0 with the "none" entry.
			// Otherwise the first non-zero code among RPL port, neighbour port and next-neighbour
			// port picks type 0, 1 or 2, and its port name is selected in jcbPort. Example: RPL
			// "0" and neighbour "eth3" give type 1 with port eth3.
			if(bean.getPkErpsRingRplPort().equals("0") && bean.getPkErpsRingRplNeighbourPort().equals("0") && bean.getPkErpsRingRplNextNeighbourPort().equals("0")){
				jcbRplPortType.setSelectedIndex(0);
				jcbPort.setSelectedItem(0);
				flagContError ++;
			}else if (bean.getPkErpsRingRplPort() != null && !bean.getPkErpsRingRplPort().equals("0")) {
						jcbRplPortType.setSelectedIndex(0);
						jcbPort.setSelectedItem(bean.getPkErpsRingRplPort());
						flagContError ++;
			}else if(bean.getPkErpsRingRplNeighbourPort() != null && !bean.getPkErpsRingRplNeighbourPort().equals("0")){
							jcbRplPortType.setSelectedIndex(1);
							jcbPort.setSelectedItem(bean.getPkErpsRingRplNeighbourPort());
							flagContError ++;
			}else if(bean.getPkErpsRingRplNextNeighbourPort() != null && !bean.getPkErpsRingRplNextNeighbourPort().equals("0")){
							jcbRplPortType.setSelectedIndex(2);
							jcbPort.setSelectedItem(bean.getPkErpsRingRplNextNeighbourPort());
							flagContError ++ ;
			}
				
			// Unless exactly one branch ran, a ViewException is raised and shown with its own
			// message. Any other exception shows only the generic internal-error text. Both are
			// logged, and the form keeps whatever was filled before the failure.
			if(flagContError != 1){
				throw new ViewException("Doors inconsistent");
			}
		}catch (ViewException v){
			log.error("Error update view", v);
			JOptionPaneParks.showMessageError(v.getMessage());
		}catch(Exception e){
			log.error("Error update view", e);
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_internal"));
		}
	}
	
	private void initComponents() {

		buttonGroupVersion = new javax.swing.ButtonGroup();
		buttonGroupActivateRing = new javax.swing.ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		jPanel6 = new javax.swing.JPanel();
		jLabel1 = new ParksJLabel();
		jtfRingname = new javax.swing.JTextField();
		jPanel4 = new javax.swing.JPanel();
		jLabel2 = new ParksJLabel();
		jtfVlanID = new javax.swing.JTextField();
		jLabel3 = new ParksJLabel();
		jrbVersion1 = new javax.swing.JRadioButton();
		jrbVersion2 = new javax.swing.JRadioButton();
		jLabel8 = new ParksJLabel();
		jcbOpMode = new ParksJComboBox();
		jPanel5 = new javax.swing.JPanel();
		jLabel4 = new ParksJLabel();
		jcbPort1 = new ParksJComboBox();
		jLabel5 = new ParksJLabel();
		jcbPort2 = new ParksJComboBox();
		jPanel3 = new javax.swing.JPanel();
		jLabel6 = new ParksJLabel();
		jcbRplPortType = new ParksJComboBox();
		jLabel7 = new ParksJLabel();
		jcbPort = new ParksJComboBox();
		jrbActive = new javax.swing.JRadioButton();
		jrbDeactivate = new javax.swing.JRadioButton();
		jlbStatusOp = new javax.swing.JLabel();
		jPanel2 = new javax.swing.JPanel();
		jbtSaveRing = new ParksJButton();
		jbtCancel = new ParksJButton();

		// The outer grid places jPanel1 at row 1, the status label at row 2 and the button bar at
		// row 3.
		setLayout(new java.awt.GridBagLayout());

		// jPanel1's grid has the ring name (jPanel6) at row 0 and the enable/disable radios at row
		// 1. Row 2 holds the VLAN, mode and version box (jPanel4), and row 3 holds the ring
		// interfaces (jPanel5) beside the RPL link (jPanel3).
		jPanel1
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder(""));
		jPanel1.setPreferredSize(new java.awt.Dimension(540, 304));
		jPanel1.setLayout(new java.awt.GridBagLayout());

		jPanel6.setLayout(new java.awt.GridBagLayout());

		jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel1.setText(I18N.getInstance().getMessage("erps.ringname"));
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		jPanel6.add(jLabel1, gridBagConstraints);

		jtfRingname.setPreferredSize(new java.awt.Dimension(120, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
		jPanel6.add(jtfRingname, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		jPanel1.add(jPanel6, gridBagConstraints);

		jPanel4.setBorder(javax.swing.BorderFactory
				.createTitledBorder(""));
		jPanel4.setPreferredSize(new java.awt.Dimension(210, 171));
		jPanel4.setRequestFocusEnabled(false);
		jPanel4.setLayout(new java.awt.GridBagLayout());

		jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel2.setText(I18N.getInstance().getMessage("erps.vlanid"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
		jPanel4.add(jLabel2, gridBagConstraints);

		jtfVlanID.setPreferredSize(new java.awt.Dimension(30, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 15);
		jPanel4.add(jtfVlanID, gridBagConstraints);

		jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel3.setText(I18N.getInstance().getMessage("erps.compatibleversion"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
		jPanel4.add(jLabel3, gridBagConstraints);

		buttonGroupVersion.add(jrbVersion1);
		jrbVersion1.setText(I18N.getInstance().getMessage("erps.version1"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		jPanel4.add(jrbVersion1, gridBagConstraints);

		buttonGroupVersion.add(jrbVersion2);
		// Version 2 is selected before its listener is attached at the next step, so no event
		// fires here and jcbRplPortType keeps all three types for a new ring.
		jrbVersion2.setSelected(true);
		jrbVersion2.setText(I18N.getInstance().getMessage("erps.version2"));
		jrbVersion2.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jrbVersion2ItemStateChanged(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		jPanel4.add(jrbVersion2, gridBagConstraints);

		jLabel8.setText(I18N.getInstance().getMessage("erps.opmode"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
		jPanel4.add(jLabel8, gridBagConstraints);

		// The order of these entries fixes the mapping: index 0 gives mode "1" and index 1 gives
		// mode "2".
		jcbOpMode.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] {
				I18N.getInstance().getMessage("erps.opmode.revertive"),
				I18N.getInstance().getMessage("erps.opmode.nonrevertive") }));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
		jPanel4.add(jcbOpMode, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		jPanel1.add(jPanel4, gridBagConstraints);

		jPanel5
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder(I18N.getInstance().getMessage("erps.ringifaces")));
		jPanel5.setPreferredSize(new java.awt.Dimension(186, 114));
		jPanel5.setLayout(new java.awt.GridBagLayout());

		jLabel4.setText(I18N.getInstance().getMessage("erps.port1"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 5);
		jPanel5.add(jLabel4, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 5);
		jPanel5.add(jcbPort1, gridBagConstraints);

		jLabel5.setText(I18N.getInstance().getMessage("erps.port2"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 5);
		jPanel5.add(jLabel5, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 5);
		jPanel5.add(jcbPort2, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
		jPanel1.add(jPanel5, gridBagConstraints);

		jPanel3
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder(I18N.getInstance().getMessage("erps.rpllink")));
		jPanel3.setPreferredSize(new java.awt.Dimension(186, 114));
		jPanel3.setLayout(new java.awt.GridBagLayout());

		jLabel6.setText(I18N.getInstance().getMessage("type"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 5);
		jPanel3.add(jLabel6, gridBagConstraints);

		// Indexes 0, 1 and 2 map to the RPL port, neighbour port and next-neighbour port fields of
		// ErpsRing. fillFields, the save handler and hasChangesView all rely on this order, and
		// the version-2 listener rebuilds it the same way.
		jcbRplPortType.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] {
				I18N.getInstance().getMessage("erps.rplport"),
				I18N.getInstance().getMessage("erps.neigport"),
				I18N.getInstance().getMessage("erps.nextneigport") }));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 5);
		jPanel3.add(jcbRplPortType, gridBagConstraints);

		jLabel7.setText(I18N.getInstance().getMessage("interface")+":");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 5);
		jPanel3.add(jLabel7, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 5);
		jPanel3.add(jcbPort, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
		jPanel1.add(jPanel3, gridBagConstraints);

		buttonGroupActivateRing.add(jrbActive);
		// Starts selected; in edit mode fillFields overrides it, while in create mode it is hidden
		// and stays selected.
		jrbActive.setSelected(true);
		jrbActive.setText(I18N.getInstance().getMessage("enable"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		jPanel1.add(jrbActive, gridBagConstraints);

		buttonGroupActivateRing.add(jrbDeactivate);
		jrbDeactivate.setText(I18N.getInstance().getMessage("disable"));
		// Only the deactivate radio has a listener. Selecting it enables the fields, and choosing
		// active deselects it, which fires DESELECTED and disables them.
		jrbDeactivate.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jrbDeactivateItemStateChanged(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		jPanel1.add(jrbDeactivate, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
		add(jPanel1, gridBagConstraints);

		// The label stays empty until a save. The save handler sets it to this same green (51,
		// 153, 0) on success and to red on failure.
		jlbStatusOp.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		jlbStatusOp.setForeground(new java.awt.Color(51, 153, 0));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(jlbStatusOp, gridBagConstraints);

		jPanel2.setPreferredSize(new java.awt.Dimension(161, 40));
		java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout();
		flowLayout1.setAlignOnBaseline(true);
		jPanel2.setLayout(flowLayout1);

		jbtSaveRing.setText(I18N.getInstance().getMessage("apply"));
		jbtSaveRing.setHorizontalAlignment(SwingConstants.RIGHT);
		jbtSaveRing.setHorizontalTextPosition(SwingConstants.RIGHT);
		jbtSaveRing.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbtSaveRingActionPerformed(evt);
			}
		});
		jPanel2.add(jbtSaveRing);

		jbtCancel.setText(I18N.getInstance().getMessage("close"));
		jbtCancel.setHorizontalAlignment(SwingConstants.RIGHT);
		jbtCancel.setHorizontalTextPosition(SwingConstants.RIGHT);
		jbtCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbtCancelActionPerformed(evt);
			}
		});
		jPanel2.add(jbtCancel);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_END;
		add(jPanel2, gridBagConstraints);

	}
    /**
     * Cancel button handler
     *
     * @param evt      event
     */
    private void jbtCancelActionPerformed (java.awt.event.ActionEvent evt) {
    	// Disposing the enclosing window drops the panel, and unsaved edits are lost.
    	closeWindow();
    }

    
    /**
     * Save button handler
     *
     * @param evt      event
     */
    private void jbtSaveRingActionPerformed (java.awt.event.ActionEvent evt) {
    	// The Progress is posted to the event queue with invokeLater while the service call runs
    	// on a separate thread. The finally block disposes it on every path through run.
    	final Progress p = new Progress(null, true);
    	SwingUtilities.invokeLater(new Thread(p));
    	Thread t = new Thread(new Runnable (){
     		public void run(){
     			try {
     				// In edit mode the fresh bean receives the loaded ring's context and id; in
     				// create mode this code leaves them unset.
     				ErpsRing bean = new ErpsRing();
     				if(isEdition){
     					bean = new ErpsRing();
     					bean.setContextBean(ringBeanEdit.getContextBean());
     					bean.setPkErpsRingId(ringBeanEdit.getPkErpsRingId());
     				}
     				
     				bean.setPkErpsRingName(jtfRingname.getText());
     				bean.setPkErpsRingVlanId(jtfVlanID.getText());
     				 if(jrbVersion1.isSelected()){
     					bean.setPkErpsRingRAPSCompatibleVersion("1");
     				}else if(jrbVersion2.isSelected()){
     					bean.setPkErpsRingRAPSCompatibleVersion("2");
     				}
     				
     				// Status "1" means active and "2" means deactivated; in create mode the hidden
     				// jrbActive is still selected, so "1" is sent.
     				bean.setPkErpsRingRowStatus(jrbActive.isSelected() ? "1" : "2");
     				// For example, non-revertive at index 1 becomes mode "2".
     				bean.setPkErpsRingOperatingMode(Integer.toString(jcbOpMode.getSelectedIndex() + INDEX_ONE));
					// This needs a selected item: with no Ethernet interfaces the combos are
					// empty, getSelectedItem returns null, and the generic catch handles the
					// exception.
					bean.setPkErpsRingPort1(jcbPort1.getSelectedItem().toString());
     				bean.setPkErpsRingPort2(jcbPort2.getSelectedItem().toString());
     					// Index 0 is the "none" entry, and the text "-1" is also treated as no
     					// port; both become "0".
     					String indicePort = jcbPort.getSelectedItem().toString();
     					if(indicePort.equals("-1") || jcbPort.getSelectedIndex() == 0){
     						indicePort = "0";
     					}
	     				// Exactly one RPL field gets the chosen port and the other two get "0",
	     				// which is the shape fillFields expects when it loads a ring. Example:
	     				// type 2 with eth4 sets next-neighbour "eth4" and the other two fields to
	     				// "0".
	     				if(jcbRplPortType.getSelectedIndex() == 0){
	     					bean.setPkErpsRingRplPort(indicePort);
	     					bean.setPkErpsRingRplNeighbourPort("0");
	     					bean.setPkErpsRingRplNextNeighbourPort("0");
	     				}else if(jcbRplPortType.getSelectedIndex() == 1){
	     					bean.setPkErpsRingRplNeighbourPort(indicePort);
	     					bean.setPkErpsRingRplNextNeighbourPort("0");
	     					bean.setPkErpsRingRplPort("0");
	     				}else {
	     					bean.setPkErpsRingRplNextNeighbourPort(indicePort);
	     					bean.setPkErpsRingRplNeighbourPort("0");
	     					bean.setPkErpsRingRplPort("0");
	     				}
     					
     				// An active ring can be re-applied only unchanged. Any difference found by
     				// hasChangesView turns the status red and throws BusinessRulesException, shown
     				// as a warning, without calling the service. A deactivated ring goes straight
     				// to createOrUpdateErpsRing.
     				if(isEdition){
    					if(jrbActive.isSelected() && hasChangesView() ){
	    					jlbStatusOp.setForeground(Color.RED);
	    					jlbStatusOp.setText(I18N.getInstance().getMessage("erps.error"));
	    					throw new BusinessRulesException(I18N.getInstance().getMessage("erps.editerror"));
    					}
    					erpsService.createOrUpdateErpsRing(bean);
     				}else {
     					erpsService.createOrUpdateErpsRing(bean);
     				}
     				
     				jlbStatusOp.setForeground(new java.awt.Color(51, 153, 0));
     				jlbStatusOp.setText(I18N.getInstance().getMessage("erps.success"));
     			} catch (BusinessRulesException b) {
     				jlbStatusOp.setForeground(Color.RED);
     				jlbStatusOp.setText(I18N.getInstance().getMessage("erps.error"));
     				p.dispose();
					JOptionPaneParks.showMessageWarning(b.getMessage());
					log.debug("Error de bussiness", b);
     			} catch (Exception e) {
     				jlbStatusOp.setForeground(Color.RED);
     				jlbStatusOp.setText(I18N.getInstance().getMessage("erps.error"));
					p.dispose();
					log.error("Error saving Ring: "+e.getMessage());
					JOptionPaneParks.showMessageError(e.getMessage());
				}finally{
     				p.dispose();
     			}
     		}
    });
    	// The handler returns once the thread starts; the status label and message boxes are
    	// updated later from that thread.
    	t.start();
    }

    private void jrbVersion2ItemStateChanged(java.awt.event.ItemEvent evt) {
    	// Reselecting version 2 restores all three RPL types in the order the index checks rely on.
    	if(evt.getStateChange() == java.awt.event.ItemEvent.SELECTED){
    		jcbRplPortType.removeAllItems();
    		// A new model built from an array selects its first item, so the previous RPL type is
    		// not preserved.
    		jcbRplPortType.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] {
    				I18N.getInstance().getMessage("erps.rplport"),
    				I18N.getInstance().getMessage("erps.neigport"),
    				I18N.getInstance().getMessage("erps.nextneigport") }));
    	}else{
    		// Deselecting version 2 first moves the selection to index 0, then removes the last
    		// two entries, leaving only the RPL-port type. A version-1 ring can therefore carry
    		// only an RPL port, and the save handler's index checks take the index-0 branch.
    		jcbRplPortType.setSelectedIndex(0);
    		jcbRplPortType.removeItemAt(jcbRplPortType.getItemCount() - 1);
    		jcbRplPortType.removeItemAt(jcbRplPortType.getItemCount() - 1);
    	}
    }

    private void jrbDeactivateItemStateChanged(java.awt.event.ItemEvent evt) {
    	// The fields are enabled while deactivate is selected and disabled once active takes over.
    	setEnablePanel(evt.getStateChange() == java.awt.event.ItemEvent.SELECTED);
    }
    
    /**
     * Closes the dialog.
     */
    private void closeWindow()	{
		// Disposes whatever window holds the panel, such as the ParksJDialog from openDialog; if
		// the panel has no window ancestor, nothing happens.
		Container c = this.getTopLevelAncestor();
		if (c instanceof Window) {
			Window d = (java.awt.Window) c;
			d.dispose();
		}
	}
    
    /**
     * Compares the widgets to ringBeanEdit field by field and returns true at the first
     * difference. It needs ringBeanEdit, so it is valid only in edit mode.
     */
    private boolean hasChangesView(){
    	try{
    		if(!jtfRingname.getText().equals(ringBeanEdit.getPkErpsRingName())){
    			return true;
    		}
    		
    		if(!jtfVlanID.getText().equals(ringBeanEdit.getPkErpsRingVlanId())){
    			return true;
    		}
    		if(!((String) jcbPort1.getSelectedItem()).equals(ringBeanEdit.getPkErpsRingPort1())){
    			return true;
    		}
    		if(!((String) jcbPort2.getSelectedItem()).equals(ringBeanEdit.getPkErpsRingPort2())){
    			return true;
    		}
    		
    		// Only the RPL field matching the selected type is compared, and the "none" entry
    		// counts as unchanged when that field is "0". Example: type 1 with "none" and
    		// neighbour "0" is no change, but neighbour "eth2" is a change.
    		if(jcbRplPortType.getSelectedIndex() == 0){
    			if(jcbPort.getSelectedIndex() == 0){
    				if(!ringBeanEdit.getPkErpsRingRplPort().equals("0")){
    	    			return true;
    	    		}
    			}else if(!((String) jcbPort.getSelectedItem()).equals(ringBeanEdit.getPkErpsRingRplPort())){
	    			return true;
	    		}
    		}
    		
    		if(jcbRplPortType.getSelectedIndex() == 1){
    			if(jcbPort.getSelectedIndex() == 0){
    				if(!ringBeanEdit.getPkErpsRingRplNeighbourPort().equals("0")){
    	    			return true;
    	    		}
    			}else if(!((String) jcbPort.getSelectedItem()).equals(ringBeanEdit.getPkErpsRingRplNeighbourPort())){
	    			return true;
	    		}
    		}
    		
    		if(jcbRplPortType.getSelectedIndex() == 2){
    			if(jcbPort.getSelectedIndex() == 0){
    				if(!ringBeanEdit.getPkErpsRingRplNextNeighbourPort().equals("0")){
    	    			return true;
    	    		}
    			}else if(!((String) jcbPort.getSelectedItem()).equals(ringBeanEdit.getPkErpsRingRplNextNeighbourPort())){
	    			return true;
	    		}
    		}
    		
    		// Example: bean mode "2" with non-revertive at index 1 gives "2", so they are equal.
    		if(!ringBeanEdit.getPkErpsRingOperatingMode().equals(Integer.toString(jcbOpMode.getSelectedIndex() + INDEX_ONE))){
    			return true;
    		}
    		
    		// Para verificar o selecionado no radio button
    		if(jrbVersion1.isSelected() && !ringBeanEdit.getPkErpsRingRAPSCompatibleVersion().equals("1")){
    			return true;
    		}
    		// Version 1 with bean "1" reaches this line and returns false. Version 2 returns false
    		// only when the bean holds "2", and returns true otherwise.
    		if(!jrbVersion2.isSelected() || ringBeanEdit.getPkErpsRingRAPSCompatibleVersion().equals("2")){
    			return false;
    		}else {
    			return true;
    		}
    	}catch (NumberFormatException e) {
			log.error(e.getMessage());
			JOptionPaneParks.showMessageError(e.getMessage());
		}
    	return false;
    }
    
    /**
	 * It opens the view in a JDialog.
	 */
	static public void openDialog(AbstractEquipament equip, java.awt.Window window, boolean modal, ErpsRing bean) {
		// Opens the edit dialog with a fixed 500 by 420 size, not resizable and centred on the
		// given window. When modal is true, setVisible blocks until the dialog is closed.
		RingCreateView r = new RingCreateView(equip, bean);
		JDialog j = new ParksJDialog(window, "Edit Ring", equip);
		j.setModal(modal);
		j.getContentPane().add(r);
		j.setSize(SIZE_X, SIZE_Y);
		j.setResizable(false);
		j.setLocationRelativeTo(window);
		j.setVisible(true);
	}
	/**
	 * It opens the view in a JDialog.
	 */
	static public void openDialog(AbstractEquipament equip, java.awt.Window window, boolean modal) {
		// The progress indicator brackets construction, which loads the interface list, and is
		// disposed before the create dialog opens.
		Progress p = new Progress(null, true);
		RingCreateView r = new RingCreateView(equip);
		p.dispose();
		JDialog j = new ParksJDialog(window, "Create Ring", equip);
		j.setModal(modal);
		j.getContentPane().add(r);
		j.setSize(SIZE_X, SIZE_Y);
		j.setResizable(false);
		j.setLocationRelativeTo(window);
		j.setVisible(true);
	}
	
}
