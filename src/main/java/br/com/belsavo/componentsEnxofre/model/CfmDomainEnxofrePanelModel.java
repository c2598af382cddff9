/*
 * Panel model for a CFM domain panel backed by an Enxofre equipment's CFM mediator. A database
 * load refreshes the domain, association and point models in that order and flags the model as
 * updated. Applying creates a domain from the DomainBean values read from the panel. Agent loading
 * and traps only log.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.cfm.model.DomainBean;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.view.CfmDomainEnxofrePanelView;
import br.com.belsavo.processtrap.Trap;

import org.apache.log4j.Logger;

public class CfmDomainEnxofrePanelModel extends EnxofreAbstractPanelModel {
	private AbstractEquipament equip;
    private Logger log = Logger.getLogger(CfmDomainEnxofrePanelModel.class);
    private CfmDomainEnxofrePanelView view;

    public CfmDomainEnxofrePanelModel(AbstractEquipament equipment, CfmDomainEnxofrePanelView domainEnxofrePanelView) {
		this.equip = equipment;
		this.view = domainEnxofrePanelView;
	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException {
		log.debug("updateModelFromDatabase");
        try {
        	((Enxofre)equip).getMediatorCfmModel().getDomainModel().updateModelFromDatabase(equip);
        	((Enxofre)equip).getMediatorCfmModel().getAssociationModel().updateModelFromDatabase(equip);
        	((Enxofre)equip).getMediatorCfmModel().getPointModel().updateModelFromDatabase(equip);
			// Reached only when all three refreshes succeed, so isModelUpdated becomes true only
			// after a complete load; on failure the flag keeps its earlier value.
			this.setModelUpdated(true);
        } catch (Exception ex) {
        	throw new AcessSnmpException(ex);
        }
    	return this;
	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromAgent(AbstractEquipament equip) throws AcessSnmpException {
		log.debug("not implemented");
		// Returns null rather than this, so callers must check the result before using it.
		return null;
	}

	@Override
	public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf,
			AbstractEquipament equip) throws LockConfigurationException,
			TimeOutException, AcessSnmpException, Exception {
		log.debug("applyConfigurationToEquipment");
    	//see domainView.java and DomainModel.java 
    	CfmDomainEnxofrePanelModel model = (CfmDomainEnxofrePanelModel)conf;
    	
    	// The values come from the panel view, not from conf, and exceptions from the cast or from
    	// createDomain reach the caller.
    	DomainBean bean = (DomainBean)view.getDomainView().getValues();
    	((Enxofre)equip).getMediatorCfmModel().getDomainModel().createDomain(bean);
	}

	@Override
	public void applyConfigurationToPanelByTrap(Trap trap) {
		log.debug("not implemented");
	}

}
