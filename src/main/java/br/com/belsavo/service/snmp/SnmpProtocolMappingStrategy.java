/*
 * Configures protocol-mapping rows over SNMP, each identified by a protocol-map index. Create
 * sends the VLAN id and the row status together in one set. Update, delete, select, selectAll and
 * change detection are passed unchanged to the SnmpDefaultStrategy given at construction. Batch
 * create and batch delete are refused.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.ProtocolMappingCfg;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.List;
import java.util.Properties;

public class SnmpProtocolMappingStrategy implements ConfigurationStrategy {

    /**
     * Resolved from the ServiceContext singleton in the constructor and used only by create.
     */
    private SNMPService snmpSvc;
    private final transient SnmpDefaultStrategy defaultStrategy;

    /**
     * Both prefixes end with a dot so the index is appended as is, e.g. index 3 gives ...2.1.3.3
     * for the row status.
     */
    private static final String ROWCREATE = ".1.3.6.1.4.1.3893.1.24.3.2.1.3.";
    private static final String VLAN = ".1.3.6.1.4.1.3893.1.24.3.2.1.2.";

    /**
     * Creates a new SnmpProtocolMappingStrategy instance to handle ProtocolMappingCfg configuration.
     * @param strategy the snmp strategy to do the basic operations
     */
    public SnmpProtocolMappingStrategy(SnmpDefaultStrategy strategy) {
        this.defaultStrategy = strategy;
        this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
    }

    @Override
    public void create(Configuration o) throws EquipmentConfigurationException {
        ProtocolMappingCfg cfg = (ProtocolMappingCfg) o;
        String index = cfg.getProtoMapIndex();

        Properties prop = new Properties();
        // The VLAN column and the createAndGo row status go into one request, so the row is
        // created with its VLAN already set.
        prop.setProperty(VLAN + index, cfg.getProtoMapVlanId());
        prop.setProperty(ROWCREATE + index, "4");

        try {
            snmpSvc.set(cfg.getIp(), prop);
        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }
    }

    @Override
    public void update(Configuration o) throws EquipmentConfigurationException {
        defaultStrategy.update(o);
    }

    @Override
    public void delete(Configuration o) throws EquipmentConfigurationException {
        defaultStrategy.delete(o);
    }

    @Override
    public <T extends Configuration> T select(T o) throws EquipmentConfigurationException {
        return defaultStrategy.select(o);
    }

    @Override
    public <T extends Configuration> List<T> selectAll(Class<T> c,String ip) throws EquipmentConfigurationException {
        return defaultStrategy.selectAll(c,ip);
    }

    @Override
    public void create(List<Configuration> o) throws EquipmentConfigurationException {
        // Unchecked RuntimeException, so callers catching only EquipmentConfigurationException
        // will not intercept it.
        throw new RuntimeException("Not supported");
    }

    @Override
    public void delete(List<Configuration> o) throws EquipmentConfigurationException {
        throw new RuntimeException("Not supported");
    }

    @Override
    public boolean hasChangedConfiguration(String ip) throws EquipmentConfigurationException {
        return defaultStrategy.hasChangedConfiguration(ip);
    }
}
