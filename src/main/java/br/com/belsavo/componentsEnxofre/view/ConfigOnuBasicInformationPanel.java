/*
 * Swing panel that shows and edits the basic settings of one GPON ONU, addressed by the OLT
 * address plus slot, port and ONU number strings. It also offers actions on that ONU: apply,
 * remove, reset, erase config, refresh, and opening Telnet, SSH, TR-069 or advanced views. The
 * constructor only builds widgets and subscribes to the equipment's event manager. init() must
 * then load the onuSerial record and capability flags over RMI services, read live status, detect
 * the flow port and fill the form, in that order, because each step reads state set by the earlier
 * ones. setEnabledButtons turns flags, permissions, authentication method and the DHCP box into
 * enabled and visible states, and it runs again after each refresh or event. Long remote calls run
 * on new threads behind a modal Progress dialog.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.AsciiTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.BlockAllMACAddressDocument;
import br.com.belsavo.abstractcomponent.utils.BlockAllSerialNumberDocument;
import br.com.belsavo.abstractcomponent.utils.IPTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.abstractcomponent.utils.ParksTextFieldDocument;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.componentsEnxofre.bussiness.EventObserver;
import br.com.belsavo.componentsEnxofre.model.PonOnuModel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.CapabilityOfOnu;
import br.com.belsavo.service.client.ConnectionService;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.OnuCapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.GPONSysCfgService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuInfo;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import com.adventnet.snmp.snmp2.SnmpTimeticks;

import de.mud.jta.ParksTerminal;

import java.awt.BorderLayout;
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Extends OnuAbstractPanel with save, init and hasChangesView, and receives notifications through
 * update as an EventObserver.
 */
public class ConfigOnuBasicInformationPanel extends OnuAbstractPanel implements EventObserver{

	/**
	 * Upper bound for the trimmed alias: it is passed to the alias field's document in the
	 * constructor and checked again in validateData.
	 */
	private static final int MAX_ALIAS_LENGHT = 40;
	/**
	 * When the password field is enabled, validateData rejects any password that is not exactly
	 * this many characters. The password field's document is built with the same literal 10.
	 */
	private static final int PASSWORD_LENGHT = 10;
	private static final long serialVersionUID = -6241512228462733025L;
	private AbstractEquipament equip;
	private GPONOnu onuSerial;
	/**
	 * Read from the OLT in loadData and replaced by AUTHENTICATION_METHOD_CHANGED events.
	 * setEnabledButtons only compares it with 1, 2 and 3 to decide whether the password can be
	 * edited.
	 */
	private int authMethod;
	/**
	 * Slot, port and ONU number are kept as strings. They are joined with dots to match event
	 * payloads and parsed with Integer.parseInt for most service calls, so a non-numeric value
	 * raises NumberFormatException at those calls.
	 */
	private String slotNo;
	private String portNo;
	private final String onuID;
	/**
	 * Result of isAuthenticParks from loadData; it only decides whether the operation-mode label
	 * and field are shown.
	 */
	private boolean authentic;
	public static final String FIRST_VALUE_COMBO_ONU_MODEL = "..."; 
	

	//Permissions
	public final boolean ONU_CONFIGURATION_PERMISSION = SecurityAdmin.hasPermission("ONU Configuration");
	/**
	 * The Telnet, SSH and TR-069 flags all ask for the same permission name, so they always hold
	 * the same value. Each is read once, when the panel is built.
	 */
	private final boolean TELNET_PERMISSION = SecurityAdmin.hasPermission("System Tools Management");
	private final boolean SSH_PERMISSION = SecurityAdmin.hasPermission("System Tools Management");
	private final boolean TR069_PERMISSION = SecurityAdmin.hasPermission("System Tools Management");

	/**
	 * Remote service proxies fetched once in the constructor; several action methods instead fetch
	 * a fresh GPONOnuService from RMIServiceFactory each time.
	 */
	private final  NECapabilitiesService capabilitySvc;
	private final  OnuCapabilitiesService onuCapabilitySvc;
	private final  GPONOnuService onuSvc;
	private final Logger log = Logger.getLogger(ConfigOnuBasicInformationPanel.class);
	private static final String CATEGORY_TELNET_I18N = "category_telnet";
	private static final String CATEGORY_SSH_I18N = "category_ssh";
	private static final String TIMED_OUT = "timed out";
	private static final String CONN_REFUSED = "Connection refused";
	/**
	 * These messages are resolved once, when the class loads, so they follow the language that is
	 * active at that moment.
	 */
	private static final String I18N_TIME_OUT = I18N.getInstance().getMessage("menu.unableaccessonu.timeout");
	private static final String I18N_SERVICE_DISABLED = I18N.getInstance().getMessage("menu.unableaccessonu.disabled");
	private static final String I18N_DEFAULT = I18N.getInstance().getMessage("menu.unableaccessonu.default");
	//FLAGS
	private boolean isActive;
	/**
	 * Set by init from hasIPHostFlow. The Telnet and SSH buttons are enabled only when this is
	 * true and the ONU has a usable IPv4 address.
	 */
	private boolean hasEth = false;
	private final boolean hasVeip;
	/**
	 * Capability flags filled by setupCapabilities during loadData; until init runs they are all
	 * false.
	 */
	private boolean hasCapOfflineConf;
	private boolean hasIpHostSupport;
	private boolean hasPowerSignal;
	private boolean hasMACAddress;
	private boolean isOnuOEM; 
	private boolean hasEraseConfig;
	private boolean oltHasOEMOnuSupport;


	
	/**
	 * Uptime from the last refreshOnuInfo, read by setUptime to decide visibility and text.
	 */
	private long  upTime;
	private boolean hasTR069;
	private boolean hasIpv4Confing;
	private static final String IP_ZERO = "0.0.0.0";
	/**
	 * The MAC label and field are hidden while the ONU record carries this MAC.
	 */
	private static final String MAC_ZERO = "00:00:00:00:00:00";
	private JButton jButtonSsh;
	private JButton jButtonTelnet;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel9;
	private JLabel jLabelImagem;
	private JLabel jLabelPowerLevel;
	private JLabel jLabelPowerLevelTX;
	private JLabel jLabelPowerLevelTXValue;
	private JLabel jLabelPowerLevelValue;
	private JLabel jLabelUptimevalue;
	private JLabel jLabeluptime;
	private JPanel jPanel;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JButton jbAdd;
	private JButton jbGoToAdvanced;
	private JButton jbReset;
	private JButton jbtRefreshOnuInfo;
	private JComboBox jcbMode;
	private JTextField jtfAlias;
	private JTextField jtfPassword;
	private JTextField jtfSerialNumber;
	private JTextField jtfMode;
	private JButton btnEraseConfig;
	private ParksJLabel jlOpMode;
	private ParksJLabel parksJLabel_2;
	private ParksJLabel parksJLabel_3;
	private JTextField jtfMacAddress;
	private JCheckBox cbDHCP;
	private ParksJLabel prksjlblIpv;
	private ParksJLabel parksJLabel_4;
	private JTextField tfMask;
	private ParksJLabel parksJLabel_5;
	private JTextField tfGate;
	private GridBagConstraints gridBagConstraints_2;
	private GridBagConstraints gridBagConstraints_3;
	private JPanel panel;
	private JTextField tfIP;
	private JLabel label;
	private JTextField tfCIDR;
	private JPanel panel_1;
	private ParksJLabel parksJLabel_1;
	private ParksJLabel jLabelModel;
	private ParksJLabel parksJLabel_7;
	private ParksJLabel jLabelSoftVersion;
	private ParksJLabel parksJLabel_9;
	private ParksJLabel jLabelBootVersion;
	private ParksJLabel jlMacAddress;
	

	private JLabel lblOptional;
	private ParksJButton jbTr;
	private ParksJButton parksJButton;
	private ParksJLabel prksjlblProvisioned;
	private ParksJLabel jLabelImageProvisionied;
	private ParksJLabel prksjlblDistancemeters;
	private ParksJLabel jLabelDistance;




	/**
	 * Builds the widgets and subscribes to events but loads no ONU data, so init() has to run
	 * before the panel shows real values or any handler reads onuSerial. initComponents must come
	 * first because setNames and the document setup below use the components it creates.
	 */
	public ConfigOnuBasicInformationPanel(AbstractEquipament equip, String slotNo, String portNo, String onuID, String nameLock, boolean isActive, boolean hasEth, boolean hasVeip, boolean hasTR069) {
		super(nameLock);
		this.slotNo = slotNo;
		this.portNo = portNo;
		this.onuID = onuID;
		this.equip = equip;
		this.isActive = isActive;
		
	
		this.hasVeip = hasVeip;
		this.hasTR069 = hasTR069;
		// Looked up once here and shared by setupCapabilities, refreshOnuInfo, update and
		// getOnuWithIp.
		capabilitySvc = RMIServiceFactory.getInstance().getObject(NECapabilitiesService.class);
		onuCapabilitySvc = RMIServiceFactory.getInstance().getObject(OnuCapabilitiesService.class);
		onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
		initComponents();
		setNames();
		registerEvents();
		//prepare textfield
		ParksTextFieldDocument aliasValidator = new ParksTextFieldDocument(MAX_ALIAS_LENGHT);
		// The alias and CIDR documents replace the defaults the fields were created with, so they
		// are set only after initComponents.
		jtfAlias.setDocument(aliasValidator);
		tfCIDR.setDocument(new LimitedNumberTextFielDocument(32));
		setFocusable(false);
		setVisible(true);
		setFocusable(true);
	}
	/**
	 * Called at the end of setEnabledButtons; the flag it reads is set by setupCapabilities.
	 */
	private void enableIphostConf() {
		//IPv4 fields are shown only when the IP host config data capability is absent
		cbDHCP.setVisible(!hasIpv4Confing);
		prksjlblIpv.setVisible(!hasIpv4Confing);
		tfCIDR.setVisible(!hasIpv4Confing);
		tfGate.setVisible(!hasIpv4Confing);
		tfIP.setVisible(!hasIpv4Confing);
		tfMask.setVisible(!hasIpv4Confing);
		parksJLabel_4.setVisible(!hasIpv4Confing);
		parksJLabel_5.setVisible(!hasIpv4Confing);
		label.setVisible(!hasIpv4Confing);
		lblOptional.setVisible(!hasIpv4Confing);
	}
	/**
	 * Asks the OLT capability service (by OLT address) and the ONU capability service (by address,
	 * slot, port and ONU) for the bit of each CapabilityOfOLT or CapabilityOfOnu constant. Erase
	 * config needs both an ONU bit and an OLT bit. Power, MAC and OEM flags are read only when the
	 * OLT has OEM ONU support; otherwise they keep their previous values, which are false on first
	 * load. Any ConfigurationException stops the remaining checks and reaches loadData's caller.
	 */
	private void setupCapabilities() throws ConfigurationException {
		hasEraseConfig = (onuCapabilitySvc.hasCapability(CapabilityOfOnu.ERASE_CONFIG.getBitPosition(), equip.getNE().getIp(), slotNo, portNo, onuID) 
				&& capabilitySvc.hasCapability(CapabilityOfOLT.RESET_CONFIG_ONU.getBitPosition(), equip.getNE().getIp()));
		oltHasOEMOnuSupport = capabilitySvc.hasCapability(CapabilityOfOLT.OEM_ONU_SUPPORT.getBitPosition(), equip.getNE().getIp());
		hasCapOfflineConf = capabilitySvc.hasCapability(CapabilityOfOLT.CONFIG_OFFLINE.getBitPosition(), equip.getNE().getIp());
		hasIpHostSupport = onuCapabilitySvc.hasCapability(CapabilityOfOnu.IP_HOST_CONFIG_DATA.getBitPosition(), equip.getNE().getIp(), slotNo, portNo, onuID) 
						   && capabilitySvc.hasCapability(CapabilityOfOLT.IPHOST_TABLE_SUPPORT.getBitPosition(), equip.getNE().getIp());
		
		// With OEM ONU support, hasIpHostSupport is recomputed from the ONU IP_HOST_SUPPORT bit
		// alone, replacing the two-bit result above.
		if(oltHasOEMOnuSupport){
			hasPowerSignal = onuCapabilitySvc.hasCapability(CapabilityOfOnu.POWER_LEVEL_REPORTING.getBitPosition(), equip.getNE().getIp(), slotNo, portNo, onuID);
			hasIpHostSupport = onuCapabilitySvc.hasCapability(CapabilityOfOnu.IP_HOST_SUPPORT.getBitPosition(), equip.getNE().getIp(), slotNo, portNo, onuID);
			hasMACAddress = onuCapabilitySvc.hasCapability(CapabilityOfOnu.ONU_MAC_REPORTING.getBitPosition(), equip.getNE().getIp(), slotNo, portNo, onuID);
			isOnuOEM = onuCapabilitySvc.hasCapability(CapabilityOfOnu.OEM_ONU.getBitPosition(), equip.getNE().getIp(), slotNo, portNo, onuID);
			
		}
		// Uses the same two bits as the first hasIpHostSupport test. This flag drives
		// enableIphostConf, and the OEM branch does not change it.
		hasIpv4Confing = onuCapabilitySvc.hasCapability(CapabilityOfOnu.IP_HOST_CONFIG_DATA.getBitPosition(), equip.getNE().getIp(), slotNo, portNo, onuID) 
				&& capabilitySvc.hasCapability(CapabilityOfOLT.IPHOST_TABLE_SUPPORT.getBitPosition(), equip.getNE().getIp());
	}
	/**
	 * Delegates to the same asynchronous path as the Apply button, so it returns before the update
	 * reaches the OLT. Failures are shown as dialogs rather than thrown to the caller.
	 */
	@Override
	public void save() throws Exception {
		this.applyConfigurationToEquipment(null);	
	}

