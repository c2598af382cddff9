/*
 * Reads and writes per-interface loopback settings over SNMP as LoopBackCfg objects. Reads go
 * through the SnmpDefaultStrategy passed in, and the MAC field is then rewritten with
 * InterfaceUtils.fixSnmpMacAddress. Writes go only through update, which sets one or two column
 * values for a single interface index. Create and delete are refused.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.LoopBackCfg;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.List;
import java.util.Properties;

/**
 * Adds support to loopback PON and MAC address get/set operations.
 */
public class SnmpLoopBackStrategy implements ConfigurationStrategy {

    /**
     * Resolved from the ServiceContext singleton during field initialization, so SNMPService must
     * be registered before any instance is created.
     */
    private final SNMPService  snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
    private final SnmpDefaultStrategy defaultStrategy;

    public SnmpLoopBackStrategy(SnmpDefaultStrategy defaultStrategy) {
        this.defaultStrategy = defaultStrategy;
    }

    @Override
    public void create(Configuration configuration) throws EquipmentConfigurationException {
        throw new RuntimeException("Not supported");
    }

    @Override
    public void update(Configuration configuration) throws EquipmentConfigurationException {

        // The cast needs a LoopBackCfg; any other Configuration throws ClassCastException.
        LoopBackCfg loopBackCfg = (LoopBackCfg) configuration;

        Properties properties = new Properties();
        // Null or empty values are left out, so only the fields the caller filled are written. If
        // both are empty, set is still called with no properties. Example: ifIndex "12" and PON
        // "1" produce ".1.3.6.1.4.1.3893.1.20.1.1.1.3.12" = "1".
        if (loopBackCfg.getPkLoopbackPon()!=null && !loopBackCfg.getPkLoopbackPon().isEmpty()) {
            properties.setProperty(".1.3.6.1.4.1.3893.1.20.1.1.1.3."+loopBackCfg.getIfIndex(), loopBackCfg.getPkLoopbackPon());
        }
        if (loopBackCfg.getPkLoopbackMac()!=null && !loopBackCfg.getPkLoopbackMac().isEmpty()) {
            // The MAC is sent wrapped in single quotes, the same quoting the MAC filtered rate
            // limit strategy applies to its MAC.
            properties.setProperty(".1.3.6.1.4.1.3893.1.20.1.1.1.2."+loopBackCfg.getIfIndex(), "'"+loopBackCfg.getPkLoopbackMac()+"'");
        }

        try {
            // Both values go to the agent in one set call, addressed by the configuration's ip.
            snmpSvc.set(configuration.getIp(), properties);
        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }
    }

    @Override
    public void delete(Configuration configuration) throws EquipmentConfigurationException {
        throw new RuntimeException("Not supported");
    }

    @Override
    public <T extends Configuration> T select(T configuration) throws EquipmentConfigurationException {
        // The default strategy fills the object, and its MAC is then normalised in place on the
        // same instance that is returned.
        T selected = defaultStrategy.select(configuration);
        fixMacAddress((LoopBackCfg)selected);
        return selected;
    }

    @Override
    public <T extends Configuration> List<T> selectAll(Class<T> classT, String ip) throws EquipmentConfigurationException {
        // Each element is changed in place, so the list returned is the default strategy's own;
        // every element must be a LoopBackCfg or the cast throws.
        List<T> selecteds = defaultStrategy.selectAll(classT, ip);
        for (T cfg : selecteds) {
            fixMacAddress((LoopBackCfg)cfg);
        }
        return selecteds;
    }

    @Override
    public void create(List<Configuration> configurations) throws EquipmentConfigurationException {
        throw new RuntimeException("Not supported");
    }

    @Override
    public void delete(List<Configuration> configurations) throws EquipmentConfigurationException {
        throw new RuntimeException("Not supported");
    }

    /**
     * The SNMP Agent returns DISPLAY-HINT Mac address.
     * @param lbCfg
     */
    private void fixMacAddress(LoopBackCfg lbCfg){
        // Replaces the stored MAC with what InterfaceUtils.fixSnmpMacAddress makes of the value
        // read from the agent.
        lbCfg.setPkLoopbackMac(InterfaceUtils.fixSnmpMacAddress(lbCfg.getPkLoopbackMac()));
    }

    @Override
    public boolean hasChangedConfiguration(String ip) throws EquipmentConfigurationException {
        return defaultStrategy.hasChangedConfiguration(ip);
    }
}
