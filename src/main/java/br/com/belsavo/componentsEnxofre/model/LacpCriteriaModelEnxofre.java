/*
 * Sends LACP port criteria entered in a LacpAggregationView to the LACP service over RMI. The
 * database read, the agent read and trap handling do no work: the reads return null and the trap
 * handler is empty. The view must be attached through setView before applyConfigurationToEquipment
 * runs, because both the target IP and the criteria come from the view, not from the method
 * arguments.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.client.lacp.view.LacpAggregationView;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.lacp.LacpService;
import br.com.belsavo.service.lacp.vo.LacpPortCriteria;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import org.apache.log4j.Logger;

public class LacpCriteriaModelEnxofre extends EnxofreAbstractPanelModel {
    private static Logger log = Logger.getLogger(LacpCriteriaModelEnxofre.class);
    /**
     * Source of both the target IP and the criteria object; it stays null until setView is called.
     */
    private LacpAggregationView view;

    @Override
    public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException {
        return null;
    }

    @Override
    public EnxofreAbstractPanelModel updateModelFromAgent(AbstractEquipament equip) throws AcessSnmpException {
        return null;
    }

    @Override
    public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf, AbstractEquipament equip)
            throws LockConfigurationException, TimeOutException, AcessSnmpException, Exception {
        // The service lookup is inside the try, so these errors are shown to the user rather than
        // thrown: a failed lookup, a null view, or a view value that is not a LacpPortCriteria.
        try {
            LacpService lacpSvc = RMIServiceFactory.getInstance()
                    .getObject(LacpService.class);
            lacpSvc.setPortCriteria(this.view.getIp(), (LacpPortCriteria) this.view.getValues());
        } catch (BusinessRulesException e) {
            log.warn(e.getMessage());
            throw e;
        } catch (Exception e) {
            log.warn(e.getMessage());
            JOptionPaneParks.showMessageInformation(e.getMessage());
        }
    }

    @Override
    public void applyConfigurationToPanelByTrap(Trap trap) {
    }

    public LacpAggregationView getView() {
        return view;
    }

    public void setView(LacpAggregationView view) {
        this.view = view;
    }

}
