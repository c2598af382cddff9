/*
 * Builds a Swing form for creating or editing a GPON static multicast group, either as a profile
 * or as a binding under an existing profile, and sends the result to a remote service. openDialog
 * constructs the panel, and the constructor does the setup: it checks the beans the chosen mode
 * needs, installs field documents, tags the create button with an add or edit command and fills
 * the fields through updateView. openDialog then wraps the panel in a dialog titled by the static
 * title that construction set. Pressing the create button starts a worker thread that reads the
 * fields into a new bean. That thread calls create or update on the service from RMIServiceFactory
 * for the equipment's network element IP, while a progress window is shown and later disposed on
 * the event thread. Failures are logged and shown in message boxes; success writes a message in
 * the green label and resets the fields.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.IPTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.abstractcomponent.utils.LimitedTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.ParksTextFieldDocument;
import br.com.belsavo.acesssnmp.exceptions.ParametersInvalidException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.gpon.GPONStaticMultiGroupService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONStaticMultiGroup;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * One instance serves one dialog: its mode and beans are fixed at construction, and the create
 * button can be pressed repeatedly, each press sending a new create or update built from the
 * current field values.
 */
public class AddStaticMultiGroupProfView extends JPanel {

	private static final long serialVersionUID = -8052709010251216050L;

	/**
	 * Source of the VLAN list for the combo box and of the network element IP that every service
	 * call is addressed to.
	 */
	private final AbstractEquipament equip;

	private static final Logger LOG1 = Logger.getLogger(AddStaticMultiGroupProfView.class);

	/**
	 * Static, so it is shared by all instances and holds the text set by the most recently
	 * constructed view; openDialog reads it right after construction.
	 */
	private static String title;

	/**
	 * Dialog width and height in pixels, also used to centre the dialog over its owner window.
	 */
	private static final int SIZE_X = 340;
	private static final int SIZE_Y = 340;

	/**
	 * beanParent is the profile: in binding modes it supplies the name shown, in ADD_BINDING its
	 * index1 is copied to the new bean, and in EDIT_PROFILE its indexes identify the record to
	 * update. beanChild is read only in EDIT_BINDING, where it supplies the field values and both
	 * indexes.
	 */
	private final GPONStaticMultiGroup beanParent;
	private final GPONStaticMultiGroup beanChild;

	/**
	 * Decides which fields are filled, whether the name can be edited and which indexes add() and
	 * edit() copy; it is assigned only in the constructor.
	 */
	private MODE_OPERATION_VIEW modeOperationView;

	/**
	 * ADD_PROFILE needs no bean, EDIT_PROFILE and ADD_BINDING need beanParent, and EDIT_BINDING
	 * needs both, as validateModeOperation enforces.
	 */
	public enum MODE_OPERATION_VIEW {
		ADD_PROFILE,
		EDIT_PROFILE,
		ADD_BINDING,
		EDIT_BINDING;
	}

	/** Creates new form AddStaticMultiGroupProfView */
	public AddStaticMultiGroupProfView(AbstractEquipament equip, GPONStaticMultiGroup beanParent, GPONStaticMultiGroup beanChild, int slotNo, int portNo, int onuID, MODE_OPERATION_VIEW modeOperationView) {
		// Must run first because every later step writes into the components it creates.
		initComponents();
		this.jTextFieldNameProfile.setDocument(new ParksTextFieldDocument(44));

		// Replaces the document that initComponents installed on this field, so this one is in
		// effect.
		this.jTextFieldGroupbandwidth.setDocument(new LimitedNumberTextFielDocument(0, 31));

		this.beanParent = beanParent;
		this.beanChild = beanChild;
		this.equip = equip;
		this.modeOperationView = modeOperationView;

		// Checked before updateView, which dereferences the beans in the edit and binding modes,
		// so a missing bean fails here with IllegalArgumentException instead of a
		// NullPointerException while filling fields.
		validateModeOperation(beanParent, beanChild, modeOperationView);
		// Only two commands exist: both add modes share the ADD_PROFILE command and both edit
		// modes the EDIT_PROFILE command; add() and edit() then consult modeOperationView to tell
		// a profile from a binding.
		if (MODE_OPERATION_VIEW.ADD_PROFILE.equals(this.modeOperationView)
				|| MODE_OPERATION_VIEW.ADD_BINDING.equals(this.modeOperationView)) {
			this.jbCreate.setActionCommand(MODE_OPERATION_VIEW.ADD_PROFILE.toString());
		} else {
			this.jbCreate.setActionCommand(MODE_OPERATION_VIEW.EDIT_PROFILE.toString());
		}

		this.jbCreate.addActionListener(new ActionButtons());

		updateView();
	}

