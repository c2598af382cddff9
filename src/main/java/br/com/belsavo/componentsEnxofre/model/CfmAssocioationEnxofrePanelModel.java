/*
 * Panel model that links a CFM association panel to the CFM models held by an Enxofre equipment's
 * mediator. A database load refreshes the mediator's domain, association and point models in that
 * order. Applying reads the association form values from the panel view and asks the association
 * model to create the association. Loading from the agent and trap handling only log a debug line,
 * and the methods that touch the mediator cast equip to Enxofre, so it must be one.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.cfm.model.AssociationBean;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.view.CfmAssociationEnxofrePanelView;
import br.com.belsavo.processtrap.Trap;

import org.apache.log4j.Logger;

/**
 * Model for the CfmAssocioationEnxofrePanelModel Enxofre Component
 *
 */
public class CfmAssocioationEnxofrePanelModel extends EnxofreAbstractPanelModel {

    private AbstractEquipament equip;
    private Logger log = Logger.getLogger(CfmAssocioationEnxofrePanelModel.class);
	/**
	 * Panel whose association view supplies the values that applyConfigurationToEquipment submits;
	 * it must be non-null before applying.
	 */
	private CfmAssociationEnxofrePanelView view;

    public CfmAssocioationEnxofrePanelModel(AbstractEquipament equip, CfmAssociationEnxofrePanelView cfmAssociationEnxofrePanelView) {
        this.equip = equip;
        this.view = cfmAssociationEnxofrePanelView;
    }

    /* (non-Javadoc)
     * @see br.com.belsavo.componentsEnxofre.model.EnxofreAbstractPanelModel#updateModelFromDatabase(br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament)
     */
    @Override
    public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException {
    	log.debug("updateModelFromDatabase");
        // Any failure, including a ClassCastException when equip is not an Enxofre, is wrapped in
        // AcessSnmpException. The models after the failing one are then not refreshed.
        try {
        	((Enxofre)equip).getMediatorCfmModel().getDomainModel().updateModelFromDatabase(equip);
        	((Enxofre)equip).getMediatorCfmModel().getAssociationModel().updateModelFromDatabase(equip);
        	((Enxofre)equip).getMediatorCfmModel().getPointModel().updateModelFromDatabase(equip);
        } catch (Exception ex) {
        	throw new AcessSnmpException(ex);
        }  
    	return this;
    }

    /* (non-Javadoc)
     * @see br.com.belsavo.componentsEnxofre.model.EnxofreAbstractPanelModel#updateModelFromAgent(br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament)
     */
    @Override
    public EnxofreAbstractPanelModel updateModelFromAgent(AbstractEquipament equip) throws AcessSnmpException {
    	 // Makes no agent call and returns this unchanged.
    	 log.debug("not implemented");
    	return this;
    }

    /* (non-Javadoc)
     * @see br.com.belsavo.componentsEnxofre.model.EnxofreAbstractPanelModel#applyConfigurationToEquipment(br.com.belsavo.componentsEnxofre.model.EnxofreAbstractPanelModel, br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament)
     */
    @Override
    public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf, AbstractEquipament equip) throws LockConfigurationException, 
                                                                                                    TimeOutException, 
                                                                                                    AcessSnmpException, Exception {
        log.debug("applyConfigurationToEquipment");
    	//see AssociationView.java and AssociationModel.java 
    	CfmAssocioationEnxofrePanelModel model = (CfmAssocioationEnxofrePanelModel)conf;
    	
    	// The bean comes from the view, not from conf. A cast failure or an exception from
    	// createAssociation reaches the caller uncaught.
    	AssociationBean bean = (AssociationBean)view.getAssociationView().getValues();
    	((Enxofre)equip).getMediatorCfmModel().getAssociationModel().createAssociation(bean);
    }

    /* (non-Javadoc)
     * @see br.com.belsavo.componentsEnxofre.model.EnxofreAbstractPanelModel#applyConfigurationToPanelByTrap(br.com.belsavo.processtrap.Trap)
     */
    @Override
    public void applyConfigurationToPanelByTrap(Trap trap) {
        // Traps leave this panel untouched apart from the debug log.
        log.debug("not implemented");
    }
}
