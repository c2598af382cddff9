/*
 * Handles EthUniCfg rows through a SnmpSelectiveStrategy limited to six fixed column OIDs, except
 * for single-row reads. select builds a row suffix from the slot, port, logical port and physical
 * port numbers, and appends it to each of the six columns. It fetches them with one GET and lets
 * the annotation mapper place each value by its base column OID. Every other operation, including
 * batch create, batch delete and change detection, is forwarded unchanged.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.EthUniCfg;
import br.com.belsavo.service.annotation.snmp.SnmpTable;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.ArrayList;
import java.util.List;

public class SnmpEthUniCfgStrategy implements ConfigurationStrategy {

    private final SNMPService snmpSvc;
    private final SnmpSelectiveStrategy selectiveStrategy;
    private final SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();
    private final List<String> oids = new ArrayList<>();

    public SnmpEthUniCfgStrategy(SnmpDefaultStrategy defaultStrategy) {
        // The list order fixes both the GET order and the mapping order in select, and the same
        // six columns are what the selective strategy works with.
        oids.add(".1.3.6.1.4.1.6771.10.1.7.1.7");
        oids.add(".1.3.6.1.4.1.6771.10.1.7.1.8");
        oids.add(".1.3.6.1.4.1.6771.10.1.7.1.9");
        oids.add(".1.3.6.1.4.1.6771.10.1.7.1.10");
        oids.add(".1.3.6.1.4.1.6771.10.1.7.1.13");
        oids.add(".1.3.6.1.4.1.6771.10.1.7.1.18");

        this.selectiveStrategy = new SnmpSelectiveStrategy(defaultStrategy, oids);
        this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
    }

    @Override
    public void create(Configuration object) throws EquipmentConfigurationException {
        this.selectiveStrategy.create(object);
    }

    @Override
    public void update(Configuration object) throws EquipmentConfigurationException {
        this.selectiveStrategy.update(object);
    }

    @Override
    public void delete(Configuration object) throws EquipmentConfigurationException {
        this.selectiveStrategy.delete(object);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Configuration> T select(T object) throws EquipmentConfigurationException {
        EthUniCfg cfg = (EthUniCfg) object;

        try {
            String index = '.' + cfg.getSlotNo() + '.' + cfg.getPortNo() + '.' + cfg.getLogicalPortNo() + '.' + cfg.getPhysicalPortNo();
            List<String> oidGetList = new ArrayList<>();

            // Every base OID gets the same row suffix, so the GET list lines up index by index
            // with oids.
            for (String oid : oids) {
                oidGetList.add(oid + index);
            }

            // FILL FIRST ARRAY FOR GET
            String[] oidsArr = oidGetList.toArray(new String[oidGetList.size()]);
            String[] ret = this.snmpSvc.get(cfg.getIp(), oidsArr);

            // FILL SECOND ARRAY FOR MAPPING
            oidsArr = oids.toArray(new String[oidGetList.size()]);
            return (T) this.mapper.mapFromArrays(EthUniCfg.class, oidsArr, ret);
        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }
    }

    @Override
    public <T extends Configuration> List<T> selectAll(Class<T> clas, String ipAddress) throws EquipmentConfigurationException {
        // Table reads go through the selective strategy with the same six columns.
        return this.selectiveStrategy.selectAll(clas, ipAddress);
    }

    private String getClassOid(Class<? extends Configuration> conf) {
        SnmpTable ann = conf.getAnnotation(SnmpTable.class);
        return ann == null ? null : ann.oid();
    }

    @Override
    public void create(List<Configuration> object) throws EquipmentConfigurationException {
        this.selectiveStrategy.create(object);
    }

    @Override
    public void delete(List<Configuration> object) throws EquipmentConfigurationException {
        this.selectiveStrategy.delete(object);
    }

    @Override
    public boolean hasChangedConfiguration(String ip) throws EquipmentConfigurationException {
        return this.selectiveStrategy.hasChangedConfiguration(ip);
    }
}
