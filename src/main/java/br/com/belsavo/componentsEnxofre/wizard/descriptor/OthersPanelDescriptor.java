/*
 * Describes the "others" step that sits between VLAN_TRANSLATION_PANEL and RESUME_PANEL, with
 * fixed routes in both directions.
 */
package br.com.belsavo.componentsEnxofre.wizard.descriptor;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.wizard.Wizard;
import br.com.belsavo.componentsEnxofre.wizard.WizardPanelDescriptor;
import br.com.belsavo.componentsEnxofre.wizard.panel.OthersPanelWzd;

import org.apache.log4j.Logger;

/**
 * Classe descriptora do Others panel.
 */
public class OthersPanelDescriptor extends WizardPanelDescriptor {

    
    /**
     * Other descriptors route here with this literal, so the two must match.
     */
    public static final String IDENTIFIER = "STATIC_OTHERS_PANEL";

    
    private OthersPanelWzd othersPanelWzd;
    
    private Wizard wizard;
    
    private AbstractEquipament equip;
    
    private Logger log = Logger.getLogger(OthersPanelDescriptor.class);
    
    
    /**
     * Construtor da classe.
     *
     * @param wizard null is not accepted
     * @param equip null is not accepted
     */
    public OthersPanelDescriptor(Wizard wizard, AbstractEquipament equip) {

    	if(wizard == null || equip == null) {
            throw new IllegalArgumentException("Wizard and AbstractEquipament can't be null.");
        }
    	
        this.wizard = wizard;
        this.equip = equip;
        
        // The panel is created once with the wizard and equipment and reused on every visit.
        othersPanelWzd = new OthersPanelWzd(wizard, equip);

        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(othersPanelWzd);
        
    }


    /**
     * {@inheritDoc}
     */
	@Override
	public Object getNextPanelDescriptor(Progress p) {
		
		// Leaving this step performs no validation or remote call.
		return "RESUME_PANEL";
	}


    /**
     * {@inheritDoc}
     */
    @Override
    public Object getBackPanelDescriptor() {
        return "VLAN_TRANSLATION_PANEL";
    }


    /**
     * {@inheritDoc}
     */
	@Override
	public void aboutToDisplayPanel() {
		
		// Next is enabled on every display without asking the panel for readiness, and the panel's
		// data is not refreshed here.
		wizard.setEnabledNextButton(true);

	}

}
