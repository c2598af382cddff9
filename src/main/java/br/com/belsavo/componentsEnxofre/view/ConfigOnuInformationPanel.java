/*
 * Shows and edits the GPON ONUs configured on one slot/PON of an OLT, talking to the equipment
 * through services obtained from RMIServiceFactory. refreshTable reads the OLT authentication
 * method and the ONU list into MyTableModel, and setEnabledButtons then derives which fields and
 * buttons are active from that method, the "ONU Configuration" permission, the tree mode and the
 * table rows and selection. The add/save, remove and reset actions show a modal Progress dialog
 * and run their remote calls on a new thread, then reload the table. Add/save runs validateData
 * first on the calling thread and only builds and sends a GPONOnu when every local and remote
 * check passes. The panel also listens for authentication method change events and re-applies the
 * field states when one arrives.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.Accounting;
import br.com.belsavo.abstractcomponent.utils.AsciiTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.HostNameTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.IPTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedTextFieldDocument;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.componentsEnxofre.bussiness.EventObserver;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.GPONSysCfgService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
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
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * This is the component responsible to configure and remove ONUs, of the given
 * equipment.<br/>
 * The table lists the ONUs configured in the given SLOT/PON.
 * 
 * @see EventObserver
 */
public class ConfigOnuInformationPanel extends EnxofreAbstractPanelView implements EventObserver {

	private static final long serialVersionUID = -6241512228462733025L;
	
	/**
	 * The equipment whose NE IP is passed to every remote call; the constructor casts it to
	 * Enxofre to register for events, so it must be an Enxofre.
	 */
	private AbstractEquipament equip = null;
	/**
	 * Holds the ONUs last loaded by refreshTable; searchRow, reset, remove and edit all index into
	 * its list.
	 */
	private MyTableModel tableModel = new MyTableModel();
	
	/**
	 * Authentication method of the OLT, read when the table is refreshed and
	 * received in the notification of authentication method change.<br/>
	 * The values 1, 2 and 3 are handled; only with 2 the password field is enabled.
	 */
	private int authMethod = 0;
	/**
	 * When true the constructor skips the first table load and hides Close and Reset, and Add is
	 * enabled only in this mode (outside edit mode).
	 */
	private boolean isTreeStructure = false;
	
	/**
	 * Kept as text and parsed to integers in refreshTable and applyConfigurationToEquipment, so a
	 * non-numeric value makes those calls fail.
	 */
	private String slotNo, portNo = null;
	
	/**
	 * This field contains an ONU ID.
	 */
	private String onuID;
	
	/**
	 * Asked whether the OLT has the L2 protocol transparency capability, both at construction and
	 * when edit mode starts.
	 */
	private NECapabilitiesService capabilitySvc;

	public static final String FIRST_VALUE_COMBO_ONU_MODEL = "...";

	/**
	 * Evaluated once per panel when it is created; permission changes made later are not seen by
	 * this instance.
	 */
	public final boolean ONU_CONFIGURATION_PERMISSION = SecurityAdmin.hasPermission("ONU Configuration");
	
	private Logger log = Logger.getLogger(ConfigOnuInformationPanel.class);

	/** Creates new form ConfigOnuInformationPanel */
	public ConfigOnuInformationPanel(AbstractEquipament equip, String slotNo, String portNo, String onuID, boolean isTreeStructure) {

		this.slotNo = slotNo;
		this.portNo = portNo;
		this.onuID = onuID;
		this.equip = equip;
		this.isTreeStructure = isTreeStructure;
		// The capability service is looked up once here and reused, while the other services are
		// looked up again on each use.
		this.capabilitySvc = RMIServiceFactory.getInstance().getObject(NECapabilitiesService.class);

		// Must run first: setName, the documents and the table setup below all touch components
		// that initComponents creates.
		initComponents();
		
		/* Setting UI component names */
		setName(slotNo, portNo);
		
		// Replaces the alias document set in initComponents; validateData checks the 40-character
		// limit again on the trimmed text.
		HostNameTextFieldDocument aliasValidator = new HostNameTextFieldDocument(40);
		this.jtfAlias.setDocument(aliasValidator);
		
		// The L2 combo stays disabled until setEditMode(true) finds the capability on the OLT.
		jcbL2transparency.setEnabled(false);
		
		try {
			
			// On a ConfigurationException the error is only logged and the combo keeps its
			// visibility for now.
			boolean hasCapL2 = capabilitySvc.hasCapability(
					CapabilityOfOLT.L2_PROTOCOL_TRANSPARENCY.getBitPosition(),equip.getNE().getIp());
			
			if(!hasCapL2) {
				jcbL2transparency.setVisible(false);
				jLabel8.setVisible(false);
			}
			
		} catch(ConfigurationException e) {
			log.error(e.getMessage());
		}

		/***Settings of IP documents atributes***/
		this.jtfIp.setDocument(new IPTextFieldDocument());
		// Gateway and mask use the same IP document as the IP field, so all three accept the same
		// input form.
		this.jtfGateway.setDocument(new IPTextFieldDocument());
		this.jtfMask.setDocument(new IPTextFieldDocument());

		this.jtSerial.getTableHeader().setReorderingAllowed(false);
		// The model was already set in initComponents; setting it again keeps the same
		// MyTableModel instance.
		this.jtSerial.setModel(tableModel);
		// Outside tree mode the table and authMethod are loaded now; in tree mode they stay empty
		// until update(Object) calls refreshTable.
		if(!isTreeStructure)
			refreshTable(false);
		else {
			this.jbClose.setVisible(false);
			this.jbReset.setVisible(false);
		}
		
		((Enxofre) equip).getEventManager().register(
				EventManager.Events.AUTHENTICATION_METHOD_CHANGED, this);
		
		// Runs after the optional refresh so the authentication method read from the OLT decides
		// the field states; in tree mode authMethod is still 0 and only the button rules at the
		// end of setEnabledButtons apply.
		setEnabledButtons();
		// Edit/Cancel starts hidden, whatever setEnabledButtons just decided about its enabled
		// state.
		this.jbEditCancel.setVisible(false);
		// These two are hidden here whatever the capability check above returned; setEditMode
		// later changes only the combo's enabled state, not its visibility.
		this.jcbL2transparency.setVisible(false);
		this.jLabel8.setVisible(false);
	}
	

