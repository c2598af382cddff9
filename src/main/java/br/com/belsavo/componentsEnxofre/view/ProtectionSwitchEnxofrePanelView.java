/*
 * Binds the equipment to a new ProtectionSwitchingView and hands both to
 * EnxofreAbstractViewAdapter, which carries all panel behaviour; this class adds nothing else.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.protectionswitching.view.ProtectionSwitchingView;

/**
 * The OLT tree's protection switching panel: a ProtectionSwitchingView for the equipment, loaded
 * when first shown.
 */
public class ProtectionSwitchEnxofrePanelView extends EnxofreAbstractViewAdapter {

	private static final long serialVersionUID = 7210658154512924016L;

	public ProtectionSwitchEnxofrePanelView(AbstractEquipament equip) {
		super(equip, new ProtectionSwitchingView(equip));
	}
}
