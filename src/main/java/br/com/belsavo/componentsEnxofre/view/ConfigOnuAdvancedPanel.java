/*
 * Builds a Swing panel for one GPON ONU with four advanced settings: L2 transparency, performance
 * monitoring (PM), a MAC-based rate limit and an RX power-level reference. It reads and writes
 * these settings through services looked up from the RMI factory. init must run first: loadData
 * reads the ONU, its stored config and its rate-limit entry, setEnabledFeatures reads OLT and ONU
 * capabilities into flags, and refreshFields copies the values into the widgets. apply, called by
 * save and by the Apply button, runs the three saves on a worker thread and then refreshes or
 * reloads the fields. As an event observer, the panel updates the ONU's active status and
 * re-enables fields when a matching status-reload event arrives.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.componentsEnxofre.bussiness.EventObserver;
import br.com.belsavo.componentsEnxofre.model.PonOnuModel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.CapabilityOfOnu;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.OnuCapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.gpon.vo.OnuDBConfigVO;
import br.com.belsavo.service.neconfiguration.macfilteredratelimit.MacFilteredRateLimitService;
import br.com.belsavo.service.neconfiguration.macfilteredratelimit.vo.MacFilteredRateLimit;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.systemconfiguration.ToggleFeaturesService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * ONU configuration advanced panel.
 */
