/*
 * Keeps an RSTP interface table in step with traps: a trap's interface name and port state are
 * written back through RstpService, or the view is refreshed with null when the NE has no RSTP
 * rows. updateModelFromDatabase only flags the model and records the NE IP, and applying
 * configuration throws UnsupportedOperationException.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.client.rstp.view.RstpIFTableStaticPanel;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rstp.RstpService;
import br.com.belsavo.service.rstp.vo.RstpIfTable;

import java.util.List;

import org.apache.log4j.Logger;

public class RstpIFTableStaticModelEnxofre extends EnxofreAbstractPanelModel{
   
    private static Logger log = Logger.getLogger(RstpIFTableStaticModelEnxofre.class);
    private RstpIFTableStaticPanel view;
    /**
     * Holds the NE IP from the last updateModelFromDatabase call; transient, so serialization
     * skips it.
     */
    private transient String ip;
        
    @Override
    public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException {
        setModelUpdated(true);
        ip = equip.getNE().getIp();
        return this;
    }

    @Override
    public EnxofreAbstractPanelModel updateModelFromAgent(AbstractEquipament equip) throws AcessSnmpException {
        return null;
    }

    @Override
    public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf, AbstractEquipament equip) throws LockConfigurationException, TimeOutException, AcessSnmpException, Exception {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void applyConfigurationToPanelByTrap(Trap trap) {
        
        // Varbind 0 is the interface name and varbind 1 the numeric port state; a trap with fewer
        // than two varbinds throws IndexOutOfBoundsException.
        List<String> varb = trap.getVarbinds();
        String ifName = varb.get(0);
        String rstpState = varb.get(1);
        RstpService rstpService = RMIServiceFactory.getInstance().getObject(RstpService.class);
        try {
            // When the trap's NE has no RSTP rows, the view is refreshed with null, and any
            // failure there, including a missing view, is logged.
            if (rstpService.getAllRstpIfTable(trap.getIpAddress()).isEmpty()) {
                try{
                    getView().update(null);
                }catch(Exception e){
                    log.error("error to update view: ", e);
                }
            }else{
                // For example, varbinds ["eth1", "3"] set port state 3 on row eth1 and store it. A
                // non-numeric state throws NumberFormatException, which is not caught here.
                RstpIfTable rstpIfTable = rstpService.getRstpIfTableByName(trap.getIpAddress(), ifName);
                rstpIfTable.setPortState(Integer.parseInt(rstpState));
                rstpService.updateRSTPIfTable(trap.getIpAddress(), rstpIfTable);
                
            }
        } catch (BusinessRulesException | ConfigurationException e) {
            log.error("error to apply conf by trap: ", e);
        }    
    }

    public RstpIFTableStaticPanel getView() {
        return view;
    }

    public void setView(RstpIFTableStaticPanel view) {
        this.view = view;
    }

}
