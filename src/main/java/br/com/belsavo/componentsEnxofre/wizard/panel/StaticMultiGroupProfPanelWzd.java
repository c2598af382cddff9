/*
 * Fills the ProfileChoicePanelWzd combo with the static multicast group profiles from
 * GPONStaticMultiGroupService for the equipment's IP. Profiles are keyed by name, and each one's
 * index1 is stored under SELECTED_STATIC_MULTI_GROUP. The management dialog opens for the wizard's
 * slot, port and selected ONU.
 */
package br.com.belsavo.componentsEnxofre.wizard.panel;

import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.view.StaticMultiGroupProfBindingView;
import br.com.belsavo.componentsEnxofre.wizard.Wizard;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONStaticMultiGroupService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONStaticMultiGroup;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.Map;

/**
 * Wizard step that picks the static multicast group profile of an IPTV service.
 */
public class StaticMultiGroupProfPanelWzd extends ProfileChoicePanelWzd {

	private static final long serialVersionUID = 2329006413418861873L;

	public StaticMultiGroupProfPanelWzd(Wizard wizard, AbstractEquipament equip) {
		super(wizard, equip, "Static Multicast Group Profile", "WizardStaticMultiGroupCombo",
				Wizard.SELECTED_STATIC_MULTI_GROUP);
	}

	@Override
	protected void loadProfiles(Map<String, Integer> profiles) throws ConfigurationException {
		GPONStaticMultiGroupService svc = RMIServiceFactory.getInstance()
				.getObject(GPONStaticMultiGroupService.class);
		for (GPONStaticMultiGroup group : svc.getAll(equip.getNE().getIp())) {
			// For a repeated name, putIfAbsent keeps the first index1.
			profiles.putIfAbsent(group.getName(), group.getIndex1());
		}
	}

	@Override
	protected void openProfilesDialog() {
		// DEVICE_PROP, PON_PROP and SELECTED_ONUID must all hold integers here, because
		// Integer.parseInt throws when one is missing.
		StaticMultiGroupProfBindingView.openDialog(equip, Integer.parseInt(wizard.getProperty(Wizard.DEVICE_PROP)),
				Integer.parseInt(wizard.getProperty(Wizard.PON_PROP)),
				Integer.parseInt(wizard.getProperty(Wizard.SELECTED_ONUID)), wizard.getDialog(), true);
	}
}