@SuppressWarnings("all")
public class ConfigOnuAdvancedPanel extends OnuAbstractPanel implements
        EventObserver {

    /**
     * Index 0 of the power-level combo is the "RX Reference" placeholder built by
     * getRXReferenceComboValues. It is selected when no stored config exists.
     */
    private static final int NO_POWERLEVEL_REFERENCE = 0;

	/**
	 * Indexes into both on/off combo models built in initComponents, where index 0 holds the
	 * disabled text and index 1 the enabled text.
	 */
	private static final int DISABLED = 0;
	private static final int ENABLED = 1;
    
    /**
     * Replaced by loadData and by the wizard path in saveOnuL2TransparencyAndPm. Every service
     * call takes slot, port and id from whichever instance is current.
     */
    private GPONOnu onu;
    /**
     * A null value means no rate-limit entry exists for the ONU's MAC address.
     * hasChangesOnRateLimitField compares the text field against it, and saveOnuRateLimit creates
     * it when it is missing.
     */
    private MacFilteredRateLimit macFilteredRateLimit;
    /**
     * Stored record holding the RX reference index. It is null when nothing is stored, and
     * saveOnuPowerLevelReference then creates one.
     */
    private OnuDBConfigVO config;
    private GPONOnuService onuSvc;
    private MacFilteredRateLimitService macFilteredRateLimitService;
    private AbstractEquipament equip;
    
    /**
     * Saving compares the selected combo text with these two strings, so the combo models must be
     * built from exactly these values.
     */
    private static final String I18N_ENABLED = I18N.getInstance().getMessage(
            "generic.enabled");

    private static final String I18N_DISABLED = I18N.getInstance().getMessage(
            "generic.disabled");
    
    /**
     * Evaluated once, when the instance is created. Without this permission, setEnabledFields
     * disables every field except in the equipment-id override case.
     */
    public final boolean ONU_CONFIGURATION_PERMISSION = SecurityAdmin
            .hasPermission("ONU Configuration");
    /**
     * Set by the constructor and recomputed by update on status-reload events.
     */
    private boolean isActive;
    private boolean hasEth;
    private boolean hasVeip;
    /**
     * Capability flags are filled by setEnabledFeatures. They stay false until init runs, so any
     * earlier call to setEnabledFields leaves the L2 and power-level fields disabled.
     */
    private boolean hasCapL2;
    private boolean authentic;
    private boolean isReportTFEnabled;
    private boolean isRouterMode;
    private boolean isHWTypeRouter;
    /**
     * OLT address taken from the ONU at construction and used as the target of almost every
     * service call. loadData does not change it.
     */
    private String ip;

    private static final Logger log = Logger
            .getLogger(ConfigOnuAdvancedPanel.class);
    /**
     * When true, fields stay editable even if the ONU is not active.
     */
    private boolean hasCapOfflineConf;
    private boolean hasPMsupport;
    private boolean hasCapL2Onu;
    /**
     * When true, the enabled state of the PM and L2 combos follows the ONU's own capabilities
     * instead of the general rules.
     */
    private boolean oltHasOEMOnuSupport;

    /**
     * Constructor.
     * 
     * @param equip equipment instance
     * @param onu ONU instance
     * @param isActive is active?
     * @param hasEth has ETH?
     * @param hasVeip has VEIP?
     */
    public ConfigOnuAdvancedPanel(final AbstractEquipament equip,
            final GPONOnu onu, final boolean isActive, final boolean hasEth,
            final boolean hasVeip) {
        // The constructor only stores its arguments, looks up services and builds widgets. No
        // device data is read until init.
        this.onu = onu;
        this.ip = onu.getIpNE();
        this.equip = equip;
        this.isActive = isActive;
        this.hasEth = hasEth;
        this.hasVeip = hasVeip;
        this.onuSvc = RMIServiceFactory.getInstance().getObject(
                GPONOnuService.class);
        macFilteredRateLimitService = RMIServiceFactory.getInstance()
                .getObject(MacFilteredRateLimitService.class);
        // Widgets exist from here on, but they show placeholder values until init fills them.
        initComponents();
    }

    @Override
    public void init() throws ConfigurationException,
            BusinessRulesException {
        // Order matters: setEnabledFeatures queries capabilities for the freshly loaded ONU, and
        // refreshFields ends with setEnabledFields, which reads the flags set by
        // setEnabledFeatures.
        loadData();
        setEnabledFeatures();
        refreshFields();
    }

    /**
     * Update fields with data saved on equipments.
     */
    private void refreshFields() {
        // Both combos map the ONU's booleans onto the DISABLED/ENABLED indexes.
        jtfRateLimit.setText(getOnuRateLimit());
        jcbL2transparency.setSelectedIndex(onu.isL2Transparency() ? ENABLED
                : DISABLED);
        jcbPM.setSelectedIndex(onu.isPmEnabled() ? ENABLED
                : DISABLED);
        // The rate-limit field is disabled here, and setEnabledFields at the end decides its final
        // state.
        jtfRateLimit.setEnabled(false);
        // The model is rebuilt on every refresh with 29 entries: the placeholder plus 28 dBm
        // steps.
        jcbPowerLevel.setModel(new DefaultComboBoxModel<>(
                getRXReferenceComboValues()));
        // The stored RX reference is used directly as the combo index. For example, rxRef 5
        // selects "-5 dBm", and a null config selects the placeholder at index 0.
        jcbPowerLevel.setSelectedIndex(config == null ? NO_POWERLEVEL_REFERENCE :
            config.getRxRef());
        setEnabledFields();
    }
    /**
     * Reload data and update fields.
     */
    private void reloadData() {
        // Any failure is only logged, so the widgets keep the values they already show.
        try {
            loadData();
            refreshFields();
        } catch (Exception e) {
            log.error("Error reloading data.", e);
        }
    }

    @Override
    public void update(final EventManager.Events key, final Object obj) {
        // Reacts only to status-reload events whose payload is this ONU's full index or its PON
        // key. All other events are ignored.
        if (EventManager.Events.CONFIGONU_STATUS_RELOAD.equals(key) && isOnuOrPonIndex(obj)) {
            try {
                // Queries the primary status using the equipment's NE address rather than the ip
                // field.
                final int status = onuSvc.getPrimaryStatus(
                        equip.getNE().getIp(),
                        onu.getSlot(), onu.getPort(), onu.getId());
                // The ONU counts as active only when the returned status equals the parsed active
                // constant. Fields are then re-enabled from the existing flags, without reloading
                // any data.
                isActive = Integer.parseInt(PonOnuModel.ONU_PRIMARY_STATUS_ACTIVE)
                        == status;
                setEnabledFields();
            } catch (ConfigurationException e) {
                log.error("Error", e);
            }
        }
    }
    
    /**
     * Check whether the object is the ONU index or PON index.
     *
     * @param obj object
     * @return {@code true} if the object is the ONU index or PON index.
     */
    private boolean isOnuOrPonIndex(final Object obj) {
        // The PON key has the form slot.port, so slot 1 and port 3 give "1.3". The payload is cast
        // to String, so a non-String payload throws ClassCastException.
        final String pon = onu.getSlot() + "." + onu.getPort();
        return onu.getFullIndex().equals((String)obj) || pon.equals((String)obj);
    }

    @Override
    public void save() throws Exception {
        // Returns as soon as the worker thread starts. Errors are shown in dialogs and are not
        // thrown to the caller.
        apply();
    }

    /**
     * Apply configuration.
     */
    protected void apply() {
        // A modal progress dialog is shown through invokeLater while the saves run on a separate
        // thread.
        Progress p = new Progress(null, true);
        SwingUtilities.invokeLater(new Thread(p));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
            	boolean doReloadData = false;
                try {
                	// Saves run in this order. An exception in one of them skips the remaining
                	// saves.
                	saveOnuPowerLevelReference();
                	saveOnuRateLimit();
                	saveOnuL2TransparencyAndPm(p);
                } catch (Exception e) {
                    log.error("Error:", e);
                    // After a failure the data is read again from the device, so the fields drop
                    // unsaved edits. After success the fields are refreshed from the in-memory
                    // objects.
                    doReloadData = true;
                    p.dispose();
                    if(e instanceof BusinessRulesException){
                        // The text "no access error" in the message selects the write-permission
                        // warning. Any other business-rule error shows its own message.
                        if(e.getMessage().contains("no access error")){
                            JOptionPaneParks.showMessageWarning(
                                    I18N.getInstance().getMessage(
                                            "error_community_no_write_permission"));
                        }else{
                            log.error("Invalid name :", e);
                            JOptionPaneParks.showMessageWarning(e.getMessage());
                        }
                    }else{
                        JOptionPaneParks.showMessageError(I18N.getInstance()
                                .getMessage(
                                        "generic.error.apply"), e);
                    }
                } finally {
                    // Disposing in finally also closes the dialog on the success path.
                    p.dispose();
                    if (doReloadData) {
                    	reloadData();
                    } else {
                    	refreshFields();
                    }
                }
            }
        });
        t.start();
    }
    
    /**
     * Save L2 transparency and PM user configurations on ONU.
     * 
     * @throws Exception exception
     */
    private void saveOnuL2TransparencyAndPm(final Progress p)
    		throws Exception {
    	// Only the in-memory ONU is changed here. The device is written by the update call at the
    	// end.
    	onu.setPmEnabled(getJcbPMValue().equals(I18N_ENABLED));
    	boolean flowHasEth = false;
    	// L2 transparency is only set when the combo is visible. Enabling it requires the
    	// flow, or one of its subflows, to have an ETH port.
    	if (jcbL2transparency.isVisible()
                && getJcbL2TransparecyValue().equals(I18N_ENABLED)) {
    		// Remote check on the ONU's flow index.
    		flowHasEth = flowOrSubFlowsHasEthPorts();
    		// Checks whether the flow has ETH,
    		// if it doesn't have then warns the user and call the wizard. 
    		if (!flowHasEth) {
    			// The progress dialog is hidden before the modal question. If the user declines,
    			// flowHasEth stays false and L2 transparency is saved as disabled.
    			p.dispose();
    			if (JOptionPaneParks.showOptionDialog(I18N
                        .getInstance().getMessage(
                                "configonu.warning.l2transparency"),
                        I18N.getInstance().getMessage(
                                "configonu.l2transparency_enabled"))) {
    				// starts wizard for the ONU
                    WizardCall.getInstanceForPon(equip,
                            onu.getSlot(), onu.getPort()).openWizard(
                            String.valueOf(onu.getId()), true);
                    // shows progress again and waits for ONU configuration update
                    SwingUtilities.invokeLater(new Thread(p));
                    // Waits 1500 ms before reading the ONU again after the wizard.
                    Thread.sleep(1500);
                    // reloads ONU data
                    onu = onuSvc.get(ip, onu.getSlot(), 
                    		onu.getPort(),
                            onu.getId());
                    // Reading the ONU again discards the PM flag set above, so it is applied a
                    // second time.
                    onu.setPmEnabled(getJcbPMValue().equals(I18N_ENABLED));
                    // now that it has the flow, checks for ETH
                    flowHasEth = flowOrSubFlowsHasEthPorts();
    			}
            }
    		// The saved value is the ETH check result, not the selection. Choosing Enabled on a
    		// flow without ETH ports stores false.
    		onu.setL2Transparency(flowHasEth);
    	} else if (jcbL2transparency.isVisible()) {
    		// Visible and set to Disabled stores false. When the combo is hidden, the loaded L2
    		// value is sent back unchanged.
    		onu.setL2Transparency(false);
    	}
    	// saves ONU with changes.
    	onuSvc.update(ip, onu);
    }
    
    /**
     * Returns whether the flow or subflows contains ETH,
     * checking if has any ETH port.
     * 
     * @return <code>true</code> if flow or subflows has ETH,
     * otherwise <code>false</code>
     * @throws ConfigurationException configuration exception
     */
    private boolean flowOrSubFlowsHasEthPorts()
    		throws ConfigurationException {
    	// The flow service is looked up again on every call.
    	final GPONOnuFlowService flowSvc = RMIServiceFactory.getInstance()
                .getObject(GPONOnuFlowService.class);
        return flowSvc.flowOrSubFlowsHasEthPorts(ip, onu.getFlowIndex());
    }
    
    /**
     * Saves ONU rate limit. 
     * 
     * @throws ConfigurationException configuration exception
     * @throws BusinessRulesException business rules exception
     */
    private void saveOnuRateLimit()
    		throws ConfigurationException, BusinessRulesException {
    	// The rate-limit entry is left untouched unless the field differs from the loaded state.
    	if (hasChangesOnRateLimitField()) {
        	// An empty field removes the entry for the ONU's MAC address. Non-empty text creates
        	// the entry or updates it.
        	if (jtfRateLimit.getText().isEmpty()) {
        		 macFilteredRateLimitService.removeByMacAddress(ip,
        				 onu.getMacAddress());
        		 macFilteredRateLimit = null;
        	} else {
        		if (macFilteredRateLimit == null) {
        			// The interface name is "gpon" plus slot/port, so slot 1 and port 3 give
        			// "gpon1/3". This name is resolved to an interface index, which is stored as a
        			// string.
        			final String pon = onu.getSlot() + "/" + onu.getPort();
        			final int iface = equip.getIfInterfaceUtil()
        	                .getIndexByNameInterface("gpon" + pon);
        			macFilteredRateLimit = new MacFilteredRateLimit();
        			macFilteredRateLimit.setIface(String.valueOf(iface));
        			macFilteredRateLimit.setMac(onu.getMacAddress());
        		}
        		// The field text is sent as-is as the rate.
        		macFilteredRateLimit.setRate(jtfRateLimit.getText());
        		 macFilteredRateLimitService.configRateLimit(ip,
        				 macFilteredRateLimit);
        	}
        }
    }
    
    /**
     * Save the ONU power level reference.
     */
    private void saveOnuPowerLevelReference() {
    	// The combo index is saved, not its text, so index 0 is the placeholder.
    	int rx = jcbPowerLevel.getSelectedIndex();
    	// A loaded record with a non-empty ONU id is updated. Otherwise a new record is created,
    	// keyed by the OLT address and the ONU's full index.
    	if (config != null && !config.getOnuId().isEmpty()) {
    		config.setRxRef(rx);
    	} else {
    		OnuDBConfigVO vo = new OnuDBConfigVO();
    		vo.setOltIP(ip);
    		vo.setOnuId(onu.getFullIndex());
    		vo.setRxRef(rx);
    		config = vo;
    	}
    	// Written on every apply, whether or not the selection changed.
    	onuSvc.saveOrUpdateOnuConfigInfo(config);
    }
    
    /**
     * Gets the value of L2 transparency combo box.
     * 
     * @return the selected combo box value
     */
    private String getJcbL2TransparecyValue() {
        return jcbL2transparency.getSelectedItem().toString();
    }
    
    /**
     * Gets the value of PM combo box.
     * 
     * @return the selected combo box value
     */
    private String getJcbPMValue() {
    	return jcbPM.getSelectedItem().toString();
    }
    
    /**
     * Check if has changes inserted in the rate limit field.
     * 
     * @return {@code true} if has change or {@code false} otherwise
     */
    private boolean hasChangesOnRateLimitField() {
    	// Yields false only when no entry exists and the field is empty. Every other combination
    	// yields true.
    	boolean hasDif = false;
    	
    	if (macFilteredRateLimit == null 
    			&& jtfRateLimit.getText().isEmpty()) {
    		;
    	} else if (macFilteredRateLimit != null
    			&& !jtfRateLimit.getText().equals(macFilteredRateLimit.getRate())) {
    		hasDif = true;
    	} else {
    		hasDif = true;
    	}
    	
    	return hasDif;
    }
    
    /**
     * Load all initial data, to make possible make available the user
     * edition on visual components at this form.
     * 
     * @throws ConfigurationException exception
     * @throws BusinessRulesException business rules exception
     */
    private void loadData()
    		throws ConfigurationException, BusinessRulesException {
    	// Reads the ONU again by the slot, port and id of the current object.
    	onu = onuSvc.get(ip, onu.getSlot(), 
                onu.getPort(),
                onu.getId());
    	// May be null, and refreshFields handles that case.
    	config = onuSvc.getOnuConfigInfo(ip, onu.getFullIndex());
    	macFilteredRateLimit = macFilteredRateLimitService
    			.getMacFilteredRateLimitByMAC(ip, onu.getMacAddress());
    	// This result gates the power-level combo in setEnabledFields.
    	authentic = onuSvc.isAuthenticParks(ip, String.valueOf(onu.getSlot()),
                String.valueOf(onu.getPort()), String.valueOf(onu.getId()));
    }
    
    /**
     * Returns the rate limit of MAC address.
     * 
     * @return the ONU rate limit
     */
    private String getOnuRateLimit() {
    	// With no entry, the field shows an empty string. An empty field with no entry is the one
    	// state hasChangesOnRateLimitField treats as unchanged.
    	final String rateLimit = macFilteredRateLimit == null ? ""
        		: macFilteredRateLimit.getRate();
        return rateLimit;
    }
    
    /**
     * Gets a list with items to RX Reference combo box. 
     *
     * @return the array with combo box items
     */
    private Object[] getRXReferenceComboValues() {
        // 28 dBm steps, so the list capacity is 29 including the placeholder.
        final int rx = Integer.parseInt("28");
        final List<String> comboValues = new ArrayList<String>(rx + 1);
        comboValues.add("RX Reference");
        // i = 1 gives "-1 dBm" at index 1, and i = 28 gives "-28 dBm" at index 28, so each index
        // equals its magnitude in dBm.
        for (int i = 1; i <= rx; i++) {
            comboValues.add("-" + i + " dBm");
        }
        return comboValues.toArray();
    }
    
    /**
     * Sets the ENXOFRE features status - <i>enabled</i> or <i>disabled</i>,
     * checks for features supported on OLT and or ONU.
     * 
     * @throws ConfigurationException configuration exception
     */
    private void setEnabledFeatures() throws ConfigurationException {
    	// Services are looked up on every call to this method.
    	final NECapabilitiesService capabilitySvc  = RMIServiceFactory
                .getInstance().getObject(NECapabilitiesService.class);
    	final OnuCapabilitiesService onuCapabilitySvc  = RMIServiceFactory
                .getInstance().getObject(OnuCapabilitiesService.class);
    	final ToggleFeaturesService tfSvc = RMIServiceFactory.getInstance()
                .getObject(ToggleFeaturesService.class);
    	
    	// gets OLT capabilities
    	hasCapL2 = capabilitySvc.hasCapability(CapabilityOfOLT
    			.L2_PROTOCOL_TRANSPARENCY.getBitPosition(), ip);
    	// The offline-config capability lets setEnabledFields allow editing while the ONU is
    	// inactive.
    	hasCapOfflineConf = capabilitySvc.hasCapability(CapabilityOfOLT
    			.CONFIG_OFFLINE.getBitPosition(), ip);
    	// gets toggle features info
    	isReportTFEnabled = tfSvc.isEnabled("Report");
    	// gets ONU capabilities
    	isRouterMode = onuCapabilitySvc.hasCapability(CapabilityOfOnu
    			.ROUTER_OPERATION_MODE.getBitPosition(), ip,
    			String.valueOf(onu.getSlot()),
    			String.valueOf(onu.getPort()),
    			String.valueOf(onu.getId()));
    	// Exact string match on the ONU mode. Calling equals on the literal keeps a null mode from
    	// throwing.
    	isHWTypeRouter = "Router".equals(onu.getMode());
    	// The OEM check uses the equipment's NE address, while the other checks use ip.
    	oltHasOEMOnuSupport = capabilitySvc.hasCapability(
    			CapabilityOfOLT.OEM_ONU_SUPPORT.getBitPosition(),
    											equip.getNE().getIp());
    	
        // ONU-level L2 and PM capabilities are queried only with OEM support. Otherwise the flags
        // keep their previous values, which are false on first load.
        if (oltHasOEMOnuSupport) {
        	hasCapL2Onu = onuCapabilitySvc.hasCapability(
        			CapabilityOfOnu.L2_TRANSPARENCY_MODE.getBitPosition(),
        			ip, String.valueOf(onu.getSlot()),
        			String.valueOf(onu.getPort()),
        			String.valueOf(onu.getId()));
        	hasPMsupport = onuCapabilitySvc.hasCapability(
					CapabilityOfOnu.ENABLE_PM.getBitPosition(),
					ip, String.valueOf(onu.getSlot()),
					String.valueOf(onu.getPort()),
					String.valueOf(onu.getId()));
        }
    }
    
    /**
     * Sets the(ENXOFRE)features components status - <i>enabled</i> or <i>disabled</i>.
     */
    private void setEnabledFields() {
    	// Base rule: the user needs permission, and the ONU must be active or the OLT must support
    	// offline configuration.
    	final boolean isEnabled = ONU_CONFIGURATION_PERMISSION
                && (isActive || hasCapOfflineConf);
    	// L2 transparency also needs a non-router ONU, OLT L2 capability and an ETH port.
    	final boolean isEnabledL2Transp = !isRouterMode && hasCapL2 && hasEth
                && isEnabled;
    	final boolean isEnabledPowerLevel = authentic && isReportTFEnabled
                && isEnabled;
    	// && binds tighter than ||. For example, with hasEth true, hasVeip false and neither
    	// router flag set, the rate limit is disabled.
    	boolean isEnabledRateLimit = (isHWTypeRouter || isRouterMode
                || hasEth && hasVeip)
                && isEnabled;
    	// An equipment id containing "210" forces the rate-limit field on, regardless of
    	// permission or activity.
    	isEnabledRateLimit = onu.getEquipmentID().contains("210") ? true : isEnabledRateLimit;
    	
    	// These four calls are overridden by the specific rules below. Only the PM combo keeps
    	// isEnabled, unless the OEM block runs.
    	jcbL2transparency.setEnabled(isEnabled);
    	jcbPM.setEnabled(isEnabled);
    	jcbPowerLevel.setEnabled(isEnabled);
    	jtfRateLimit.setEnabled(isEnabled);
    	jcbPowerLevel.setEnabled(isEnabledPowerLevel);
    	jcbL2transparency.setEnabled(isEnabledL2Transp);
    	jtfRateLimit.setEnabled(isEnabledRateLimit);
    	
    	// With OEM support, the PM and L2 combos depend only on the ONU's capability and
    	// isEnabled. Router mode, OLT L2 capability and ETH are ignored here.
    	if(oltHasOEMOnuSupport){
    		 final boolean isEnabledPmOnONu = hasPMsupport && isEnabled;
    		 final boolean isEnabledL2TranspOnOnu = hasCapL2Onu && isEnabled;
    		 jcbPM.setEnabled(isEnabledPmOnONu);
    		 jcbL2transparency.setEnabled(isEnabledL2TranspOnOnu);
    	}
    }
    
	/**
	 * Widgets are created in initComponents and read by the load, refresh and save methods above.
	 */
	private JButton btnApply;
	private ParksJComboBox jcbPowerLevel;
	private ParksJComboBox jcbPM;
	private ParksJComboBox jcbL2transparency;
	private JTextField jtfRateLimit;
	private ParksJLabel jlL2;
	private ParksJLabel jlPm;
	private ParksJLabel jlPowerLevel;
	private ParksJLabel jlRateLimit;
	/**
	 * Creates the form components.
	 */
	private void initComponents() {
		// Minimum size for the whole panel, which holds a single titled panel in its center.
		setMinimumSize(new Dimension(850, 300));
        setLayout(new BorderLayout());

        JPanel panel = new JPanel();
        add(panel, BorderLayout.CENTER);
        panel.setBorder(new TitledBorder(null, 				
        		I18N.getInstance()
				.getMessage("configonu.advanced"), 
				TitledBorder.LEADING, 
				TitledBorder.TOP, 
				null, 
				null));
        GridBagLayout gblPanel = new GridBagLayout();
        // Fixed widths for the first four grid columns. The weights let columns 0, 1, 2 and 4 take
        // extra width.
        gblPanel.columnWidths = new int[]{43, 172, 130, 494};
        gblPanel.rowHeights = new int[]{50};
        gblPanel.columnWeights = new double[]{1.0, 1.0, 1.0, 0.0, 1.0, 0.0, 0.0};
        gblPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0};
        panel.setLayout(gblPanel);
		
		/*
		 * L2 transparency label
		 */
		jlL2 = new ParksJLabel();
		jlL2.setText(I18N.getInstance()
				.getMessage("configonu.l2transparency"));
		GridBagConstraints gbcJlL2 = new GridBagConstraints();
		gbcJlL2.anchor = GridBagConstraints.EAST;
		gbcJlL2.insets = new Insets(0, 0, 5, 5);
		gbcJlL2.gridx = 1;
		gbcJlL2.gridy = 1;
		panel.add(jlL2, gbcJlL2);
		
		/*
		 * Alternatives of disabled/enabled
		 */
		jcbL2transparency = new ParksJComboBox();
		// Model order must match the DISABLED/ENABLED indexes and the I18N comparisons in the save
		// methods.
		jcbL2transparency
				.setModel(new DefaultComboBoxModel<String>(new String[] { I18N_DISABLED, I18N_ENABLED }));
		jcbL2transparency.setSelectedIndex(0);
		jcbL2transparency.setName("OnuConfigBasicInfoL2Transp");
		GridBagConstraints gbcJcbL2 = new GridBagConstraints();
		gbcJcbL2.insets = new Insets(0, 5, 5, 5);
		gbcJcbL2.fill = GridBagConstraints.HORIZONTAL;
		gbcJcbL2.gridx = 2;
		gbcJcbL2.gridy = 1;
		panel.add(jcbL2transparency, gbcJcbL2);
		
		/*
		 * PM label.
		 */
		jlPm = new ParksJLabel();
		jlPm.setText(I18N.getInstance()
				.getMessage("configonu.enablepm"));
		GridBagConstraints gbcJlPm = new GridBagConstraints();
		gbcJlPm.anchor = GridBagConstraints.EAST;
		gbcJlPm.insets = new Insets(0, 0, 5, 5);
		gbcJlPm.gridx = 1;
		gbcJlPm.gridy = 2;
		panel.add(jlPm, gbcJlPm);
		
		/*
		 * Alternatives of disabled/enabled
		 */
		jcbPM = new ParksJComboBox();
		// Same two-entry order as the L2 combo, so the PM index mapping in refreshFields holds.
		jcbPM.setModel(new DefaultComboBoxModel<String>(
				new String[] {I18N_DISABLED, I18N_ENABLED }));
		jcbPM.setSelectedIndex(0);
		jcbPM.setName("OnuConfigBasicInfoPM");
		GridBagConstraints gbcJcbPm = new GridBagConstraints();
		gbcJcbPm.insets = new Insets(0, 5, 5, 5);
		gbcJcbPm.fill = GridBagConstraints.HORIZONTAL;
		gbcJcbPm.gridx = 2;
		gbcJcbPm.gridy = 2;
		panel.add(jcbPM, gbcJcbPm);
		
		/*
		 * Rate Limit label.
		 */
		jlRateLimit = new ParksJLabel();
		jlRateLimit.setText(I18N.getInstance()
				.getMessage("onupon.rate"));
		GridBagConstraints gbcJlRateLimit = new GridBagConstraints();
		gbcJlRateLimit.anchor = GridBagConstraints.EAST;
		gbcJlRateLimit.insets = new Insets(0, 0, 5, 5);
		gbcJlRateLimit.gridx = 1;
		gbcJlRateLimit.gridy = 3;
		panel.add(jlRateLimit, gbcJlRateLimit);
		
		/*
		 * Rate Limit text field.
		 */
		jtfRateLimit = new JTextField();
		jtfRateLimit.setText("");
		jtfRateLimit.setPreferredSize(new Dimension(102, 20));
		jtfRateLimit.setName("jtfRateLimit");
		// Input goes to a LimitedNumberTextFielDocument built with 2500000, which replaces the
		// field's original document.
		jtfRateLimit.setDocument(new LimitedNumberTextFielDocument(2500000));
		GridBagConstraints gbcTfRateLimit = new GridBagConstraints();
		gbcTfRateLimit.insets = new Insets(0, 5, 5, 5);
		gbcTfRateLimit.fill = GridBagConstraints.HORIZONTAL;
		gbcTfRateLimit.gridx = 2;
		gbcTfRateLimit.gridy = 3;
		panel.add(jtfRateLimit, gbcTfRateLimit);
		
		/*
		 * Power level label.
		 */
		jlPowerLevel = new ParksJLabel();
		jlPowerLevel.setText(I18N.getInstance()
				.getMessage("configonu.powerlevel"));
		GridBagConstraints gbcJlPowerLevel = new GridBagConstraints();
		gbcJlPowerLevel.anchor = GridBagConstraints.EAST;
		gbcJlPowerLevel.insets = new Insets(0, 0, 5, 5);
		gbcJlPowerLevel.gridx = 1;
		gbcJlPowerLevel.gridy = 4;
		panel.add(jlPowerLevel, gbcJlPowerLevel);

		/*
		 * Power level (RX reference) combo box.
		 */
		jcbPowerLevel = new ParksJComboBox();
		jcbPowerLevel.setName("OnuConfigBasicInfoPM");
		GridBagConstraints gbcJcbPowerLevel = new GridBagConstraints();
		gbcJcbPowerLevel.insets = new Insets(0, 5, 5, 5);
		gbcJcbPowerLevel.fill = GridBagConstraints.HORIZONTAL;
		gbcJcbPowerLevel.gridx = 2;
		gbcJcbPowerLevel.gridy = 4;
		// The power-level model is empty until refreshFields fills it.
		panel.add(jcbPowerLevel, gbcJcbPowerLevel);
		
		// The button row sits at grid column 6, row 9, right-aligned and spanning five columns.
		JPanel panelButtons = new JPanel();
        FlowLayout flPanelButtons = (FlowLayout) panelButtons.getLayout();
        flPanelButtons.setAlignOnBaseline(true);
        flPanelButtons.setAlignment(FlowLayout.RIGHT);
        GridBagConstraints gbcpanelButtons = new GridBagConstraints();
        gbcpanelButtons.insets = new Insets(0, 0, 0, 10);
        gbcpanelButtons.anchor = GridBagConstraints.EAST;
        gbcpanelButtons.gridwidth = 5;
        gbcpanelButtons.fill = GridBagConstraints.VERTICAL;
        gbcpanelButtons.gridx = 6;
        gbcpanelButtons.gridy = 9;
        panel.add(panelButtons, gbcpanelButtons);

        btnApply = new ParksJButton(I18N.getInstance().getMessage("apply"));
        panelButtons.add(btnApply);
		
        // The button runs the same apply path as save, so both share the worker thread and
        // progress dialog.
        btnApply.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
            	apply();
            }
        });
	}
	
}
