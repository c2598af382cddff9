/*
 * Caches one controller per OLT slot and PON port, and runs a modal wizard that gathers data-flow
 * settings for an ONU on that port. The usual order is getInstanceForPon, then openWizard, which
 * shows the dialog and, on finish, calls validatePonLinkAvailableBandwidth and then addFluxo on
 * background threads. The validation applies the chosen flow profile to the ONU through the remote
 * ONU service and explains any rejection. addFluxo creates the data flow through the data-flow
 * service, reloads the PON model for that ONU and passes it to observers. The progress dialog is
 * shown when background work starts and is disposed on success and in the failure handlers.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.InconsistentValueException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.componentsEnxofre.model.PonOnuModel;
import br.com.belsavo.componentsEnxofre.wizard.Wizard;
import br.com.belsavo.componentsEnxofre.wizard.descriptor.IntroductionPanelDescriptor;
import br.com.belsavo.componentsEnxofre.wizard.descriptor.MulticastOperProfPanelDescriptor;
import br.com.belsavo.componentsEnxofre.wizard.descriptor.OnuFlowPanelDescriptor;
import br.com.belsavo.componentsEnxofre.wizard.descriptor.OthersPanelDescriptor;
import br.com.belsavo.componentsEnxofre.wizard.descriptor.QosProfPanelDescriptor;
import br.com.belsavo.componentsEnxofre.wizard.descriptor.ResumePanelDescriptor;
import br.com.belsavo.componentsEnxofre.wizard.descriptor.StaticMultiGroupProfPanelDescriptor;
import br.com.belsavo.componentsEnxofre.wizard.descriptor.VlanTranslationPanelDescriptor;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.GPONPonService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.vo.KeyValue;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Extends Observable so that, after a data flow is created, registered observers receive the
 * refreshed PonOnuModel for this PON.
 */
public class WizardCall extends Observable {
    /**
     * Created once per instance with the equipment view as its parent and reused by every wizard
     * run; shown through invokeLater when the wizard finishes and disposed by the failure handlers
     * or at the end of addFluxo.
     */
    private final Progress p;
    private final AbstractEquipament equip;
    private final int slotNo;
    private final int portNo;
    private final Logger log = Logger.getLogger(WizardCall.class);

    /**
     * Slots and ports are 1-based here but stored 0-based in the cache array, so slot 2, port 5
     * lives at [1][4] of a 3 by 16 array.
     */
    private static final int MIN_SLOT_NO = 1;
    private static final int MAX_SLOT_NO = 3;
    private static final int MIN_PORT_NO = 1;
    private static final int MAX_PORT_NO = 16;

    // There's one instance of WizardCall for each PON. The HashMap is used to store instances in memory. The key of the HashMap is the IP of the OLT(because there
    // can be more than one OLT in Enxofre instance) plus the PON number, that will be the index position of each instance in the array.
    private static HashMap<String, WizardCall[][]> modelMap = new HashMap<String, WizardCall[][]>();
    /**
     * Compared by reference, so passing any other equipment object clears the whole cache,
     * including entries for other IPs.
     */
    private static AbstractEquipament equipForModelMap = null;

    /**
     * Replaced on each openWizard call, so getWizard returns null until the first call and then
     * the most recent wizard.
     */
    private Wizard wizard;

    public Wizard getWizard() {
        return wizard;
    }

    /**
     * Validates the bounds, resets the cache when the equipment changes, creates the per-IP array
     * on the first request for that IP, and fills a slot or port cell only when it is empty.
     * Repeated calls with the same equipment, slot and port therefore return the same instance.
     */
    public static WizardCall getInstanceForPon(AbstractEquipament equip, int slotNo, int portNo) {
        if (equip == null || slotNo < MIN_SLOT_NO || slotNo > MAX_SLOT_NO || portNo < MIN_PORT_NO || portNo > MAX_PORT_NO) {
            throw new IllegalArgumentException("Error on getting instance of WizardCall: Wrong parameters.");
        }

        // Only one equipment is cached at a time.
        if (equip != equipForModelMap) {
            equipForModelMap = equip;
            modelMap.clear();
        }

        if (!modelMap.containsKey(equip.getNE().getIp())) {
            WizardCall[][] instanceForEachPon = new WizardCall[MAX_SLOT_NO][MAX_PORT_NO];
            instanceForEachPon[slotNo - 1][portNo - 1] = new WizardCall(equip, slotNo, portNo);
            modelMap.put(equip.getNE().getIp(), instanceForEachPon);
        } else {
            WizardCall[][] instanceForEachPon = modelMap.get(equip.getNE().getIp());
            if (instanceForEachPon[slotNo - 1][portNo - 1] == null) {
                instanceForEachPon[slotNo - 1][portNo - 1] = new WizardCall(equip, slotNo, portNo);
            }
        }
        return modelMap.get(equip.getNE().getIp())[slotNo - 1][portNo - 1];
    }

