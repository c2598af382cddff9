/*
 * Shows and edits the IPv4 host entries of one ONU, identified by its equipment, slot, port and
 * ONU id, through remote services looked up once in the constructor. init loads the host list into
 * the combo, and refreshFields fills the fields from the selected host on a worker thread.
 * checkDynamicIpConfiguration then decides which fields are editable from the DHCP box. Apply
 * validates the fields and writes the selected host back, Remove writes zero addresses, and a
 * separate rate-limit Apply writes a MAC-keyed rate limit. onuHost and macFilteredRateLimit are
 * shared state that combo changes, refreshes and saves all rewrite. Telnet, SSH and Ping act on
 * whatever text the IP field holds.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.PingStatistics;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.IPTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.client.ConnectionService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuIpv4Host;
import br.com.belsavo.service.neconfiguration.macfilteredratelimit.MacFilteredRateLimitService;
import br.com.belsavo.service.neconfiguration.macfilteredratelimit.vo.MacFilteredRateLimit;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import de.mud.jta.ParksTerminal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * The overridden save, init and hasChangesView are the entry points that OnuAbstractPanel callers
 * use. save goes through the same apply that the Apply button runs.
 */
public class ConfigOnuIpv4HostPanel extends OnuAbstractPanel {

	private static final long serialVersionUID = -1403923224099664867L;

	/**
	 * Every service call passes this equipment's NE IP. slot, port and onuID then select the ONU
	 * within it.
	 */
	private final AbstractEquipament equip;

	private final int slot;

	private final int port;

	private final int onuID;
	
	/**
	 * Text for an unset address. isIpZero shows it as empty, clearRemove writes it, and
	 * hasConfiguredIPOnOnu treats it as having no address.
	 */
	private static final String IP_ZERO = "0.0.0.0";
	
	private GPONOnuService onuSvc;
	
	/**
	 * Rate-limit record for the shown host's MAC, or null when none is known. refreshFields sets
	 * it, saveOnuRateLimit creates or clears it, and hasChangesOnRateLimitField compares against
	 * it.
	 */
	private MacFilteredRateLimit macFilteredRateLimit;
	
	private MacFilteredRateLimitService macFilteredRateLimitService;
	
	/** Logger */
	private static final Logger log = Logger.getLogger(ConfigOnuBasicInformationPanel.class);
	
	/**
	 * Hosts from the last successful read. Each read replaces the whole list, and the combo model
	 * is rebuilt from its array.
	 */
	private List<GPONOnuIpv4Host> list;

	/** Selected IPv4 host */
	private GPONOnuIpv4Host onuHost;

	/**
	 * When the host is static and has no PPPoE profile, this shows the configured address;
	 * otherwise it shows the current one. Telnet, SSH and Ping all target this field's raw text.
	 */
	private JTextField tfIP;
	
	private JTextField tfGate;

	private JTextField tfMask;
	
	/**
	 * Mirrors getOnuIpHostIpOptions() == 1. apply writes 1 when it is checked and 0 otherwise.
	 */
	private JCheckBox cbDHCP;
	
	private JButton btnApply;

	private JButton btnRefresh;
	private ParksJLabel parksJLabel;
	private ParksJLabel lblDomain;
	private JTextField tf2DNS;
	private ParksJLabel lblDns1;
	/**
	 * Primary DNS, display only. It is made read-only, and apply never sends it.
	 */
	private JTextField tf1DNDtextField_1;
	private ParksJLabel prksjlblIndex;
	/**
	 * Holds GPONOnuIpv4Host objects, shown by the default renderer through their toString. The
	 * selected item is what refreshFields and apply act on.
	 */
	private JComboBox jcbIpHost;
	private JTextField tfDomain;
	private ParksJLabel lblHostname;
	private JTextField tfHostname;
	private ParksJLabel lbl2dns;
	private ParksJLabel lblmac;
	private JTextField tfMac;
	private ParksJLabel prksjlblDhcp;
	private JSeparator separator;
	private ParksJButton prksjbtnRemove;
	private ParksJLabel jlRateLimit;
	/**
	 * Rate for the shown host's MAC. Applying it empty removes the rate limit instead of
	 * configuring one.
	 */
	private JTextField jtfRateLimit;
	private JSeparator separator_1;
	private ParksJButton jbMacApply;
	private JPanel panel;
	private ParksJButton prksjbtnTelnet;
	private ParksJButton prksjbtnSsh;
	private ParksJButton prksjbtnPing;
	
	/**
	 * Constructor
	 * @param equip
	 * @param slotNo
	 * @param portNo
	 * @param onuID
	 * @param nameLock
	 */
	public ConfigOnuIpv4HostPanel(final AbstractEquipament equip, final int slotNo, final int portNo, final int onuID,String nameLock) {
		super(nameLock);
		this.equip = equip;
		this.slot = slotNo;
		this.port = portNo;
		this.onuID = onuID;
		
		 // Starts empty so list is never null before the first read.
		 list = new ArrayList<>();
		 // Both services are fetched once here and reused by every later call on this panel.
		 onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
		 macFilteredRateLimitService =RMIServiceFactory.getInstance().getObject(MacFilteredRateLimitService.class);
		
		// Must run before setNames and disableExtraFields, because those dereference the
		// components it creates.
		initComponents();

		setNames();
		disableExtraFields();
	}

	/**
	 * DNS, domain and hostname are never edited here. This runs from the constructor and again at
	 * the end of init, after checkDynamicIpConfiguration.
	 */
	private void disableExtraFields() {
		tf2DNS.setEditable(false);
		tf1DNDtextField_1.setEditable(false);
		tfDomain.setEditable(false);
		tfHostname.setEditable(false);
	}

	@Override
	public void save() throws Exception {
		apply();
	}
	
	private String isIpZero(String ip){
		if (IP_ZERO.equals(ip)) {
			return "";
		}
		return ip;
	}
	
	/**
	 * Empty text when there is no record, so the rate field is blanked instead of showing null.
	 */
	private String getOnuRateLimit(){
		return macFilteredRateLimit == null ?"":macFilteredRateLimit.getRate();
	}
	