	/**
	 * ADD_PROFILE passes with any beans, null included; a failed check throws out of the
	 * constructor, so no view is built.
	 */
	private void validateModeOperation(GPONStaticMultiGroup beanParent, GPONStaticMultiGroup beanChild, MODE_OPERATION_VIEW modeOperationView) {
		if (MODE_OPERATION_VIEW.EDIT_PROFILE.equals(modeOperationView)
				|| MODE_OPERATION_VIEW.ADD_BINDING.equals(modeOperationView)) {
			if (beanParent == null) {
				throw new IllegalArgumentException("BeanParent null");
			}
		} else if (MODE_OPERATION_VIEW.EDIT_BINDING.equals(modeOperationView)) {
			if (beanParent == null || beanChild == null) {
				throw new IllegalArgumentException("BeanParent null or BeanChild null");
			}
		}
	}

	/**
	 * Sets fixed defaults, clears the editable fields, loads the VLAN list, then overlays the
	 * values of the bean the mode selects; it also sets the static title and the create button's
	 * label.
	 */
	private void updateView() {

		// Inicio dos padrões

		this.jTextFieldPort.setText("3800");
		// The port stays read-only in every mode; edit modes only replace its text with the bean's
		// port number.
		this.jTextFieldPort.setEditable(false);

		this.jTextFieldGroupAdressStart.setText("224.0.0.1"); // padrão 224.0.0.1
		// Read-only in every mode as well, so the group start address changes only through the
		// bean values loaded in edit modes.
		this.jTextFieldGroupAdressStart.setEditable(false);

		this.jTextFieldGroupAdressStop.setText("224.0.0.2"); // padrão 224.0.0.2

		this.jTextFieldGroupbandwidth.setText("0");

		// Fim dos padrões

		resetFields();

		// The model is rebuilt from the equipment's VLAN list; a DefaultComboBoxModel built from a
		// non-empty array selects its first item, so that item is selected here whatever
		// resetFields did against the previous model.
		this.jComboBoxVlanId.setModel(new DefaultComboBoxModel<Object>(this.equip.getVlanListModel().getVlanIDList().toArray()));
		// With no VLANs the create button is disabled, since add() and edit() parse the selected
		// VLAN item as an integer and there would be no item to parse.
		if (this.equip.getVlanListModel().getVlanIDList().isEmpty()) {
			this.jbCreate.setEnabled(false);
			this.jComboBoxVlanId.setEnabled(false);
		} else {
			this.jbCreate.setEnabled(true);
			this.jComboBoxVlanId.setEnabled(true);
		}

		// Bean values are written after resetFields so the reset does not wipe them; for example,
		// in EDIT_PROFILE a profile with bandwidth 5 leaves the bandwidth field at 5, not at the
		// reset value 0.
		if (MODE_OPERATION_VIEW.ADD_PROFILE.equals(modeOperationView)) {
			this.jbCreate.setText(I18N.getInstance().getMessage("add"));
			title = I18N.getInstance().getMessage("add") + " MulticastGroup";

		} else if (MODE_OPERATION_VIEW.EDIT_PROFILE.equals(modeOperationView)) {
			this.jbCreate.setText(I18N.getInstance().getMessage("edit"));
			title = I18N.getInstance().getMessage("edit") + " MulticastGroup";
			this.jTextFieldNameProfile.setEnabled(true);
			this.jTextFieldNameProfile.setText(beanParent.getName());
			this.jTextFieldPort.setText(Integer.toString(beanParent.getMulticastGemPortNo()));
			this.jTextFieldGroupAdressStart.setText(beanParent.getMulticastGroupAddressStart());
			this.jTextFieldGroupAdressStop.setText(beanParent.getMulticastGroupAddressStop());
			this.jTextFieldGroupbandwidth.setText(Integer.toString(beanParent.getImputedGroupBandwidth()));
			this.jTextFieldSourceIpAdress.setText(beanParent.getSourceIPAddress());
			// Selection is by String, matching the String cast in add() and edit(); if the
			// profile's VLAN is not in the list, the combo box keeps its first item selected.
			this.jComboBoxVlanId.setSelectedItem(String.valueOf(beanParent.getMulticastVLANID()));
		} else {

			if (MODE_OPERATION_VIEW.ADD_BINDING.equals(modeOperationView)) {
				this.jbCreate.setText(I18N.getInstance().getMessage("add"));
				title = I18N.getInstance().getMessage("add") + " MulticastGroup";
				// In binding modes the name comes from the parent profile and cannot be edited, so
				// each binding is sent with its profile's name.
				this.jTextFieldNameProfile.setEnabled(false);
				this.jTextFieldNameProfile.setText(beanParent.getName());
			}

			if (MODE_OPERATION_VIEW.EDIT_BINDING.equals(modeOperationView)) {
				this.jbCreate.setText(I18N.getInstance().getMessage("edit"));
				title = I18N.getInstance().getMessage("edit") + " MulticastGroup";
				this.jTextFieldNameProfile.setEnabled(false);
				this.jTextFieldNameProfile.setText(beanParent.getName());
				// Values come from beanChild here, while the name still comes from beanParent.
				this.jTextFieldPort.setText(Integer.toString(beanChild.getMulticastGemPortNo()));
				this.jTextFieldGroupAdressStart.setText(beanChild.getMulticastGroupAddressStart());
				this.jTextFieldGroupAdressStop.setText(beanChild.getMulticastGroupAddressStop());
				this.jTextFieldGroupbandwidth.setText(Integer.toString(beanChild.getImputedGroupBandwidth()));
				this.jTextFieldSourceIpAdress.setText(beanChild.getSourceIPAddress());
				this.jComboBoxVlanId.setSelectedItem(String.valueOf(beanChild.getMulticastVLANID()));
			}
		}
	}

