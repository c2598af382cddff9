/*
 * Defines the contract that each panel model follows: load from the database, load from the agent,
 * apply a configuration to equipment, and apply a received trap to the panel. It also holds a
 * modelUpdated flag that subclasses set and any caller can read. Some of the subclasses shown
 * return null from a load method, so callers must check those results.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.processtrap.Trap;

/**
 * Base data model for all panels
 * 
 */
public abstract class EnxofreAbstractPanelModel {

    /**
     * updateModelFromDatabase
     * @param equip
     * @return
     * @throws AcessSnmpException
     */
    abstract public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException;

    /**
     * updateModelFromAgent
     * @param equip
     * @return
     * @throws AcessSnmpException
     */
    abstract public EnxofreAbstractPanelModel updateModelFromAgent(AbstractEquipament equip) throws AcessSnmpException;

    /**
     * applyConfigurationToEquipment
     * @param conf
     * @param equip
     * @throws LockConfigurationException
     * @throws TimeOutException
     * @throws AcessSnmpException
     * @throws Exception
     */
    abstract public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf, AbstractEquipament equip) throws LockConfigurationException, 
                                                                                                                       TimeOutException, 
                                                                                                                       AcessSnmpException,
                                                                                                                       Exception;

    /**
     * applyConfigurationToPanelByTrap
     * @param trap
     */
    abstract public void applyConfigurationToPanelByTrap(Trap trap);

	/**
	 * Starts false. Only subclasses and same-package code can change it, and among the models
	 * shown only CfmDomainEnxofrePanelModel sets it, after a complete database load.
	 */
	private boolean modelUpdated = false;
	protected void setModelUpdated(boolean modelUpdated) {
		this.modelUpdated = modelUpdated;
	}
    public boolean isModelUpdated() {
		return this.modelUpdated;
	}
	
}
