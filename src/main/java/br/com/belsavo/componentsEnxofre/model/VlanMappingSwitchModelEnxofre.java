/*
 * Refreshes the switch VLAN mapping for the equipment passed to updateModelFromDatabase. The VLAN
 * IDs and the VLAN interface policies are each loaded only when their lists are empty. Then the
 * switch mapping is updated from the VLAN list model and the model is marked updated. A missing
 * VLAN list model is logged and yields null; the remaining overrides only log.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.processtrap.Trap;

import org.apache.log4j.Logger;

public class VlanMappingSwitchModelEnxofre extends EnxofreAbstractPanelModel{
	private Logger log = Logger.getLogger(VlanMappingSwitchModelEnxofre.class);
	private AbstractEquipament equip;

	public VlanMappingSwitchModelEnxofre(AbstractEquipament equip) {
		this.equip = equip;
	}


	@Override
	public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException {
		// Only the VLAN list model is checked for null; the VLAN interfaces model is used without
		// a check.
		if (equip.getVlanListModel() != null) {
			if (equip.getVlanListModel().getVlanIDList().isEmpty()) {
				equip.getVlanListModel().updateVlanList();
			}
			if (equip.getVlanInterfacesModel().getInterfaceList().isEmpty()) {
				equip.getVlanInterfacesModel().updateVlanPolicies();
			}
			// Runs on every call, after the two lists above were loaded if they were empty.
			equip.getVlanListModel().getMappingSwitchModel().updateMappingSwitch();
			setModelUpdated(true);
		} else {
			log.warn("updateModelFromDatabase nao realizado [model null]");
			return null;
		}
		return this;
	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromAgent(AbstractEquipament equip) throws AcessSnmpException {
		log.debug("Nao implementado metodo updateModelFromAgent");
		return null;
	}

	@Override
	public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf, AbstractEquipament equip)
			throws LockConfigurationException, TimeOutException, AcessSnmpException, Exception {
		log.debug("Nao implementado metodo applyConfigurationToEquipment");
	}

	@Override
	public void applyConfigurationToPanelByTrap(Trap trap) {
		log.debug("Nao implementado metodo applyConfigurationToPanelByTrap");
	}

	@Override
	public boolean isModelUpdated() {
		return false;
	}
}
