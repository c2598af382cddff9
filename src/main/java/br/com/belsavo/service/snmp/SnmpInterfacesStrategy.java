/*
 * Keeps calling the inherited selectAll for one agent until it yields rows, warning and pausing
 * six seconds after each null or empty result.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Retries reading the interface table until the agent returns a non-empty list.
 */
public class SnmpInterfacesStrategy extends SnmpDefaultStrategy {

    private Logger log = Logger.getLogger(SnmpInterfacesStrategy.class);

    public SnmpInterfacesStrategy() {
        // Sets the snmpSvc field inherited from SnmpDefaultStrategy from the ServiceContext
        // singleton.
        this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
    }

    @Override
    public <T extends Configuration> List<T> selectAll(Class<T> classT, String ip) throws EquipmentConfigurationException {
        List<T> list = null;

        // There is no attempt limit, so the caller blocks until rows arrive or super.selectAll
        // throws. An interrupt during the pause is only logged.
        while(list==null || list.isEmpty()){

            list = super.selectAll(classT, ip);

            if(list==null || list.isEmpty()){
                log.warn("Empty list returned by agent "+ip+" on IfTable");
            }
            else{
                break;
            }

            try {
                Thread.sleep(6000);
            } catch (InterruptedException e) {
                log.error(e.getMessage(), e);
            }
        }
        return list;
    }
}
