/*
 * Builds the wizard's first step: an IntroductionPanel created for the given equipment and
 * starting ONU, registered under INTRODUCTION_PANEL, with ONU_FLOW_PANEL as the only forward
 * route. Before it is shown, the panel refreshes its data and the Next button follows the panel's
 * readiness. On leaving, the selected ONU id is stored as the wizard property "onu", and there is
 * no back step.
 */
package br.com.belsavo.componentsEnxofre.wizard.descriptor;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.wizard.Wizard;
import br.com.belsavo.componentsEnxofre.wizard.WizardPanelDescriptor;
import br.com.belsavo.componentsEnxofre.wizard.panel.IntroductionPanel;

/**
 * Classe descriptora do Introduction panel.
 */
public class IntroductionPanelDescriptor extends WizardPanelDescriptor {

    
    public static final String IDENTIFIER = "INTRODUCTION_PANEL";

    
    private IntroductionPanel introductionPanel;
    
    private Wizard wizard;

    
    /**
     * Construtor da classe.
     *
     * @param wizard null is not accepted
     * @param equip null is not accepted
     * @param onuId ONU inicialmente selecionada
     */
    public IntroductionPanelDescriptor(Wizard wizard, AbstractEquipament equip, String onuId) {

    	// Both arguments are checked before any field is set, so a rejected call leaves no partly
    	// built descriptor.
    	if(wizard == null || equip == null) {
            throw new IllegalArgumentException("Wizard and AbstractEquipament can't be null.");
        }
    	
        this.wizard = wizard;

        introductionPanel = new IntroductionPanel(wizard, equip, onuId);


        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(introductionPanel);
    }


    /**
     * {@inheritDoc}
     */
	@Override
	public Object getNextPanelDescriptor(Progress p) {

		// The property is rewritten on every Next request, so later steps always read the latest
		// selection.
		wizard.addProperty("onu", introductionPanel.getSelectedOnuId());
		
		String equipmentID = introductionPanel.getSelectedEquipmentId();
		String onuModel = "";
		
		if (equipmentID.contains("Fiber") && equipmentID.lastIndexOf(" ") >= 0) {
			onuModel = equipmentID.substring(0, equipmentID.lastIndexOf(" "));
			onuModel = onuModel.replace("l", "L");
		}
				
		return "ONU_FLOW_PANEL";
		
	}


    /**
     * {@inheritDoc}
     */
    @Override
    public Object getBackPanelDescriptor() {
        // A null back target marks this as the wizard's first step.
        return null;
    }


    /**
     * {@inheritDoc}
     */
	@Override
	public void aboutToDisplayPanel() {

		// Data is refreshed before isNextReady is read, so the Next button reflects the current
		// selection rather than stale data.
		introductionPanel.updateData();

		wizard.setEnabledNextButton(introductionPanel.isNextReady());		

	}

}
