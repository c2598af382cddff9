/*
 * Describes the multicast operation profile step of the wizard, placed after
 * STATIC_MULTI_GROUP_PROF_PANEL and before STATIC_OTHERS_PANEL. Both routes are fixed and do no
 * validation. Each display refreshes the panel and enables Next only when the panel reports it is
 * ready.
 */
package br.com.belsavo.componentsEnxofre.wizard.descriptor;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.wizard.Wizard;
import br.com.belsavo.componentsEnxofre.wizard.WizardPanelDescriptor;
import br.com.belsavo.componentsEnxofre.wizard.panel.MulticastOperProfPanelWzd;

/**
 * Classe descriptora do Multicast Oper Prof panel.
 */
public class MulticastOperProfPanelDescriptor extends WizardPanelDescriptor {

    
    /**
     * Other descriptors and the wizard model refer to this step by this string, so it must stay in
     * step with their literals.
     */
    public static final String IDENTIFIER = "MULTI_CAST_OPER_PROF_PANEL";

    
    private MulticastOperProfPanelWzd multcastPanelWzd;
    
    private Wizard wizard;

    
    /**
     * Construtor da classe.
     *
     * @param wizard null is not accepted
     * @param equip null is not accepted
     */
    public MulticastOperProfPanelDescriptor(Wizard wizard, AbstractEquipament equip) {

    	if(wizard == null || equip == null) {
            throw new IllegalArgumentException("Wizard and AbstractEquipament can't be null.");
        }
    	
        this.wizard = wizard;
        
        // The panel is built once per descriptor and reused on every display, so its state
        // persists between visits.
        multcastPanelWzd = new MulticastOperProfPanelWzd(wizard, equip);
        
        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(multcastPanelWzd);
    }


    /**
     * {@inheritDoc}
     */
	@Override
	public Object getNextPanelDescriptor(Progress p) {
		
		return "STATIC_OTHERS_PANEL";
		
	}


    /**
     * {@inheritDoc}
     */
    @Override
    public Object getBackPanelDescriptor() {
        return "STATIC_MULTI_GROUP_PROF_PANEL";
    }


    /**
     * {@inheritDoc}
     */
	@Override
	public void aboutToDisplayPanel() {

		// The refresh runs first so that isNextReady judges fresh data.
		multcastPanelWzd.updateData();

		wizard.setEnabledNextButton(multcastPanelWzd.isNextReady());

	}

}
