/*
 * Refreshes the MAC and protocol VLAN mapping held by the equipment's VLAN list model.
 * updateModelFromDatabase first makes sure the VLAN IDs are loaded, then updates the mapping and
 * marks the model updated. It returns null when there is no VLAN list model. The other overrides
 * only log, and isModelUpdated reports false.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.processtrap.Trap;

import org.apache.log4j.Logger;

public class VlanMappingMacProtocolModelEnxofre extends EnxofreAbstractPanelModel{
	private Logger log = Logger.getLogger(VlanMappingMacProtocolModelEnxofre.class);
	private AbstractEquipament equip;

	public VlanMappingMacProtocolModelEnxofre(AbstractEquipament equip) {
		// Unlike the config and dot1q models, a null equipment is rejected here with
		// IllegalArgumentException.
		if (equip == null) {
			throw new IllegalArgumentException("AbstractEquipament null");
		}
		this.equip = equip;
	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException {
		log.info("updateModelFromDatabase");

		if (equip.getVlanListModel() != null) {
			// An empty VLAN ID list is loaded first and a populated one is kept as is; the mapping
			// below is refreshed on every call either way.
			if (equip.getVlanListModel().getVlanIDList().isEmpty()) {
				equip.getVlanListModel().updateVlanList();
			}
			equip.getVlanListModel().getMappingMacProtocol().updateMapping();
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
