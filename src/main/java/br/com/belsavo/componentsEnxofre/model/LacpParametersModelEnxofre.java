/*
 * Applies global and per-port LACP parameters from a LacpParametersView through the LACP service
 * over RMI. Each group is sent only when the view reports that it changed. The view, attached with
 * setView beforehand, supplies the IP and both parameter sets, and the method arguments are not
 * read. The database and agent reads return null and traps are ignored.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.client.lacp.view.LacpParametersView;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.lacp.LacpService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import org.apache.log4j.Logger;

public class LacpParametersModelEnxofre extends EnxofreAbstractPanelModel{
    private static Logger log = Logger.getLogger(LacpParametersModelEnxofre.class);
    private String ip;
    private LacpParametersView view;
    
    public void setView(LacpParametersView view) {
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
            throws LockConfigurationException, TimeOutException, AcessSnmpException, Exception, BusinessRulesException {
        // Obtained outside the try, so RMI lookup failures reach the caller unchanged.
        LacpService lacpService = RMIServiceFactory.getInstance()
                .getObject(LacpService.class);
        try {
            // Global parameters go first, and if that call throws, the port parameters are not
            // sent either, since control leaves the try. When the view reports no changes to
            // either group, nothing is sent.
            if (this.view.hasParametersChangesView()) {
                lacpService.setParameters(this.view.getIP(), this.view.getLacpParameters());
            }
            if (this.view.hasPortParametersChangesView()) {
                lacpService.setPortParameters(this.view.getIP(), this.view.getLacpPortParameters());
            }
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
