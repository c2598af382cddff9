/*
 * Fills the ProfileChoicePanelWzd combo with the multicast operation profiles that
 * GPONMulticastOperService returns for the equipment's IP, and the chosen profile's index is
 * stored under SELECTED_MULTI_CAST_OPER. Manage Profiles opens MulticastOperProfView modally over
 * the wizard dialog.
 */
package br.com.belsavo.componentsEnxofre.wizard.panel;

import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.view.MulticastOperProfView;
import br.com.belsavo.componentsEnxofre.wizard.Wizard;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONMulticastOperService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONMulticastOper;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.Map;

/**
 * Wizard step that picks the multicast operation profile of an IPTV service.
 */
public class MulticastOperProfPanelWzd extends ProfileChoicePanelWzd {

	private static final long serialVersionUID = -4417905466013328712L;

	public MulticastOperProfPanelWzd(Wizard wizard, AbstractEquipament equip) {
		super(wizard, equip, "Multicast Operation Profile", "WizardMulticastOperCombo", Wizard.SELECTED_MULTI_CAST_OPER);
	}

	@Override
	protected void loadProfiles(Map<String, Integer> profiles) throws ConfigurationException {
		GPONMulticastOperService svc = RMIServiceFactory.getInstance()
				.getObject(GPONMulticastOperService.class);
		for (GPONMulticastOper oper : svc.getAll(equip.getNE().getIp())) {
			// For a repeated name, putIfAbsent keeps the first index.
			profiles.putIfAbsent(oper.getName(), oper.getIndex());
		}
	}

	@Override
	protected void openProfilesDialog() {
		MulticastOperProfView.openDialog(equip, wizard.getDialog(), true);
	}
}
