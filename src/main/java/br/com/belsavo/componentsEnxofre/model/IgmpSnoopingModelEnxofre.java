/*
 * Holds an IgmpConfig value object for the IGMP snooping configuration panel and writes it to the
 * network element through an IgmpService obtained from the RMI service factory. The config is set
 * on one model instance, and that instance is passed as conf. The service receives conf's config
 * together with the element's IP; this instance's own config field is not read during apply.
 * Database refresh only sets the updated flag, agent refresh returns null, and traps are ignored.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.igmp.view.IgmpSnoopingConfigPanel;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.neconfiguration.igmp.IgmpService;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpConfig;
import br.com.belsavo.service.rmi.RMIServiceFactory;

/** Classe responsável pelo model do panel de configuração igmp.
 * classe IgmpSnoopingModelEnxofre
 * 
 *
 */
public class IgmpSnoopingModelEnxofre extends EnxofreAbstractPanelModel {
    
    /**
     * Panel para o igmp snooping.
     */
    private IgmpSnoopingConfigPanel view;
    
    /**
     * igmpConfig - variável contendo um vo com as informações de configuração  do IGMP Snooping
     */
    private IgmpConfig igmpConfig;
    
    /**
     * Leaves view and igmpConfig null until their setters are called.
     */
    public IgmpSnoopingModelEnxofre(){
             
    }
    
    @Override
    public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException {
	// Loads nothing; any exception is wrapped in AcessSnmpException without being logged.
	try {
	    
	    setModelUpdated(true);
	    return this;	   
	} catch (Exception e) {
	    throw new AcessSnmpException(e);
	}
    }

    @Override
    public EnxofreAbstractPanelModel updateModelFromAgent(AbstractEquipament equip) throws AcessSnmpException {
	return null;
    }

    @Override
    public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf,AbstractEquipament equip) throws LockConfigurationException, TimeOutException, AcessSnmpException, Exception {
	
	// conf must be an IgmpSnoopingModelEnxofre or this cast throws ClassCastException.
	IgmpSnoopingModelEnxofre fromView = (IgmpSnoopingModelEnxofre)conf;
	// The local variable hides the field, so the value sent is conf's config.
	IgmpConfig igmpConfig = fromView.getIgmpConfig();
	IgmpService igmpService = RMIServiceFactory.getInstance().getObject(IgmpService.class);
	// The config is forwarded as read, even when null, and the element is addressed by its IP.
	igmpService.updateIgmpConfig(equip.getNE().getIp(), igmpConfig);
    }

    @Override
    public void applyConfigurationToPanelByTrap(Trap trap) {
    }

    /**
     * @return the view
     */
    public IgmpSnoopingConfigPanel getView() {
        return view;
    }

    /**
     * @param view the view to set
     */
    public void setView(IgmpSnoopingConfigPanel view) {
        this.view = view;
    }

    /**
     * @return the igmpConfig
     */
    public IgmpConfig getIgmpConfig() {
        // Returns the held value object, not a copy.
        return igmpConfig;
    }

    /**
     * @param igmpConfig the igmpConfig to set
     */
    public void setIgmpConfig(IgmpConfig igmpConfig) {
        this.igmpConfig = igmpConfig;
    }
    

}
