/*
 * Builds a Swing panel that lists the TR-069 ACS profiles held on one network element and links
 * one of them to a single ONU. The ONU is identified by slot, port, id and the element's IP, and
 * all reads and writes go through a TR069Service taken from the RMI factory. The constructor only
 * builds widgets, so init() must run before the panel shows data; init() fills the combo, and each
 * selection change copies the chosen profile into the fields. Apply runs on a background thread
 * that links or unlinks the profile, then offers to push any edited field values back into it.
 * Create and Remove send a profile to the service and then call init() again to reload.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuTR069Config;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuTR069Prof;
import br.com.belsavo.service.neconfiguration.tr069.TR069Service;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * The panel's state lives in the fields list, tr069onu, tr069Prof and indexSet, which are
 * refreshed by updateList and read by refreshFields, hasChangesView and apply.
 */
public class ConfigOnuTR069ConfigAccessPanel extends OnuAbstractPanel {
	private static final long serialVersionUID = 5267703632339672275L;
	/**
	 * Source of the mask and IPv4 values that the focus listeners compare against.
	 */
	private GPONOnu onuSerial;
	/**
	 * Together with ip, these locate the ONU in every getConfig call.
	 */
	private final int slot, port, onuID;
	/**
	 * IP of the network element that owns the profiles; it is also stamped onto new profiles and
	 * saved configs.
	 */
	private final String ip;
	
	private TR069Service tr069Svc;
	private static final Logger log = Logger.getLogger(ConfigOnuTR069ConfigAccessPanel.class);

	/**
	 * Profiles last read from the element, in the order the service returned them; the combo model
	 * is built from this list.
	 */
	private List<GPONOnuTR069Prof> list;
	/**
	 * The ONU's current TR-069 config; a profile index of 0 is written when unlinking, and
	 * updateList only searches for a match when the index is above 0.
	 */
	private GPONOnuTR069Config tr069onu;
	/**
	 * Profile currently chosen in the combo, set by refreshFields and used by apply and Remove.
	 */
	private GPONOnuTR069Prof tr069Prof;
	/**
	 * The ONU serial, shown as the username because the user type is fixed to SerialNumber.
	 */
	private String serial;
	/**
	 * Combo position to select on init; it starts at 0 and keeps its old value whenever the ONU
	 * has no linked profile.
	 */
	private int indexSet;
	private JTextField tfUsername;
	private JTextField tfPass;
	private JButton btnUpdate;
	private JButton btnCreate;
	private ParksJLabel prksjlblIndex;
	private JComboBox jcbIndex;
	private ParksJLabel lblmac;
	private JTextField tfUrl;
	private JSeparator separator;
	private JComboBox comboBox;
	private ParksJLabel prksjlblUserType;
	private ParksJLabel prksjlblName;
	private JTextField tfName;
	private JCheckBox chbSelected;
	private ParksJButton btnRemove;
	private ParksJLabel parksJLabelVlan;
	private JTextField tfVlan;

	/**
	 * Create the panel.
	 * @wbp.parser.constructor
	 */
	public ConfigOnuTR069ConfigAccessPanel(GPONOnu onu) {
		this.onuSerial = onu;
		this.slot = onu.getSlot();
		this.port = onu.getPort();
		this.onuID = onu.getId();
		this.ip = onu.getIpNE();
		this.serial = onu.getSerial();
		this.list = new ArrayList<GPONOnuTR069Prof>();
		// The service is fetched once here and reused by every later call in this panel.
		this.tr069Svc = RMIServiceFactory.getInstance().getObject(TR069Service.class);
		initComponents();
	}

	/**
	 * apply() only starts a worker thread, so save returns before the configuration is written.
	 */
	@Override
	public void save() throws Exception {
		apply();
	}

