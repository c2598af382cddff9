/*
 * Refreshes the dot1q encapsulation and dot1q operation mode data on the equipment's VLAN
 * interfaces model. updateModelFromDatabase loads the VLAN IDs and the interface policies when
 * their lists are empty, then runs both dot1q updates on every call and marks the model updated.
 * Any exception along the way is logged and rethrown wrapped in an AcessSnmpException. The other
 * overrides only log.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.processtrap.Trap;

import org.apache.log4j.Logger;

public class VlanModeDot1qModelEnxofre extends EnxofreAbstractPanelModel{
	private Logger log = Logger.getLogger(VlanModeDot1qModelEnxofre.class);
	private AbstractEquipament equip;

	public VlanModeDot1qModelEnxofre(AbstractEquipament equip) {
		// A null equipment is only logged; the field stays null.
		if (equip != null) {
			this.equip = equip;
		} else {
			log.warn("AbstractEquipament null");
		}
	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException {
		log.debug("updateModelFromDatabase");
		try {

			if (equip.getVlanListModel() != null) {
				if (equip.getVlanListModel().getVlanIDList().isEmpty()) {
					equip.getVlanListModel().updateVlanList();
				}
				// Policies are loaded only when the interface list is empty; the two dot1q updates
				// below run on every call.
				if (equip.getVlanInterfacesModel().getInterfaceList().isEmpty()) {
					equip.getVlanInterfacesModel().updateVlanPolicies();
				}
				equip.getVlanInterfacesModel().updateEncapsulationDot1q();
				equip.getVlanInterfacesModel().updateModeDot1qOperation();
				setModelUpdated(true);
			} else {
				log.warn("updateModelFromDatabase nao realizado [model null]");
				return null;
			}
		} catch (Exception e) {
			log.error("Error in update.", e);
			throw new AcessSnmpException(e);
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
