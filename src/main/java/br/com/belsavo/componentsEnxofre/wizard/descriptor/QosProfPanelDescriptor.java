/*
 * Checks and applies the QoS settings for the flow profile chosen in the ONU flow step. Next runs
 * the panel's own checks, then asks the remote ONU service which ONUs on this equipment use that
 * profile. If the profile is used by other ONUs, the user must confirm before applyQos runs. The
 * VLAN translation panel is loaded before the wizard moves to it, and any exception keeps the user
 * on this step.
 */
package br.com.belsavo.componentsEnxofre.wizard.descriptor;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.wizard.Wizard;
import br.com.belsavo.componentsEnxofre.wizard.WizardPanelDescriptor;
import br.com.belsavo.componentsEnxofre.wizard.panel.IntroductionPanel;
import br.com.belsavo.componentsEnxofre.wizard.panel.QosProfPanelWzd;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Classe descriptora do Qos Prof panel.
 */
public class QosProfPanelDescriptor extends WizardPanelDescriptor {

    
	public static final String IDENTIFIER = "QOS_PROF_PANEL";
	/**
	 * Property key set to "TRUE" or "FALSE" by the ONU flow step after it calls loadFlows on this
	 * panel.
	 */
	public static final String QOS = "QOS_EXIST";

    
    private final QosProfPanelWzd qosProfPanelWzd;    
    private final Wizard wizard;        
        
    private final String ip;
        
    private final Logger log  = Logger.getLogger(QosProfPanelDescriptor.class);

    
    /**
     * Construtor da classe.
     *
     * @param wizard null is not accepted
     * @param equip null is not accepted
     */
    public QosProfPanelDescriptor(Wizard wizard, AbstractEquipament equip) {

    	if(wizard == null || equip == null) {
            throw new IllegalArgumentException("Wizard and AbstractEquipament can't be null.");
        }
    	
        this.wizard = wizard;
        // The equipment IP is read once here and reused for every remote query.
        this.ip = equip.getNE().getIp();
        
        qosProfPanelWzd = new QosProfPanelWzd(wizard, equip);

        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(qosProfPanelWzd);
        
    }


    /**
     * {@inheritDoc}
     */
	@Override
	public Object getNextPanelDescriptor(Progress p) {
				
		try {
			
			// Checks, confirmation and apply happen only while this panel is on screen; otherwise
			// only the VLAN translation load below runs.
			if(qosProfPanelWzd.isShowing()) {

				// checkAll receives the progress indicator; a false result keeps the wizard on
				// this step.
				if(!qosProfPanelWzd.checkAll(p)) {
					return QosProfPanelDescriptor.IDENTIFIER;
				}

				GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
				
				// Relies on "profileID" set by the ONU flow step; a missing or bad value throws
				// and is handled by the catch.
				int prof = Integer.parseInt(wizard.getProperty("profileID"));
				List<Integer> l = new ArrayList<>(1);
				l.add(prof);
				
				// Results are grouped by equipment IP, so only the entry for this IP is examined.
				Map<String, List<GPONOnu>> map = KeyValue.toMapWithList(onuSvc.findOnuByFlow(ip, l));					
				
				if(map != null && !map.isEmpty()) {
					
					if(map.get(ip).size() > 0) {
						
						WizardPanelDescriptor introPnlDesc = wizard.getModel().getPanelDescriptorFromPanelId(IntroductionPanelDescriptor.IDENTIFIER);
						IntroductionPanel introductionPanel = (IntroductionPanel) introPnlDesc.getPanelComponent();
						
						String thisSerial = introductionPanel.getSelectedOnuAliasOrSerial();							
						
						// The warning appears when two or more ONUs use the profile, or when the single
						// ONU using it has a serial that differs from the selected one.
						if(map.get(ip).size() > 1 || !map.get(ip).get(0).getSerial().equalsIgnoreCase(thisSerial)) {
							
							String key = "";
							
							List<GPONOnu> onus = new ArrayList<>();
							
							onus.addAll(map.get(ip));
							
							StringBuilder alias = new StringBuilder();
							
							for (GPONOnu onu : onus) {									
								
								key = onu.getAlias();
								
								if(key.isEmpty()) {
									key = onu.getIpv4Onu();
								}
								
								if(key.isEmpty() || key.equals("0.0.0.0")) {
									key = onu.getSerial();
								}
																	
								alias.append(key + ", ");
								
							}
							
							// Removes the last comma: "a, b, " becomes "a, b " (the trailing space
							// stays).
							alias.deleteCharAt(alias.length()-2);								
							
							// Confirming continues to applyQos; declining keeps the user here with
							// nothing applied.
							boolean yes = JOptionPaneParks.showOptionDialog(
									I18N.getInstance().getMessage("qos.multipleflows.warning", 
											new Object[] { alias.toString() }), 
									I18N.getInstance().getMessage("warning"));
							
							if(!yes) {
								
								return QosProfPanelDescriptor.IDENTIFIER;
								
							}
															
						}

					}

				}
				
				// QoS is written only after the checks pass and any shared-profile warning is
				// confirmed.
				qosProfPanelWzd.applyQos();

			}
			
			// Both paths load the VLAN translation data before routing there.
			VlanTranslationPanelDescriptor vlanTransPanelDes = (VlanTranslationPanelDescriptor) wizard.getModel().getPanelDescriptorFromPanelId("VLAN_TRANSLATION_PANEL");
			vlanTransPanelDes.getVlanTranslationPanel().loadVlanTrans(false);			
			
		} catch (Exception e) {

			// Failures from checks or applyQos are reported, and the user is kept on this panel.
			log.error("error: " + e.getMessage());
			JOptionPaneParks.showMessageError("Error: " + e.getMessage());
			return QosProfPanelDescriptor.IDENTIFIER;

		} 		
		
		return "VLAN_TRANSLATION_PANEL";
	}


    /**
     * {@inheritDoc}
     */
    @Override
    public Object getBackPanelDescriptor() {
        return OnuFlowPanelDescriptor.IDENTIFIER;
    }


    /**
     * {@inheritDoc}
     */
	@Override
	public void aboutToDisplayPanel() {
		
		// Flows are reloaded on every display and the result is ignored; Next is always enabled
		// here.
		qosProfPanelWzd.loadFlows();		

		wizard.setEnabledNextButton(true);

	}

}