	private void setName(String slot, String port) {
		// Every name gets the slot_port suffix, so slot "1" and port "3" give
		// "OltOnuConfigInfoPon1_3", "OltOnuConfigAlias1_3" and so on.
		super.setName("OltOnuConfigInfoPon" + slot + "_" + port);
		jtfAlias.setName("OltOnuConfigAlias" + slot + "_" + port);
		jtfSerialNumber.setName("OltOnuConfigSerial" + slot + "_" + port);
		jtfPassword.setName("OltOnuConfigPassword" + slot + "_" + port);
		jtfIp.setName("OltOnuConfigIp" + slot + "_" + port);
		jtfMask.setName("OltOnuConfigMask" + slot + "_" + port);
		jtfGateway.setName("OltOnuConfigGateway" + slot + "_" + port);
		jcbL2transparency.setName("OltOnuConfigL2Transp" + slot + "_" + port);
		jtSerial.setName("OltOnuConfigInfoTable" + slot + "_" + port);
		jbReset.setName("OltOnuConfigResetButton" + slot + "_" + port);
		jbEditCancel.setName("OltOnuConfigEditCancelButton" + slot + "_" + port);
		jbRemove.setName("OltOnuConfigRemoveButton" + slot + "_" + port);
		jbClose.setName("OltOnuConfigCloseButton" + slot + "_" + port);
		jbAdd.setName("OltOnuConfigAddButton" + slot + "_" + port);
	}


	/**
	 * Defines the event handler, for authentication method changes.
	 * 
	 * @param key the event
	 * @param obj the new authentication method
	 */
	@Override
	public void update(EventManager.Events key, Object obj) {
		// Other events are ignored. The value is unboxed as an Integer, so a null or a non-Integer
		// value throws here instead of being applied.
		if (EventManager.Events.AUTHENTICATION_METHOD_CHANGED.equals(key)) {
			
			authMethod  = (Integer) obj;
			setEnabledButtons();
		}
	}

	/**
	 * Enables or disables (according with the authentication configuration) the buttons
	 * on the panel.
	 */
	private void setEnabledButtons() {
		// Method 1 enables the serial regardless of permission and disables the password; method 2
		// lets both follow the permission; method 3 lets the serial follow the permission and
		// disables the password. Any other value, such as the initial 0, leaves the field states
		// as they are.
		if (authMethod == 1) {

			// fields
			jtfSerialNumber.setEnabled(true);
			jtfPassword.setEnabled(false);

			// button
			this.jbAdd.setEnabled(ONU_CONFIGURATION_PERMISSION && isTreeStructure);
			
			this.jtfAlias.setEnabled(ONU_CONFIGURATION_PERMISSION);
			this.jtfIp.setEnabled(ONU_CONFIGURATION_PERMISSION);
			this.jtfMask.setEnabled(ONU_CONFIGURATION_PERMISSION);
			this.jtfGateway.setEnabled(ONU_CONFIGURATION_PERMISSION);

		} else if (authMethod == 2) {

			// fields
			jtfSerialNumber.setEnabled(ONU_CONFIGURATION_PERMISSION);
			jtfPassword.setEnabled(ONU_CONFIGURATION_PERMISSION);

			// button
			this.jbAdd.setEnabled(ONU_CONFIGURATION_PERMISSION && isTreeStructure);
			
			this.jtfAlias.setEnabled(ONU_CONFIGURATION_PERMISSION);
			this.jtfIp.setEnabled(ONU_CONFIGURATION_PERMISSION);
			this.jtfMask.setEnabled(ONU_CONFIGURATION_PERMISSION);
			this.jtfGateway.setEnabled(ONU_CONFIGURATION_PERMISSION);
			
		} else if (authMethod == 3) {
			
			// fields
			jtfSerialNumber.setEnabled(ONU_CONFIGURATION_PERMISSION);
			jtfPassword.setEnabled(false);

			// button
			this.jbAdd.setEnabled(ONU_CONFIGURATION_PERMISSION && isTreeStructure);
			
			this.jtfAlias.setEnabled(ONU_CONFIGURATION_PERMISSION);
			this.jtfIp.setEnabled(ONU_CONFIGURATION_PERMISSION);
			this.jtfMask.setEnabled(ONU_CONFIGURATION_PERMISSION);
			this.jtfGateway.setEnabled(ONU_CONFIGURATION_PERMISSION);
		}
		
		// Edit needs a selected row, while Remove below needs only a non-empty table, because the
		// remove action itself checks the selection.
		jbEditCancel.setEnabled((jtSerial.getModel().getRowCount() > 0) && (jtSerial.getSelectedRow() >= 0) && ONU_CONFIGURATION_PERMISSION);
		jbRemove.setEnabled((jtSerial.getModel().getRowCount() > 0) && ONU_CONFIGURATION_PERMISSION);
		// Close is usable only outside tree mode, where the panel lives in its own window.
		jbClose.setEnabled(!isTreeStructure);
	}

	/**
	 * Refresh the table gathering information from the Equipment.
	 * 
	 * @param observer whether the refresh comes from the observer; errors are then not shown
	 */
	private void refreshTable(boolean observer) {
		try {
			// Services are looked up on every refresh instead of being kept in fields.
			GPONSysCfgService sysCfgSvc = RMIServiceFactory.getInstance().getObject(GPONSysCfgService.class);
			GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);

			// authMethod is updated before the list is read, so if getAll fails the new method is
			// stored but setEnabledButtons is not run for it.
			this.authMethod = sysCfgSvc.getAuthenticationMethod(equip.getNE().getIp());
			// The slot and port text is parsed here; for example slotNo "1" and portNo "3" query
			// PON 1/3 of the OLT at the NE IP.
			List<GPONOnu> gponOnus = onuSvc.getAll(equip.getNE().getIp(), Integer.parseInt(slotNo), Integer.parseInt(portNo));

			// setL copies the list into the model's own list and fires a data change, so the table
			// redraws from the new ONUs.
			tableModel.setL(gponOnus);

			// The reload event carries "slot.port", e.g. "1.3", and is fired synchronously on its
			// own thread so the refreshing thread does not wait for the observers.
			if (this.equip instanceof Enxofre) {
				// This value must be by event for Enxofre Only
				new Thread(new Runnable() {
					@Override
					public void run() {
						((Enxofre) equip).getEventManager().fireEventSync(EventManager.Events.PON_INFO_RELOADED, slotNo + "." + portNo);
					}
				}).start();
			}
			setEnabledButtons();
			
		} catch (Exception e) {
			log.debug("Error no refresh da tabela", e);

			// the observer must not display error messages when table is reloaded.
			if (!observer) {
				JOptionPaneParks.showMessageError("Erro de SNMP: " + e.getMessage());
			}
		}
		