	/**
	 * Order matters. loadData sets onuSerial and the flags that refreshOnuInfo reads, and
	 * hasIPHostFlow needs onuSerial's flow index. refreshFields ends in setEnabledButtons, which
	 * needs hasEth already set. A ConfigurationException from loadData or hasIPHostFlow stops init
	 * and reaches the caller; refreshOnuInfo handles its own errors.
	 */
	@Override
	public void init() throws Exception {
		this.loadData();
		refreshOnuInfo();		
		hasEth = hasIPHostFlow();
		refreshFields();
			
		
	}



	


	/**
	 * The operation-mode label and field follow the authentic flag. The SSH and Telnet buttons are
	 * hidden on every call, after setEnabledButtons has set their enabled state.
	 */
	private void visibleFieldsForAuthenticONUParks(boolean authentic) {
		

		jlOpMode.setVisible(authentic);
		jtfMode.setVisible(authentic);
		jButtonSsh.setVisible(false);
		jButtonTelnet.setVisible(false);


	}

	/**
	 * Assigns component names with Component.setName and puts '-' in the status, uptime and RX
	 * power labels until refreshOnuInfo fills them.
	 */
	private void setNames() {
		jtfAlias.setName("OnuConfigBasicInfoAlias");
		jbGoToAdvanced.setName("OnuConfigBasicInfoRemove");

		jbAdd.setName("OnuConfigBasicInfoAdd");
		jbReset.setName("OnuConfigBasicInfoReset");
		jbtRefreshOnuInfo.setName("OnuConfigBasicInfoRefresh");
		jLabelUptimevalue.setText("-");
		jLabelUptimevalue.setName("OnuCfgSysUpTime");
		jLabelImagem.setText("-");
		jLabelImagem.setName("OnuCfgStatus");
		jLabelPowerLevelValue.setText("-");
		jLabelPowerLevelValue.setName("OnuCfgPowerLevelRX");
		btnEraseConfig.setName("OnuCfgEraseConfig");
	}
	