	/**
	 * Copies the selected profile into the fields, and checks the box only when that profile's
	 * index equals the ONU's linked index. The username is always the ONU serial, not a value from
	 * the profile.
	 */
	private void refreshFields() {
		tr069Prof = (GPONOnuTR069Prof) jcbIndex.getSelectedItem();
		if (tr069Prof!= null){
			tfName.setText(tr069Prof.getName());
			tfPass.setText(tr069Prof.getPassword());
			tfUrl.setText(tr069Prof.getAcsUrl());
			tfUsername.setText(serial);
			// Concatenating with an empty string turns the int VLAN id into text; apply later
			// compares the field against the same form.
			tfVlan.setText(tr069Prof.getVlanId() + "");
		}
		if (tr069onu!=null) {
			int i = tr069onu.getProfIndex();
			chbSelected.setEnabled(true);
		    chbSelected.setSelected(tr069Prof.getIndex() == i);
		} else {
			chbSelected.setEnabled(false);
			chbSelected.setSelected(false);
		}
	}

	/**
	 * Reloads from the service; with an empty list the combo keeps its previous model and the
	 * fields are left as they were.
	 */
	@Override
	public void init() throws Exception {
		updateList(false);
		if (!list.isEmpty()) {
			jcbIndex.setModel(new DefaultComboBoxModel(list.toArray()));
			// Selecting the stored position also fires the combo's action listener, which leads
			// back to refreshFields.
			jcbIndex.setSelectedIndex(indexSet);
			refreshFields();
		}
	}

	/**
	 * Reads the profile list and the ONU config. On a ConfigurationException it logs the error,
	 * warns the user and leaves the previous state in place.
	 */
	private void updateList(boolean update) {
		try {
			list = tr069Svc.getProfiles(ip);
			tr069onu = tr069Svc.getConfig(ip, this.slot, this.port, this.onuID);
			if (tr069onu.getProfIndex() > 0){
				// position of the profile currently linked to the ONU
				indexSet =-1;
				// Example: profile indices [1, 3, 5] with a linked index of 3 give indexSet 0,
				// then 1, and the loop stops at 1. If nothing matches, indexSet ends at the last
				// position, here 2.
				for (GPONOnuTR069Prof p : list){
					indexSet++;
					if (p.getIndex() == tr069onu.getProfIndex())
						break;
				}
			}
		} catch (ConfigurationException e) {
			log.error(e,e);
			JOptionPaneParks.showMessageWarning(e.getMessage());
		}
	}

	@Override
	public boolean hasChangesView() {
		// Username is compared with the serial and password with the profile's stored password,
		// both ignoring case.
		boolean hasChanges = false;
		// Reports changes only when a profile is shown. An empty field never counts as a change.
		if(tr069Prof != null ){
			if(!tfUsername.getText().isEmpty() && !tfUsername.getText().equalsIgnoreCase(serial)){
				hasChanges = true;
			}
			if(!tfPass.getText().isEmpty() && !tfPass.getText().equalsIgnoreCase(tr069Prof.getPassword())){
				hasChanges = true;
			}
		}
		return hasChanges;
	}

