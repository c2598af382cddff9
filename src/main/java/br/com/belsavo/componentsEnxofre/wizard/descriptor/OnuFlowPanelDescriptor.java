/*
 * Validates the flow profile chosen for the selected ONU before the wizard moves to QoS or VLAN
 * translation. On Next, it reads the slot, PON and ONU id from wizard properties and asks remote
 * GPON services whether the ONU is a router. It then fetches the ONU's physical ports, the
 * profile's flows and, when needed, its IPv4 hosts. A built-up error text decides whether the user
 * stays here with a warning. When there is no error, the QoS panel loads flows and its result
 * picks the next step, with the outcome shared through the wizard properties "rgw", "profileID",
 * MULTICAST and QOS_EXIST.
 */
package br.com.belsavo.componentsEnxofre.wizard.descriptor;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.wizard.Wizard;
import br.com.belsavo.componentsEnxofre.wizard.WizardPanelDescriptor;
import br.com.belsavo.componentsEnxofre.wizard.panel.IntroductionPanel;
import br.com.belsavo.componentsEnxofre.wizard.panel.OnuFlowPanelWzd;
import br.com.belsavo.componentsEnxofre.wizard.panel.QosProfPanelWzd;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONEthUniService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuFlow;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuIpv4Host;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Classe descriptora do OnuFlow panel.
 */
public class OnuFlowPanelDescriptor extends WizardPanelDescriptor {

    
    public static final String IDENTIFIER = "ONU_FLOW_PANEL";

    
    private OnuFlowPanelWzd onuFlowPanel;
    
    private AbstractEquipament equip;
    
    private Wizard wizard;
    
    private Logger log = Logger.getLogger(OnuFlowPanelDescriptor.class);

    /**
     * Property key under which this step always stores "FALSE" while validating.
     */
    public static final String MULTICAST = "MULTICAST";
    
    /**
     * Construtor da classe.
     *
     * @param wizard null is not accepted
     * @param equip null is not accepted
     */
    public OnuFlowPanelDescriptor(Wizard wizard, AbstractEquipament equip) {

    	if(wizard == null || equip == null) {
            throw new IllegalArgumentException("Wizard and AbstractEquipament can't be null.");
        }
    	
    	this.equip = equip;
        this.wizard = wizard;
                
        onuFlowPanel = new OnuFlowPanelWzd(wizard, equip);
        
        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(onuFlowPanel);
    }