	/**
	 * Reads live status from getInfo and updates the status, power, uptime, provisioning, distance
	 * and version labels. onuSerial must be loaded first because its serial prefix is read. A
	 * NumberFormatException from parsing slot, port or ONU sets uptime to '-' and shows the
	 * inactive status. Any other failure is logged and shown in an error dialog, so callers never
	 * receive an exception.
	 */
	private void refreshOnuInfo() {
		try{
			GPONOnuInfo info = onuSvc.getInfo(equip.getNE().getIp(), Integer.parseInt(slotNo), Integer.parseInt(portNo), Integer.parseInt(onuID));
			// Power arrives in hundredths and is shown with a leading minus sign: 2150 becomes
			// 21.5 and then '-21.50 dBm'. A raw 0 shows just '-'.
			double plValue = info.getPowerLevel()  / 100.0;
			int status = info.getStatus();
			this.upTime = info.getUptime();
			DecimalFormat df = new DecimalFormat("0.00");
			String powerLevel = "";
			if(plValue == 0){
				powerLevel = "-";
			}else{
				powerLevel =  "-"+ df.format(plValue) + " dBm";
			}

			// Without the RSSI capability, the TX value label keeps the text it already had,
			// starting with the powerlevel.tx.value message set in initComponents.
			String powerLevelRssi = "-";
			if(capabilitySvc.hasCapability(CapabilityOfOLT.RSSI.getBitPosition(), equip.getNE().getIp())){
				jLabelPowerLevelTX.setText("Power Level (TX 1310nm):");
				double plValueRssi = info.getPowerLevelRssi() / 100.0;
				powerLevelRssi = "-"+ df.format(plValueRssi) + " dBm";
				// With UPDATE_STATUS_LIFE, the TX text also gets the age of the reading, for
				// example '-23.10 dBm (last check was 12 seconds ago)'.
				if(capabilitySvc.hasCapability(CapabilityOfOLT.UPDATE_STATUS_LIFE.getBitPosition(), equip.getNE().getIp())){
					powerLevelRssi +=	" (last check was "+info.getUptimeUpdate()+" seconds ago)";
				}
				jLabelPowerLevelTXValue.setText(powerLevelRssi);

			}
			// The provisioned icon and distance are updated only when the OLT reports
			// ONU_PROVISIONED; otherwise they keep '-'.
			if(capabilitySvc.hasCapability(CapabilityOfOLT.ONU_PROVISIONED.getBitPosition(), equip.getNE().getIp())){
				updateIconToolProvisioned(info.isProvisioned());
				jLabelDistance.setText(info.getDistance()+"");
			}
			jLabelPowerLevelValue.setText(powerLevel);
			// By default the boot version comes from image instance 0 and the software version
			// from instance 1, both converted by InterfaceUtils.convertHexToString.
			jLabelBootVersion.setText(InterfaceUtils.convertHexToString(info.getOnuImageInstance0Version()));
			jLabelSoftVersion.setText(InterfaceUtils.convertHexToString(info.getOnuImageInstance1Version()));
			// The branch is taken for OEM ONUs or for serials that don't start with
			// GPONOnuService.INIT_SERIAL_NUMBER_PARKS. The boot pair is hidden only in the OEM
			// case.
			if(this.isOnuOEM || (! this.onuSerial.getSerial().startsWith(GPONOnuService.INIT_SERIAL_NUMBER_PARKS)) ){
				//OEM or non-Parks ONU: show the version of the active image bank
			    jLabelBootVersion.setVisible(!this.isOnuOEM);
			    parksJLabel_7.setVisible(!this.isOnuOEM);
			    // The instance 0 active flag is compared with the text "1". When it matches, the
			    // software label is rewritten from instance 0; otherwise the instance 1 value set
			    // above stays.
			    boolean isBank0Active = info.getOnuImageInstance0Active().equals(Integer.toString(1));
			    if(isBank0Active){
			    	jLabelSoftVersion.setText(InterfaceUtils.convertHexToString(info.getOnuImageInstance0Version()));
			    }
			    
			}
			// Must run after upTime is stored above, because setUptime reads the field rather than
			// taking an argument.
			this.setUptime();
			updateIconToolTipText(status);
		}catch (NumberFormatException e) {
			this.jLabelUptimevalue.setText("-");
			updateIconToolTipText(1);
		}
		catch (Exception e) {
			log.error("Error", e);
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("generic.errorrefresh"), e);
		} 

	}
	/**
	 * The uptime label, its value and the Refresh button are shown only when upTime is greater
	 * than 500. At 500 or below, all three are hidden. Visible values are formatted by
	 * SnmpTimeticks.toString from the AdventNet SNMP library.
	 */
	private void setUptime() {
		if(this.upTime > 500){
			this.jLabeluptime.setVisible(true);
			this.jLabelUptimevalue.setVisible(true);
			SnmpTimeticks timetick = new SnmpTimeticks(this.upTime);
			this.jLabelUptimevalue.setText(upTime == 0 ? "-" : timetick.toString());
			this.jbtRefreshOnuInfo.setVisible(true);
		}else{
			this.jLabeluptime.setVisible(false);
			this.jLabelUptimevalue.setVisible(false);
			this.jbtRefreshOnuInfo.setVisible(false);
		}

	}

	/**
	 * Icon and Yes/No text come from info.isProvisioned. It is called only when the OLT has
	 * ONU_PROVISIONED.
	 */
	private void updateIconToolProvisioned(boolean provisioned){
		if (provisioned) {
			jLabelImageProvisionied.setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_ENABLE1));
			jLabelImageProvisionied.setText("Yes");

		} else {
			jLabelImageProvisionied.setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_DISABLE1));
			jLabelImageProvisionied.setText("No");

		}
	}

	/**
	 * Maps the primary status code to an icon and text: 0 Invalid, 1 the inactive message, 2
	 * Activate Pending, 3 Active, 4 Deactivate Pending, 5 Disable Pending, 6 the disable message.
	 * Any other code is only logged, leaving the previous icon and text in place. Callers pass 1
	 * to force the inactive look.
	 */
	private void updateIconToolTipText(int primaryStatus){
		switch (primaryStatus) {
		case 0:
			jLabelImagem.setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_STATUS_OTHER));
			jLabelImagem.setText("Invalid");
			break;
		case 1:
			jLabelImagem.setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_DISABLE1));
			jLabelImagem.setText(I18N.getInstance().getMessage("inactive"));
			break;
		case 2:
			jLabelImagem.setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_STATUS_WARNING_16X16));
			jLabelImagem.setText("Activate Pending");
			break;
		case 3:
			jLabelImagem.setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_ENABLE1));
			jLabelImagem.setText("Active");
			break;
		case 4:
			jLabelImagem.setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_STATUS_WARNING_16X16));
			jLabelImagem.setText("Deactivate Pending");
			break;
		case 5:
			jLabelImagem.setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_STATUS_WARNING_16X16));
			jLabelImagem.setText("Disable Pending");
			break;
		case 6:
			jLabelImagem.setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_DISABLE1));
			jLabelImagem.setText(I18N.getInstance().getMessage("disable"));
			break;
		default:
			log.error("Error RendererONU: Invalid Primary Status value: "+primaryStatus);
			break;
		}
	}



	/**
	 * Handles the four events registered in registerEvents. ONU payloads are 'slot.port.onu'
	 * strings such as '1.2.3'; a status reload also matches the whole PON 'slot.port', such as
	 * '1.2'. A matching removal closes the window. A reload refreshes status and recomputes
	 * isActive. An authentication change stores the Integer payload. Opening the OLT module for
	 * the same address swaps equip and subscribes again.
	 */
	@Override
	public void update(EventManager.Events key, Object obj) {
		if (EventManager.Events.ONU_REMOVED.equals(key)) {
			if ((slotNo + "." + portNo + "." + onuID).equals(((String)obj))) {
				this.close();
			}
		} else if (EventManager.Events.CONFIGONU_STATUS_RELOAD.equals(key)) {
			String pon = slotNo+"."+portNo;
			if((slotNo + "." + portNo + "." + onuID).equals(((String)obj)) || pon.equals(((String)obj))){
				refreshOnuInfo();
				try {
					// isActive becomes true only when the primary status equals
					// PonOnuModel.ONU_PRIMARY_STATUS_ACTIVE. A ConfigurationException here is only
					// logged and leaves isActive and the buttons unchanged.
					int status = onuSvc.getPrimaryStatus(equip.getNE().getIp(), Integer.parseInt(slotNo), Integer.parseInt(portNo), Integer.parseInt(onuID));
					isActive = Integer.parseInt(PonOnuModel.ONU_PRIMARY_STATUS_ACTIVE) == status;
					this.setEnabledButtons();
				} catch (ConfigurationException e) {
					log.error("Error", e);
				}

			}

		} else if (EventManager.Events.AUTHENTICATION_METHOD_CHANGED.equals(key)) {
			authMethod = (Integer)obj;
			this.setEnabledButtons();
		}else if(EventManager.Events.OLT_MODULE_OPEN.equals(key) && equip.getNE().getIp().equals(obj)){
			// The new equipment instance has its own event manager, so the panel registers on it
			// again.
			equip = ControllerOpenONU.getInstance((String) obj);
			registerEvents();
		}

	}

	/**
	 * Recomputes enabled and visible states from permissions, flags, authMethod, the DHCP box and
	 * onuSerial, so onuSerial must be loaded first. Editing controls need ONU Configuration
	 * permission and either an active ONU or offline-configuration support; the alias field is
	 * always enabled. Telnet and SSH need a configured IP with hasEth set, their permission and an
	 * active ONU. The OEM and IPv4 helpers run last and can hide what was shown earlier.
	 */
	private void setEnabledButtons() {
		boolean isEnabled = (ONU_CONFIGURATION_PERMISSION && (this.isActive || this.hasCapOfflineConf));
		boolean isEnabledIpv4Edit = !cbDHCP.isSelected();
		// Example: a stored MAC equal to MAC_ZERO hides both the MAC label and the MAC field.
		boolean isVisibleMacAddress = !MAC_ZERO.equals(this.onuSerial.getMacAddress());
		boolean isVisibleEraseConfig = (hasEraseConfig && isEnabled);
		jbAdd.setEnabled(isEnabled);
		jtfAlias.setEnabled(true);
		jbGoToAdvanced.setEnabled(isEnabled && ONU_CONFIGURATION_PERMISSION);

		// Only method 2 lets the password be edited, and only when editing is allowed. Methods 1
		// and 3 lock it, and any other value leaves its state unchanged.
		if (authMethod == 1) {
			jtfPassword.setEnabled(false);
		} else if (authMethod == 2) {
			jtfPassword.setEnabled(isEnabled);
		} else if (authMethod == 3) {
			jtfPassword.setEnabled(false);
		}


		cbDHCP.setEnabled(isEnabled);
		// The IPv4 text fields depend only on the DHCP box: checked disables them and unchecked
		// enables them, whatever isEnabled is.
		tfIP.setEnabled(isEnabledIpv4Edit);
		tfMask.setEnabled(isEnabledIpv4Edit);
		tfGate.setEnabled(isEnabledIpv4Edit);
		tfCIDR.setEnabled(isEnabledIpv4Edit);
		jButtonSsh.setEnabled(hasConfiguredIPOnOnu() && (SSH_PERMISSION && this.isActive));
		jButtonTelnet.setEnabled(hasConfiguredIPOnOnu() && (TELNET_PERMISSION && this.isActive));
		// The MAC label and field use the same test here; setEnabledFieldsByOltOEM may hide the
		// field again afterwards.
		jlMacAddress.setVisible(isVisibleMacAddress);
		jtfMacAddress.setVisible(isVisibleMacAddress);
		btnEraseConfig.setVisible(isVisibleEraseConfig);
		this.visibleFieldsForAuthenticONUParks(this.authentic);
		this.setEnabledFieldsByOltOEM();
		// TR-069 visibility comes from the constructor flag, and its enabled state comes from the
		// permission alone.
		this.jbTr.setVisible(this.hasTR069);
		this.jbTr.setEnabled(this.TR069_PERMISSION);
		
		this.enableIphostConf();
	}

	/**
	 * Extra rules for OLTs with OEM ONU support. The MAC field also needs the ONU MAC-reporting
	 * capability, and without power-level reporting all four power labels are blanked. OEM ONUs on
	 * such OLTs hide the boot version pair.
	 */
	private void setEnabledFieldsByOltOEM() {
		if(this.oltHasOEMOnuSupport ){
			boolean isEnabledIPv4 = this.hasIpHostSupport;
			boolean isVisibleMacAddress = this.hasMACAddress && (! MAC_ZERO.equals(this.onuSerial.getMacAddress()));
			jtfMacAddress.setVisible(isVisibleMacAddress);
			if(! hasPowerSignal){
				jLabelPowerLevel.setText("");
				jLabelPowerLevelValue.setText("");
				jLabelPowerLevelTX.setText("");
				jLabelPowerLevelTXValue.setText("");
			}
			// The inner oltHasOEMOnuSupport test is already true inside this block, so only
			// isOnuOEM decides.
			if((this.oltHasOEMOnuSupport && this.isOnuOEM)){
				jLabelBootVersion.setVisible(false);
				parksJLabel_7.setVisible(false);

			}
			
		}
		// For any OLT, a serial that doesn't start with GPONOnuService.INIT_SERIAL_NUMBER_PARKS
		// hides the boot version label and its caption.
		if(! this.onuSerial.getSerial().startsWith(GPONOnuService.INIT_SERIAL_NUMBER_PARKS)){
			jLabelBootVersion.setVisible(false);
			parksJLabel_7.setVisible(false);
			  
		}

	}

	private boolean hasConfiguredIPOnOnu() {
		boolean hasip = ((onuSerial.getIpv4Onu() != null && ! onuSerial.getIpv4Onu().isEmpty() && !IP_ZERO.equals(onuSerial.getIpv4Onu())) && hasEth);
		return hasip;
	}
	/**
	 * Always false, so callers asking this panel never see it as holding unsaved edits.
	 */
	@Override
	public boolean hasChangesView() {
		return false;
	}
	public String getSlotNo() {
		return slotNo;
	}
	/**
	 * Changing slot or port changes which ONU every later service call and event match addresses;
	 * nothing is reloaded here.
	 */
	public void setSlotNo(String slotNo) {
		this.slotNo = slotNo;
	}
	public String getPortNo() {
		return portNo;
	}
	public void setPortNo(String portNo) {
		this.portNo = portNo;
	}
	/**
	 * Fetches the authentic flag, the OLT authentication method, the ONU record and then the
	 * capability flags, overwriting each of them. Used by init, and after a failed apply to
	 * discard the edits written into onuSerial. A ConfigurationException stops at the failing
	 * step, so the fields set before it are already updated.
	 */
	private void loadData() throws ConfigurationException {
		GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
		this.authentic = onuSvc.isAuthenticParks(equip.getNE().getIp(), slotNo, portNo, onuID);
		GPONSysCfgService sysCfgSvc = RMIServiceFactory.getInstance().getObject(GPONSysCfgService.class);
		authMethod = sysCfgSvc.getAuthenticationMethod(equip.getNE().getIp());
		onuSerial = onuSvc.get(equip.getNE().getIp(), Integer.parseInt(slotNo), Integer.parseInt(portNo), Integer.parseInt(onuID));
		this.setupCapabilities();
	}
	/**
	 * Warns about an active ONU whose vendor ID is missing or, once trimmed, differs from
	 * GPONOnuService.INIT_SERIAL_NUMBER_PARKS. The message names the alias, or the serial when the
	 * alias is blank. Inactive ONUs never trigger it, and nothing is disabled.
	 */
	private void checkVendorID() {
		if((this.onuSerial.getVendorID() == null ||
				(! GPONOnuService.INIT_SERIAL_NUMBER_PARKS.equals(this.onuSerial.getVendorID().trim()))) && isActive){
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonu.onu_not_edited", 
					new Object[]{(this.onuSerial.getAlias() != null && this.onuSerial.getAlias().trim().length() > 0) ? 
							this.onuSerial.getAlias(): this.onuSerial.getSerial()}));
		}
		
	}
	/**
	 * Copies onuSerial into the form. refreshFieldsIPv4 must run before setEnabledButtons, because
	 * the enabled state of the IPv4 fields is read from the DHCP box that it sets. The vendor
	 * check runs last, so its warning can appear after every refresh, including the one that
	 * follows an apply.
	 */
	private void refreshFields() throws ConfigurationException {
		jtfAlias.setText(onuSerial.getAlias());
		jtfSerialNumber.setText(onuSerial.getSerial());
		jtfMacAddress.setText(onuSerial.getMacAddress());
		jtfPassword.setText(onuSerial.getPassword());
		jtfMode.setText(onuSerial.getMode());
		jLabelModel.setText(onuSerial.getEquipmentID());
		this.refreshFieldsIPv4();
		this.setEnabledButtons();
		checkVendorID();
		
	}
	private void refreshFieldsIPv4() {
		tfIP.setText(IP_ZERO.equals(onuSerial.getIpv4Onu())? "" : onuSerial.getIpv4Onu() );
		tfGate.setText(IP_ZERO.equals(onuSerial.getGateway())? "" : onuSerial.getGateway());
		tfMask.setText(IP_ZERO.equals(onuSerial.getMask())? "" : onuSerial.getMask());

		if((! tfMask.getText().isEmpty() && ! tfIP.getText().isEmpty())){
			String cidr = InterfaceUtils.getCIDRToNetwork(onuSerial.getIpv4Onu(), onuSerial.getMask());
			tfCIDR.setText(cidr.split("\\/")[1]);
		}else{
			tfCIDR.setText("");
		}

		// Calling setSelected fires no ActionListener, so the IPv4 fields' enabled state is
		// updated by the setEnabledButtons call in refreshFields instead.
		cbDHCP.setSelected(onuSerial.isDHCPenable());
	}

	/**
	 * Runs on the apply thread. It checks the password length while that field is enabled, then
	 * the trimmed alias length. For a non-empty alias it asks the OLT for ONUs with that alias;
	 * another serial whose alias matches, ignoring case, is a conflict. Failures are
	 * BusinessRulesExceptions with translated text. A ConfigurationException from the lookup is
	 * logged and rethrown.
	 */
	private void validateData() throws BusinessRulesException, ConfigurationException{

		String invalidSizeEquals10 = I18N.getInstance().getMessage("invalidsize.equals", new Object[]{String.valueOf(PASSWORD_LENGHT)});
		String invalidSize40 = I18N.getInstance().getMessage("invalidsize", new Object[]{"0", String.valueOf(MAX_ALIAS_LENGHT)});

		if ((jtfPassword.isEnabled())) {
			String pwd = jtfPassword.getText();
			if (pwd.length() != PASSWORD_LENGHT)
				throw new BusinessRulesException(I18N.getInstance().getMessage("configonu.password")+": "+invalidSizeEquals10);
		}

		String alias = jtfAlias.getText().trim();

		if (alias.length() > MAX_ALIAS_LENGHT) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("configonu.alias")+": "+invalidSize40);
		}
		//validate the alias conflict
		try {
			GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);

			
			// An empty alias skips the conflict lookup entirely.
			if(! "".equals(alias)){
				List<GPONOnu> onus = onuSvc.findOnuByAlias(equip.getNE().getIp(), alias);
				// With exactly one match, the conflict message names its serial; a match on this
				// ONU's own serial passes.
				if(onus != null && onus.size() == 1){
					GPONOnu onu = onus.get(0);
					if (! onuSerial.getSerial().equals(onu.getSerial())
							&& onu.getAlias().equalsIgnoreCase(alias)) {
						String name = onu.getSerial();
						throw new BusinessRulesException(I18N.getInstance().getMessage("configonu.alias.conflict", new Object[]{name}));
					}
				}else if(onus != null && onus.size() > 1){
					// With several matches, every other conflicting serial is joined: S1 and S2
					// build ', S1, S2', and substring(1) drops the first comma to give ' S1, S2'.
					String nomes = "";
					for (GPONOnu onu : onus) {
						if ((!onuSerial.getSerial().equals(onu.getSerial()) && onu.getAlias().equalsIgnoreCase(alias))) {
							nomes+= ", " + onu.getSerial();
						}
					}
					if(!nomes.isEmpty()){
						nomes = nomes.substring(1);
						throw new BusinessRulesException(I18N.getInstance().getMessage("configonu.alias.conflict", new Object[]{nomes}));
					}
				}
			}
	

		}catch (ConfigurationException e) {
			log.error("Error", e);
			throw e;
		}
	}

	
	private boolean isResetIpv4() {
		String ip = tfIP.getText();
		String mask = tfMask.getText();
		String gateway = tfGate.getText();
		return (((tfIP.isEnabled() && "0.0.0.0".equals(ip))
				&& (tfGate.isEnabled() && "0.0.0.0".equals(gateway))
				&& (tfMask.isEnabled() && "0.0.0.0".equals(mask))) ||
				
				((tfIP.isEnabled() && "".equals(ip))
				&& (tfGate.isEnabled() && "".equals(gateway))
				&& (tfMask.isEnabled() && "".equals(mask))));
	}

	/**
	 * Checks stop at the first failure. A reset form passes at once. Otherwise each non-empty
	 * enabled field must be a valid address, IP and mask must be given together and form a valid
	 * network, and a gateway must lie in that network and differ from the IP. Finally, no other
	 * ONU on the OLT may hold the IP.
	 */
	private void validateIpv4Data() throws ConfigurationException, BusinessRulesException{

		String invalidIp = I18N.getInstance().getMessage("generic.invalidip");
		String ip = tfIP.getText();
		String mask = tfMask.getText();
		String gateway = tfGate.getText();

		if(this.isResetIpv4()){
			return;
		}

		// Disabled or empty fields skip the format check, so DHCP mode never fails here.
		if ((tfIP.isEnabled() && (! ip.isEmpty()) && ( !InterfaceUtils.isValidIP(ip)))) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("configonu.ip")+": "+invalidIp);
		}
		if ((tfGate.isEnabled() && (!gateway.isEmpty())) && (  !InterfaceUtils.isValidIP(gateway))) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("configonu.gateway")+": "+invalidIp);
		}
		if ((tfMask.isEnabled() && (!mask.isEmpty())) && (  !InterfaceUtils.isValidIP(mask))) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("configonu.mask")+": "+invalidIp);
		}

		if((((! ip.isEmpty())&& (mask.isEmpty())) || ((ip.isEmpty()) && (! mask.isEmpty())))){
			throw new BusinessRulesException(I18N.getInstance().getMessage("configonu.ip.mask.together"));
		}

		if(!ip.isEmpty() && !mask.isEmpty()){
			boolean valid = InterfaceUtils.isValidNetwork(ip, mask);
			if(!valid) throw new BusinessRulesException(I18N.getInstance().getMessage("configonu.ip.mask.validate"));
		}
		// A blank gateway skips the network check; the test trims it, so spaces alone count as
		// blank.
		if((!ip.isEmpty() && !mask.isEmpty()) && (!gateway.trim().isEmpty())){
			if(!InterfaceUtils.isValidNetwork(ip, gateway, mask)){
				// The message receives, as arguments, the low and high addresses of the IP/mask
				// range from getLowAndHighIPsOfRange.
				throw new BusinessRulesException(I18N.getInstance().getMessage("error_ip_gw_same_network", InterfaceUtils.getLowAndHighIPsOfRange(ip, mask).toArray()));
			}
		}
		
		if(!ip.isEmpty() && !gateway.isEmpty()){
			if(ip.equals(gateway)){
				throw new BusinessRulesException(I18N.getInstance().getMessage("error_ip_gw_equal"));
			}
		}
		
		// Checked last because it is the only IPv4 check that queries the OLT; an empty IP skips
		// the lookup.
		String onuName = this.getOnuWithIp(ip);
		if((onuName != null && (!onuName.isEmpty()))){
			throw new BusinessRulesException(I18N.getInstance().getMessage("configonu.ip.conflict", new Object[]{onuName}));
		}
	}
	/**
	 * Returns the name of another ONU holding this IP, or an empty string if none does. For each
	 * match with a different serial, the name becomes that ONU's alias. The loop stops only when
	 * that alias is empty, after switching to the serial. The result is therefore the serial of
	 * the first match without an alias, or else the alias of the last match.
	 */
	private String getOnuWithIp(String ip) throws ConfigurationException{
		String name = "";
		if("".equals(ip)){
			return name;
		}
		List<GPONOnu> onus = this.onuSvc.findOnuByIPAddress(equip.getNE().getIp(), ip);
		if(onus == null || onus.isEmpty() ){
			return name;
		}
		for (GPONOnu onu : onus) {
			boolean hasSameIPToDifferentOnu = !onuSerial.getSerial().equals(onu.getSerial()) && onu.getIpv4Onu().equals(ip);
			if((hasSameIPToDifferentOnu)){
				name = onu.getAlias();
				if("".equals(name)){
					name = onu.getSerial();
					break;
				}
			}
		}

		
		return name;
	}
	/**
	 * Creates and lays out every widget but reads no data. The top area (jPanel6) holds status,
	 * provisioning, distance, uptime and power labels, with Refresh at the right. The centre grid
	 * holds model and versions on row 0, alias, op mode and MAC on row 1, and serial and password
	 * on row 2. DHCP is on row 3, IPv4, mask and gateway on row 4, and reset, remove, Advanced and
	 * Apply on row 6. The bottom row holds erase config, TR-069, Telnet and SSH.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		jPanel = new JPanel();
		jLabel1 = new ParksJLabel();
		jtfSerialNumber = new JTextField();
		jtfMode = new JTextField();
		jLabel2 = new ParksJLabel();
		jtfPassword = new JPasswordField();
		// The password field gets an AsciiTextFieldDocument built with 10, the same number
		// validateData requires as PASSWORD_LENGHT.
		AsciiTextFieldDocument documentAscii = new AsciiTextFieldDocument(10);
		jtfPassword.setDocument(documentAscii);
		
		jLabel3 = new ParksJLabel();
		jtfAlias = new JTextField();
		jLabel4 = new ParksJLabel();
		jLabel6 = new ParksJLabel();
		jLabel5 = new ParksJLabel();
		jPanel2 = new JPanel();
		jcbMode = new ParksJComboBox();
		jcbMode.setEnabled(false);
		jcbMode.setEditable(true);
		jPanel6 = new JPanel();
		jPanel5 = new JPanel();
		jLabel9 = new ParksJLabel();
		jLabelImagem = new ParksJLabel();
		jLabelPowerLevel = new ParksJLabel();
		jLabelPowerLevelValue = new ParksJLabel();
		jLabelPowerLevelTX = new javax.swing.JLabel();
		jLabelPowerLevelTXValue = new ParksJLabel();
		jPanel7 = new JPanel();
		jbtRefreshOnuInfo = new ParksJButton();
		jPanel4 = new JPanel();
		jPanel4.setBorder(new EmptyBorder(0, 10, 0, 0));
		// jPanel4 keeps its default FlowLayout, which is adjusted in place to left alignment with
		// 10-pixel gaps.
		FlowLayout flowLayout = (FlowLayout) jPanel4.getLayout();
		flowLayout.setHgap(10);
		flowLayout.setAlignment(FlowLayout.LEFT);
		jButtonTelnet = new ParksJButton();
		jButtonSsh = new ParksJButton();

		setMinimumSize(new Dimension(850, 300));
		setLayout(new BorderLayout());

		jPanel1.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("configonuview.tree.basicinfo")));
		jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

		jPanel.setAlignmentY(1.0f);
		jPanel.setMinimumSize(new Dimension(300, 0));
		jPanel.setPreferredSize(new Dimension(300, 0));
		GridBagLayout gbl_jPanel = new GridBagLayout();
		gbl_jPanel.rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0 };
		gbl_jPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		// Eight columns with fixed widths; column 0 holds the reset button on row 6.
		gbl_jPanel.columnWidths = new int[] {80, 0, 150, 103, 150, 0, 150, 80};
		gbl_jPanel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		jPanel.setLayout(gbl_jPanel);

		jlOpMode = new ParksJLabel();
		jlOpMode.setText("OpMode");
		jlOpMode.setFont(new Font("Tahoma", Font.BOLD, 11));
		GridBagConstraints gbc_prksjlblProvisioned = new GridBagConstraints();
		gbc_prksjlblProvisioned.fill = GridBagConstraints.BOTH;
		gbc_prksjlblProvisioned.insets = new Insets(5, 5, 5, 5);
		gbc_prksjlblProvisioned.gridx = 3;
		gbc_prksjlblProvisioned.gridy = 1;
		jPanel.add(jlOpMode, gbc_prksjlblProvisioned);

		// The operation mode shown in column 4 is the read-only jtfMode field, filled from
		// onuSerial.getMode in refreshFields.
		jcbMode.setModel(new DefaultComboBoxModel<String>(new String[] {"Unknown", "Bridge", "Router"}));
		GridBagConstraints gbc_parksJLabel_2 = new GridBagConstraints();
		gbc_parksJLabel_2.fill = GridBagConstraints.HORIZONTAL;
		gbc_parksJLabel_2.insets = new Insets(5, 0, 5, 5);
		gbc_parksJLabel_2.gridx = 4;
		gbc_parksJLabel_2.gridy = 1;
		jPanel.add(jtfMode, gbc_parksJLabel_2);
		
		jlMacAddress = new ParksJLabel();
		jlMacAddress.setText("MAC Address");
		jlMacAddress.setFont(new Font("Tahoma", Font.BOLD, 11));
		GridBagConstraints gbcJlMacAddress = new GridBagConstraints();
		gbcJlMacAddress.fill = GridBagConstraints.BOTH;
		gbcJlMacAddress.insets = new Insets(5, 5, 5, 5);
		gbcJlMacAddress.gridx = 5;
		gbcJlMacAddress.gridy = 1;
		jPanel.add(jlMacAddress, gbcJlMacAddress);
		
		jtfMacAddress = new JTextField();
		// The MAC and serial fields use BlockAll documents and are filled by code from onuSerial
		// in refreshFields.
		jtfMacAddress.setDocument(new BlockAllMACAddressDocument());
		GridBagConstraints gbc_lblMac = new GridBagConstraints();
		jtfMacAddress.setPreferredSize(new Dimension(102, 20));
		gbc_lblMac.insets = new Insets(5, 5, 5, 5);
		gbc_lblMac.gridx = 6;
		gbc_lblMac.gridy = 1;
		gbc_lblMac.ipadx = 40;
		gbc_lblMac.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblMac.anchor = GridBagConstraints.NORTHWEST;
		jPanel.add(jtfMacAddress, gbc_lblMac);
		
		jLabel1.setFont(new Font("Tahoma", Font.BOLD, 11)); 
		jLabel1.setText(I18N.getInstance().getMessage("configonu.serialnumber"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		jPanel.add(jLabel1, gridBagConstraints);

		jtfSerialNumber.setColumns(12); 
		jtfSerialNumber.setDocument(new BlockAllSerialNumberDocument());
		jtfMode.setEditable(false);

		gridBagConstraints_2 = new GridBagConstraints();
		gridBagConstraints_2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_2.gridx = 2;
		gridBagConstraints_2.gridy = 2;
		gridBagConstraints_2.ipadx = 20;
		gridBagConstraints_2.anchor = GridBagConstraints.NORTH;
		gridBagConstraints_2.insets = new Insets(5, 0, 5, 5);
		jPanel.add(jtfSerialNumber, gridBagConstraints_2);

		jLabel2.setFont(new Font("Tahoma", Font.BOLD, 11)); 
		jLabel2.setText(I18N.getInstance().getMessage("configonu.password"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);

		jPanel.add(jLabel2, gridBagConstraints);

		jtfPassword.setColumns(14);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 20;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		jPanel.add(jtfPassword, gridBagConstraints);

		jLabel3.setFont(new Font("Tahoma", Font.BOLD, 11)); 
		jLabel3.setText(I18N.getInstance().getMessage("configonu.alias"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		jPanel.add(jLabel3, gridBagConstraints);

		jtfAlias.setColumns(12);
		gridBagConstraints_3 = new GridBagConstraints();
		gridBagConstraints_3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_3.gridx = 2;
		gridBagConstraints_3.gridy = 1;
		gridBagConstraints_3.ipadx = 20;
		gridBagConstraints_3.anchor = GridBagConstraints.NORTH;
		gridBagConstraints_3.insets = new Insets(5, 0, 5, 5);
		jPanel.add(jtfAlias, gridBagConstraints_3);


		jPanel2.setMaximumSize(new Dimension(32767, 33));
		jPanel2.setPreferredSize(new Dimension(719, 33));
		GridBagLayout gbl_jPanel2 = new GridBagLayout();
		gbl_jPanel2.columnWidths = new int[] {0, 85, 61, 0};
		gbl_jPanel2.rowHeights = new int[] {23, 0};
		gbl_jPanel2.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_jPanel2.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		jPanel2.setLayout(gbl_jPanel2);

		jbAdd = new ParksJButton();
		jbAdd.setText("Apply");
		// Apply starts the asynchronous apply path with the button's event.
		jbAdd.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				applyConfigurationToEquipment(evt);
			}
		});


		jbGoToAdvanced = new ParksJButton();
		jbGoToAdvanced.setText("Advanced");
		jbGoToAdvanced.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jbGoToAdvancedActionPerformed(evt);

			}
		});

		GridBagConstraints gbcJbGoToAdvanced = new GridBagConstraints();
		gbcJbGoToAdvanced.anchor = GridBagConstraints.NORTHWEST;
		gbcJbGoToAdvanced.insets = new Insets(0, 0, 0, 15);
		gbcJbGoToAdvanced.gridx = 1;
		gbcJbGoToAdvanced.gridy = 0;
		jPanel2.add(jbGoToAdvanced, gbcJbGoToAdvanced);

		GridBagConstraints gbcJbAdd = new GridBagConstraints();
		gbcJbAdd.anchor = GridBagConstraints.NORTHWEST;
		gbcJbAdd.gridx = 2;
		gbcJbAdd.gridy = 0;
		jPanel2.add(jbAdd, gbcJbAdd);

		// Toggling DHCP reruns setEnabledButtons, so the IPv4 fields switch between enabled and
		// disabled at once.
		cbDHCP = new JCheckBox("DHCP IP Host");
		cbDHCP.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				ConfigOnuBasicInformationPanel.this.setEnabledButtons();
				
			}
		});
		cbDHCP.setFont(new Font("Tahoma", Font.BOLD, 11));
		cbDHCP.setName("cbDHCI");
		GridBagConstraints gbcCbDHCP = new GridBagConstraints();
		gbcCbDHCP.gridwidth = 2;
		gbcCbDHCP.fill = GridBagConstraints.VERTICAL;
		gbcCbDHCP.anchor = GridBagConstraints.WEST;
		gbcCbDHCP.insets = new Insets(15, 5, 5, 5);
		gbcCbDHCP.gridx = 1;
		gbcCbDHCP.gridy = 3;
		jPanel.add(cbDHCP, gbcCbDHCP);

		prksjlblIpv = new ParksJLabel();
		prksjlblIpv.setText("IPv4");
		prksjlblIpv.setFont(new Font("Tahoma", Font.BOLD, 11));
		prksjlblIpv.setHorizontalAlignment(SwingConstants.LEFT);
		GridBagConstraints gbcPrksjlblIpv = new GridBagConstraints();
		gbcPrksjlblIpv.fill = GridBagConstraints.BOTH;
		gbcPrksjlblIpv.insets = new Insets(5, 5, 5, 5);
		gbcPrksjlblIpv.gridx = 1;
		gbcPrksjlblIpv.gridy = 4;
		jPanel.add(prksjlblIpv, gbcPrksjlblIpv);

		panel = new JPanel();
		GridBagConstraints gbcPanel = new GridBagConstraints();
		gbcPanel.insets = new Insets(0, 0, 5, 5);
		gbcPanel.fill = GridBagConstraints.BOTH;
		gbcPanel.gridx = 2;
		gbcPanel.gridy = 4;
		jPanel.add(panel, gbcPanel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{130, 0, 20};
		gbl_panel.columnWeights = new double[]{1.0, 0.0, 0.0};
		gbl_panel.rowWeights = new double[]{0.0};
		panel.setLayout(gbl_panel);

		tfIP = new JTextField();
		tfIP.setName("OnuConfigBasicInfoIp");
		tfIP.setDocument(new IPTextFieldDocument());
		tfIP.setColumns(10);
		GridBagConstraints gbcTfIP = new GridBagConstraints();
		gbcTfIP.fill = GridBagConstraints.HORIZONTAL;
		gbcTfIP.anchor = GridBagConstraints.NORTH;
		gbcTfIP.insets = new Insets(0, 0, 0, 5);
		gbcTfIP.gridx = 0;
		gbcTfIP.gridy = 0;
		panel.add(tfIP, gbcTfIP);

		label = new JLabel("/");
		GridBagConstraints gbcLabel = new GridBagConstraints();
		gbcLabel.insets = new Insets(0, 0, 0, 5);
		gbcLabel.gridx = 1;
		gbcLabel.gridy = 0;
		panel.add(label, gbcLabel);

		tfCIDR = new JTextField();
		tfCIDR.setMinimumSize(new Dimension(30, 20));
		tfCIDR.setPreferredSize(new Dimension(30, 20));
		tfCIDR.setMaximumSize(new Dimension(30, Integer.MAX_VALUE));
		tfCIDR.setColumns(10);
		// When the CIDR field loses focus, fillMask recomputes the mask from the IP and the prefix
		// length.
		tfCIDR.addFocusListener(new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent e) {
				fillMask(e);					
				
			}
			
			@Override
			public void focusGained(FocusEvent e) {
				
			}
		});
		GridBagConstraints gbcTfCDIR = new GridBagConstraints();
		gbcTfCDIR.gridx = 2;
		gbcTfCDIR.gridy = 0;
		panel.add(tfCIDR, gbcTfCDIR);

		parksJLabel_4 = new ParksJLabel();
		parksJLabel_4.setFont(new Font("Tahoma", Font.BOLD, 11));
		parksJLabel_4.setText(I18N.getInstance().getMessage("configonu.mask"));
		GridBagConstraints gbcParksJLabel_4 = new GridBagConstraints();
		gbcParksJLabel_4.fill = GridBagConstraints.BOTH;
		gbcParksJLabel_4.insets = new Insets(5, 5, 5, 5);
		gbcParksJLabel_4.gridx = 3;
		gbcParksJLabel_4.gridy = 4;
		jPanel.add(parksJLabel_4, gbcParksJLabel_4);

		tfMask = new JTextField();
		tfMask.setName("OnuConfigBasicInfoIpMask");
		tfMask.setMaximumSize(new Dimension(10, 20));
		tfMask.setDocument(new IPTextFieldDocument());
		tfMask.setColumns(10);
		GridBagConstraints gbcTfMask = new GridBagConstraints();
		gbcTfMask.insets = new Insets(0, 0, 5, 5);
		gbcTfMask.fill = GridBagConstraints.HORIZONTAL;
		gbcTfMask.gridx = 4;
		gbcTfMask.gridy = 4;
		jPanel.add(tfMask, gbcTfMask);

		parksJLabel_5 = new ParksJLabel(); // Gateway
		parksJLabel_5.setFont(new Font("Tahoma", Font.BOLD, 11));
		parksJLabel_5.setText(I18N.getInstance().getMessage("configonu.gateway"));
		GridBagConstraints gbcParksJLabel_5 = new GridBagConstraints();
		gbcParksJLabel_5.fill = GridBagConstraints.HORIZONTAL;
		gbcParksJLabel_5.insets = new Insets(5, 5, 5, 5);
		gbcParksJLabel_5.gridx = 5;
		gbcParksJLabel_5.gridy = 4;
		jPanel.add(parksJLabel_5, gbcParksJLabel_5);

		tfGate = new JTextField();
		tfGate.setName("OnuConfigBasicInfoGateway");
		tfGate.setDocument(new IPTextFieldDocument());
		tfGate.setColumns(10);
		GridBagConstraints gbcTfGate = new GridBagConstraints();
		gbcTfGate.insets = new Insets(0, 0, 5, 5);
		gbcTfGate.fill = GridBagConstraints.HORIZONTAL;
		gbcTfGate.gridx = 6;
		gbcTfGate.gridy = 4;
		jPanel.add(tfGate, gbcTfGate);
		panel_1 = new JPanel();
		GridBagConstraints gbcPanel_1 = new GridBagConstraints();
		// panel_1 spans seven columns of row 0 and carries the model, boot version and software
		// version labels.
		gbcPanel_1.gridwidth = 7;
		gbcPanel_1.insets = new Insets(15, 0, 15, 0);
		gbcPanel_1.fill = GridBagConstraints.VERTICAL;
		gbcPanel_1.gridx = 1;
		gbcPanel_1.gridy = 0;
		jPanel.add(panel_1, gbcPanel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[]{34, 60, 71, 1, 96, 1, 0};
		gbl_panel_1.rowHeights = new int[]{15, 0};
		gbl_panel_1.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);

		parksJLabel_1 = new ParksJLabel();
		parksJLabel_1.setText(I18N.getInstance().getMessage("model"));
		parksJLabel_1.setFont(new Font("Tahoma", Font.BOLD, 11));
		GridBagConstraints gbcParksJLabel_1 = new GridBagConstraints();
		gbcParksJLabel_1.anchor = GridBagConstraints.PAGE_START;
		gbcParksJLabel_1.insets = new Insets(0, 0, 0, 5);
		gbcParksJLabel_1.gridx = 0;
		gbcParksJLabel_1.gridy = 0;
		panel_1.add(parksJLabel_1, gbcParksJLabel_1);

		jLabelModel = new ParksJLabel();
		jLabelModel.setText("<dynamic>");
		GridBagConstraints gbcJLabelModel = new GridBagConstraints();
		gbcJLabelModel.anchor = GridBagConstraints.NORTHWEST;
		gbcJLabelModel.insets = new Insets(0, 0, 0, 5);
		gbcJLabelModel.gridx = 1;
		gbcJLabelModel.gridy = 0;
		panel_1.add(jLabelModel, gbcJLabelModel);

		parksJLabel_7 = new ParksJLabel();
		parksJLabel_7.setText(I18N.getInstance().getMessage("version_boot"));
		parksJLabel_7.setFont(new Font("Tahoma", Font.BOLD, 11));
		GridBagConstraints gbcParksJLabel_7 = new GridBagConstraints();
		gbcParksJLabel_7.anchor = GridBagConstraints.NORTHWEST;
		gbcParksJLabel_7.insets = new Insets(0, 20, 0, 5);
		gbcParksJLabel_7.gridx = 2;
		gbcParksJLabel_7.gridy = 0;
		panel_1.add(parksJLabel_7, gbcParksJLabel_7);

		jLabelBootVersion = new ParksJLabel();
		GridBagConstraints gbcJLabelBootVersion = new GridBagConstraints();
		gbcJLabelBootVersion.anchor = GridBagConstraints.WEST;
		gbcJLabelBootVersion.insets = new Insets(0, 0, 0, 5);
		gbcJLabelBootVersion.gridx = 3;
		gbcJLabelBootVersion.gridy = 0;
		panel_1.add(jLabelBootVersion, gbcJLabelBootVersion);

		parksJLabel_9 = new ParksJLabel();
		parksJLabel_9.setText(I18N.getInstance().getMessage("version_software"));
		parksJLabel_9.setFont(new Font("Tahoma", Font.BOLD, 11));
		GridBagConstraints gbcParksJLabel_9 = new GridBagConstraints();
		gbcParksJLabel_9.anchor = GridBagConstraints.NORTHWEST;
		gbcParksJLabel_9.insets = new Insets(0, 20, 0, 5);
		gbcParksJLabel_9.gridx = 4;
		gbcParksJLabel_9.gridy = 0;
		panel_1.add(parksJLabel_9, gbcParksJLabel_9);

		jLabelSoftVersion = new ParksJLabel();
		GridBagConstraints gbcJLabelSoftVersion = new GridBagConstraints();
		gbcJLabelSoftVersion.anchor = GridBagConstraints.WEST;
		gbcJLabelSoftVersion.gridx = 5;
		gbcJLabelSoftVersion.gridy = 0;

		panel_1.add(jLabelSoftVersion, gbcJLabelSoftVersion);
		// Hint label under the gateway column; enableIphostConf hides it together with the IPv4
		// group.
		lblOptional = new JLabel("Optional  ");
		lblOptional.setFont(new Font("Tahoma", Font.ITALIC, 10));
		GridBagConstraints gbcLblOptional = new GridBagConstraints();
		gbcLblOptional.insets = new Insets(0, 0, 5, 5);
		gbcLblOptional.anchor = GridBagConstraints.NORTHEAST;
		gbcLblOptional.gridx = 6;
		gbcLblOptional.gridy = 5;
		jPanel.add(lblOptional, gbcLblOptional);

		jbReset = new ParksJButton();
		jbReset.setText(I18N.getInstance().getMessage("configonu.resetequipment"));
		jbReset.setHorizontalAlignment(SwingConstants.LEFT);
		jbReset.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbResetONU(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new Insets(10, 0, 0, 5);
		jPanel.add(jbReset, gridBagConstraints);
		
		parksJButton = new ParksJButton();
		GridBagConstraints gbc_parksJButton = new GridBagConstraints();
		gbc_parksJButton.anchor = GridBagConstraints.NORTHWEST;
		gbc_parksJButton.insets = new Insets(10, 0, 0, 5);
		gbc_parksJButton.gridx = 1;
		gbc_parksJButton.gridy = 6;
		jPanel.add(parksJButton, gbc_parksJButton);
		// The remove button calls the panel's own remove(), which asks for confirmation first.
		parksJButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remove();
			}
		});
		parksJButton.setText(I18N.getInstance().getMessage("remove"));
		parksJButton.setName("OnuConfigBasicInfoRemove");
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
		gridBagConstraints.insets = new Insets(10, 0, 20, 0);
		jPanel.add(jPanel2, gridBagConstraints);
	
		jPanel1.add(jPanel);

		add(jPanel1, BorderLayout.CENTER);

		jPanel6.setLayout(new BorderLayout());

		GridBagLayout gbl_jPanel5 = new GridBagLayout();
		gbl_jPanel5.rowWeights = new double[]{0.0, 0.0, 0.0};
		gbl_jPanel5.rowHeights = new int[]{0, 15, 15};
		jPanel5.setLayout(gbl_jPanel5);

		jLabel9.setFont(new Font("Tahoma", Font.BOLD, 11));
		jLabel9.setText(I18N.getInstance().getMessage("igmp_status"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(25, 10, 5, 5);
		jPanel5.add(jLabel9, gridBagConstraints);

		jLabelImagem.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(25, 10, 5, 5);
		jPanel5.add(jLabelImagem, gridBagConstraints);
		
		prksjlblProvisioned = new ParksJLabel();
		prksjlblProvisioned.setText("Provisioned");
		prksjlblProvisioned.setFont(new Font("Tahoma", Font.BOLD, 11));
		GridBagConstraints gbc_prksjlblProvisioned2 = new GridBagConstraints();
		gbc_prksjlblProvisioned2.anchor = GridBagConstraints.NORTHWEST;
		gbc_prksjlblProvisioned2.insets = new Insets(25, 10, 5, 5);
		gbc_prksjlblProvisioned2.gridx = 2;
		gbc_prksjlblProvisioned2.gridy = 0;
		jPanel5.add(prksjlblProvisioned, gbc_prksjlblProvisioned2);
		
		jLabelImageProvisionied = new ParksJLabel();
		jLabelImageProvisionied.setText("-");
		jLabelImageProvisionied.setName("OnuCfgStatus");
		GridBagConstraints gbc_jLabelImageProvisionied = new GridBagConstraints();
		gbc_jLabelImageProvisionied.anchor = GridBagConstraints.NORTHWEST;
		gbc_jLabelImageProvisionied.insets = new Insets(25, 10, 5, 0);
		gbc_jLabelImageProvisionied.gridx = 3;
		gbc_jLabelImageProvisionied.gridy = 0;
		jPanel5.add(jLabelImageProvisionied, gbc_jLabelImageProvisionied);
		
		prksjlblDistancemeters = new ParksJLabel();
		prksjlblDistancemeters.setText("Distance (meters)");
		prksjlblDistancemeters.setFont(new Font("Tahoma", Font.BOLD, 11));
		GridBagConstraints gbc_prksjlblDistancemeters = new GridBagConstraints();
		gbc_prksjlblDistancemeters.anchor = GridBagConstraints.NORTHWEST;
		gbc_prksjlblDistancemeters.insets = new Insets(5, 10, 5, 5);
		gbc_prksjlblDistancemeters.gridx = 0;
		gbc_prksjlblDistancemeters.gridy = 1;
		jPanel5.add(prksjlblDistancemeters, gbc_prksjlblDistancemeters);
		
		jLabelDistance = new ParksJLabel();
		jLabelDistance.setText("-");
		jLabelDistance.setName("OnuCfgStatus");
		GridBagConstraints gbc_jLabelDistance = new GridBagConstraints();
		gbc_jLabelDistance.anchor = GridBagConstraints.NORTHWEST;
		gbc_jLabelDistance.insets = new Insets(5, 10, 5, 5);
		gbc_jLabelDistance.gridx = 1;
		gbc_jLabelDistance.gridy = 1;
		jPanel5.add(jLabelDistance, gbc_jLabelDistance);

		jLabeluptime = new ParksJLabel();
		jLabeluptime.setFont(new Font("Tahoma", Font.BOLD, 11));
		jLabeluptime.setText(I18N.getInstance().getMessage("configonu.uptime"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 10, 5, 5);
		jPanel5.add(jLabeluptime, gridBagConstraints);

		jLabelUptimevalue = new ParksJLabel();
		jLabelUptimevalue.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 10, 5, 5);
		jPanel5.add(jLabelUptimevalue, gridBagConstraints);

		jLabelPowerLevel.setFont(new Font("Tahoma", Font.BOLD, 11));
		jLabelPowerLevel.setText(I18N.getInstance().getMessage("powerlevel"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 10, 10, 5);
		jPanel5.add(jLabelPowerLevel, gridBagConstraints);

		jLabelPowerLevelValue.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 10, 10, 5);
		jPanel5.add(jLabelPowerLevelValue, gridBagConstraints);

		jLabelPowerLevelTX.setFont(new Font("Tahoma", Font.BOLD, 11));
		jLabelPowerLevelTX.setText(I18N.getInstance().getMessage("powerlevel.tx"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 5);
		jPanel5.add(jLabelPowerLevelTX, gridBagConstraints);

		// The TX value starts with a translated default, kept until refreshOnuInfo finds the RSSI
		// capability.
		jLabelPowerLevelTXValue.setText(I18N.getInstance().getMessage("powerlevel.tx.value"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 10, 10, 0);
		jPanel5.add(jLabelPowerLevelTXValue, gridBagConstraints);

		jPanel6.add(jPanel5, BorderLayout.CENTER);

		jPanel7.setLayout(new GridBagLayout());

		jbtRefreshOnuInfo.setText(I18N.getInstance().getMessage("refresh"));
		jbtRefreshOnuInfo.setMaximumSize(new Dimension(72, 23));
		jbtRefreshOnuInfo.setMinimumSize(new Dimension(72, 23));
		jbtRefreshOnuInfo.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbtRefreshOnuInfoActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 10);
		jPanel7.add(jbtRefreshOnuInfo, gridBagConstraints);

		jPanel6.add(jPanel7, BorderLayout.LINE_END);

		add(jPanel6, BorderLayout.PAGE_START);

		jButtonTelnet.setText("Telnet");
		jButtonTelnet.setPreferredSize(new Dimension(89, 23));
		jButtonTelnet.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jButtonTelnetActionPerformed(evt);

			}
		});
		
		jbTr = new ParksJButton();
		// All this button does is fire CHANGE_TO_TR069 on the equipment's event manager; switching
		// the view is up to that event's listeners.
		jbTr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((Enxofre) equip).getEventManager().fireEvent(EventManager.Events.CHANGE_TO_TR069, null);
				
				
			}
		});
		
		btnEraseConfig = new ParksJButton(I18N.getInstance().getMessage("configonu.eraseconfig"));
		btnEraseConfig.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				eraseConfigONU();
				
			
			}
		});
		// Bottom row order is erase config, TR-069, Telnet, SSH; setEnabledButtons sets the
		// visibility of erase config and TR-069.
		jPanel4.add(btnEraseConfig);
		jbTr.setText("TR-069");
		jbTr.setPreferredSize(new Dimension(89, 23));
		jPanel4.add(jbTr);
		jPanel4.add(jButtonTelnet);

		jButtonSsh.setText("SSH");
		jButtonSsh.setPreferredSize(new Dimension(89, 23));
		jButtonSsh.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jButtonSshActionPerformed(evt);

			}
		});
		jPanel4.add(jButtonSsh);

		add(jPanel4, BorderLayout.SOUTH);


	}

	/**
	 * Asks for confirmation, naming the alias, or the serial when the alias is blank. On yes, a
	 * modal Progress dialog is started through invokeLater and a worker thread removes the ONU
	 * through GPONDataFlowService. The window is closed and the ONU dropped from ControllerOpenONU
	 * before the remote call, so the success or error dialog appears after the panel is gone.
	 */
	private void remove() {
		if (JOptionPaneParks.showOptionDialog(
				I18N.getInstance().getMessage("configonu.really.remove", 
						new Object[]{(onuSerial.getAlias() != null && onuSerial.getAlias().trim().length()>0)?onuSerial.getAlias():onuSerial.getSerial()}),
						I18N.getInstance().getMessage("configonu.removeonu"))) {
			// Progress is modal, so it is opened through invokeLater and the remote work runs on a
			// separate thread.
			Progress progress = new Progress(null,true);
			SwingUtilities.invokeLater(new Thread(progress));
			Thread thread = new Thread(new Runnable() {
				public void run() {
					try {
						GPONDataFlowService dfSvc = RMIServiceFactory.getInstance().getObject(GPONDataFlowService.class);
						close();
						dfSvc.removeOnu(equip.getNE().getIp(), Integer.parseInt(slotNo), Integer.parseInt(portNo), Integer.parseInt(onuID));
						progress.dispose();
						JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("generic.successfullyremoved"));
					} catch (Exception e) {
						log.error(e,e);
						progress.dispose();
						JOptionPaneParks.showMessageError(e.getMessage(), e);
					} finally{
						// finally closes the progress dialog on every way out of the thread.
						progress.dispose();
					}
				}
			});
			thread.start();

		}
	}
	 protected void fillMask(FocusEvent e) {
		 if(! tfCIDR.getText().isEmpty()){
				String subnet = tfIP.getText()+"/"+tfCIDR.getText();
				String netmask = InterfaceUtils.getNetMaskIPwithCIDR(subnet);
				tfMask.setText(netmask);
			}
		
		
	}
	/**
	 * The confirmation is asked on the calling thread before any progress appears. The Progress
	 * dialog and worker thread start either way, and a declined confirmation only disposes the
	 * progress. On yes, eraseOnuConfig receives the string slot, port and ONU values, and a dialog
	 * then reports success or the exception message.
	 */
	private void eraseConfigONU() {
		boolean confirm = JOptionPaneParks
				.showOptionDialog(I18N.getInstance().getMessage("configonu.eraseconfig.option"), 
						I18N.getInstance().getMessage("warning"));
		Progress progress = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(progress));
		Thread t = new Thread(new Runnable() {
			public void run() {
				if (confirm) {
					// A fresh service proxy is fetched inside the worker thread rather than using
					// the shared onuSvc field.
					GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject( GPONOnuService.class);

					try {
						onuSvc.eraseOnuConfig(equip.getNE().getIp(), slotNo, portNo, onuID);
						progress.dispose();
						JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("configonu.eraseconfig.restart"));	
					} catch (ConfigurationException ex) {
						log.error("Error: ", ex);
						progress.dispose();
						JOptionPaneParks.showMessageError(ex.getMessage());
					}
				}else{
					progress.dispose();
				}
			}
		});
		t.start();
	}

	/**
	 * Reads the ONU record and primary status synchronously on the calling thread; a non-active
	 * ONU gets only a warning naming its alias or serial. After confirmation, the reset runs on a
	 * worker thread behind a Progress dialog. finally moves focus to the Refresh button. A
	 * ConfigurationException from the two reads is shown as an error dialog.
	 */
	private void jbResetONU(java.awt.event.ActionEvent evt) {
		final GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
		try {

			final GPONOnu s = onuSvc.get(equip.getNE().getIp(), Integer.parseInt(slotNo), Integer.parseInt(portNo), Integer.parseInt(onuID));
			final int id = s.getId();
			final int status = onuSvc.getPrimaryStatus(equip.getNE().getIp(), Integer.parseInt(slotNo), Integer.parseInt(portNo), Integer.parseInt(onuID));
			// Only an active ONU can be reset; any other primary status returns here before the
			// confirmation dialog.
			if (s != null && (status != Integer.parseInt(PonOnuModel.ONU_PRIMARY_STATUS_ACTIVE))) {
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonu.onunotreset", 
						new Object[]{(s.getAlias() != null && s.getAlias().trim().length() > 0) ? s.getAlias(): s.getSerial()}));
				return;
			}

			if (!JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("configonu.warning.resetonu"),I18N.getInstance().getMessage("warning"))) {
				return;
			}
			final Progress p = new Progress(null, true);
			SwingUtilities.invokeLater(new Thread(p));
			Thread t = new Thread(new Runnable() {
				public void run() {
					try {
						// The reset uses the id from the fetched record, not the onuID string
						// parsed elsewhere.
						onuSvc.reset(equip.getNE().getIp(), Integer.parseInt(slotNo), Integer.parseInt(portNo), id);
						p.dispose();
						JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("configonu.resetsucces"));
					} catch (Exception to) {
						p.dispose();
						log.error("Error reset ONU.", to);
						JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("generic.errorreset"));
					} finally {
						p.dispose();
						jbtRefreshOnuInfo.requestFocus();
					}
				}
			});
			t.start();
		} catch (ConfigurationException e) {
			log.error("Error", e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}

	}

	/**
	 * Sets uptime and RX power to '-' and shows the inactive status icon, the same look as
	 * refreshOnuInfo's NumberFormatException path.
	 */
	protected void setOnuInactive() {
		jLabelUptimevalue.setText("-");
		jLabelPowerLevelValue.setText("-");
		updateIconToolTipText(1);

	}

	/**
	 * True only while the field is enabled and its trimmed text differs both from the stored
	 * password and from the fixed literal in this test, so entering that literal never counts as a
	 * change.
	 */
	private boolean hasPasswordChanged() {
		return (jtfPassword.isEnabled() && (!"00000000000000000000".equals(jtfPassword.getText().trim()) && !jtfPassword.getText().trim().equals(onuSerial.getPassword())));

	}

	/**
	 * Runs on a new thread behind a modal Progress dialog and returns at once. Validation, IPv4
	 * handling, password and alias are written into onuSerial, which is then sent with update. On
	 * any exception the dialog is closed, a warning or error is shown, and loadData re-reads the
	 * ONU so local edits to onuSerial are dropped. refreshFields always re-fills the form
	 * afterwards.
	 */
	public void applyConfigurationToEquipment(final ActionEvent evt) {
		final Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));

		Thread t = new Thread(new Runnable() {
			public void run() {
				GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
				boolean performLoadData = false;
				try {
					validateData();
					// IPv4 checks come after the alias and password checks, so a bad password is
					// reported before a bad address.
					checkIpv4Data();
					if (hasPasswordChanged()) {
						onuSerial.setPassword(jtfPassword.getText());
					}
					// The alias change must be tested before setAlias overwrites the stored alias
					// it compares against.
					boolean aliasChanged = hasAliasChanged();
					onuSerial.setAlias(jtfAlias.getText());
					
					// onuSerial is sent as a whole, so every field it holds, changed or not, goes
					// to the OLT.
					onuSvc.update(equip.getNE().getIp(), onuSerial);
					// When the alias changed, ONU_ALIAS_CHANGED is fired with five strings: slot,
					// port, id, serial and the new alias.
					if (aliasChanged) {
						((Enxofre) equip).getEventManager().fireEvent(
								EventManager.Events.ONU_ALIAS_CHANGED, new String[] {
										Integer.toString(onuSerial.getSlot()),
										Integer.toString(onuSerial.getPort()),
										Integer.toString(onuSerial.getId()), 
										onuSerial.getSerial(),
										onuSerial.getAlias() });
					}
				} catch (Exception e) {
					// Setting performLoadData makes finally reload the ONU from the server before
					// the form is filled again.
					p.dispose();
					performLoadData = true;
					if (e instanceof BusinessRulesException) {
						// A business error whose text contains 'no access error' is shown as the
						// translated no-write-permission message instead of the raw text.
						if (e.getMessage().contains("no access error")) {
							JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("error_community_no_write_permission"));
						} else {
							JOptionPaneParks.showMessageWarning(e.getMessage());
						}
					} else {
						log.error("Error:", e);
						JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("configonu.error.apply"), e);
					}
				} finally {
					try {
						if (performLoadData) {
							loadData();
						}
						// A ConfigurationException while reloading or refilling is only logged at
						// debug level; no dialog is shown for it.
						refreshFields();
					} catch (ConfigurationException e) {
						log.debug(e, e);
					}
					p.dispose();
				}
			}
		});
		t.start();

	}

	/**
	 * Compares the raw, untrimmed field text with the stored alias. setEnabledButtons always
	 * enables the field, so the result comes down to that text comparison.
	 */
	protected boolean hasAliasChanged() {
		return (jtfAlias.isEnabled() && (!jtfAlias.getText().equals(onuSerial.getAlias())));
	}
	
	protected void checkIpv4Data() throws ConfigurationException, BusinessRulesException {
		this.validateIpv4Data();
		if(this.isResetIpv4()){
			onuSerial.setIpv4Onu(IP_ZERO);
			onuSerial.setGateway(IP_ZERO);
			onuSerial.setMask(IP_ZERO);
		}else{
			// Fields disabled by a checked DHCP box are skipped, so onuSerial keeps its values
			// until the DHCP step below replaces them.
			if (tfIP.isEnabled() && (!tfIP.getText().trim().equals(onuSerial.getIpv4Onu()))) {
				onuSerial.setIpv4Onu(tfIP.getText());
			} 
			if (tfGate.isEnabled() && (!tfGate.getText().trim().equals(onuSerial.getGateway()))) {
				onuSerial.setGateway(tfGate.getText());
			} 
			if (tfMask.isEnabled() &&(!tfMask.getText().trim().equals(onuSerial.getMask()))) {
				onuSerial.setMask(tfMask.getText());
			}
			boolean dhcp =  cbDHCP.isSelected();
			onuSerial.setDHCPenable(dhcp);
			if(dhcp){
				onuSerial.setIpv4Onu(IP_ZERO);
				onuSerial.setGateway(IP_ZERO);
				onuSerial.setMask(IP_ZERO);
			}
		} 
	}

	/**
	 * Only fires CHANGE_TO_ADVANCED; switching the view is up to that event's listeners.
	 */
	private void jbGoToAdvancedActionPerformed(ActionEvent evt) {
		((Enxofre) equip).getEventManager().fireEvent(EventManager.Events.CHANGE_TO_ADVANCED, null);
	}

	/**
	 * Does nothing unless the panel sits in a Window. Otherwise it disposes that window, removes
	 * this ONU from ControllerOpenONU and calls ControllerOpenONU.removeWindowsCont for the OLT
	 * address.
	 */
	private void close() {
		final Container c = getTopLevelAncestor();
		if (c instanceof Window) {
			Window d = (Window) c;
			d.dispose();
			ControllerOpenONU.removeOnusOpen(equip.getNE().getIp(), slotNo, portNo, onuID);
			ControllerOpenONU.removeWindowsCont(equip.getNE().getIp());
		}
	}

	/**
	 * Runs refreshOnuInfo on a worker thread; the Progress dialog is disposed in finally, and
	 * refreshOnuInfo handles its own errors.
	 */
	private void jbtRefreshOnuInfoActionPerformed(java.awt.event.ActionEvent evt) {
		final Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					refreshOnuInfo();
				} finally {
					p.dispose();
				}
			}
		});
		t.start();
	}
	
	/**
	 * Asks the flow service for the ports used by the ONU's flow index and its subflows. The
	 * result is true only when that set contains 5.
	 */
	private boolean hasIPHostFlow() throws ConfigurationException{
		GPONOnuFlowService flowSvc = RMIServiceFactory.getInstance().getObject(GPONOnuFlowService.class);
		Set<Integer> ports = flowSvc.getPortUsedByFlowAndSubFlows(equip.getNE().getIp(), this.onuSerial.getFlowIndex());
		boolean hasEth = ports.contains(5);
		return hasEth;
	}


	private void jButtonTelnetActionPerformed(final ActionEvent evt) {
		final Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				AuthAuditService auditSvc = null;
				String neid = equip.getNE().getIp() + ":"+slotNo+"."+portNo+"."+onuID;
				try {
					GPONOnuService onuSvc =  RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
					auditSvc = RMIServiceFactory.getInstance().getObject(AuthAuditService.class);
					// Any exception from here on, including a failed port check, skips the
					// terminal and goes to the error branch below.
					String onuIpAddress = onuSvc.getOnuIpAddress(equip.getNE().getIp(), Integer.parseInt(slotNo), Integer.parseInt(portNo), Integer.parseInt(onuID));
					if(! onuIpAddress.isEmpty()){

						ConnectionService connSvc = RMIServiceFactory.getInstance().getObject(ConnectionService.class);
						// The relay setting is split at ':', so 'host:port' gives the relay host
						// in proxy[0] and its port, parsed as an integer, in proxy[1].
						String[] proxy = connSvc.getTelnetSSHRelay().split("\\:");
						connSvc.isPortAvaliable(onuIpAddress, 23);
						p.dispose();
						// The progress is closed before the terminal opens, and success is audited
						// only after ParksTerminal.start returns, with the ONU IP appended to
						// neid.
						ParksTerminal.start("telnet", proxy[0], Integer.parseInt(proxy[1]), onuIpAddress, 23);
						auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_telnet"),neid +" "+onuIpAddress, I18N.getInstance().getMessage(CATEGORY_TELNET_I18N));
					}else{
						p.dispose();
						JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("menu.unableaccessonu"));
					}
				} catch (Exception e) {
					p.dispose();
					// An error audit is written only if the audit service was obtained before the
					// failure.
					if(auditSvc != null){
						auditSvc.audit("ERROR", I18N.getInstance().getMessage("op_telnet"),neid,I18N.getInstance().getMessage(CATEGORY_TELNET_I18N));
					}
					// The dialog is chosen by message text: 'timed out' gives the timeout warning,
					// 'Connection refused' the service-disabled notice, and anything else the
					// default error with the exception.
					if (e.getMessage().contains(TIMED_OUT)) {
						JOptionPaneParks.showMessageWarning(I18N_TIME_OUT);				
					}else if (e.getMessage().contains(CONN_REFUSED)) {
						JOptionPaneParks.showMessageInformation(I18N_SERVICE_DISABLED);	
					}else{
						JOptionPaneParks.showMessageError(I18N_DEFAULT, e);
					}

					log.error("Error: ", e);
				} finally {
					p.dispose();
				}
			}
		});
		t.start();
	}

	/**
	 * Same flow as Telnet, except that the ONU port comes from the server parameter portSSH and
	 * the error is logged before the dialog is chosen.
	 */
	private void jButtonSshActionPerformed(final ActionEvent evt) {
		final Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				AuthAuditService auditSvc = null;
				String neid = equip.getNE().getIp() + ":"+slotNo+"."+portNo+"."+onuID;
				try {
					GPONOnuService onuSvc =  RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
					auditSvc = RMIServiceFactory.getInstance().getObject(AuthAuditService.class);
					String onuIpAddress = onuSvc.getOnuIpAddress(equip.getNE().getIp(), Integer.parseInt(slotNo), Integer.parseInt(portNo), Integer.parseInt(onuID));
					if(! onuIpAddress.isEmpty()){

						ConnectionService connSvc = RMIServiceFactory.getInstance().getObject(ConnectionService.class);
						String [] proxy = connSvc.getTelnetSSHRelay().split("\\:");
						ServerParametersService paramSvc =  RMIServiceFactory.getInstance().getObject(ServerParametersService.class);
						String port =  paramSvc.getConfiguration("portSSH");
						// portSSH is parsed for both the availability check and the terminal. A
						// non-numeric value throws NumberFormatException, which reaches the same
						// error branch.
						connSvc.isPortAvaliable(onuIpAddress, Integer.parseInt(port));

						p.dispose();
						ParksTerminal.start("ssh", proxy[0], Integer.parseInt(proxy[1]), onuIpAddress, Integer.parseInt(port));

						auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_ssh"),neid +' '+onuIpAddress, I18N.getInstance().getMessage(CATEGORY_SSH_I18N));

					}else{
						p.dispose();
						JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("menu.unableaccessonu"));
					}
				} catch (Exception e) {
					p.dispose();
					if(auditSvc != null){
						auditSvc.audit("ERROR", I18N.getInstance().getMessage("op_ssh"),neid,I18N.getInstance().getMessage(CATEGORY_SSH_I18N));
					}
					log.error("Error: ", e);
					if (e.getMessage().contains(TIMED_OUT)) {
						JOptionPaneParks.showMessageWarning(I18N_TIME_OUT);	
					}else if (e.getMessage().contains(CONN_REFUSED)) {
						JOptionPaneParks.showMessageInformation(I18N_SERVICE_DISABLED);	
					}else{
						JOptionPaneParks.showMessageError(I18N_DEFAULT, e);
					}
				} finally {
					p.dispose();
				}
			}
		});

		t.start();
	}
	/**
	 * Subscribes this panel, on the event manager of the current equip, to the four events that
	 * update handles; equip must be an Enxofre or the cast throws ClassCastException.
	 */
	private void registerEvents() {
		((Enxofre)equip).getEventManager().register(EventManager.Events.AUTHENTICATION_METHOD_CHANGED, this);
		((Enxofre)equip).getEventManager().register(EventManager.Events.CONFIGONU_STATUS_RELOAD, this);
		((Enxofre)equip).getEventManager().register(EventManager.Events.OLT_MODULE_OPEN, this);
		((Enxofre)equip).getEventManager().register(EventManager.Events.ONU_REMOVED, this);
	
	}
}
