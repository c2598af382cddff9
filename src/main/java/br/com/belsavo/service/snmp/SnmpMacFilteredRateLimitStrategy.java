/*
 * Manages MAC filtered rate limit entries on an SNMP agent as MacFilteredRateLimitCfg objects. A
 * single create builds properties through SnmpAnnotationBasedMapper, adds a value at the
 * read-create OID plus MAC, rate and interface columns indexed by the entry id, and sends
 * everything in one set. Reads delegate to SnmpDefaultStrategy and normalise the MAC afterwards.
 * List creates and deletes pass straight to the default strategy, while update is refused.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.MacFilteredRateLimitCfg;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.List;
import java.util.Properties;

/**
 * Creates MAC filtered rate limit entries by setting their SNMP properties explicitly.
 */
public class SnmpMacFilteredRateLimitStrategy implements ConfigurationStrategy {

    /**
     * Taken from the ServiceContext singleton in the constructor, so SNMPService must be
     * registered first.
     */
    private SNMPService snmpSvc;
    private SnmpDefaultStrategy defaultStrategy;
    private SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();

    /**
     * Single quote placed on both sides of the MAC before it is set.
     */
    private static final String ASPAS = "'";

    public SnmpMacFilteredRateLimitStrategy(SnmpDefaultStrategy defaultStrategy) {
        this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
        this.defaultStrategy = defaultStrategy;
    }

    @Override
    public void create(Configuration configuration) throws EquipmentConfigurationException {

        // Column prefix read from the mapper for the configuration's class; below it is joined
        // with mapper.getKey to address the row.
        String readCreateOid = mapper.getReadCreateOid(configuration.getClass());

        MacFilteredRateLimitCfg macCfg = (MacFilteredRateLimitCfg) configuration;
        Properties properties = new Properties();
        try {
            // The explicit setProperty calls come after this, so they overwrite any mapper entry
            // for the same OID.
            properties = mapper.mapToProperties(configuration);

            // "4" is written at readCreateOid plus the mapper's row key. The other three columns
            // use the id as index, so id "7" puts the rate at ".1.3.6.1.4.1.3893.1.25.1.1.3.7".
            properties.setProperty(readCreateOid + mapper.getKey(configuration), "4");
            properties.setProperty(".1.3.6.1.4.1.3893.1.25.1.1.2."+macCfg.getId(), ASPAS+macCfg.getMac()+ASPAS);
            properties.setProperty(".1.3.6.1.4.1.3893.1.25.1.1.3."+macCfg.getId(), macCfg.getRate());
            properties.setProperty(".1.3.6.1.4.1.3893.1.25.1.1.4."+macCfg.getId(), macCfg.getIface());
            // All entries travel in one set. setDefaultValues runs only after that call returns,
            // so a failed set leaves the configuration without those defaults.
            snmpSvc.set(configuration.getIp(), properties);
            mapper.setDefaultValues(configuration);
        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }

    }

    @Override
    public void update(Configuration configuration) throws EquipmentConfigurationException {
        throw new RuntimeException("Not supported");
    }

    @Override
    public void delete(Configuration configuration) throws EquipmentConfigurationException {
        // Deletion is left wholly to the default strategy, with no MAC quoting.
        defaultStrategy.delete(configuration);
    }

    @Override
    public <T extends Configuration> T select(T configuration) throws EquipmentConfigurationException {
        // The default strategy fills the object, then its MAC is normalised on the same returned
        // instance; it must be a MacFilteredRateLimitCfg.
        T selected = defaultStrategy.select(configuration);
        fixMacAddress((MacFilteredRateLimitCfg)selected);
        return selected;
    }

    @Override
    public <T extends Configuration> List<T> selectAll(Class<T> classT, String ip) throws EquipmentConfigurationException {
        // Elements are fixed in place, and the default strategy's list is returned as is.
        List<T> selecteds = defaultStrategy.selectAll(classT, ip);
        for (T cfg : selecteds) {
            fixMacAddress((MacFilteredRateLimitCfg)cfg);
        }
        return selecteds;
    }

    @Override
    public void create(List<Configuration> configurations) throws EquipmentConfigurationException {
        // List creation bypasses the quoting and explicit columns of the single create above.
        defaultStrategy.create(configurations);
    }

    @Override
    public void delete(List<Configuration> configurations) throws EquipmentConfigurationException {
        defaultStrategy.delete(configurations);
    }

    /**
     * The SNMP Agent returns DISPLAY-HINT Mac address.
     * @param rlCfg
     */
    private void fixMacAddress(MacFilteredRateLimitCfg rlCfg){
        // Overwrites the MAC with InterfaceUtils.fixSnmpMacAddress applied to the value the agent
        // returned.
        rlCfg.setMac(InterfaceUtils.fixSnmpMacAddress(rlCfg.getMac()));
    }

    @Override
    public boolean hasChangedConfiguration(String ip) throws EquipmentConfigurationException {
        return defaultStrategy.hasChangedConfiguration(ip);
    }
}
