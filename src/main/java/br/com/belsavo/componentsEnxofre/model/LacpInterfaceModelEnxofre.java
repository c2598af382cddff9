/*
 * Pushes one LACP port aggregation, read from an LcapPortAggregationView, to the LACP service over
 * RMI. Only the apply path does work: the database and agent reads return null and trap handling
 * is empty. setView must be called first, because the IP and the LacpPortAgg values are taken from
 * the view, while the conf and equip arguments are ignored.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.client.lacp.view.LcapPortAggregationView;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.lacp.LacpService;
import br.com.belsavo.service.lacp.vo.LacpPortAgg;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import org.apache.log4j.Logger;

public class LacpInterfaceModelEnxofre extends EnxofreAbstractPanelModel {
    private static Logger log = Logger.getLogger(LacpInterfaceModelEnxofre.class);
    
    private LcapPortAggregationView view;
    
    public void setView(LcapPortAggregationView view){
        this.view = view;
    }
    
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
            throws BusinessRulesException, LockConfigurationException, TimeOutException, AcessSnmpException,
            Exception {
        // Looked up before the try, so a failure to obtain the RMI service propagates to the
        // caller instead of being shown in a dialog.
        LacpService lacpSvc =
                RMIServiceFactory.getInstance().getObject(LacpService.class);
        try {
            // A view value that is not a LacpPortAgg fails this cast and lands in the generic
            // catch below.
            LacpPortAgg lacpPort = (LacpPortAgg) this.view.getValues();
            lacpSvc.setLacpPort(this.view.getIp(), lacpPort);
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
    
}
