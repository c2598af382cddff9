/*
 * Sends the general equipment configuration entered in the security services view to the agent
 * through a GeneralEquipmentConfigurationService from the RMI factory. The view must be set with
 * setView before applyConfigurationToEquipment, since both the values and the target IP come from
 * it and the conf and equip arguments are ignored. The database, agent and trap entry points do
 * nothing, the first two returning null.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.ComponentsGraphics.SecurityServicesView;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo.EquipmentConfiguration;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import org.apache.log4j.Logger;

/**
 * Classe response of manipulating the data from SecurityServicesView
 */
public class ServicesModelEnxofre extends EnxofreAbstractPanelModel {

    private SecurityServicesView view;
    private static Logger log = Logger.getLogger(ServicesModelEnxofre.class);

    public ServicesModelEnxofre() {
    }

  	@Override
  	public EnxofreAbstractPanelModel updateModelFromDatabase(final AbstractEquipament equip) throws AcessSnmpException {
  		return null;
  	}


  	@Override
  	public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf, AbstractEquipament equip)
        throws LockConfigurationException,
                TimeOutException,
                AcessSnmpException,
                Exception {
  		GeneralEquipmentConfigurationService configurationService = RMIServiceFactory.getInstance().getObject(GeneralEquipmentConfigurationService.class);
    	// The view's values are cast to EquipmentConfiguration, so the view must return that type.
    	EquipmentConfiguration equipmentConfiguration = (EquipmentConfiguration) view.getValues();

    	try {
    		configurationService.updateEquipmentConfiguration(equipmentConfiguration, view.getIp());
    	} catch (ConfigurationException e) {
    		log.warn(e.getMessage());
    		// A message containing "no access error" is shown as a translated warning about the
    		// community lacking write permission; any other message is shown unchanged as
    		// information.
    		if(e.getMessage().contains("no access error")) {
    			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("error_community_no_write_permission"));
    		} else {
    			JOptionPaneParks.showMessageInformation(e.getMessage());
    		}
        }
  	}

  	@Override
  	public EnxofreAbstractPanelModel updateModelFromAgent(final AbstractEquipament equip) throws AcessSnmpException {
  		return null;
  	}

  	@Override
  	public void applyConfigurationToPanelByTrap(Trap trap) {
  	}

	public SecurityServicesView getView() {
		return view;
	}

	public void setView(SecurityServicesView view) {
		this.view = view;
	}
}
