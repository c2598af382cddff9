/*
 * Builds the context and ring models for one equipment and registers itself with each, so
 * ContextModel can reach RingModel when removing contexts. A ContextModel constructed directly has
 * no mediator until registerMediatorModel is called.
 */
package br.com.belsavo.client.erps.model;

import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;

public class MediatorErpsModels {
	
	private ContextModel contextModel;
	private RingModel ringModel;
	
	private AbstractEquipament equip;
	
	public MediatorErpsModels(AbstractEquipament equipment){
		if(equipment==null) throw new IllegalArgumentException("Equipment invalid [null]");
		equip = equipment;
		
		contextModel = new ContextModel(equip);
		contextModel.registerMediatorModel(this);
		
		ringModel = new RingModel(equip);
		ringModel.registerMediatorModel(this);
	}

	public ContextModel getContextModel() {
		return contextModel;
	}

	public RingModel getRingModel() {
		return ringModel;
	}
	
	
}
