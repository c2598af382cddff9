/*
 * Asks the OLT at a given IP address, through the remote GPONSysCfgService, to save its
 * configuration and reports the result in message dialogs. saveConfig first reads the save status
 * up to four times as a reachability probe. It then starts the save and polls the status every
 * five seconds until the status leaves the waiting values or twelve polls have passed. It then
 * maps the final status to a success, failure, timeout or unknown-status message.
 */
package br.com.belsavo.view;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONSysCfgService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import org.apache.log4j.Logger;

public class SaveConfigurationOperationOLT {
    
    private Logger log = Logger.getLogger(SaveConfigurationOperationOLT.class);
    
    private String ipaddress;
    
    public SaveConfigurationOperationOLT(String ipAddress){
        this.ipaddress = ipAddress;
    }
    
    public void saveConfig(){
        // An address that fails validation ends the call silently, with no dialog or log entry.
        if(!InterfaceUtils.isValidIP(ipaddress)) return;
        try {
            GPONSysCfgService sysCfgSvc = RMIServiceFactory
                    .getInstance().getObject(GPONSysCfgService.class);
            boolean ok = false;
            // The loop bound i<=3 gives up to four attempts. Every exception is swallowed, and the
            // returned status is ignored; only whether one call succeeded matters.
            for(int i=0;i<=3;i++){
                try{
                    sysCfgSvc.getDBSaveOLTConfigs(ipaddress);
                    ok = true;
                    break;
                }catch(Exception e){
                    // try again
                }
            }
            if(!ok){
                JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_trying_save_configuration"));
                return;
            }
            sysCfgSvc.dbSaveOLTConfigs(ipaddress);
            // 99 is a starting value that forces at least one poll; both 5 and 99 keep the loop
            // waiting.
            int dbSaveStatus = 99;
            int timeout = 0;
            // At most 12 polls of 5000 ms each, so the wait is roughly 60 seconds.
            while ((dbSaveStatus == 5 || dbSaveStatus == 99) && timeout < 12) {
                timeout++;
                Thread.sleep(5000);
                dbSaveStatus = sysCfgSvc.getDBSaveOLTConfigs(ipaddress);
            }
            // Status is checked before the timeout, so a 3 returned on the twelfth poll still
            // counts as success.
            if (dbSaveStatus == 3) {
                JOptionPaneParks.showMessageInformation(I18N.getInstance()
                        .getMessage("save_configuration_completed_success"));
                return;
            } else if (dbSaveStatus == 4) {
                log.error(ipaddress+" "+I18N.getInstance().getMessage("error_trying_save_configuration"));
                JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_trying_save_configuration"));
                return;
            } else if(timeout==12){
                log.error(ipaddress+" "+I18N.getInstance().getMessage("error_trying_save_configuration_timeout"));
                JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_trying_save_configuration_timeout"));
                return;
            }
            
            // Any other status value that ends the loop early lands here.
            log.error(ipaddress+" invalid status return on progress save configuration");
            JOptionPaneParks.showMessageError(
                    I18N.getInstance().getMessage("unknow")+" "
                    +I18N.getInstance().getMessage("error"));
            return;
        } catch (ConfigurationException e) {
            log.error(e,e);
            JOptionPaneParks.showMessageWarning(
                    I18N.getInstance().getMessage("op_fu_equip_not_pingable"));
            return;
        } catch (InterruptedException e) {
            log.error(e,e);
            return;
        }  
    }
    
}
