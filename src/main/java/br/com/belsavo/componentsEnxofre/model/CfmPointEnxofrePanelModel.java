/*
 * Panel model for a CFM point panel backed by an Enxofre equipment's CFM mediator. A database load
 * refreshes the domain, association and point models in that order and wraps any failure in
 * AcessSnmpException. Applying creates a point from the PointBean read from the panel view. Agent
 * loading returns this unchanged and traps are ignored, each after a debug log.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.cfm.model.PointBean;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.view.CfmPointEnxofrePanelView;
import br.com.belsavo.processtrap.Trap;

import org.apache.log4j.Logger;

/**
 * Model for the CfmPointEnxofrePanelModel Enxofre Component
 *
 */
public class CfmPointEnxofrePanelModel extends EnxofreAbstractPanelModel {
    private AbstractEquipament equip;
    private Logger log = Logger.getLogger(CfmPointEnxofrePanelModel.class);
    /**
     * Supplies the point form values and is set only through the constructor, so it must be
     * non-null for applyConfigurationToEquipment to work.
     */
    private CfmPointEnxofrePanelView view;

    public CfmPointEnxofrePanelModel(AbstractEquipament equip, CfmPointEnxofrePanelView cfmPointEnxofrePanelView) {
        this.equip = equip;
        this.view = cfmPointEnxofrePanelView;
    }

	@Override
	public EnxofreAbstractPanelModel updateModelFromDatabase(
			AbstractEquipament equip) throws AcessSnmpException {
		log.debug("updateModelFromDatabase");
        // A ClassCastException for an equip that is not an Enxofre is caught here too, so callers
        // see only AcessSnmpException.
        try {
        	((Enxofre)equip).getMediatorCfmModel().getDomainModel().updateModelFromDatabase(equip);
        	((Enxofre)equip).getMediatorCfmModel().getAssociationModel().updateModelFromDatabase(equip);
        	((Enxofre)equip).getMediatorCfmModel().getPointModel().updateModelFromDatabase(equip);
        } catch (Exception ex) {
        	throw new AcessSnmpException(ex);
        }  
    	return this;
	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromAgent(AbstractEquipament equip)
			throws AcessSnmpException {
		log.debug("not implemented");
		return this;
	}

	@Override
	public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf,
			AbstractEquipament equip) throws LockConfigurationException,
			TimeOutException, AcessSnmpException, Exception {
		log.debug("applyConfigurationToEquipment");
    	//see pointView.java and pointModel.java 
    	
		PointBean bean = (PointBean)view.getPointView().getValues();
    	((Enxofre)equip).getMediatorCfmModel().getPointModel().createPoint(bean);
	}

	@Override
	public void applyConfigurationToPanelByTrap(Trap trap) {
		log.debug("not implemented");
	}
}