    /**
     * Repeats the bounds check so instances cannot be built with values that would index outside
     * the cache array.
     */
    private WizardCall(AbstractEquipament equip, int slotNo, int portNo) {
        if (equip == null || slotNo < MIN_SLOT_NO || slotNo > MAX_SLOT_NO || portNo < MIN_PORT_NO || portNo > MAX_PORT_NO) {
            throw new IllegalArgumentException("Invalid parameters for WizardCall");
        }
        this.equip = equip;
        this.slotNo = slotNo;
        this.portNo = portNo;

        p = new Progress(equip.getViewEquipaments(), true);
    }

    /**
     * onu is the ONU id as text and is parsed as an int. isOpenByJustOneOnu makes the wizard skip
     * the introduction panel and start at the ONU flow panel.
     */
    public void openWizard(final String onu, final boolean isOpenByJustOneOnu) {
        log.debug("Opening Wizard [slot:" + this.slotNo + " - port:" + this.portNo + "]");
        wizard = new Wizard(equip, slotNo, portNo);
        wizard.getDialog().setTitle("Create Data Service");
        // Both close callbacks fire WIZARD_CLOSE with slot, port, onu and ip as strings, so a
        // single close can send the event twice.
        wizard.getDialog().addWindowListener(new WindowAdapter() {

            // The IP is read once, when the listener is created, and reused by both callbacks.
            String ip = equip.getNE().getIp();

            @Override
            public void windowClosing(WindowEvent evt) {
                ((Enxofre) equip).getEventManager().fireEventSync(EventManager.Events.WIZARD_CLOSE, new String[] { "" + slotNo, "" + portNo, onu, ip });
            }

            @Override
            public void windowClosed(WindowEvent e) {
                ((Enxofre) equip).getEventManager().fireEventSync(EventManager.Events.WIZARD_CLOSE, new String[] { "" + slotNo, "" + portNo, onu, ip });
            }
        });
        wizard.setOpenByJustOneOnu(isOpenByJustOneOnu);

        try {

            wizard.addProperty(Wizard.DEVICE_PROP, this.slotNo);
            wizard.addProperty(Wizard.PON_PROP, this.portNo);

            // The selected ONU id is stored as an Integer, and the panel descriptors receive the
            // wizard and read their data from its properties.
            wizard.addProperty(Wizard.SELECTED_ONUID, Integer.parseInt(onu));
            wizard.registerWizardPanel("INTRODUCTION_PANEL", new IntroductionPanelDescriptor(wizard, equip, onu));
            wizard.registerWizardPanel("ONU_FLOW_PANEL", new OnuFlowPanelDescriptor(wizard, equip));
            wizard.registerWizardPanel("VLAN_TRANSLATION_PANEL", new VlanTranslationPanelDescriptor(wizard, equip));
            wizard.registerWizardPanel("STATIC_MULTI_GROUP_PROF_PANEL", new StaticMultiGroupProfPanelDescriptor(wizard, equip));
            wizard.registerWizardPanel("MULTI_CAST_OPER_PROF_PANEL", new MulticastOperProfPanelDescriptor(wizard, equip));
            wizard.registerWizardPanel("QOS_PROF_PANEL", new QosProfPanelDescriptor(wizard, equip));
            wizard.registerWizardPanel("STATIC_OTHERS_PANEL", new OthersPanelDescriptor(wizard, equip));
            wizard.registerWizardPanel("RESUME_PANEL", new ResumePanelDescriptor(wizard, equip));
        } catch (RuntimeException e) {
            // A panel descriptor signals a disabled ONU with this message; the dialog is then
            // disposed without being shown. Any other runtime exception here is ignored, and the
            // wizard continues with the panels registered up to that point.
            if ("onudisabled".equals(e.getMessage())) {
                wizard.getDialog().dispose();
                return;
            }
        }

        try {
            if (isOpenByJustOneOnu) {
                wizard.setCurrentPanel("ONU_FLOW_PANEL");
            } else {
                wizard.setCurrentPanel("INTRODUCTION_PANEL");
            }
        } catch (Exception ex) {
            log.error("Erro no wizard", ex);
            JOptionPaneParks.showMessageError("Error: " + ex.getMessage());
        }

        // Blocks until the modal dialog closes, and then yields the finish, error or other return
        // code.
        int wizardReturnCode = wizard.showModalDialog();

        if (wizardReturnCode == Wizard.FINISH_RETURN_CODE) {

            // Without the VLAN flow property there is no data flow to create.
            if (wizard.getProperty(Wizard.HAS_VLAN_FLOW) == null) {
                return;
            }

            // The Thread object is only used as a Runnable here: invokeLater runs the progress
            // display on the Swing event thread, not on a new thread.
            SwingUtilities.invokeLater(new Thread(p));
            // The remote calls run off the event thread so the progress dialog stays responsive.
            // This outer thread reads the wizard properties and validates bandwidth, and a second
            // thread creates the flow.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {
                        String onuid = wizard.getProperty(Wizard.SELECTED_ONUID);
                        final String flowProfileIndex = wizard.getProperty(Wizard.SELECTED_FLOW_PROFILE_INDEX);
                        HashMap<String, String> ethUniVlanProfiles = new HashMap<String, String>();
                        final String staticMultiGroupProfIndex = wizard.getProperty(Wizard.SELECTED_STATIC_MULTI_GROUP);
                        final String multiCastProfIndex = wizard.getProperty(Wizard.SELECTED_MULTI_CAST_OPER);
                        // A false result means a message has already been shown and the progress
                        // dialog disposed, so nothing is created.
                        if (validatePonLinkAvailableBandwidth(onuid, flowProfileIndex)) {
                            if (wizard.getProperty(Wizard.HAS_VLAN_FLOW).equals("true")) {
                                // Each selected VLAN translation profile is keyed by its ETH UNI
                                // number, index plus one. For example, selections only at indexes
                                // 0 and 2 give keys "1" and "3".
                                for (int i = 0; i < Wizard.SELECTED_VLANTRANSLATION_PROFILE_INDEX.length; i++) {
                                    if (wizard.getProperty(Wizard.SELECTED_VLANTRANSLATION_PROFILE_INDEX[i]) != null) {
                                        ethUniVlanProfiles.put("" + (i + 1), wizard.getProperty(Wizard.SELECTED_VLANTRANSLATION_PROFILE_INDEX[i]));
                                    }
                                }
                            }

                            final String selectedOnuId = onuid;
                            Thread t = new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        addFluxo(selectedOnuId, flowProfileIndex, ethUniVlanProfiles, staticMultiGroupProfIndex, multiCastProfIndex);
                                    } catch (Exception e1) {
                                        // Errors from creating the flow are logged at debug level,
                                        // the progress dialog is closed and the message is shown
                                        // to the user.
                                        log.debug("Error", e1);
                                        p.dispose();
                                        JOptionPaneParks.showMessageError("Erro: " + e1.getMessage());
                                    }
                                }
                            });
                            t.start();
                        }
                    } catch (Exception e) {
                        log.debug("Error", e);
                        p.dispose();
                        JOptionPaneParks.showMessageError("Erro: " + e.getMessage());
                    }
                }
            });
            t.start();
        } else if (wizardReturnCode == Wizard.ERROR_RETURN_CODE) {
            JOptionPaneParks.showMessageDialog("An error has occurred while trying to define a data flow.", "Error on defining data flow");
        }
    }

    /**
     * Applies the flow profile to the ONU through setFlow and treats success as enough bandwidth.
     * On a ConfigurationException it disposes the progress dialog and shows one of three messages:
     * a write-permission warning for SNMP "no access error", the PON's free bandwidth, or the raw
     * error.
     */
    private boolean validatePonLinkAvailableBandwidth(String onuid, String flowProfileIndex) {

        try {
            GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);

            onuSvc.setFlow(this.equip.getNE().getIp(), this.slotNo, this.portNo, Integer.parseInt(onuid), Integer.parseInt(flowProfileIndex));
            return true;

        } catch (ConfigurationException e1) {
            log.error("Erro no wizard", e1);
            p.dispose();
            if (e1.getMessage().contains("no access error")) {
                JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("error_community_no_write_permission"));
            } else try {
                GPONPonService ponSvc = RMIServiceFactory.getInstance().getObject(GPONPonService.class);
                NECapabilitiesService capabilitySvc = RMIServiceFactory.getInstance().getObject(NECapabilitiesService.class);

                // With the SNMP_EXCEEDED capability, only an InconsistentValueException two causes
                // down is read as a bandwidth shortage. Without the capability, every remaining
                // error is reported as a bandwidth shortage.
                if (capabilitySvc.hasCapability(CapabilityOfOLT.SNMP_EXCEEDED.getBitPosition(), this.equip.getNE().getIp())) {
                    if (e1.getCause().getCause() instanceof InconsistentValueException) {

                        int value = ponSvc.getAvailableBandwidth(this.equip.getNE().getIp(), this.slotNo, this.portNo);
                        // A negative bandwidth value is shown as "-": -1 gives "-", and 512 gives
                        // "512".
                        String linkFree = value >= 0 ? Integer.toString(value) : "-";

                        JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("wizard.error.bandwidth", new Object[] { linkFree }));
                    } else {
                        log.error(e1, e1);
                        JOptionPaneParks.showMessageError(e1.getMessage(), e1);
                    }
                } else {
                    int value = ponSvc.getAvailableBandwidth(this.equip.getNE().getIp(), this.slotNo, this.portNo);
                    String linkFree = value >= 0 ? Integer.toString(value) : "-";

                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("wizard.error.bandwidth", new Object[] { linkFree }));
                }
            } catch (ConfigurationException e) {
                log.error("Erro no wizard", e);
            }
        }
        // Reached on every ConfigurationException path. Runtime exceptions, such as a non-numeric
        // onuid, pass to the caller's catch block.
        return false;
    }

    /**
     * Converts the String-keyed VLAN profile map into integers, creates the data flow remotely,
     * then refreshes the PON model and notifies observers. A thrown exception skips notification
     * and leaves disposing the progress dialog to the caller. The method always returns null.
     */
    private String addFluxo(String onuid, String flowIndex, HashMap<String, String> ethUniVlanProfiles, String staticMultiGroupProfIndex,
            String multiCastProfIndex) throws BusinessRulesException, ConfigurationException {
        Map<Integer, Integer> vlanProfs = new HashMap<Integer, Integer>();
        for (String eth : ethUniVlanProfiles.keySet()) {
            vlanProfs.put(Integer.parseInt(eth), Integer.parseInt(ethUniVlanProfiles.get(eth)));
        }
        GPONDataFlowService dfSvc = RMIServiceFactory.getInstance().getObject(GPONDataFlowService.class);

        // A missing static multicast group or multicast operation profile is sent as 0, and the
        // wizard's "Operations" property is passed through unchanged.
        dfSvc.createDataFlow(equip.getNE().getIp(), slotNo, portNo, Integer.parseInt(onuid), Integer.parseInt(flowIndex), KeyValue.toKeyValue(vlanProfs),
                staticMultiGroupProfIndex == null ? 0 : Integer.parseInt(staticMultiGroupProfIndex), multiCastProfIndex == null ? 0 : Integer
                        .parseInt(multiCastProfIndex), wizard.getProperty("Operations"));

        // Observable only delivers notifyObservers after setChanged, so without this line
        // observers would receive nothing.
        setChanged();

        PonOnuModel model = PonOnuModel.getInstanceForPon(equip, this.slotNo, this.portNo);
        // Refresh the PON model for this ONU before notifying observers.
        model.updateModelFromDatabase(equip, Integer.parseInt(onuid));
        // Observers get the reloaded model as the argument, so they can redraw without querying
        // again.
        notifyObservers(model);
        // The progress dialog is closed only after observers have been notified.
        this.p.dispose();
        return null;
    }

}