	/**
	 * Called by updateView and by the worker thread after each successful create or update; the
	 * name is cleared only in profile modes, so in binding modes it keeps the parent profile's
	 * name for the next press.
	 */
	private void resetFields() {

		if (MODE_OPERATION_VIEW.ADD_PROFILE.equals(modeOperationView)
				|| MODE_OPERATION_VIEW.EDIT_PROFILE.equals(modeOperationView)) {
			this.jTextFieldNameProfile.setText("");
		}

		// The port and group start address are not reset; both are read-only and keep their last
		// text.
		this.jTextFieldGroupAdressStop.setText("224.0.0.2"); // padrão 224.0.0.2
		this.jTextFieldGroupbandwidth.setText("0");
		this.jTextFieldSourceIpAdress.setText("");
		// getSelectedObjects is empty when nothing is selected, as with an empty model, where
		// setSelectedIndex(0) would throw IllegalArgumentException.
		if (jComboBoxVlanId.getSelectedObjects().length != 0) {
			this.jComboBoxVlanId.setSelectedIndex(0);
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		// The outer panel stacks the name row, the titled Profile panel and the success label in
		// grid rows 0 to 2, with the buttons at the bottom under a separator. In the Profile panel
		// labels sit in column 0 and inputs in column 1, in rows 1 port, 2 bandwidth, 3 VLAN, 4
		// source IP, 5 group start and 6 group stop; gridy, not the order of the add calls,
		// decides the rows.
		java.awt.GridBagConstraints gridBagConstraints;

		bgUniPort = new javax.swing.ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jTextFieldNameProfile = new javax.swing.JTextField();
		jlSucess = new javax.swing.JLabel();
		jPanel4 = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		jTextFieldPort = new javax.swing.JTextField();
		jLabel3 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		jTextFieldSourceIpAdress = new javax.swing.JTextField();
		jLabel5 = new javax.swing.JLabel();
		jTextFieldGroupAdressStart = new javax.swing.JTextField();
		jLabel6 = new javax.swing.JLabel();
		jTextFieldGroupbandwidth = new javax.swing.JTextField();
		jTextFieldGroupAdressStop = new javax.swing.JTextField();
		jLabel7 = new javax.swing.JLabel();
		jComboBoxVlanId = new ParksJComboBox();
		jPanel3 = new javax.swing.JPanel();
		jSeparator1 = new javax.swing.JSeparator();
		jPanel2 = new javax.swing.JPanel();
		jbCreate = new ParksJButton();
		jbClose = new ParksJButton();

		setLayout(new java.awt.BorderLayout());

		jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jPanel1.setLayout(new java.awt.GridBagLayout());

		jLabel1.setText("Name:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 2;
		gridBagConstraints.insets = new java.awt.Insets(9, 0, 9, 0);
		jPanel1.add(jLabel1, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 9;
		gridBagConstraints.insets = new java.awt.Insets(9, 0, 9, 0);
		jPanel1.add(jTextFieldNameProfile, gridBagConstraints);

		// Green bold label that shows the success text after a create or update and is cleared on
		// each handled failure.
		jlSucess.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		jlSucess.setForeground(new java.awt.Color(51, 153, 0));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 15;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		jPanel1.add(jlSucess, gridBagConstraints);

		jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder("Profile"));
		jPanel4.setLayout(new java.awt.GridBagLayout());

		jLabel2.setText(I18N.getInstance().getMessage("tcontvportbinding.portn"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(3, 13, 3, 13);
		jPanel4.add(jLabel2, gridBagConstraints);

		jTextFieldPort.setDocument(new LimitedTextFieldDocument(4, true));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 110;
		gridBagConstraints.insets = new java.awt.Insets(3, 14, 3, 14);
		jPanel4.add(jTextFieldPort, gridBagConstraints);

		jLabel3.setText("Vlan ID:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(3, 13, 3, 13);
		jPanel4.add(jLabel3, gridBagConstraints);

		jLabel4.setText("Source IP Adress");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(3, 13, 3, 13);
		jPanel4.add(jLabel4, gridBagConstraints);

		jTextFieldSourceIpAdress.setDocument(new IPTextFieldDocument());
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 110;
		gridBagConstraints.insets = new java.awt.Insets(3, 14, 3, 14);
		jPanel4.add(jTextFieldSourceIpAdress, gridBagConstraints);

		jLabel5.setText("Group Adress Start:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(3, 13, 3, 13);
		jPanel4.add(jLabel5, gridBagConstraints);

		jTextFieldGroupAdressStart.setDocument(new IPTextFieldDocument());
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 110;
		gridBagConstraints.insets = new java.awt.Insets(3, 14, 3, 14);
		jPanel4.add(jTextFieldGroupAdressStart, gridBagConstraints);

		jLabel6.setText("Group Adress Stop:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(3, 13, 3, 13);
		jPanel4.add(jLabel6, gridBagConstraints);

		// The constructor later replaces this document with its own.
		jTextFieldGroupbandwidth.setDocument(new LimitedTextFieldDocument(2, true));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 110;
		gridBagConstraints.insets = new java.awt.Insets(3, 14, 3, 14);
		jPanel4.add(jTextFieldGroupbandwidth, gridBagConstraints);

		jTextFieldGroupAdressStop.setDocument(new IPTextFieldDocument());
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 110;
		gridBagConstraints.insets = new java.awt.Insets(3, 14, 3, 14);
		jPanel4.add(jTextFieldGroupAdressStop, gridBagConstraints);

		jLabel7.setText("Group Bandwidth");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(3, 13, 3, 13);
		jPanel4.add(jLabel7, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(3, 14, 3, 14);
		jPanel4.add(jComboBoxVlanId, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		jPanel1.add(jPanel4, gridBagConstraints);

		add(jPanel1, java.awt.BorderLayout.CENTER);

		jPanel3.setLayout(new java.awt.BorderLayout());
		jPanel3.add(jSeparator1, java.awt.BorderLayout.SOUTH);

		// updateView replaces this label with add or edit for each of the four modes.
		jbCreate.setText(I18N.getInstance().getMessage("addonuflow.create"));
		jPanel2.add(jbCreate);

		jbClose.setText(I18N.getInstance().getMessage("close"));
		// Close only disposes the window; nothing is sent to the service.
		jbClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbCloseActionPerformed(evt);
			}
		});
		jPanel2.add(jbClose);

		jPanel3.add(jPanel2, java.awt.BorderLayout.SOUTH);

		add(jPanel3, java.awt.BorderLayout.SOUTH);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Builds a new bean from the fields and asks the service to create it on the equipment; the
	 * bandwidth check runs before the service lookup, so an empty field costs no remote call.
	 * Integer.parseInt throws NumberFormatException on non-numeric text, which the worker's
	 * generic catch reports as an error.
	 */
	private void add() throws Exception {

		String groupBandWidth = jTextFieldGroupbandwidth.getText();

		if (groupBandWidth.isEmpty()) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("multicastgroup.bandwidth.empty"));
		}

		GPONStaticMultiGroupService mgSvc = RMIServiceFactory.getInstance().getObject(GPONStaticMultiGroupService.class);
		GPONStaticMultiGroup bean = new GPONStaticMultiGroup();

		bean.setImputedGroupBandwidth(Integer.parseInt(groupBandWidth));
		bean.setMulticastGemPortNo(Integer.parseInt(jTextFieldPort.getText()));
		bean.setMulticastGroupAddressStart(jTextFieldGroupAdressStart.getText());
		bean.setMulticastGroupAddressStop(jTextFieldGroupAdressStop.getText());
		bean.setMulticastVLANID(Integer.parseInt((String) jComboBoxVlanId.getSelectedItem()));
		bean.setSourceIPAddress(jTextFieldSourceIpAdress.getText());
		bean.setName(jTextFieldNameProfile.getText());
		// Only a binding carries index1, copied from its parent profile; a new profile is sent
		// without indexes.
		if (this.modeOperationView.equals(MODE_OPERATION_VIEW.ADD_BINDING)) {
			bean.setIndex1(beanParent.getIndex1());
		}

		mgSvc.create(equip.getNE().getIp(), bean);

	}

	/**
	 * Sends a fresh bean, not a modified copy of beanParent or beanChild, so only the two indexes
	 * and the fields set below reach the update call.
	 */
	private void edit() throws Exception {

		String groupBandWidth = jTextFieldGroupbandwidth.getText();

		if (groupBandWidth.isEmpty()) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("multicastgroup.bandwidth.empty"));
		}

		GPONStaticMultiGroupService mgSvc = RMIServiceFactory.getInstance().getObject(GPONStaticMultiGroupService.class);
		GPONStaticMultiGroup bean = new GPONStaticMultiGroup();
		// The indexes pick the record to update: the profile's own in EDIT_PROFILE, the binding's
		// in EDIT_BINDING.
		if (MODE_OPERATION_VIEW.EDIT_PROFILE.equals(modeOperationView)) {
			bean.setIndex1(beanParent.getIndex1());
			bean.setIndex2(beanParent.getIndex2());
		} else if (MODE_OPERATION_VIEW.EDIT_BINDING.equals(modeOperationView)) {
			bean.setIndex1(beanChild.getIndex1());
			bean.setIndex2(beanChild.getIndex2());
		}

		// SOMENTE ESTES CAMPOS SÃO MODIFICADOS
		bean.setImputedGroupBandwidth(Integer.parseInt(groupBandWidth));
		bean.setMulticastGemPortNo(Integer.parseInt(jTextFieldPort.getText()));
		bean.setMulticastGroupAddressStart(jTextFieldGroupAdressStart.getText());
		bean.setMulticastGroupAddressStop(jTextFieldGroupAdressStop.getText());
		bean.setMulticastVLANID(Integer.parseInt((String) jComboBoxVlanId.getSelectedItem()));
		bean.setSourceIPAddress(jTextFieldSourceIpAdress.getText());
		bean.setName(jTextFieldNameProfile.getText());

		mgSvc.update(this.equip.getNE().getIp(), bean);
	}

	/**
	 * Runs add or edit off the event thread so the remote call does not freeze the form, with a
	 * progress window shown meanwhile.
	 */
	private class ActionButtons implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// The Thread here is used only as a Runnable: invokeLater calls its run on the event
			// thread, which runs the progress, and the Thread itself is never started.
			final Progress progress = new Progress(null, true);
			SwingUtilities.invokeLater(new Thread(progress));

			Thread thread = new Thread(new Runnable() {

				public void run() {
					try {
						// The command was fixed at construction, so for the four modes exactly one
						// of the two branches below matches.
						String command = jbCreate.getActionCommand();

						if (MODE_OPERATION_VIEW.ADD_PROFILE.toString().equals(command)
								|| MODE_OPERATION_VIEW.ADD_BINDING.toString().equals(command)) {
							add();
							jlSucess.setText(I18N.getInstance().getMessage("generic.successfullyadded"));
						} else if (MODE_OPERATION_VIEW.EDIT_PROFILE.toString().equals(command)) {
							edit();
							jlSucess.setText(I18N.getInstance().getMessage("generic.successfullychanged"));
						}

						// Runs only after success; an exception jumps to a catch block and skips
						// it, leaving the entered values for correction.
						resetFields();
					} catch (BusinessRulesException b) {
						// Business rule failures, such as an empty bandwidth field, are warnings
						// showing the exception's own message.
						LOG1.error("BusinessRulesException - Error on configuring profile.", b);
						jlSucess.setText("");
						disposeProgress(progress);
						JOptionPaneParks.showMessageWarning(b.getMessage());
						return;
					} catch (ParametersInvalidException e) {
						// Reported as a character-not-allowed warning rather than with the
						// exception's text.
						LOG1.error("Invalid name", e);
						jlSucess.setText("");
						disposeProgress(progress);
						JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("error.characternotallowed"));
						return;
					} catch (Exception e) {
						// Anything else, NumberFormatException from parsing included, is shown as
						// an error with the exception's message.
						LOG1.error("Error on configuring profile.", e);
						jlSucess.setText("");
						disposeProgress(progress);
						JOptionPaneParks.showMessageError(e.getMessage());
						return;
					} finally {
						// The finally block runs on every path, the returns in the catch blocks
						// included.
						disposeProgress(progress);
					}
				}
			});

			thread.start();
		}

	}

