/*
 * Refreshes the equipment's VLAN data for the VLAN configuration panel. Only
 * updateModelFromDatabase does work, and it acts on the equipment passed in rather than the one
 * given to the constructor. The agent, apply and trap methods just log at debug level.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.processtrap.Trap;

import org.apache.log4j.Logger;

public class VlanConfigModelEnxofre extends EnxofreAbstractPanelModel{
	private static Logger log = Logger.getLogger(VlanConfigModelEnxofre.class);

	private AbstractEquipament equip;

	public VlanConfigModelEnxofre(AbstractEquipament equip) {
		// A null equipment is only logged, leaving the field null.
		if (equip != null) {
			this.equip = equip;
		} else {
			log.warn("AbstractEquipament null");
		}
	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException {
		// A null argument is logged and yields null instead of this model.
		if (equip != null) {
			// The VLAN list is loaded only when its ID list is empty, but VLAN policies are
			// refreshed on every call.
			if (equip.getVlanListModel().getVlanIDList().isEmpty()) {
				equip.getVlanListModel().updateVlanList();
			}
			equip.getVlanInterfacesModel().updateVlanPolicies();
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