	/**
	 * Lays out one titled panel on a three-column GridBag grid. Labels go in column 0 and inputs
	 * in column 1, and the buttons sit in row 12.
	 */
	private void initComponents() {
		setMinimumSize(new Dimension(850, 300));
		setLayout(new BorderLayout());

		JPanel lblDhcp = new JPanel();
		this.add(lblDhcp, BorderLayout.CENTER);
		lblDhcp.setBorder(new TitledBorder(null, "TR-069 ACS Server Profile", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagLayout gbl_lblDhcp = new GridBagLayout();
		gbl_lblDhcp.columnWidths = new int[]{20, 20,50};
		gbl_lblDhcp.rowHeights = new int[]{0, 0,0, 0, 0, 0,0, 0, 0, 0,0, 26, 57};
		gbl_lblDhcp.columnWeights = new double[]{1.0, 1.0, 1.0};
		// Row 11 is the only row with weight, so it takes all extra height and keeps the button
		// row at the bottom.
		gbl_lblDhcp.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0,0.0, 0.0, 0.0, 0.0,0.0, 0.0, 0.0, 1.0, 0.0};
		lblDhcp.setLayout(gbl_lblDhcp);

		chbSelected = new JCheckBox("Selected");
		GridBagConstraints gbc_chbSelected = new GridBagConstraints();
		gbc_chbSelected.anchor = GridBagConstraints.WEST;
		gbc_chbSelected.insets = new Insets(20, 0, 5, 5);
		gbc_chbSelected.gridx = 1;
		gbc_chbSelected.gridy = 1;
		lblDhcp.add(chbSelected, gbc_chbSelected);
		
		prksjlblIndex = new ParksJLabel("IP Host Index");
		// The constructor text is replaced at once; only the setText value is shown. The same
		// applies to the other labels and buttons below.
		prksjlblIndex.setText("Profiles");
		prksjlblIndex.setHorizontalAlignment(SwingConstants.LEFT);
		GridBagConstraints gbc_prksjlblIndex = new GridBagConstraints();
		gbc_prksjlblIndex.anchor = GridBagConstraints.EAST;
		gbc_prksjlblIndex.insets = new Insets(5, 0, 5, 5);
		gbc_prksjlblIndex.gridx = 0;
		gbc_prksjlblIndex.gridy = 2;
		lblDhcp.add(prksjlblIndex, gbc_prksjlblIndex);

		jcbIndex = new JComboBox();
		// Every selection change re-reads the chosen profile into the fields, which discards
		// unsaved edits.
		jcbIndex.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				comboIndexChanged(e);
			}
		});
		GridBagConstraints gbc_jcbIndex = new GridBagConstraints();
		gbc_jcbIndex.insets = new Insets(5, 0, 5, 5);
		gbc_jcbIndex.fill = GridBagConstraints.HORIZONTAL;
		gbc_jcbIndex.gridx = 1;
		gbc_jcbIndex.gridy = 2;
		lblDhcp.add(jcbIndex, gbc_jcbIndex);
		
		separator = new JSeparator();
		GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator.gridwidth = 3;
		gbc_separator.insets = new Insets(0, 0, 5, 0);
		gbc_separator.gridx = 0;
		gbc_separator.gridy = 4;
		lblDhcp.add(separator, gbc_separator);

		
		prksjlblName = new ParksJLabel("IP Host Index");
		prksjlblName.setText("Name");
		prksjlblName.setHorizontalAlignment(SwingConstants.LEFT);
		GridBagConstraints gbc_prksjlblName = new GridBagConstraints();
		gbc_prksjlblName.anchor = GridBagConstraints.EAST;
		gbc_prksjlblName.insets = new Insets(0, 0, 5, 5);
		gbc_prksjlblName.gridx = 0;
		gbc_prksjlblName.gridy = 5;
		lblDhcp.add(prksjlblName, gbc_prksjlblName);

		tfName = new JTextField();
		tfName.setName("OnuConfigBasicInfoIp");
		tfName.setColumns(10);
		GridBagConstraints gbc_tfName = new GridBagConstraints();
		gbc_tfName.insets = new Insets(0, 0, 5, 5);
		gbc_tfName.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfName.gridx = 1;
		gbc_tfName.gridy = 5;
		lblDhcp.add(tfName, gbc_tfName);

		lblmac = new ParksJLabel("IP Host Index");
		lblmac.setText("ACS URL");
		lblmac.setHorizontalAlignment(SwingConstants.LEFT);
		GridBagConstraints gbc_lblmac = new GridBagConstraints();
		gbc_lblmac.anchor = GridBagConstraints.EAST;
		gbc_lblmac.insets = new Insets(0, 0, 5, 5);
		gbc_lblmac.gridx = 0;
		gbc_lblmac.gridy = 6;
		lblDhcp.add(lblmac, gbc_lblmac);

		tfUrl = new JTextField();
		tfUrl.setName("OnuConfigBasicInfoIp");
		tfUrl.setColumns(10);
		GridBagConstraints gbc_tfUrl = new GridBagConstraints();
		gbc_tfUrl.insets = new Insets(0, 0, 5, 5);
		gbc_tfUrl.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfUrl.gridx = 1;
		gbc_tfUrl.gridy = 6;
		lblDhcp.add(tfUrl, gbc_tfUrl);
		
		prksjlblUserType = new ParksJLabel("IP Host Index");
		prksjlblUserType.setText("User Type");
		prksjlblUserType.setHorizontalAlignment(SwingConstants.LEFT);
		GridBagConstraints gbc_prksjlblUserType = new GridBagConstraints();
		gbc_prksjlblUserType.insets = new Insets(0, 0, 5, 5);
		gbc_prksjlblUserType.anchor = GridBagConstraints.EAST;
		gbc_prksjlblUserType.gridx = 0;
		gbc_prksjlblUserType.gridy = 7;
		lblDhcp.add(prksjlblUserType, gbc_prksjlblUserType);
		
		comboBox = new JComboBox();
		// Disabled and holding one entry, so the user type cannot be changed here.
		comboBox.setEnabled(false);
		comboBox.setModel(new DefaultComboBoxModel(new String[] {"SerialNumber"}));
		GridBagConstraints gbc_comboBox = new GridBagConstraints();
		gbc_comboBox.insets = new Insets(0, 0, 5, 5);
		gbc_comboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBox.gridx = 1;
		gbc_comboBox.gridy = 7;
		lblDhcp.add(comboBox, gbc_comboBox);

		JLabel lblIpv = new ParksJLabel("IP Address");
		lblIpv.setText("Username");
		lblIpv.setHorizontalAlignment(SwingConstants.LEFT);
		GridBagConstraints gbclblIpv = new GridBagConstraints();
		gbclblIpv.anchor = GridBagConstraints.EAST;
		gbclblIpv.insets = new Insets(0, 0, 5, 5);
		gbclblIpv.gridx = 0;
		gbclblIpv.gridy = 8;
		lblDhcp.add(lblIpv, gbclblIpv);

		tfUsername = new JTextField();
		// Disabled, so the user cannot edit it; refreshFields always fills it with the serial.
		tfUsername.setEnabled(false);
		tfUsername.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				tfIPv6FocusLost(evt);
			}
		});
		GridBagConstraints gbc_tfUsername = new GridBagConstraints();
		gbc_tfUsername.insets = new Insets(0, 0, 5, 5);
		gbc_tfUsername.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfUsername.gridx = 1;
		gbc_tfUsername.gridy = 8;
		lblDhcp.add(tfUsername, gbc_tfUsername);
		tfUsername.setColumns(10);

		JLabel lblmask = new ParksJLabel("Prefix Length");
		lblmask.setText("Password");
		
		GridBagConstraints gbc_lblmask = new GridBagConstraints();
		gbc_lblmask.anchor = GridBagConstraints.EAST;
		gbc_lblmask.insets = new Insets(0, 0, 5, 5);
		gbc_lblmask.gridx = 0;
		gbc_lblmask.gridy = 9;
		lblDhcp.add(lblmask, gbc_lblmask);
		
		tfPass = new JTextField();
		tfPass.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				tfPrefixLengthFocusLost(evt);
			}
		});
		tfPass.setMaximumSize(new Dimension(10, 20));
		GridBagConstraints gbc_tfPass = new GridBagConstraints();
		gbc_tfPass.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfPass.insets = new Insets(0, 0, 5, 5);
		gbc_tfPass.gridx = 1;
		gbc_tfPass.gridy = 9;
		lblDhcp.add(tfPass, gbc_tfPass);
		tfPass.setColumns(10);
		
		parksJLabelVlan = new ParksJLabel("IP Host Index");
		parksJLabelVlan.setText("Vlan");
		parksJLabelVlan.setHorizontalAlignment(SwingConstants.LEFT);
		GridBagConstraints gbc_parksJLabelVlan = new GridBagConstraints();
		gbc_parksJLabelVlan.anchor = GridBagConstraints.EAST;
		gbc_parksJLabelVlan.insets = new Insets(0, 0, 5, 5);
		gbc_parksJLabelVlan.gridx = 0;
		gbc_parksJLabelVlan.gridy = 10;
		lblDhcp.add(parksJLabelVlan, gbc_parksJLabelVlan);
		
		tfVlan = new JTextField();
		// The document is installed before the initial "0" is set, so that text also passes
		// through it.
		tfVlan.setDocument(new LimitedNumberTextFielDocument(4096));
		tfVlan.setText("0");
		tfVlan.setName("OnuConfigBasicInfoIp");
		tfVlan.setColumns(10);
		GridBagConstraints gbc_tfVlan = new GridBagConstraints();
		gbc_tfVlan.insets = new Insets(0, 0, 5, 5);
		gbc_tfVlan.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfVlan.gridx = 1;
		gbc_tfVlan.gridy = 10;
		lblDhcp.add(tfVlan, gbc_tfVlan);

		JPanel panelButtons = new JPanel();
		FlowLayout flPanelButtons = (FlowLayout) panelButtons.getLayout();
		flPanelButtons.setAlignOnBaseline(true);
		flPanelButtons.setAlignment(FlowLayout.RIGHT);
		GridBagConstraints gbcpanelButtons = new GridBagConstraints();
		gbcpanelButtons.insets = new Insets(0, 0, 20, 0);
		gbcpanelButtons.anchor = GridBagConstraints.WEST;
		gbcpanelButtons.gridwidth = 3;
		gbcpanelButtons.fill = GridBagConstraints.VERTICAL;
		gbcpanelButtons.gridx = 0;
		gbcpanelButtons.gridy = 12;
		lblDhcp.add(panelButtons, gbcpanelButtons);
		btnUpdate = new ParksJButton(I18N.getInstance().getMessage("apply"));
		btnUpdate.setText("Update");
		panelButtons.add(btnUpdate);
		btnCreate = new ParksJButton(I18N.getInstance().getMessage("refresh"));
		btnCreate.setText("Create");
		panelButtons.add(btnCreate);
		
		// Removes the profile currently selected, then reloads through init(). Any failure,
		// including one from init(), is logged and shown as an error dialog.
		btnRemove = new ParksJButton("Refresh");
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {					
					tr069Svc.removeProfile(tr069Prof);
					JOptionPaneParks.showMessageInformation("Remove success!");
					init();
				} catch (Exception e1) {
					log.error(e1, e1);
					JOptionPaneParks.showMessageError(e1.getMessage(), e1);;
				}
			}
		});
		btnRemove.setText("Remove");
		panelButtons.add(btnRemove);
		
		

		btnUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				apply();
			}
		});

		btnCreate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {					
					// The new profile takes the name, URL, password and VLAN fields plus the
					// element IP. An empty or non-numeric VLAN field makes parseInt throw, and the
					// catch shows that error.
					GPONOnuTR069Prof newProf = new GPONOnuTR069Prof();
					newProf.setAcsUrl(tfUrl.getText());
					newProf.setName(tfName.getText());
					newProf.setPassword(tfPass.getText());
					newProf.setIpNE(ip);
					newProf.setVlanId(Integer.parseInt(tfVlan.getText()));
					
					tr069Svc.createProfile(newProf);
					JOptionPaneParks.showMessageInformation("Create success!");
					init();
				} catch (Exception e) {
					log.error(e, e);
					JOptionPaneParks.showMessageError(e.getMessage(), e);;
				}
			}
		});

	}

	/**
	 * Routes every combo action, including ones raised by init's own setSelectedIndex, to
	 * refreshFields.
	 */
	protected void comboIndexChanged(ActionEvent e) {
		refreshFields();
	}

	/**
	 * Colours the password black when it is non-empty and differs from the ONU's mask, ignoring
	 * case; otherwise red.
	 */
	protected void tfPrefixLengthFocusLost(FocusEvent evt) {
		if(!tfPass.getText().isEmpty() && !tfPass.getText().equalsIgnoreCase(onuSerial.getMask())){
			tfPass.setForeground(Color.BLACK);
		}else{
			tfPass.setForeground(Color.RED);
		}
	}

	/**
	 * Colours the username black when it is non-empty and differs from the ONU's IPv4 address,
	 * ignoring case; otherwise red.
	 */
	protected void tfIPv6FocusLost(FocusEvent evt) {
		if(!tfUsername.getText().isEmpty() && !tfUsername.getText().equalsIgnoreCase(onuSerial.getIpv4Onu())){
			tfUsername.setForeground(Color.BLACK);
		}else{
			tfUsername.setForeground(Color.RED);
		}
	}

	/**
	 * Returns true for every input, so apply always goes on to the save steps.
	 */
	private boolean validateData(Progress progress) throws ConfigurationException {
		return true;
	}

	/**
	 * Runs the save work on a new thread. A failure at any step is logged, the progress dialog is
	 * disposed and a translated error message is shown.
	 */
	private void apply() {
		final Progress progress = new Progress(null, true);
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (validateData(progress)){
						// A checked box means "link the selected profile", and an unchecked box
						// means "unlink".
						boolean applyProf = chbSelected.isSelected();
						if (applyProf){
							// When the profile is already linked, nothing is saved and no message
							// appears; the code goes straight to the field comparison.
							if (tr069Prof.getIndex() != tr069onu.getProfIndex()){
								tr069onu.setProfIndex(tr069Prof.getIndex());
								tr069onu.setIpNE(ip);
								tr069Svc.saveConfig(tr069onu);
								progress.dispose();
								JOptionPaneParks.showMessageInformation("Profile successfully associated");
							}
						} else {
							// Index 0 marks the ONU as having no linked profile, matching
							// updateList's check for an index above 0.
							tr069onu.setProfIndex(0);
							tr069onu.setIpNE(ip);
							tr069Svc.saveConfig(tr069onu);
							progress.dispose();
							JOptionPaneParks.showMessageInformation("Profile successfully unlinked!");
						}
						// Comparisons are exact and text-based, so a VLAN typed as "0100" differs
						// from a stored 100, whose text is "100", and triggers the prompt.
						if (!tfName.getText().equals(tr069Prof.getName()) ||
								!tfPass.getText().equals(tr069Prof.getPassword()) ||
								!tfUrl.getText().equals(tr069Prof.getAcsUrl()) ||
								!tfVlan.getText().equals(tr069Prof.getVlanId()+"")){
							boolean mudar = JOptionPaneParks.showOptionDialog("Profile data has been modified, do you really want to change?", "Profile changes");
							if (mudar){
								tr069Prof.setAcsUrl(tfUrl.getText());
								tr069Prof.setName(tfName.getText());
								tr069Prof.setPassword(tfPass.getText());
								// The profile object is changed in place before the service call,
								// so the combo entry shows the new values even if updateProfile
								// fails.
								tr069Prof.setVlanId(Integer.parseInt(tfVlan.getText()));
								tr069Svc.updateProfile(tr069Prof);
								JOptionPaneParks.showMessageInformation("Profile successfully changed!");
							}
						}
					}
				} catch (Exception e) {
					log.error("Error on apply configuration.", e);
					progress.dispose();
					JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("configonu.error.apply"), e);
				}
			}
		});
		thread.start();
	}
}