	private void jbCloseActionPerformed(ActionEvent evt) {
		closeWindow();
	}

	/**
	 * Disposes the dialog or frame that holds this panel; if the panel has no Window ancestor,
	 * nothing happens.
	 */
	private void closeWindow() {
		Container c = this.getTopLevelAncestor();
		if (c instanceof Window) {
			Window d = (Window) c;
			d.dispose();
		}
	}

	/**
	 * Disposes the progress window on the event dispatch thread, after its queued display has run.
	 */
	private void disposeProgress(final Progress progress) {
		try {
			// invokeAndWait must be called off the event thread, where it would throw an Error;
			// that holds here because the worker thread is the only caller.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					progress.dispose();
				}
			});
		} catch (InterruptedException e) {
			// Restores the interrupt flag instead of swallowing it; the dispose may then not have
			// run.
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			LOG1.error("Error on closing progress.", e);
		}
	}

	/**
	 * Ver: MODE_OPERATION_VIEW.
	 * Para uma operação de add, os params beanParent e beanChild são nulos (permitidos), porém na de add binding o beanParent não deve ser null.
	 * 
	 * @param equip
	 * @param beanParent
	 * @param beanChild
	 * @param window
	 * @param modal
	 * @param slotNo
	 * @param portNo
	 * @param onuID
	 * @param modeOpView
	 */
	public static void openDialog(AbstractEquipament equip, GPONStaticMultiGroup beanParent, GPONStaticMultiGroup beanChild, Window window, boolean modal, int slotNo, int portNo, int onuID, MODE_OPERATION_VIEW modeOpView) {
		// The view is built before the dialog because its constructor sets the static title that
		// the dialog receives.
		final AddStaticMultiGroupProfView c = new AddStaticMultiGroupProfView(equip, beanParent, beanChild, slotNo, portNo, onuID, modeOpView);
		JDialog j = new ParksJDialog(window, title, equip);
		j.setModal(modal);
		j.add(c);
		j.setSize(SIZE_X, SIZE_Y);
		j.setResizable(false);
		j.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		// Centres on the screen, which stays in effect when there is no owner window.
		j.setLocationRelativeTo(null);
		// Centres over the owner: with the owner at x 100 and width 800, left is 100 + 400 - 170 =
		// 330; at y 50 and height 600, top is 50 + 300 - 170 = 180.
		if (window != null) {
			int left = window.getX() + window.getWidth() / 2 - SIZE_X / 2;
			int top = window.getY() + window.getHeight() / 2 - SIZE_Y / 2;
			j.setLocation(left, top);
		}
		// When modal is true, this call blocks until the dialog is closed.
		j.setVisible(true);
	}

	/**
	 * Shortcut for creating a new profile: no beans and ADD_PROFILE.
	 */
	public static void openDialog(AbstractEquipament equip, Window window, boolean modal, int slotNo, int portNo, int onuID) {
		openDialog(equip, null, null, window, modal, slotNo, portNo, onuID, MODE_OPERATION_VIEW.ADD_PROFILE);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.ButtonGroup bgUniPort;
	/**
	 * Holds the VLAN IDs; add() and edit() cast its selection to String and parse it as an
	 * integer.
	 */
	private javax.swing.JComboBox jComboBoxVlanId;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JTextField jTextFieldGroupAdressStart;
	private javax.swing.JTextField jTextFieldGroupAdressStop;
	private javax.swing.JTextField jTextFieldGroupbandwidth;
	private javax.swing.JTextField jTextFieldNameProfile;
	private javax.swing.JTextField jTextFieldPort;
	private javax.swing.JTextField jTextFieldSourceIpAdress;
	private javax.swing.JButton jbClose;
	private javax.swing.JButton jbCreate;
	private javax.swing.JLabel jlSucess;
	// End of variables declaration//GEN-END:variables

}
