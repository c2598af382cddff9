/*
 * Makes sure the equipment's VLAN ID list is loaded; nothing else is refreshed.
 * updateModelFromDatabase loads the list only when it is empty and marks the model updated. It
 * returns null when the equipment has no VLAN list model. The other overrides only log, and
 * isModelUpdated reports false.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.processtrap.Trap;

import org.apache.log4j.Logger;

public class VlanMgtInBandModelEnxofre extends EnxofreAbstractPanelModel{
	private Logger log = Logger.getLogger(VlanMgtInBandModelEnxofre.class);
	private AbstractEquipament equip;

	public VlanMgtInBandModelEnxofre(AbstractEquipament equip) {
		this.equip = equip;
	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException {
		// A null VLAN list model is logged and makes the method return null.
		if (equip.getVlanListModel() != null) {
			// Loaded only when empty, so repeated calls do not re-read a populated list.
			if (equip.getVlanListModel().getVlanIDList().isEmpty()) {
				equip.getVlanListModel().updateVlanList();
			}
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
