/*
 * Carries an integer-keyed map of IGMP snooping interface table settings and writes it to the
 * network element through an IgmpService obtained from the RMI service factory. The map is filled
 * on one model instance, and that instance is passed as conf. applyConfigurationToEquipment then
 * reads the map from conf, not from this instance. Database refresh only sets the updated flag,
 * agent refresh returns null, and traps are ignored.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.neconfiguration.igmp.IgmpService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * classe IgmpSnoopingIFTableModelEnxofre 
 *
 */
public class IgmpSnoopingIFTableModelEnxofre extends EnxofreAbstractPanelModel {


    /**
     * ifTables - mapa com a configuração das tabelas de IF
     */
    private Map<Integer, String> ifTables; 

    /**
     * Leaves ifTables null until setIfTables is called.
     */
    public IgmpSnoopingIFTableModelEnxofre() {

    }
    
    
    @Override
    public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip)
	    throws AcessSnmpException {
	// Loads nothing; any exception is logged at SEVERE through java.util.logging and wrapped in
	// AcessSnmpException.
	try {
	    setModelUpdated(true);
	    return this;
	} catch (Exception ex) {
	    
	    Logger.getLogger(IgmpSnoopingIFTableModelEnxofre.class.getName()).log(
		    Level.SEVERE, null, ex);
	    throw new AcessSnmpException(ex);
	    
	}
    }

    @Override
    public EnxofreAbstractPanelModel updateModelFromAgent(AbstractEquipament equip)
	    throws AcessSnmpException {
	return null;
    }

    @Override
    public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf,
	    AbstractEquipament equip) throws LockConfigurationException,
	    TimeOutException, AcessSnmpException, Exception {
	
	// conf must be an IgmpSnoopingIFTableModelEnxofre or this cast throws ClassCastException.
	IgmpSnoopingIFTableModelEnxofre fromView = (IgmpSnoopingIFTableModelEnxofre) conf;
	Map<Integer, String> values = fromView.getIfTables();
	IgmpService igmpService = RMIServiceFactory
		.getInstance().getObject(IgmpService.class);
	// The map is handed over as read, even when null, keyed by the element's IP.
	igmpService.updateIfTables(equip.getNE().getIp(), values);
    }

    @Override
    public void applyConfigurationToPanelByTrap(Trap trap) {

    }

    /**
     * Returns the held map itself, so changes made to it are sent on the next apply.
     */
    public Map<Integer, String> getIfTables() {
	return ifTables;
    }

    public void setIfTables(Map<Integer, String> ifTables) {
	this.ifTables = ifTables;
    }

}
