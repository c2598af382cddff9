/*
 * Panel model with no data of its own. A database load returns this unchanged, and an agent load
 * returns null. Applying a configuration or a trap does nothing, with no logging and no exception
 * thrown.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.processtrap.Trap;

import org.apache.log4j.Logger;

/**
 * Model for the ContextRingModelEnxofre Component
 *
 */
public class ContextRingModelEnxofre extends EnxofreAbstractPanelModel {
    private Logger log = Logger.getLogger(ContextRingModelEnxofre.class);
    private AbstractEquipament equip;

    public ContextRingModelEnxofre(AbstractEquipament equip) {
        this.equip = equip;
    }

    @Override
    public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException {
        // Returns this without touching equip, so the result is never null.
        return this;
    }

    @Override
    public EnxofreAbstractPanelModel updateModelFromAgent(AbstractEquipament equip) throws AcessSnmpException {
        // Callers must handle the null result.
        return null;
    }

    /**
     * Empty, so applying this panel sends nothing to the equipment and throws none of the declared
     * exceptions.
     */
    @Override
    public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf, AbstractEquipament equip) throws LockConfigurationException, 
                                                                                                    TimeOutException, 
                                                                                                    AcessSnmpException, Exception {

    }

    @Override
    public void applyConfigurationToPanelByTrap(Trap trap) {

    }

}