    /**
     * {@inheritDoc}
     */
	@Override
	public Object getNextPanelDescriptor(Progress p) {

		GPONEthUniService ethSvc = RMIServiceFactory.getInstance().getObject(GPONEthUniService.class);
		GPONOnuFlowService flowSvc = RMIServiceFactory.getInstance().getObject(GPONOnuFlowService.class);
		GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
		
		String ip = equip.getNE().getIp();
		// A null or non-numeric property makes parseInt throw before the try blocks, so that
		// exception leaves this method.
		int slot = Integer.parseInt(wizard.getProperty(Wizard.DEVICE_PROP));
		int port = Integer.parseInt(wizard.getProperty(Wizard.PON_PROP));
		int id = Integer.parseInt(wizard.getProperty(Wizard.SELECTED_ONUID));

		try {
			// A failed router query is only logged and shown; navigation goes on, and "rgw" keeps
			// whatever value it had before.
			wizard.addProperty("rgw", ethSvc.isRouter(ip, slot, port, id) ? "TRUE" : "FALSE");
		} catch (ConfigurationException ex) {
			log.error(ex.getMessage());
			JOptionPaneParks.showMessageError(ex.getMessage());
		}
		
		// Validation runs only when this panel is on screen; otherwise the method goes straight to
		// VLAN_TRANSLATION_PANEL at the end.
		if(onuFlowPanel.isShowing()) {

			try {

				int profile = ((OnuFlowPanelWzd) getPanelComponent()).getSelectedProfileIndex1();
				wizard.addProperty("profileID", profile);

				VlanTranslationPanelDescriptor vlanTransPanelDes = (VlanTranslationPanelDescriptor) wizard.getModel().getPanelDescriptorFromPanelId("VLAN_TRANSLATION_PANEL");
				WizardPanelDescriptor intro = wizard.getModel().getPanelDescriptorFromPanelId("INTRODUCTION_PANEL");

				String equipmentID = ((IntroductionPanel)intro.getPanelComponent()).getSelectedEquipmentId();
				String onuModel = equipmentID;

				wizard.addProperty(MULTICAST, "FALSE");

				if (equipmentID.contains("Fiber")) {
					
					// The trailing word is dropped only when a space exists past index 0, for
					// example "Fiber model 2" becomes "Fiber modeL" after the replace; otherwise
					// the full id is shown as the model.
					int lastI = equipmentID.lastIndexOf(" ");
					if(lastI > 0) {
						onuModel = equipmentID.substring(0, equipmentID.lastIndexOf(" "));
						onuModel = onuModel.replace("l", "L");
					}
				}

				Set<Integer> ethUnisInProf = onuFlowPanel.getNumberUsedEthUnisPerSelectedProfile();				
				int numberEthUnisInProf = ethUnisInProf.size();
				
				List<Integer> interfaces = ethSvc.getAllPhysicalPorts(ip, slot, port, id);				
				List<GPONOnuFlow> l = flowSvc.getAll(ip, profile);
				
				boolean ethIgnore = false;
				int portNewIpHost = 0;
				
				// UNI tipo 6: flows com IP-Host
				for(GPONOnuFlow gponOnuFlow: l) {
					
					// Tracks the largest port bitmap among UNI type 6 flows; any such flow with a
					// positive bitmap also turns off the ETH check below.
					if(gponOnuFlow.getUniType() == 6 && gponOnuFlow.getUniPortBitmap() > portNewIpHost) {
						portNewIpHost = gponOnuFlow.getUniPortBitmap();
						ethIgnore = true;
					}
					
				}
				
				boolean newIpHostIncompatible = false;
				
				if(portNewIpHost > 0) {
				
					List<GPONOnuIpv4Host> ipv4Hosts = onuSvc.getIpv4Hosts(ip, slot, port, id, true);
					
					if(ipv4Hosts == null || ipv4Hosts.isEmpty()) {
					
						newIpHostIncompatible = true;
						
					} else {
					
						int size = ipv4Hosts.size();
						
						// Compares the highest bitmap with 2^(hosts-1): with 3 hosts the limit is
						// 4, so a bitmap of 8 is incompatible and a bitmap of 4 passes.
						Double value = Math.pow(2, size - 1);
						
						int comparator = value.intValue();
						
						if(comparator < portNewIpHost) {
						
							newIpHostIncompatible = true;
							
						}
						
					}
					
				}
				
				String iError = "";
								
				if(newIpHostIncompatible) {
					iError = "This onu model is not compatible\nThere are more Flows with IP-Host than interfaces";
				}
				
				// For a Generic SFU using more than four ETHs, the count replaces any IP-Host
				// message set just above.
				if(equipmentID.equals("Generic SFU") && numberEthUnisInProf > 4) {
					iError = (String.valueOf(numberEthUnisInProf) + " ");
				}
								
				boolean isFlowEthsOk = true;
				if(!ethIgnore) {
					
					// An empty set passes; otherwise at least one used ETH numbered 4 or lower
					// must exist on the ONU. For example, {2, 5} against ports [1, 2, 5] passes
					// through 2.
					isFlowEthsOk = ethUnisInProf.isEmpty();
									
					for(Integer i: ethUnisInProf) {

						if(interfaces.contains(i) && i <= 4) {
							isFlowEthsOk = true;							
							break;
						}

					}
					
					if (!isFlowEthsOk) {

						// Lists the ONU's ports numbered 4 or lower for the message, for example
						// "ETH's [1, 2] ".
						List<String> eths = new ArrayList<String>();
						
						for(Integer i: interfaces) {
							
							if(i <= 4) {
								eths.add(String.valueOf(i));
							}
							
						}
						
						iError += "ETH's " + eths.toString() + " ";						
						
					}

				}				
				
				if (onuFlowPanel.isE1SelectedFlow()) {

					// Each special flow type requires a matching ONU port: 7 for E1, 6 for VEIP
					// and 5 for IP-Host.
					if(!interfaces.contains(7)) {
						iError += "E1 ";
					}

				}
				
				if (onuFlowPanel.hasVEIP()) {

					if(!interfaces.contains(6)) {
						iError += "VEIP ";
					}

				}

				if (onuFlowPanel.hasIPhost()) {

					if(!interfaces.contains(5)) {
						iError += "IPHOST ";
					}

				}
				
				if (!iError.isEmpty() || !isFlowEthsOk) {

					// The progress indicator is closed before the modal warning so that it does
					// not stay over the dialog.
					p.dispose();

					JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage(
							"wizard.please.select.compatible.flow.profile", 
							new Object[] {onuFlowPanel.getSelectedProfileName(), onuModel, iError}));

					return "ONU_FLOW_PANEL";

				}

				// The incomplete-flow check runs only after the compatibility checks pass.
				if (onuFlowPanel.hasIncompleteFlow()) {

					p.dispose();
					JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("wizard.please.select.compatible.flow.profile2"));
					return "ONU_FLOW_PANEL";

				}
				
				QosProfPanelDescriptor onuQosDesc = (QosProfPanelDescriptor)wizard.getModel().getPanelDescriptorFromPanelId("QOS_PROF_PANEL");
				QosProfPanelWzd onuQosWzd = (QosProfPanelWzd) onuQosDesc.getPanelComponent();
				
				// loadFlows decides whether QoS applies; its answer is stored as QOS_EXIST for
				// later steps.
				boolean isQos = onuQosWzd.loadFlows();
				
				wizard.addProperty(QosProfPanelDescriptor.QOS, isQos ? "TRUE" : "FALSE");				
				
				if(!isQos) {
					
					// Without QoS the VLAN translation data is loaded here and the QoS step is
					// skipped.
					vlanTransPanelDes.getVlanTranslationPanel().loadVlanTrans(false);
					
					return "VLAN_TRANSLATION_PANEL";
					
				}
				
				return QosProfPanelDescriptor.IDENTIFIER;

			} catch (Exception ex) {
				
				// Any unexpected failure is reported, and the user is kept on this panel.
				p.dispose();
				
				log.error("Error: " + ex.getMessage(), ex);
				JOptionPaneParks.showMessageError("Error: " + ex.getMessage());
				
				return "ONU_FLOW_PANEL";
				
			}

		}
		
		return "VLAN_TRANSLATION_PANEL";
	}

	public OnuFlowPanelWzd getOnuFlowPanel() {
		return onuFlowPanel;
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getBackPanelDescriptor() {
        return "INTRODUCTION_PANEL";
    }


    /**
     * {@inheritDoc}
     */
	@Override
	public void aboutToDisplayPanel() {
		
		onuFlowPanel.updateData();

		wizard.setEnabledNextButton(onuFlowPanel.isNextReady());
		
		// A wizard opened for a single ONU cannot return to the introduction step.
		wizard.setBackButtonEnabled(!wizard.isOpenByJustOneOnu());

	}

}