		// Runs after success and after failure alike, so the column alignment and repaint are
		// applied to whatever rows the model holds.
		InterfaceUtils.centerColumnTable(jtSerial);
		jtSerial.updateUI();		
	}



	@Override
	public void setEnabledPanel(boolean enabled) {
		// Disabling turns every listed control off. Enabling turns them on, then setEnabledButtons
		// narrows them again by authentication method, permission and selection, and also sets
		// Remove, which is not in this list.
		this.enabledPanel = enabled;
		this.jbAdd.setEnabled(enabled);
		this.jbClose.setEnabled(enabled);
		this.jbEditCancel.setEnabled(enabled);
		this.jtSerial.setEnabled(enabled);
		this.jtfAlias.setEnabled(enabled);
		this.jtfGateway.setEnabled(enabled);
		this.jtfIp.setEnabled(enabled);
		this.jtfMask.setEnabled(enabled);
		this.jtfPassword.setEnabled(enabled);
		this.jtfSerialNumber.setEnabled(enabled);
		
		if (enabled) {
			setEnabledButtons();
		}
	}

	@Override
	public boolean validateUserInput() {
		// Always reports false; the form's own checks are done by validateData before saving.
		return false;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
	}

	@Override
	public void update(Object values) throws ViewException {
		// The given values are ignored; the panel always reloads from the equipment, showing
		// errors if the reload fails.
		log.debug("update");
		refreshTable(false);
	}

	@Override
	public Object getValues() throws ViewException {
		return null;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
	}

	@Override
	public boolean hasChangesView() {
		return false;
	}

	
	public String getSlotNo() {
		return slotNo;
	}

	/**
	 * Changes the slot used by later refreshes and by applyConfigurationToEquipment; component
	 * names set by setName keep the old slot.
	 */
	public void setSlotNo(String slotNo) {
		this.slotNo = slotNo;
	}

	public String getPortNo() {
		return portNo;
	}

	/**
	 * Same as setSlotNo, for the port: later reads use the new value, component names do not.
	 */
	public void setPortNo(String portNo) {
		this.portNo = portNo;
	}

	
	/**
	 * Clear all the text field data fields.
	 */
	private void resetFields() {
		// Clears the form after a successful add and when edit mode ends; combo index 0 is the
		// "disabled" entry.
		this.jtfAlias.setText("");
		this.jtfSerialNumber.setText("");
		this.jtfPassword.setText("");
		this.jtfIp.setText("");
		this.jtfGateway.setText("");
		this.jtfMask.setText("");
		this.jcbL2transparency.setSelectedIndex(0);
	}
	
	private void setEditMode(boolean edit) {
		
		// Edit mode relabels the buttons and re-applies the field rules, then enables Add with the
		// permission alone, so saving works outside tree mode; this order matters because
		// setEnabledButtons would otherwise leave Add tied to isTreeStructure. The form is not
		// filled from the selected ONU here.
		if(edit) {
			jbEditCancel.setText(I18N.getInstance().getMessage("cancel"));
			jbAdd.setText(I18N.getInstance().getMessage("configonu.saveinfo"));
		
			setEnabledButtons();
			
			jbAdd.setEnabled(ONU_CONFIGURATION_PERMISSION);	
			
			try {
			
				boolean hasCapL2 = capabilitySvc.hasCapability(
						CapabilityOfOLT.L2_PROTOCOL_TRANSPARENCY.getBitPosition(),equip.getNE().getIp());
				
				// The combo is enabled only when the OLT reports the capability; on a
				// ConfigurationException it stays disabled.
				if(hasCapL2) {
					jcbL2transparency.setEnabled(true);
				}
				
			} catch(ConfigurationException e) {
				log.error(e.getMessage());
			}
			
		} else {
			
			// Leaving edit mode disables the combo, restores the labels, clears the form and
			// recomputes the field and button states.
			jcbL2transparency.setEnabled(false);
			jbEditCancel.setText(I18N.getInstance().getMessage("edit"));
			jbAdd.setText(I18N.getInstance().getMessage("configonu.addserialnumber"));
			resetFields();
			setEnabledButtons();
		}
	}

	/**
	 * Needs a selected row: reads the serial shown in column 1 of that row and returns the index
	 * of the first ONU in the model list with the same serial, or -1 when none matches.
	 */
	private int searchRow() {
		for(int i=0;i<tableModel.getL().size();i++) {
			if(tableModel.getL().get(i).getSerial().equals(jtSerial.getModel().getValueAt(jtSerial.getSelectedRow(), 1))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * This method perform a field validation, if validation is done correct then returns {@code true}
	 * otherwise shows a message and return {@code false}.
	 */
	private boolean validateData() {
		
		// The message texts are built up front; the size messages get "10" and the range "0" to
		// "40" as arguments.
		String invalidSizeEquals10 = I18N.getInstance().getMessage("invalidsize.equals",new Object[] {"10"});
		String invalidSize40 = I18N.getInstance().getMessage("invalidsize", new Object[] {"0","40"});
		String invalidIp = I18N.getInstance().getMessage("generic.invalidip");
		
		
		// Serial checks run only when the field is enabled, which depends on the authentication
		// method and permission. The trimmed serial must be exactly 12 characters.
		if(jtfSerialNumber.isEnabled()) {
			String serial = jtfSerialNumber.getText().trim();
			if(serial.isEmpty() || serial.length() != 12) {
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonu.message.invalid.serialnumber"));
				return false;
			}
			// Only the text passed to isValidationString is uppercased, and only when it starts
			// with lowercase "prks"; the value sent to the equipment is built separately in
			// applyConfigurationToEquipment.
			if(serial.startsWith("prks")) serial = serial.toUpperCase();

			// The letter test uses the raw trimmed text, so "1ABC..." is rejected here even though
			// its length passed.
			if(Character.isLetter(jtfSerialNumber.getText().trim().charAt(0)) == false) {
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonu.message.invalid.serialnumber2"));
				return false;
			}
			if(InterfaceUtils.isValidationString(serial,12) == false) {
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonu.message.invalid.serialnumber3"));
				return false;
			}
		}
		
		if(jtfPassword.isEnabled()) {
			String pwd = jtfPassword.getText();
			// The password must be exactly 10 characters, counted without trimming, whenever its
			// field is enabled.
			if(pwd.length() != 10) {
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonu.password") + ": " + invalidSizeEquals10);
				return false;
			}
		}
		
		if(jtfIp.isEnabled()) {
			String ip = jtfIp.getText();
			// An empty IP is allowed; only non-empty text must pass InterfaceUtils.isValidIP.
			// Gateway and mask below follow the same rule.
			if(!ip.isEmpty() && !InterfaceUtils.isValidIP(ip)) {
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonu.ip") + ": " +invalidIp );
				return false;
			}
		}
		
		if(jtfGateway.isEnabled() && !jtfGateway.getText().isEmpty() && !InterfaceUtils.isValidIP(jtfGateway.getText())) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonu.gateway") + ": " +invalidIp );
			return false;
		}
			
		
		if(jtfMask.isEnabled()) {
			String mask = jtfMask.getText();
			if(!mask.isEmpty() && !InterfaceUtils.isValidIP(mask)) {
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonu.mask") + ": " +invalidIp );
				return false;
			}
		}
		
	
		
		// IP and mask must be given together: an IP with an empty mask, or a mask with an empty
		// IP, is rejected.
		if((!jtfIp.getText().isEmpty() && jtfMask.getText().isEmpty() ) ||  
			(jtfIp.getText().isEmpty() && !jtfMask.getText().isEmpty()) ) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonu.ip.mask.together"));
			return false;
		}
		
		if(!jtfIp.getText().isEmpty() && !jtfMask.getText().isEmpty()) {
			// With both present, the IP and mask must form a valid network according to
			// InterfaceUtils.isValidNetwork.
			boolean valid = InterfaceUtils.isValidNetwork(jtfIp.getText(), jtfMask.getText());
			
			if(!valid) {
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonu.ip.mask.validate"));
				return false;
			}
		}
		
		if(!jtfIp.getText().isEmpty() && !jtfMask.getText().isEmpty() && !jtfGateway.getText().trim().isEmpty()) {
			// A non-blank gateway must lie in the IP/mask network; the warning is filled with the
			// low and high addresses of that range.
			boolean valid = InterfaceUtils.isValidNetwork(jtfIp.getText(), jtfGateway.getText(), jtfMask.getText());
			
			if(!valid) {
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("error_ip_gw_same_network", InterfaceUtils.getLowAndHighIPsOfRange(jtfIp.getText(), jtfMask.getText()).toArray()));
				return false;
			}
		}
		
		// An IP identical to the gateway is rejected; the texts are compared exactly, without
		// trimming.
		if (!jtfIp.getText().isEmpty()
				&& !jtfGateway.getText().isEmpty()
				&& jtfIp.getText().equals(jtfGateway.getText())) {
			
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("error_ip_gw_equal"));
			return false;
		}
		
		String alias = jtfAlias.getText().trim();
		// Counts the trimmed alias, so trailing spaces do not count toward the 40 characters.
		if(alias.length() > 40) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonu.alias") + ": " + invalidSize40);
			return false;
		}
		
		// Index 1 is "enabled"; declining the confirmation leaves edit mode, which also clears the
		// form, and aborts the save.
		if(jcbL2transparency.getSelectedIndex() == 1) {
			
			if(!JOptionPaneParks.showOptionDialog(
					I18N.getInstance().getMessage("configonu.warning.l2transparency"),
					I18N.getInstance().getMessage("configonu.l2transparency_enabled"))) {
				this.setEditMode(false);
				return false;
			}
		}

		// Remote checks follow. For the IP: a single ONU already using it is a conflict only when
		// some ONU on the OLT already has the typed serial; two or more ONUs using it is always a
		// conflict.
		String ip = jtfIp.getText();
		try {
			
			if("".equals(ip) == false) {
				GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
				List<GPONOnu> onus = onuSvc.findOnuByIPAddress(equip.getNE().getIp(), ip);
				
				int onusBySerial = (onuSvc.findOnuBySerial(equip.getNE().getIp(), jtfSerialNumber.getText())).size();

				if(onus != null && onus.size() == 1) {
					GPONOnu onu = onus.get(0);
					
					if(onusBySerial != 0) {
						String name = onu.getAlias();
						if("".equals(name)) name = onu.getSerial();
						showMessage("configonu.ip.conflict", name);
						return false;
					}
					
				} else if(onus != null && onus.size() > 1) {
					String nomes  = "";
					for(GPONOnu onu: onus) {
						if("".equals(onu.getAlias())) {
							nomes += ", "+ onu.getSerial(); 
						} else {
							nomes += ", "+ onu.getAlias();
						}
					}
					// The names are built as ", a, b"; substring(1) drops only the first comma, so
					// the message gets " a, b" with a leading space.
					nomes = nomes.substring(1);
					showMessage("configonu.ip.conflict", nomes);
					return false;
				}
			}
			
			
			
			// Same rule for the alias, but the conflicting ONUs are named by their serials.
			if("".equals(alias) == false) {
				GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
				List<GPONOnu> onus = onuSvc.findOnuByAlias(equip.getNE().getIp(), alias);
				
				int onusBySerial = (onuSvc.findOnuBySerial(equip.getNE().getIp(), jtfSerialNumber.getText())).size();

				if(onus != null && onus.size() == 1) {
					GPONOnu onu = onus.get(0);
					
					if(onusBySerial != 0) {
						String name = onu.getSerial();
						showMessage("configonu.alias.conflict", name);
						return false;
					}
					
				} else if(onus != null && onus.size() > 1) {
					
					String nomes  = "";
					for(GPONOnu onu: onus) {
						nomes += ", "+ onu.getSerial(); 
					}
					nomes = nomes.substring(1);
					
					showMessage("configonu.alias.conflict", nomes);
					return false;
				}
			}

			String serial = jtfSerialNumber.getText();
			// An empty serial ends validation with success, skipping the serial conflict check.
			if("".equals(serial)) return true;
			
			GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
			List<GPONOnu> onus = onuSvc.findOnuBySerial(equip.getNE().getIp(), serial);
			
			// This repeats the query just made, so the count is non-zero whenever the list is
			// non-empty, and any existing ONU with the serial is reported as a conflict.
			int onusBySerial = (onuSvc.findOnuBySerial(equip.getNE().getIp(), jtfSerialNumber.getText())).size();

			if(onus != null && onus.size() > 0) {
				GPONOnu onu = onus.get(0);	
				if(onusBySerial != 0) {
					String name = "".equals(onu.getAlias())? onu.getSerial(): onu.getAlias();
					showMessage("configonu.serial.conflict", name);
					return false;
				}
			}
			
		} catch(ConfigurationException e) {
			// A ConfigurationException from any of the lookups is shown and fails validation;
			// other exception types propagate to the caller.
			log.error("Error", e);
			JOptionPaneParks.showMessageError(e.getMessage());
			return false;
		}
		
		
		return true;
	}
	
	/**
	 * Shows a warning whose text is the bundle message, a space and the given names, in a wrapping
	 * text area styled like the option pane so long name lists break across lines.
	 */
	private void showMessage(String bundle, String text) {

		String messageBundle = I18N.getInstance().getMessage(bundle);

		JTextArea textArea = new JTextArea();

		textArea.setFont((Font) UIManager.get("OptionPane.font"));
		Color cor = (Color) UIManager.get("OptionPane.background");
		textArea.setBackground(cor);
		textArea.setColumns(30);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.append(messageBundle);
		textArea.append(" ");
		textArea.append(text);
		// Fixes the width at the area's preferred width for 30 columns, so the wrapped lines
		// decide the height shown in the dialog.
		textArea.setSize(textArea.getPreferredSize().width, 1);
		
		JOptionPane.showMessageDialog(null, textArea, I18N.getInstance().getMessage("warning"),  JOptionPane.WARNING_MESSAGE);			

	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		// The form grid puts alias, serial, password and L2 labels in column 0 with their inputs
		// in column 1 (rows 0 to 3), and IP, mask and gateway in columns 2 and 3 with the
		// "optional" label under them. The table sits in its own titled panel and the buttons in a
		// right-aligned row at the bottom.
		this.jPanel1 = new JPanel();
		this.jPanel = new JPanel();
		this.jLabel1 = new ParksJLabel();
		this.jtfSerialNumber = new JTextField();
		this.jLabel2 = new ParksJLabel();
		this.jtfPassword = new JPasswordField();
		// The password field gets a document with a limit of 10, matching the exact length
		// validateData requires.
		AsciiTextFieldDocument documentAscii = new AsciiTextFieldDocument(10) ;
		this.jtfPassword.setDocument(documentAscii);
		this.jLabel3 = new ParksJLabel();
		this.jtfAlias = new JTextField();
		this.jLabel4 = new ParksJLabel();
		this.jtfIp = new JTextField();
		this.jLabel6 = new ParksJLabel();
		this.jtfMask = new JTextField();
		this.jLabel5 = new ParksJLabel();
		this.jtfGateway = new JTextField();
		this.jLblOptional = new ParksJLabel();
		this.jLabel8 = new ParksJLabel();
		this.jcbL2transparency = new ParksJComboBox();
		this.jPanel4 = new JPanel();
		this.jScrollPane1 = new JScrollPane();
		this.jtSerial = new JTable();
		this.jPanel2 = new JPanel();
		this.jbReset = new ParksJButton();
		this.jPanel3 = new JPanel();
		this.jbEditCancel = new ParksJButton();
		this.jbRemove = new ParksJButton();
		this.jbClose = new ParksJButton();
		this.jbAdd = new ParksJButton();

		this.setLayout(new BorderLayout());
		
		this.jPanel1.setLayout(new BoxLayout(this.jPanel1, BoxLayout.Y_AXIS));

		this.jPanel.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("configuration")));
		this.jPanel.setAlignmentY(1.0F);
		this.jPanel.setMinimumSize(new Dimension(300, 0));
		this.jPanel.setPreferredSize(new Dimension(300, 0));
		this.jPanel.setLayout(new GridBagLayout());

		this.jLabel1.setText(I18N.getInstance().getMessage("configonu.serialnumber"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		this.jPanel.add(this.jLabel1, gridBagConstraints);

		this.jtfSerialNumber.setColumns(12);
		// The serial document takes 12 as its limit, the exact length validateData requires.
		this.jtfSerialNumber.setDocument(new LimitedTextFieldDocument(12));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 20;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		this.jPanel.add(this.jtfSerialNumber, gridBagConstraints);

		this.jLabel2.setText(I18N.getInstance().getMessage("configonu.password"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		this.jPanel.add(this.jLabel2, gridBagConstraints);

		this.jtfPassword.setColumns(14);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 20;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		this.jPanel.add(this.jtfPassword, gridBagConstraints);

		this.jLabel3.setText(I18N.getInstance().getMessage("configonu.alias"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		this.jPanel.add(this.jLabel3, gridBagConstraints);

		this.jtfAlias.setColumns(12);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 20;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		this.jPanel.add(this.jtfAlias, gridBagConstraints);

		this.jLabel4.setText(I18N.getInstance().getMessage("configonu.ip"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 10, 0, 5);
		this.jPanel.add(this.jLabel4, gridBagConstraints);

		this.jtfIp.setColumns(10);
		this.jtfIp.setPreferredSize(new Dimension(102, 20));
		gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 40;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		this.jPanel.add(this.jtfIp, gridBagConstraints);

		this.jLabel6.setText(I18N.getInstance().getMessage("configonu.mask"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 10, 0, 5);
		this.jPanel.add(this.jLabel6, gridBagConstraints);

		this.jtfMask.setColumns(10);
		this.jtfMask.setPreferredSize(new Dimension(102, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 40;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		this.jPanel.add(this.jtfMask, gridBagConstraints);

		this.jLabel5.setText(I18N.getInstance().getMessage("configonu.gateway"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 10, 0, 5);
		this.jPanel.add(this.jLabel5, gridBagConstraints);

		this.jtfGateway.setColumns(10);
		this.jtfGateway.setPreferredSize(new Dimension(102, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 40;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		this.jPanel.add(this.jtfGateway, gridBagConstraints);

		this.jLblOptional.setFont(new Font("SansSerif", Font.ITALIC, 10));
		this.jLblOptional.setHorizontalAlignment(SwingConstants.TRAILING);
		this.jLblOptional.setText(I18N.getInstance().getMessage("configonu.optional"));
		this.jLblOptional.setVerticalAlignment(SwingConstants.TOP);
		this.jLblOptional.setHorizontalTextPosition(SwingConstants.LEADING);
		this.jLblOptional.setPreferredSize(new Dimension(102, 20));
		this.jLblOptional.setVerticalTextPosition(SwingConstants.TOP);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 40;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		this.jPanel.add(this.jLblOptional, gridBagConstraints);

		this.jLabel8.setText(I18N.getInstance().getMessage("configonu.l2transparency"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		this.jPanel.add(this.jLabel8, gridBagConstraints);

		// Index 0 is "disabled" and index 1 "enabled"; resetFields, validateData and the save
		// action rely on these positions.
		this.jcbL2transparency.setModel(new DefaultComboBoxModel<String>(
				new String[] { 
						I18N.getInstance().getMessage("generic.disabled"),
						I18N.getInstance().getMessage("generic.enabled")}));
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 20;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		this.jPanel.add(this.jcbL2transparency, gridBagConstraints);

		this.jPanel1.add(this.jPanel);

		this.jPanel4.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("information")));
		this.jPanel4.setLayout(new BorderLayout());

		this.jScrollPane1.setPreferredSize(new Dimension(452, 0));

		// The table is bound to tableModel here, so it shows the current ONU list from the start.
		this.jtSerial.setModel(tableModel);
		this.jScrollPane1.setViewportView(this.jtSerial);

		this.jPanel4.add(this.jScrollPane1, BorderLayout.CENTER);

		this.jPanel1.add(this.jPanel4);

		this.add(this.jPanel1, BorderLayout.CENTER);

		this.jPanel2.setMaximumSize(new Dimension(32767, 33));
		this.jPanel2.setPreferredSize(new Dimension(719, 33));
		this.jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

		this.jbReset.setText(I18N.getInstance().getMessage("configonu.resetequipment"));
		this.jbReset.setHorizontalAlignment(SwingConstants.LEFT);
		this.jbReset.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jbResetONU(evt);
			}
		});
		this.jPanel2.add(this.jbReset);

		this.jPanel3.setMaximumSize(new Dimension(32767, 33));
		// An empty 200-pixel panel placed after Reset, separating it from the other buttons in the
		// flow.
		this.jPanel3.setPreferredSize(new Dimension(200, 33));
		this.jPanel2.add(this.jPanel3);

		this.jbEditCancel.setText(I18N.getInstance().getMessage("edit"));
		this.jbEditCancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jbEditCancelActionPerformed(evt);
			}
		});
		this.jPanel2.add(this.jbEditCancel);

		this.jbRemove.setText(I18N.getInstance().getMessage("remove"));
		this.jbRemove.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jbRemoveActionPerformed(e);
			}
		});
		this.jPanel2.add(this.jbRemove);

		this.jbClose.setText(I18N.getInstance().getMessage("close"));
		// Close starts disabled; setEnabledButtons enables it outside tree mode.
		this.jbClose.setEnabled(false);
		this.jbClose.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jbCloseActionPerformed(e);
			}
		});
		this.jPanel2.add(this.jbClose);

		this.jbAdd.setText(I18N.getInstance().getMessage("configonu.addserialnumber"));
		// The same button adds a new ONU or, in edit mode, saves; both paths call
		// applyConfigurationToEquipment.
		this.jbAdd.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				applyConfigurationToEquipment(evt);
			}
		});
		this.jPanel2.add(this.jbAdd);

		this.add(this.jPanel2, BorderLayout.SOUTH);

	}
	
	/**
	 * Resets the ONU whose ID was given to the constructor, not the row selected in the table.
	 */
	private void jbResetONU(ActionEvent evt) {

		GPONOnu tmp = null;
		GPONOnuService onuSvc = RMIServiceFactory
				.getInstance().getObject(GPONOnuService.class);

		// Search onu within the list
		for(int i=0;i<tableModel.getL().size();i++) {
			
			// Each model ONU ID is compared with onuID parsed as an integer; the first match is
			// used.
			int onuID = tableModel.getL().get(i).getId();
			
			if (onuID == Integer.parseInt(this.onuID)) {
				tmp = tableModel.getL().get(i);
				break;
			}
		}

		final GPONOnu selected = tmp;

		// Only allows ONU to reset if its primary status is 3.
		if(selected != null){

			try {

				int status = onuSvc.getPrimaryStatus(equip.getNE().getIp(),
						selected.getSlot(), selected.getPort(), (selected.getId())); 

				// Only primary status 3 allows a reset; any other status shows a warning naming
				// the alias, or the serial when the alias is blank, and stops.
				if (status != 3){
					JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonu.onunotreset",
							new Object[] {(selected.getAlias()) != null && selected.getAlias().trim().length() > 0 ? selected.getAlias(): selected.getSerial()} ));

					return;
				}

			} catch (ConfigurationException e) {
				// If the status cannot be read, the error is shown but the method continues to the
				// confirmation dialog.
				log.error("Error", e);
				JOptionPaneParks.showMessageError(e.getMessage());
			}

		}

		if(!JOptionPaneParks.showOptionDialog(
				I18N.getInstance().getMessage("configonu.warning.resetonu"),
				I18N.getInstance().getMessage("warning"))) {
			return;
		}

		// The progress dialog is started on the event dispatch thread; the Thread wrapper only
		// serves as a Runnable there.
		final Progress p = new Progress(null, true);
		// Shows the progress dialog on the event dispatch thread.
		SwingUtilities.invokeLater(new Thread(p));

		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					GPONOnuService onuSvc = RMIServiceFactory
							.getInstance().getObject(GPONOnuService.class);

					// The reset uses the slot, port and ID of the ONU found above; the progress
					// dialog is closed before the result message so the message is not hidden
					// behind it.
					onuSvc.reset(equip.getNE().getIp(), selected.getSlot(), selected.getPort(), selected.getId());
					p.dispose();
					JOptionPaneParks.showMessageInformation(I18N.getInstance()
							.getMessage("configonu.resetsucces"));

					// The audit entry carries 0 on success here and 3 in the failure branch, with
					// the NE IP and the ONU category.
					Accounting.setAuditMessage(I18N.getInstance().getMessage(
							"op_reset_onu",
							new Object[] {(selected.getAlias()) != null && selected.getAlias().trim().length() > 0 ? selected.getAlias(): selected.getSerial()} ),
							0,
							equip.getNE().getIp(),
							I18N.getInstance().getMessage("category_onu"));            

				} catch (Exception ex) {
					p.dispose();
					log.error("Error reset ONU.", ex);
					JOptionPaneParks.showMessageError(I18N.getInstance()
							.getMessage("generic.errorreset"));

					Accounting.setAuditMessage(
							I18N.getInstance().getMessage(
									"op_reset_onu",
									new Object[] {(selected.getAlias()) != null && selected.getAlias().trim().length() > 0 ? selected.getAlias(): selected.getSerial()} ),
									3,
									equip.getNE().getIp(),
									I18N.getInstance().getMessage("category_onu"));                 

				}  finally{
					// The finally block disposes the dialog again, so it is closed on every path,
					// including ones the branches above miss.
					p.dispose();     
				}
				
			}//End Run
		});
		
		t.start();        
	}//ResetOnu



	/**
	 * Adds the ONU filled in the form to the equipment.
	 * @param evt
     */
	public void applyConfigurationToEquipment(ActionEvent evt) {

		// Validation and its dialogs run on the calling thread; only after it passes does the
		// progress dialog appear and the remote create run in the background.
		if (validateData()) {

			final Progress p = new Progress(null, true);
			// Shows the progress dialog on the event dispatch thread.
			SwingUtilities.invokeLater(new Thread(p));

			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {

					String serial = jtfSerialNumber.getText().trim();
					// A fresh GPONOnu is built for each save, so the comparisons below are against
					// its initial values, not the ONU's current settings on the equipment.
					GPONOnu onu = new GPONOnu();
					
					if(jtfSerialNumber.isEnabled()) {
						// Only the first four letters are uppercased and the rest kept, e.g.
						// "prksab12cd34" becomes "PRKSab12cd34".
						if(serial.startsWith("prks") || serial.startsWith("PRKS")) {
							serial = serial.substring(0, 4).toUpperCase() + 
									serial.substring(4, serial.length());
						}
						onu.setSerial(serial);
					}

					if(jtfPassword.isEnabled()) {
						if (!"00000000000000000000".equals(jtfPassword.getText().trim())) {
							onu.setPassword(jtfPassword.getText());
						}
					}
					
					if(jtfAlias.isEnabled()) {
						// Each optional value is copied only when its field is enabled and differs
						// from the new object's current value.
						if(!jtfAlias.getText().equals(onu.getAlias())) {
							onu.setAlias(jtfAlias.getText());
						}
					}
					
					if(jtfIp.isEnabled()) {
						if(!jtfIp.getText().trim().equals(onu.getIpv4Onu())) {
							onu.setIpv4Onu(jtfIp.getText());
						}
					}
					
					if(jtfGateway.isEnabled()) {
						if(!jtfGateway.getText().trim().equals(onu.getGateway())) {
							onu.setGateway(jtfGateway.getText());
						}
					}
					
					if(jtfMask.isEnabled()) {
						if(!jtfMask.getText().trim().equals(onu.getMask())) {
							onu.setMask(jtfMask.getText());
						}
					}
					
					if(jcbL2transparency.isEnabled()) {
						// The combo's index 1 means true; the value is copied only when the combo
						// is enabled, which only edit mode does.
						if(((jcbL2transparency.getSelectedIndex() == 1)) != onu.isL2Transparency()) {
							onu.setL2Transparency(((jcbL2transparency.getSelectedIndex() == 1)));
						}
					}

					// Slot and port come from the getters, so a value changed by setSlotNo or
					// setPortNo is used here.
					onu.setSlot(Integer.valueOf(getSlotNo()));
					onu.setPort(Integer.valueOf(getPortNo()));
					
				

					try {

						GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
						// On success the form is cleared; on failure it keeps its values so the
						// user can correct them.
						onuSvc.create(equip.getNE().getIp(), onu);

						resetFields();

					} catch (Exception e) {
						p.dispose();
						log.error("Error:", e);

						// An error message containing this text gets a message naming the serial;
						// any other failure gets a generic message.
						if(e.getMessage() != null && e.getMessage().contains("An incosistent value error ocurred")) {
							JOptionPaneParks.showMessageError( I18N.getInstance().getMessage("configonu.addserialnumber.error", new Object[] {serial}) );
						} else {
							JOptionPaneParks.showMessageError( I18N.getInstance().getMessage("configonu.addserialnumber.error2")   );
						}

					} finally  {
						p.dispose();
						// The table is reloaded whether the create succeeded or failed.
						refreshTable(false);	
					}
				}
			}); 

			t.start();

		}//Validate Data
	}//applyConfigurationToEquipment



	/**
	 * Closes the window containing the panel.
	 * 
	 * @param evt
	 */
	private void jbCloseActionPerformed(ActionEvent evt) {

		// Walks six levels up the container tree; if the ancestor found there is a Window it is
		// disposed, otherwise nothing happens.
		Container c = getParent().getParent().getParent().getParent().getParent().getParent();
		
		if (c instanceof Window) {
			Window dialog = (Window) c;
			dialog.dispose();
		}
	}
	
	/**
	 * Removes the selected ONU from the equipment.
	 * 
	 * @param e
	 */
	private void jbRemoveActionPerformed(ActionEvent e) {
		
		// Without a selection only an information message is shown; with one, the lookup and
		// removal run on a background thread.
		if (jtSerial.getSelectedRow() >= 0) {

			final Progress p = new Progress(null, true);
			SwingUtilities.invokeLater(new Thread(p));

			Thread t = new Thread( new Runnable() {

				@Override
				public void run() {

					// The selection is matched to the model list by serial; if no ONU matches, the
					// progress dialog is closed and a warning shown.
					int row = searchRow();
					if(row < 0) {
						p.dispose();
						JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonu.selectonu"));
						return;
					}
					GPONOnu s = tableModel.getL().get(row);
					try {
						
						// The progress dialog is closed before the confirmation so the user can
						// answer it, and shown again only if removal is confirmed.
						p.dispose();
						
						if (JOptionPaneParks.showOptionDialog(
								I18N.getInstance().getMessage("configonu.really.remove",
										new Object[] {(s.getAlias()) != null && s.getAlias().trim().length() > 0 ? s.getAlias(): s.getSerial()} ),
										I18N.getInstance().getMessage("configonu.removeonu")))
							{		
								SwingUtilities.invokeLater(new Thread(p));
								
								GPONDataFlowService dfSvc = RMIServiceFactory.getInstance().getObject(GPONDataFlowService.class);
								// Removal goes through the data flow service with the ONU's slot,
								// port and ID, and is audited with 0 on success or 3 on failure.
								dfSvc.removeOnu(equip.getNE().getIp(), s.getSlot(), s.getPort(), s.getId());
								
								Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_onu",
										new Object[] {(s.getAlias()) != null && s.getAlias().trim().length() > 0 ? s.getAlias(): s.getSerial()} ),
										0, equip.getNE().getIp(), I18N.getInstance().getMessage("category_onu") );
							}					
						
						} catch (Exception e) {
							log.error(e);

							Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_onu",
									new Object[] {(s.getAlias()) != null && s.getAlias().trim().length() > 0 ? s.getAlias(): s.getSerial()} ),
									3, equip.getNE().getIp(), I18N.getInstance().getMessage("category_onu") );
							
							p.dispose();
							JOptionPaneParks.showMessageError(e.getMessage());
							return;
						
						} finally  {
							p.dispose();
							// The table is reloaded on every path, including when the user
							// declines the confirmation.
							refreshTable(false);
						}
					}// end Run();
				}); 

			t.start();

		} else {
			 JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("configonu.selectonu"));
		}
	}

	/**
	 * Puts the form in edit mode if the selected ONU can be edited.
	 * @param evt
	 */
	private void jbEditCancelActionPerformed(ActionEvent evt) {
		
		// Edit needs the selected ONU to be found in the model list by serial.
		int row = searchRow();
		if(row < 0)  {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonu.selectonu"));
			return;
		}		
			
		final GPONOnu onu = tableModel.getL().get(row);
		
		// Only ONUs whose trimmed vendor ID equals GPONOnuService.INIT_SERIAL_NUMBER_PARKS can be
		// edited; others get a warning naming the alias, or the serial when the alias is blank.
		if( (onu.getVendorID() != null) && (GPONOnuService.INIT_SERIAL_NUMBER_PARKS.equals(onu.getVendorID().trim())) ){
			this.setEditMode(true);
		} else {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonu.onu_not_edited", new Object[] 
					{(onu.getAlias()) != null && onu.getAlias().trim().length() > 0 ? onu.getAlias(): onu.getSerial()}) );                   
		}  		
	}

	// variables Swing - Start
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel8;
	private JLabel jLblOptional;
	private JPanel jPanel;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	private JButton jbAdd;
	private JButton jbClose;
	private JButton jbEditCancel;
	private JButton jbRemove;
	private JButton jbReset;
	/**
	 * Declared with a raw type; it holds the two-entry String model built in initComponents.
	 */
	private JComboBox jcbL2transparency;
	private JTable jtSerial;
	private JTextField jtfAlias;
	private JTextField jtfGateway;
	private JTextField jtfIp;
	private JTextField jtfMask;
	/**
	 * Declared as a JTextField but holds the JPasswordField created in initComponents, so getText
	 * returns the typed password.
	 */
	private JTextField jtfPassword;
	private JTextField jtfSerialNumber;
	// variables Swing - END

	/**
	 * This class is the model of table of serial number.
	 */
	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 7371884494898906063L;
		/**
		 * The model keeps its own list, which setL refills in place; getRowCount and getValueAt
		 * read from it instead of the inherited row data.
		 */
		private List<GPONOnu> l = new ArrayList<GPONOnu>();
		/**
		 * The column order must match the branches of getValueAt; searchRow reads the serial from
		 * column 1.
		 */
		private String[] columns = {
				I18N.getInstance().getMessage("configonu.alias"),
				I18N.getInstance().getMessage("configonu.serialnumber"),
				I18N.getInstance().getMessage("configonu.ip"),
				I18N.getInstance().getMessage("configonu.gateway"),
				I18N.getInstance().getMessage("configonu.mask"),
				I18N.getInstance().getMessage("configonu.l2transparency")
		};

		/**
		 * The argument must be a non-null list; its elements are copied, so later changes to that
		 * list do not reach the table.
		 */
		public void setL(List<GPONOnu> l) {
			this.l.clear();
			this.l.addAll(l);
			fireTableDataChanged();
		}
		
		public List<GPONOnu> getL() {
			return this.l;
		}

		@Override
		public int getColumnCount() {
			return columns.length;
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
			// l can be null while the DefaultTableModel constructor runs, because it calls this
			// override before the subclass field initializers have run.
			if (l != null)
				return l.size();
			else
				return 0;
		}

		@Override
		public Object getValueAt(int row, int column) {
			
			if (column == 0) {
				// A null or blank alias is shown as "-"; IP, gateway and mask below also show "-"
				// when null or empty.
				String alias = (l.get(row).getAlias()) != null && !(l.get(row).getAlias()).trim().isEmpty() ? l.get(row).getAlias(): "-";
				return alias;
			} else if (column == 1) {
				return l.get(row).getSerial();
			} else if(column == 2) {
				if(l.get(row).getIpv4Onu() != null && !l.get(row).getIpv4Onu().isEmpty()) {
					return l.get(row).getIpv4Onu();
				}
				return "-";
			} else if(column == 3) {
				if(l.get(row).getGateway() != null && !l.get(row).getGateway().isEmpty()) {
					return l.get(row).getGateway();
				}
				return "-";
			} else if(column == 4) {
				if(l.get(row).getMask() != null && !l.get(row).getMask().isEmpty()) {
					return l.get(row).getMask();
				}
				return "-";
			} else if(column == 5) {
				// The boolean is shown through the same "enabled"/"disabled" texts used by the
				// combo.
				if(l.get(row).isL2Transparency()) {
					return I18N.getInstance().getMessage("generic.enabled");
				}
				return I18N.getInstance().getMessage("generic.disabled");
			}
			// A column index outside 0 to 5 yields an empty string.
			return "";
		}
	}

}