	/**
	 * Fills the fields from the combo selection on a new thread. DHCP on, or a PPPoE profile index
	 * above zero, shows the current values; otherwise it shows the configured ones. Example:
	 * options 0 with index 0 shows the configured address, while options 1 shows the current
	 * address.
	 */
	private void refreshFields(){
		final Progress progress = new Progress(null, true);
		final Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Reads the combo itself rather than trusting onuHost, so the item selected
					// when the thread runs is the one shown.
					onuHost = (GPONOnuIpv4Host) jcbIpHost.getSelectedItem();
					if (onuHost != null) {
						cbDHCP.setSelected(onuHost.getOnuIpHostIpOptions() == 1);
						
						// With a null MAC the lookup is skipped, and tfMac, jtfRateLimit and
						// macFilteredRateLimit keep the values of the host shown before.
						if (onuHost.getOnuIpHostMacAddress() != null) {
							tfMac.setText(onuHost.getOnuIpHostMacAddress().toUpperCase());
							//Consultar banda 
							try {
								// Looked up by NE IP and MAC. A failure here gets its own error
								// dialog, and the address fields below are still filled.
								macFilteredRateLimit=macFilteredRateLimitService.getMacFilteredRateLimitByMAC(equip.getNE().getIp(), onuHost.getOnuIpHostMacAddress());
								jtfRateLimit.setText(getOnuRateLimit());
							} catch (Exception e) {
								log.error(e,e);
								JOptionPaneParks.showMessageError("Error: "+e.getMessage(), e);
							}
						}
						
						if (!cbDHCP.isSelected() && onuHost.getOnuIpHostOnuPppoeProfIndex() <= 0) {
							tfIP.setText(isIpZero(onuHost.getOnuIpHostIpAddress()));
							tfMask.setText(isIpZero(onuHost.getOnuIpHostMask()));
							tfGate.setText(isIpZero(onuHost.getOnuIpHostGateway()));
							tf1DNDtextField_1.setText(isIpZero( onuHost.getOnuIpHostPrimaryDNS()));
							tf2DNS.setText(isIpZero(onuHost.getOnuIpHostSecondaryDNS()));
						} else {
							tfIP.setText(isIpZero(onuHost.getOnuIpHostCurrentAddress()));
							tfMask.setText(isIpZero(onuHost.getOnuIpHostCurrentMask()));
							tfGate.setText(isIpZero(onuHost.getOnuIpHostCurrentGateway()));
							tf1DNDtextField_1.setText(isIpZero(onuHost.getOnuIpHostCurrentPrimaryDNS()));
							tf2DNS.setText(isIpZero(onuHost.getOnuIpHostCurrentSecondaryDNS()));
						}
						
						tfDomain.setText(isIpZero(onuHost.getOnuIpHostDomainName()));
						tfHostname.setText(isIpZero(onuHost.getOnuIpHostHostName()));
						
						// Puts back black text after the focus-lost handlers may have turned these
						// fields red.
						tfIP.setForeground(Color.BLACK);
						tfMask.setForeground(Color.BLACK);
						tfGate.setForeground(Color.BLACK);
					}
				} catch (Exception e) {
					log.error("Error on refresh configuration.", e);
					progress.dispose();
					JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_refresh"),e);
				} finally{
					// Runs on every path, including no selection and errors, so SSH and Telnet
					// always follow the IP text just written.
					enableButtons();
				}
			}
		});
		thread.start();
	}
	
	

	@Override
	public void init() throws Exception {
		// updateList must run first so the combo already holds the hosts when refreshFields reads
		// its selection.
		updateList();
		refreshFields();
		 checkDynamicIpConfiguration();
		disableExtraFields();
	}
	
	/**
	 * A change is reported only when a record exists. With no record, any typed rate counts as
	 * unchanged. Example: rate "1000" with field "2000" gives true; a null record with field "500"
	 * gives false.
	 */
	private boolean hasChangesOnRateLimitField() {
		boolean hasDif = false;
		
		if (macFilteredRateLimit != null && !jtfRateLimit.getText().equals(macFilteredRateLimit.getRate())) {
			hasDif = true;
		}
		return hasDif;
	}
	
	
	/**
	 * Runs on the event thread from jbMacApply and needs a selected host. Empty text removes the
	 * limit by MAC and forgets the record; otherwise the rate is set on the existing record, or on
	 * a new one, and sent. The success message is shown after both removal and configuration.
	 */
	private void saveOnuRateLimit() throws ConfigurationException, BusinessRulesException {
		String pon = "";
		int iface = -1;
		
		// Matches only this exact spaced, upper-case form. A host carrying this placeholder MAC
		// gets a warning, and nothing is sent.
		if (onuHost.getOnuIpHostMacAddress().equals("00 00 00 00 00 00")) {
			JOptionPaneParks.showMessageWarning("This is a not valid MAC-Address\nPlease verify you service configuration or click on refresh");
			return;
		}
		
		
		if (jtfRateLimit.getText().isEmpty()) {
			macFilteredRateLimitService.removeByMacAddress(equip.getNE().getIp(), onuHost.getOnuIpHostMacAddress());
			
			macFilteredRateLimit=null;
		}else {
			
			if (macFilteredRateLimit == null) {
				// The interface name is "gpon" plus slot and port. Example: slot 1, port 3 looks
				// up "gpon1/3", and that index is stored as text in the new record.
				pon = slot + "/" +port;
				iface = equip.getIfInterfaceUtil().getIndexByNameInterface("gpon"+pon);
				macFilteredRateLimit = new MacFilteredRateLimit();
				macFilteredRateLimit.setIface(String.valueOf(iface));
				macFilteredRateLimit.setMac(onuHost.getOnuIpHostMacAddress());
			}

			macFilteredRateLimit.setRate(jtfRateLimit.getText());
			macFilteredRateLimitService.configRateLimit(equip.getNE().getIp(), macFilteredRateLimit);
		}
		JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("configonu.success.apply"));
	}
	
	
	/**
	 * Always reads with the last argument true and resets onuHost to the first host, or null when
	 * there are none, and the combo, which refreshFields reads, to the hosts read. On failure the
	 * previous list and selection stay.
	 */
	private void  updateListForce(){
		try {
			list = onuSvc.getIpv4Hosts(equip.getNE().getIp(), slot, port, onuID, true);
			onuHost = list.isEmpty() ? null :list.get(0);
			// Built from a non-empty array, DefaultComboBoxModel selects the first element, which
			// matches onuHost. With an empty array nothing is selected.
			jcbIpHost.setModel(new DefaultComboBoxModel(list.toArray()));
		} catch (ConfigurationException e) {
			log.error(e,e);
			JOptionPaneParks.showMessageWarning(e.getMessage());
		}
	}
	
	private void updateList(){
		try {
			  // Reads with the last argument false first. The read with true happens only when
			  // that returns no hosts. If the second read throws, list already holds the empty
			  // first result, while the combo keeps its old model.
			  list = onuSvc.getIpv4Hosts(equip.getNE().getIp(), slot, port, onuID, false);
			  onuHost = list.isEmpty() ? null :list.get(0);
			  //pegar fora do banco
			 if (onuHost == null) {
				 list = onuSvc.getIpv4Hosts(equip.getNE().getIp(), slot, port, onuID, true);
				 onuHost = list.isEmpty() ? null :list.get(0);
			}
				 
			jcbIpHost.setModel(new DefaultComboBoxModel(list.toArray()));
		} catch (ConfigurationException e) {
			log.error(e,e);
			JOptionPaneParks.showMessageWarning(e.getMessage());
		}
	}
	
	private void setNames() {
		super.setName("OnuConfigIPv4HostPanel");
		
		cbDHCP.setName("cbDHCI");
		tfGate.setName("OnuConfigBasicInfoGateway");
		tfMask.setName("OnuConfigBasicInfoIpMask");
		tfIP.setName("OnuConfigBasicInfoIp");
		btnApply.setName("btnApplyIPv6");
		btnRefresh.setName("btnRemoveIPv6");
	}
	
	@Override
	public boolean hasChangesView() {
		boolean hasChanges = false; 
		if (onuHost != null) {
			if(!tfIP.getText().isEmpty() && !tfIP.getText().equalsIgnoreCase(onuHost.getOnuIpHostIpAddress())
					&& !tfIP.getText().equalsIgnoreCase(onuHost.getOnuIpHostCurrentAddress()))
				hasChanges = true;
					

			if(!tfMask.getText().isEmpty() &&  !tfMask.getText().equalsIgnoreCase(onuHost.getOnuIpHostMask())
					&& !tfMask.getText().equalsIgnoreCase(onuHost.getOnuIpHostCurrentMask()))
				hasChanges = true;
					

			if(!tfGate.getText().isEmpty() &&  !tfGate.getText().equalsIgnoreCase(onuHost.getOnuIpHostGateway()) 
					&& !tfGate.getText().equalsIgnoreCase(onuHost.getOnuIpHostCurrentGateway()))
				hasChanges = true;
					
			if(hasChangesOnRateLimitField())
				hasChanges = true;
		}
		return hasChanges;
	}

	

	/**
	 * Inicia a pnael
	 * 
	 */
	private void initComponents() {
		this.setMinimumSize(new Dimension(850, 300));
		setLayout(new BorderLayout());
		JPanel lblDhcp = new JPanel();
		this.add(lblDhcp, BorderLayout.CENTER);
		lblDhcp
				.setBorder(new TitledBorder(
						null,
						I18N.getInstance().getMessage("configonu.ipv4.panelborder"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagLayout gbl_lblDhcp = new GridBagLayout();
		// Column 0 is an empty spacer. Labels sit in columns 1 and 3, and fields in columns 2 and
		// 4, which take the extra width.
		gbl_lblDhcp.columnWidths = new int[] { 126, 37, 131, 0, 183, 64 };
		gbl_lblDhcp.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,0 };
		gbl_lblDhcp.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 1.0, 0.0 };
		// Only the last row has weight, so extra height goes to the button row 11. Row 10 holds no
		// components.
		gbl_lblDhcp.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,1.0 };
		lblDhcp.setLayout(gbl_lblDhcp);
		
		prksjlblIndex = new ParksJLabel("IP Host Index");
		prksjlblIndex.setText("Index");
		prksjlblIndex.setHorizontalAlignment(SwingConstants.LEFT);
		GridBagConstraints gbc_prksjlblIndex = new GridBagConstraints();
		gbc_prksjlblIndex.anchor = GridBagConstraints.EAST;
		gbc_prksjlblIndex.insets = new Insets(20, 0, 5, 5);
		gbc_prksjlblIndex.gridx = 1;
		gbc_prksjlblIndex.gridy = 0;
		lblDhcp.add(prksjlblIndex, gbc_prksjlblIndex);
		
		jcbIpHost = new JComboBox();
		// Fires on every selection, whether by the user or by code, and re-reads the host into the
		// fields.
		jcbIpHost.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				comboIndexChanged(e);
			}
		});
		GridBagConstraints gbc_jcbIpHost = new GridBagConstraints();
		gbc_jcbIpHost.insets = new Insets(20, 0, 5, 5);
		gbc_jcbIpHost.fill = GridBagConstraints.HORIZONTAL;
		gbc_jcbIpHost.gridx = 2;
		gbc_jcbIpHost.gridy = 0;
		lblDhcp.add(jcbIpHost, gbc_jcbIpHost);
		
		 separator = new JSeparator();
		GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator.gridwidth = 4;
		gbc_separator.insets = new Insets(10, 0, 10, 5);
		gbc_separator.gridx = 1;
		gbc_separator.gridy = 1;
		lblDhcp.add(separator, gbc_separator);
		
		lblmac = new ParksJLabel("IP Host Index");
		lblmac.setText("MAC Address");
		lblmac.setHorizontalAlignment(SwingConstants.LEFT);
		GridBagConstraints gbc_lblmac = new GridBagConstraints();
		gbc_lblmac.anchor = GridBagConstraints.WEST;
		gbc_lblmac.insets = new Insets(0, 0, 5, 5);
		gbc_lblmac.gridx = 1;
		gbc_lblmac.gridy = 2;
		lblDhcp.add(lblmac, gbc_lblmac);
		
		tfMac = new JTextField();
		tfMac.setName("OnuConfigBasicInfoIp");
		tfMac.setColumns(10);
		GridBagConstraints gbc_tfMac = new GridBagConstraints();
		gbc_tfMac.insets = new Insets(0, 0, 5, 5);
		gbc_tfMac.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfMac.gridx = 2;
		gbc_tfMac.gridy = 2;
		lblDhcp.add(tfMac, gbc_tfMac);
		
		jlRateLimit = new ParksJLabel(I18N.getInstance().getMessage("onupon.rate"));
		jlRateLimit.setHorizontalAlignment(SwingConstants.LEFT);
		GridBagConstraints gbc_jlRateLimit = new GridBagConstraints();
		gbc_jlRateLimit.anchor = GridBagConstraints.WEST;
		gbc_jlRateLimit.insets = new Insets(0, 0, 5, 5);
		gbc_jlRateLimit.gridx = 1;
		gbc_jlRateLimit.gridy = 3;
		lblDhcp.add(jlRateLimit, gbc_jlRateLimit);
		
		jtfRateLimit = new JTextField();
		jtfRateLimit.setDocument(new LimitedNumberTextFielDocument(2500000));
		jtfRateLimit.setColumns(10);
		GridBagConstraints gbc_jtfRateLimit = new GridBagConstraints();
		gbc_jtfRateLimit.insets = new Insets(0, 0, 5, 5);
		gbc_jtfRateLimit.fill = GridBagConstraints.HORIZONTAL;
		gbc_jtfRateLimit.gridx = 2;
		gbc_jtfRateLimit.gridy = 3;
		lblDhcp.add(jtfRateLimit, gbc_jtfRateLimit);
		
		jbMacApply = new ParksJButton("Apply");
		// Unlike apply, this runs saveOnuRateLimit directly on the event thread. Any exception,
		// service failures included, becomes an error dialog.
		jbMacApply.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					saveOnuRateLimit();
				} catch (Exception e1) {
					JOptionPaneParks.showMessageError("Error: "+e1.getMessage(), e1);
				}
			}
		});
		jbMacApply.setName("");
		GridBagConstraints gbc_jbMacApply = new GridBagConstraints();
		gbc_jbMacApply.anchor = GridBagConstraints.WEST;
		gbc_jbMacApply.insets = new Insets(5, 5, 5, 5);
		gbc_jbMacApply.gridx = 3;
		gbc_jbMacApply.gridy = 3;
		lblDhcp.add(jbMacApply, gbc_jbMacApply);
		
		separator_1 = new JSeparator();
		GridBagConstraints gbc_separator_1 = new GridBagConstraints();
		gbc_separator_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator_1.gridwidth = 4;
		gbc_separator_1.insets = new Insets(10, 0, 10, 5);
		gbc_separator_1.gridx = 1;
		gbc_separator_1.gridy = 4;
		lblDhcp.add(separator_1, gbc_separator_1);

		prksjlblDhcp = new ParksJLabel("IP Address");
		prksjlblDhcp.setText("DHCP");
		prksjlblDhcp.setHorizontalAlignment(SwingConstants.LEFT);
		GridBagConstraints gbc_prksjlblDhcp = new GridBagConstraints();
		gbc_prksjlblDhcp.anchor = GridBagConstraints.EAST;
		gbc_prksjlblDhcp.insets = new Insets(10, 0, 10, 5);
		gbc_prksjlblDhcp.gridx = 1;
		gbc_prksjlblDhcp.gridy = 5;
		lblDhcp.add(prksjlblDhcp, gbc_prksjlblDhcp);

		cbDHCP = new JCheckBox("");
		// Toggling only changes which fields are editable; nothing is saved until Apply.
		cbDHCP.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				checkDynamicIpConfiguration();
			}
		});
		final GridBagConstraints gbccbDHCPv6 = new GridBagConstraints();
		gbccbDHCPv6.anchor = GridBagConstraints.WEST;
		gbccbDHCPv6.insets = new Insets(10, 0, 10, 5);
		gbccbDHCPv6.gridx = 2;
		gbccbDHCPv6.gridy = 5;
		lblDhcp.add(cbDHCP, gbccbDHCPv6);

		
		JLabel lblIpv = new ParksJLabel("IP Address");
		lblIpv.setHorizontalAlignment(SwingConstants.LEFT);
		GridBagConstraints gbclblIpv = new GridBagConstraints();
		gbclblIpv.anchor = GridBagConstraints.WEST;
		gbclblIpv.insets = new Insets(0, 0, 5, 5);
		gbclblIpv.gridx = 1;
		gbclblIpv.gridy = 6;
		lblDhcp.add(lblIpv, gbclblIpv);

		tfIP = new JTextField();
		// The document restricts typing. validateData still checks the final text with
		// InterfaceUtils before anything is sent.
		tfIP.setDocument(new IPTextFieldDocument());
		final GridBagConstraints gbctfIPv6 = new GridBagConstraints();
		gbctfIPv6.insets = new Insets(0, 0, 5, 5);
		gbctfIPv6.fill = GridBagConstraints.HORIZONTAL;
		gbctfIPv6.gridx = 2;
		gbctfIPv6.gridy = 6;
		lblDhcp.add(tfIP, gbctfIPv6);
		tfIP.setColumns(10);

		
		JLabel lblmask = new ParksJLabel("Prefix Length");
		lblmask.setText("Network Mask");
		GridBagConstraints gbc_lblmask = new GridBagConstraints();
		gbc_lblmask.anchor = GridBagConstraints.EAST;
		gbc_lblmask.insets = new Insets(0, 0, 5, 5);
		gbc_lblmask.gridx = 3;
		gbc_lblmask.gridy = 6;
		lblDhcp.add(lblmask, gbc_lblmask);
		
		tfMask = new JTextField();
		tfMask.setDocument(new IPTextFieldDocument());
		tfMask.setMaximumSize(new java.awt.Dimension(10, 20));
		tfMask.setDocument(new IPTextFieldDocument());
		final GridBagConstraints gbctfPrefixLength = new GridBagConstraints();
		gbctfPrefixLength.fill = GridBagConstraints.HORIZONTAL;
		gbctfPrefixLength.insets = new Insets(0, 0, 5, 10);
		gbctfPrefixLength.gridx = 4;
		gbctfPrefixLength.gridy = 6;
		lblDhcp.add(tfMask, gbctfPrefixLength);
		tfMask.setColumns(10);

		JLabel lblGate = new ParksJLabel(I18N.getInstance().getMessage("configonu.ipv6.defaultrouter"));
		lblGate.setText("Gateway");
		GridBagConstraints gbc_lblGate = new GridBagConstraints();
		gbc_lblGate.anchor = GridBagConstraints.WEST;
		gbc_lblGate.insets = new Insets(0, 0, 5, 5);
		gbc_lblGate.gridx = 1;
		gbc_lblGate.gridy = 7;
		lblDhcp.add(lblGate, gbc_lblGate);

		tfGate = new JTextField();
		tfGate.setDocument(new IPTextFieldDocument());
		final GridBagConstraints gbctfDefaultRouter = new GridBagConstraints();
		gbctfDefaultRouter.insets = new Insets(0, 0, 5, 5);
		gbctfDefaultRouter.fill = GridBagConstraints.HORIZONTAL;
		gbctfDefaultRouter.gridx = 2;
		gbctfDefaultRouter.gridy = 7;
		lblDhcp.add(tfGate, gbctfDefaultRouter);
		tfGate.setColumns(10);

		parksJLabel = new ParksJLabel();
		parksJLabel.setVerticalTextPosition(SwingConstants.TOP);
		parksJLabel.setVerticalAlignment(SwingConstants.TOP);
		parksJLabel.setText("(Optional)");
		parksJLabel.setPreferredSize(new Dimension(102, 20));
		parksJLabel.setFont(new Font("SansSerif", Font.ITALIC, 10));
		GridBagConstraints gbc_parksJLabel = new GridBagConstraints();
		gbc_parksJLabel.anchor = GridBagConstraints.WEST;
		gbc_parksJLabel.insets = new Insets(0, 0, 5, 5);
		gbc_parksJLabel.gridx = 3;
		gbc_parksJLabel.gridy = 7;
		lblDhcp.add(parksJLabel, gbc_parksJLabel);
		
		lblDns1 = new ParksJLabel("Primary DNS");
		GridBagConstraints gbc_lblDns1 = new GridBagConstraints();
		gbc_lblDns1.anchor = GridBagConstraints.WEST;
		gbc_lblDns1.insets = new Insets(0, 0, 5, 5);
		gbc_lblDns1.gridx = 1;
		gbc_lblDns1.gridy = 8;
		lblDhcp.add(lblDns1, gbc_lblDns1);
		
		tf1DNDtextField_1 = new JTextField();
		tf1DNDtextField_1.setDocument(new IPTextFieldDocument());
		tf1DNDtextField_1.setName("OnuConfigBasicInfoGateway");
		tf1DNDtextField_1.setColumns(10);
		GridBagConstraints gbc_tf1DNDtextField_1 = new GridBagConstraints();
		gbc_tf1DNDtextField_1.insets = new Insets(0, 0, 5, 5);
		gbc_tf1DNDtextField_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_tf1DNDtextField_1.gridx = 2;
		gbc_tf1DNDtextField_1.gridy = 8;
		lblDhcp.add(tf1DNDtextField_1, gbc_tf1DNDtextField_1);
		
		lbl2dns = new ParksJLabel("Secondary DNS");
		lbl2dns.setText("Secundary DNS");
		GridBagConstraints gbc_lbl2dns = new GridBagConstraints();
		gbc_lbl2dns.insets = new Insets(0, 0, 5, 5);
		gbc_lbl2dns.anchor = GridBagConstraints.EAST;
		gbc_lbl2dns.gridx = 3;
		gbc_lbl2dns.gridy = 8;
		lblDhcp.add(lbl2dns, gbc_lbl2dns);
		
		tf2DNS = new JTextField();
		tf2DNS.setDocument(new IPTextFieldDocument());
		tf2DNS.setName("OnuConfigBasicInfoGateway");
		tf2DNS.setColumns(10);
		GridBagConstraints gbc_tf2DNS = new GridBagConstraints();
		gbc_tf2DNS.insets = new Insets(0, 0, 5, 10);
		gbc_tf2DNS.fill = GridBagConstraints.HORIZONTAL;
		gbc_tf2DNS.gridx = 4;
		gbc_tf2DNS.gridy = 8;
		lblDhcp.add(tf2DNS, gbc_tf2DNS);
		
		lblDomain = new ParksJLabel("Secondary DNS");
		lblDomain.setText("Domain Name");
		GridBagConstraints gbc_lblDomain = new GridBagConstraints();
		gbc_lblDomain.anchor = GridBagConstraints.WEST;
		gbc_lblDomain.insets = new Insets(0, 0, 5, 5);
		gbc_lblDomain.gridx = 1;
		gbc_lblDomain.gridy = 9;
		lblDhcp.add(lblDomain, gbc_lblDomain);
		
		tfDomain = new JTextField();
		tfDomain.setName("OnuConfigBasicInfoGateway");
		tfDomain.setColumns(10);
		GridBagConstraints gbc_tfDomain = new GridBagConstraints();
		gbc_tfDomain.insets = new Insets(0, 0, 5, 5);
		gbc_tfDomain.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfDomain.gridx = 2;
		gbc_tfDomain.gridy = 9;
		lblDhcp.add(tfDomain, gbc_tfDomain);
		
		lblHostname = new ParksJLabel("Secondary DNS");
		lblHostname.setText("Hostname");
		GridBagConstraints gbc_lblHostname = new GridBagConstraints();
		gbc_lblHostname.anchor = GridBagConstraints.EAST;
		gbc_lblHostname.insets = new Insets(0, 0, 5, 5);
		gbc_lblHostname.gridx = 3;
		gbc_lblHostname.gridy = 9;
		lblDhcp.add(lblHostname, gbc_lblHostname);
		
		tfHostname = new JTextField();
		tfHostname.setName("OnuConfigBasicInfoGateway");
		tfHostname.setColumns(10);
		GridBagConstraints gbc_tfHostname = new GridBagConstraints();
		gbc_tfHostname.insets = new Insets(0, 0, 5, 10);
		gbc_tfHostname.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfHostname.gridx = 4;
		gbc_tfHostname.gridy = 9;
		lblDhcp.add(tfHostname, gbc_tfHostname);

		JPanel panelButtons = new JPanel();
		FlowLayout flPanelButtons = (FlowLayout) panelButtons.getLayout();
		flPanelButtons.setAlignOnBaseline(true);
		flPanelButtons.setAlignment(FlowLayout.RIGHT);
		GridBagConstraints gbcpanelButtons = new GridBagConstraints();
		gbcpanelButtons.insets = new java.awt.Insets(5, 0, 20, 5);
		gbcpanelButtons.anchor = GridBagConstraints.WEST;
		gbcpanelButtons.gridwidth = 2;
		gbcpanelButtons.fill = GridBagConstraints.VERTICAL;
		gbcpanelButtons.gridx = 1;
		gbcpanelButtons.gridy = 11;
		// Apply, Refresh and Remove share row 11, columns 1 and 2. The Telnet, SSH and Ping panel
		// takes columns 3 and 4 of the same row.
		lblDhcp.add(panelButtons, gbcpanelButtons);

		btnApply = new ParksJButton(I18N.getInstance().getMessage("apply"));
		
		panelButtons.add(btnApply);

		btnRefresh = new ParksJButton(I18N.getInstance().getMessage("refresh"));
				panelButtons.add(btnRefresh);
		
		prksjbtnRemove = new ParksJButton("Refresh");
		// Labelled Remove. It writes zero addresses for the selected host through clearRemove.
		prksjbtnRemove.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				clearRemove();
			}
		});
		prksjbtnRemove.setText("Remove");
		prksjbtnRemove.setName("btnRemoveIPv6");
		panelButtons.add(prksjbtnRemove);

			btnApply.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					apply();
				            
				}
			});
			// Forces a fresh read of the hosts, then refills the fields and editability.
			btnRefresh.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
				
					final Progress p = new Progress(null, true);
					// invokeLater calls run on the progress wrapper from the event thread; the
					// Thread object itself is never started.
					SwingUtilities.invokeLater(new Thread(p));
					final Thread t = new Thread(new Runnable() {
						
						@Override
						public void run() {
							try{
								updateListForce();
								onuHost = (GPONOnuIpv4Host) jcbIpHost.getSelectedItem();
								// refreshFields starts its own thread, so the finally below closes
								// the progress before the fields are filled.
								refreshFields();
								checkDynamicIpConfiguration();
							}catch(Exception e){
								p.dispose();
								log.error("Error on updateOnuFromAgent", e);
								JOptionPaneParks.showMessageWarning("Please try again later");
							}finally{
								
							p.dispose();
							}
							
						}
					});
					
					t.start();
				}
			});
			
			
		
			//TELNET
			panel = new JPanel();
			// Right-aligned so the three connection buttons sit at the east edge of the row.
			FlowLayout flowLayout = (FlowLayout) panel.getLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			flowLayout.setAlignOnBaseline(true);
			GridBagConstraints gbc_panel = new GridBagConstraints();
			gbc_panel.anchor = GridBagConstraints.EAST;
			gbc_panel.gridwidth = 2;
			gbc_panel.insets = new Insets(5, 5, 20, 5);
			gbc_panel.fill = GridBagConstraints.VERTICAL;
			gbc_panel.gridx = 3;
			gbc_panel.gridy = 11;
			lblDhcp.add(panel, gbc_panel);
			
			prksjbtnTelnet = new ParksJButton("Apply");
			prksjbtnTelnet.setText("Telnet");
			prksjbtnTelnet.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					telnetAction();
				}
			});
			prksjbtnTelnet.setName("btnTelenet");
			panel.add(prksjbtnTelnet);
			
			prksjbtnSsh = new ParksJButton("Refresh");
			prksjbtnSsh.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					SSHaction();
				}
			});
			prksjbtnSsh.setText("SSH");
			prksjbtnSsh.setName("btnSSH");
			panel.add(prksjbtnSsh);
			
			prksjbtnPing = new ParksJButton("Refresh");
			prksjbtnPing.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					pingAction();
				}
			});
			prksjbtnPing.setText("Ping");
			prksjbtnPing.setName("btnPing");
			panel.add(prksjbtnPing);
	}
	
	/**
	 * SSH and Telnet follow the IP text after each refresh. Ping is never enabled or disabled
	 * here.
	 */
	private void enableButtons(){
		prksjbtnSsh.setEnabled(hasConfiguredIPOnOnu());
		prksjbtnTelnet.setEnabled(hasConfiguredIPOnOnu());
	}
	
	
	private boolean hasConfiguredIPOnOnu() {
		boolean hasip = (tfIP.getText() != null && !tfIP.getText().isEmpty() && !IP_ZERO.equals(tfIP.getText()));
		
		return hasip;
	}
	
	/**
	 * Passes the raw field text, even when it is empty, straight to PingStatistics.
	 */
	protected void pingAction() {
		String ip = tfIP.getText();
		PingStatistics view = new PingStatistics();
		view.init(ip);
	}
	
	/**
	 * On a worker thread, this checks the ONU's SSH port and opens an SSH terminal through the
	 * relay returned by ConnectionService, then audits the result. The SSH port comes from the
	 * server parameter portSSH. On failure it audits ERROR and picks the dialog from the exception
	 * text.
	 */
	protected void SSHaction() {
		final Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				AuthAuditService auditSvc = null;
				String neid = equip.getNE().getIp() + ":" + slot
						+ "."+port +"."+ onuID;
				try {
					auditSvc = RMIServiceFactory.getInstance().getObject(AuthAuditService.class);
                    String onuIpAddress = tfIP.getText();
					if (!onuIpAddress.isEmpty()) {
						ConnectionService connSvc = RMIServiceFactory.getInstance().getObject(ConnectionService.class);
                        // The relay text is split at the colon: element 0 is the relay host and
                        // element 1 its port number.
                        String[] proxy = connSvc.getTelnetSSHRelay().split("\\:");
						ServerParametersService paramSvc = RMIServiceFactory
								.getInstance().getObject(
										ServerParametersService.class);
						
                        String port = paramSvc.getConfiguration("portSSH");
                        // The return value is not read; only an exception thrown here stops the
                        // terminal from starting.
                        connSvc.isPortAvaliable(onuIpAddress, Integer.parseInt(port));
                        // Closed before the terminal opens, so the progress dialog does not stay
                        // over the session.
                        p.dispose();
                        ParksTerminal.start("ssh",proxy[0] , Integer.parseInt(proxy[1]),
                                onuIpAddress, Integer.parseInt(port));
                        // Success audits record the NE id followed by the ONU address; error
                        // audits below record the NE id alone.
                        auditSvc.audit("SUCCESS",
								I18N.getInstance().getMessage("op_ssh") ,
								neid + ' ' + onuIpAddress,
								I18N.getInstance().getMessage("category_ssh"));
					}else {
						p.dispose();
						JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("menu.unableaccessonu"));
					}
				} catch (Exception e) {
                    p.dispose();
                    if (auditSvc != null) {
                        auditSvc.audit("ERROR",
                            I18N.getInstance().getMessage("op_ssh"),
                            neid,
                            I18N.getInstance().getMessage("category_ssh")); 
                    }
					log.error("Error: ", e);
					// Matching is by case-sensitive substring. Timeouts give a warning, refusals
					// an information message, and anything else the default error.
					if (e.getMessage().contains(TIMED_OUT)) {
						JOptionPaneParks.showMessageWarning(I18N_TIME_OUT);
					} else if(e.getMessage().contains(CONN_REFUSED)) {
						JOptionPaneParks.showMessageInformation(I18N_SERVICE_DISABLED);
					}else{
						JOptionPaneParks.showMessageError(I18N_DEFAULT, e);
					}
				} finally {
                    p.dispose();
				}
			}//end run
		});
		t.start();
	}
	
	
	private static final String CATEGORY_TELNET_I18N = "category_telnet";
	private static final String CATEGORY_SSH_I18N = "category_ssh";
	/**
	 * Substrings searched in exception messages by SSHaction and telnetAction to choose which
	 * dialog to show.
	 */
	private static final String TIMED_OUT = "timed out";
	private static final String CONN_REFUSED = "Connection refused";
	
	/**
	 * Same flow as SSHaction, but it always uses port 23 for both the check and the terminal, and
	 * it logs the error after the dialog rather than before.
	 */
	protected void telnetAction() {
		final Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));
		final Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				AuthAuditService auditSvc = null;
				String neid = equip.getNE().getIp() + ":" + slot
						+ "."+port +"."+ onuID;
				try {
					auditSvc = RMIServiceFactory.getInstance().getObject(AuthAuditService.class);
                    String onuIpAddress = tfIP.getText();
					if (!onuIpAddress.isEmpty()) {
						ConnectionService connSvc = RMIServiceFactory.getInstance().getObject(ConnectionService.class);
                        String[] proxy = connSvc.getTelnetSSHRelay().split("\\:");
                        connSvc.isPortAvaliable(onuIpAddress, 23);
                        p.dispose();
                        ParksTerminal.start("telnet",proxy[0] , Integer.parseInt(proxy[1]),
                                onuIpAddress, 23);
                        auditSvc.audit("SUCCESS",
								I18N.getInstance().getMessage("op_telnet") ,
								neid + ' ' + onuIpAddress,
								I18N.getInstance().getMessage(CATEGORY_TELNET_I18N));
					}else {
						p.dispose();
						JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("menu.unableaccessonu"));
					}
				} catch (Exception e) {
                    p.dispose();
                    if (auditSvc != null) {
                        auditSvc.audit("ERROR",
                            I18N.getInstance().getMessage("op_telnet"),
                            neid,
                            I18N.getInstance().getMessage(CATEGORY_TELNET_I18N)); 
                    }
					if (e.getMessage().contains(TIMED_OUT)) {
						JOptionPaneParks.showMessageWarning(I18N_TIME_OUT);
					} else if(e.getMessage().contains(CONN_REFUSED)) {
						JOptionPaneParks.showMessageInformation(I18N_SERVICE_DISABLED);
					}else{
						JOptionPaneParks.showMessageError(I18N_DEFAULT, e);
				}
                    log.error("Error: ", e);
				} finally {
					p.dispose();
				}
			}//end run
		});
		t.start();
		
	}
	
	
	protected void comboIndexChanged(ActionEvent e) {
		// Sets the checkbox right away on the event thread, so checkDynamicIpConfiguration below
		// sees the new DHCP state before the refreshFields thread runs.
		onuHost = (GPONOnuIpv4Host) jcbIpHost.getSelectedItem();
		
		cbDHCP.setSelected(onuHost.getOnuIpHostIpOptions() == 1);
		
		refreshFields();
		checkDynamicIpConfiguration();
	}

	


	/**
	 * Focus lost: colours the gateway field
	 * 
	 * @param evt
	 */
	protected void tfDefaultRouterFocusLost(final FocusEvent evt) {
		if (!tfGate.getText().isEmpty() && !tfGate.getText().equalsIgnoreCase(macFilteredRateLimit.getRate())) {
			tfGate.setForeground(Color.BLACK);
		} else {
			tfGate.setForeground(Color.RED);
		}
	}

	/**
	 * Focus lost check if the mask differs from the current mask
	 * 
	 * @param evt
	 */
	protected void tfPrefixLengthFocusLost(final FocusEvent evt) {
		if (!tfMask.getText().isEmpty() &&  !tfMask.getText().equalsIgnoreCase(onuHost.getOnuIpHostCurrentMask())) {
			tfMask.setForeground(Color.BLACK);
		} else {
			tfMask.setForeground(Color.RED);
		}
	}

	/**
	 * Focus lost of IP text
	 * 
	 * @param evt
	 */
	protected void tfIPv6FocusLost(final FocusEvent evt) {
		if (!tfIP.getText().isEmpty() && !tfIP.getText().equalsIgnoreCase(onuHost.getOnuIpHostCurrentAddress())) {
			tfIP.setForeground(Color.BLACK);
		} else {
			tfIP.setForeground(Color.RED);
		}
	}


	
	/**
	 * Static address fields are editable only when DHCP is not selected
	 **/
	protected void checkDynamicIpConfiguration() {
		 tfDomain.setEditable(false);
		 tfHostname.setEditable(false);
		 tfMac.setEditable(false);
		if (cbDHCP.isSelected()) {
			tfIP.setEditable(false);
			tfMask.setEditable(false);
			tfGate.setEditable(false);
			tf1DNDtextField_1.setEditable(false);
			tf2DNS.setEditable(false);
		} else {
			tfIP.setEditable(true);
			tfGate.setEditable(true);
			tfMask.setEditable(true);
		}
	}

	/**
	 * Limpa o campo IP do profile
	 * 
	 */
	private void clear() {
		tfGate.setText("");
		tfIP.setText("");
		tfMask.setText("");
	}

	/**
	 * Valida os dados da config
	 * 
	 * @return
	 * @throws ConfigurationException
	 */
	private boolean validateData(Progress progress) throws ConfigurationException {
		// Valida IPs e rede
		String invalidIp = I18N.getInstance().getMessage("generic.invalidip");
		if (tfIP.isEnabled()) {
			final String ip = tfIP.getText();
			if (!ip.isEmpty() && !InterfaceUtils.isValidIP(ip)) {
				progress.dispose();
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonu.ip") + ": " 
						+ invalidIp);
				return false;
			}
		}
		if (tfGate.isEnabled() && !tfGate.getText().isEmpty() && !InterfaceUtils.isValidIP(tfGate.getText())) {
			progress.dispose();
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonu.gateway") 
					+ ": " + invalidIp);
			return false;
		}
		if (tfMask.isEnabled()) {
			final String mask = tfMask.getText();
			if (!mask.isEmpty() && !InterfaceUtils.isValidIP(mask)) {
				progress.dispose();
				JOptionPaneParks.showMessageWarning(I18N.getInstance()
						.getMessage("configonu.mask") + ": " + invalidIp);
				return false;
			}
		}
		if ((!tfIP.getText().isEmpty() && tfMask.getText().isEmpty())
				|| (tfIP.getText().isEmpty() && !tfMask.getText().isEmpty())) {
			progress.dispose();
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonu.ip.mask.together"));
			return false;
		}
		
		if (!tfIP.getText().isEmpty() && !tfMask.getText().isEmpty()) {
			final boolean valid = InterfaceUtils.isValidNetwork(tfIP.getText(),
					tfMask.getText());
			if (!valid) {
				progress.dispose();
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonu.ip.mask.validate"));
				return false;
			}
		}
		// Only this check trims the gateway, so a gateway of spaces skips it but still fails the
		// format check above.
		if (!tfIP.getText().isEmpty() 
				&& !tfMask.getText().isEmpty()
				&& !tfGate.getText().trim().isEmpty()
				&& !InterfaceUtils.isValidNetwork(tfIP.getText(), tfGate.getText(),
						tfMask.getText())) {
			progress.dispose();
			JOptionPaneParks.showMessageWarning(I18N
					.getInstance().getMessage("error_ip_gw_same_network",
							InterfaceUtils.getLowAndHighIPsOfRange(
									tfIP.getText(), tfMask.getText())
									.toArray()));
			return false;
		}
		if (!tfIP.getText().isEmpty() 
				&& !tfGate.getText().isEmpty()
				&& tfIP.getText().equals(tfGate.getText())) {
			progress.dispose();
			JOptionPaneParks.showMessageWarning(I18N
					.getInstance().getMessage("error_ip_gw_equal"));
			return false;
		}
		return true;
	}

	
	/**
	 * Resets the selected host to static with zero address, mask and gateway, saves it, then
	 * reloads the fields. DNS values are left as they were. Only ConfigurationException is caught.
	 */
	private void clearRemove() {
			if (onuHost != null) {
			final Progress progress = new Progress(null, true);
			final Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						onuHost.setOnuIpHostIpOptions(0);
						onuHost.setOnuIpHostIpAddress(IP_ZERO);
						onuHost.setOnuIpHostMask(IP_ZERO);
						onuHost.setOnuIpHostGateway(IP_ZERO);
						onuSvc.saveIpv4Host(equip.getNE().getIp(), onuHost);
						progress.dispose();
						refreshFields();
					} catch (ConfigurationException e) {
						log.error(
								"Error on apply configuration.", e);
						progress.dispose();
						JOptionPaneParks
								.showMessageError(I18N.getInstance()
										.getMessage(
												"configonu.error.apply"), e);
					}
					
				}
				});
			thread.start();
		}
		
	}
	

	/**
	 * Aplica a config
	 * 
	 */
	private void apply() {
		final Progress progress = new Progress(null, true);
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (validateData(progress)) {
						// Re-read from the combo, so the host saved is the one selected when the
						// thread runs.
						onuHost = (GPONOnuIpv4Host) jcbIpHost.getSelectedItem();
					
						boolean dhcp = cbDHCP.isSelected();
						onuHost.setOnuIpHostIpOptions(dhcp ? 1 : 0);
						
						// With DHCP on, only the option changes and the host keeps the addresses
						// it already holds. With DHCP off, the field text is copied as typed,
						// empty strings included.
						if (!dhcp) {
							onuHost.setOnuIpHostIpAddress(tfIP.getText());
							onuHost.setOnuIpHostMask(tfMask.getText());
							onuHost.setOnuIpHostGateway(tfGate.getText());
						}
						// Only the IPv4 host is sent; the rate limit is saved solely by
						// jbMacApply, even though hasChangesView counts it.
						onuSvc.saveIpv4Host(equip.getNE().getIp(), onuHost);
						progress.dispose();
						JOptionPaneParks.showMessageInformation(I18N
								.getInstance().getMessage("configonu.success.apply"));
					}

				} catch (ConfigurationException e) {
					log.error(
							"Error on apply configuration.", e);
					progress.dispose();
					JOptionPaneParks
							.showMessageError(I18N.getInstance()
									.getMessage(
											"configonu.error.apply"), e);
				}
				
			}
		});
		thread.start();
	}
	
	
	/**
	 * Looked up once, when the class is initialized. Later changes to I18N messages do not reach
	 * these dialogs.
	 */
	private  final  static String I18N_TIME_OUT = I18N.getInstance().getMessage("menu.unableaccessonu.timeout");
	private  final static String I18N_SERVICE_DISABLED =I18N.getInstance().getMessage("menu.unableaccessonu.disabled");
	private final  static String I18N_DEFAULT =I18N.getInstance().getMessage("menu.unableaccessonu.default");

}
