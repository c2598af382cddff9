/*
 * Reloads the equipment's VLAN list for the VLAN list panel. updateModelFromDatabase works on the
 * equipment argument, which must be non-null. The remaining overrides only log at debug level or
 * return null.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.processtrap.Trap;

import org.apache.log4j.Logger;

public class VlanListModelEnxofre extends EnxofreAbstractPanelModel{
	private static Logger log = Logger.getLogger(VlanListModelEnxofre.class);
	private AbstractEquipament equip;

	public VlanListModelEnxofre(AbstractEquipament equip) {
		this.equip = equip;
	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException {
		// Without a VLAN list model the call is logged and returns null rather than this model.
		if (equip.getVlanListModel() != null) {
			// Unlike the other VLAN models here, the list is reloaded on every call, not only when
			// empty.
			equip.getVlanListModel().updateVlanList();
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
