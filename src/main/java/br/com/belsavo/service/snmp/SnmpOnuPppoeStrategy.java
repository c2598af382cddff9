/*
 * Manages PPPoE rows of a GPON ONU over SNMP, keyed by slot, port, logical port and an entry
 * index. Create first sends the row-status value alone and then delegates to update. Update,
 * delete, selectAll and change detection are handled by a SnmpSelectiveStrategy built over the
 * eleven column OIDs. Select fetches all columns of one row in one get and gives the mapper the
 * bare columns, aligned by position with the values. Batch create and batch delete are not
 * supported.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.GPONOnuPppoeCfg;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SnmpOnuPppoeStrategy implements ConfigurationStrategy {

    /**
     * Resolved once from ServiceContext and used for the row-status set in create and the read in
     * select.
     */
    private final transient SNMPService snmpSvc;
    private final transient SnmpSelectiveStrategy selectiveStrategy;
    private final transient SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();

    /**
     * Row-less column OIDs shared with the selective strategy. Their order decides which returned
     * value maps to which field in select.
     */
    private final transient List<String> oids = new ArrayList<>();

    private static final String ROWSTATUS = ".1.3.6.1.4.1.3893.1.23.15.1.1.15.";

    /**
     * Creates a new SnmpOnuPppoeStrategy instance to handle GPONOnuPppoeCfg configuration.
     * @param strategy the snmp strategy to do the basic operations
     */
    public SnmpOnuPppoeStrategy(SnmpDefaultStrategy strategy) {
        oids.add(".1.3.6.1.4.1.3893.1.23.15.1.1.5"); //index
        oids.add(".1.3.6.1.4.1.3893.1.23.15.1.1.6"); //mode
        oids.add(".1.3.6.1.4.1.3893.1.23.15.1.1.7"); //status
        oids.add(".1.3.6.1.4.1.3893.1.23.15.1.1.8"); // line count
        oids.add(".1.3.6.1.4.1.3893.1.23.15.1.1.9"); // VLAN ID
        oids.add(".1.3.6.1.4.1.3893.1.23.15.1.1.10"); // VLAN COS
        oids.add(".1.3.6.1.4.1.3893.1.23.15.1.1.11"); //COS Priority
        oids.add(".1.3.6.1.4.1.3893.1.23.15.1.1.12"); // service type
        oids.add(".1.3.6.1.4.1.3893.1.23.15.1.1.13"); // username
        oids.add(".1.3.6.1.4.1.3893.1.23.15.1.1.14"); // password
        oids.add(".1.3.6.1.4.1.3893.1.23.15.1.1.15"); //LineState

        // The list is already fully populated here, so the selective strategy sees all eleven
        // columns.
        selectiveStrategy = new SnmpSelectiveStrategy(strategy, oids);
        this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
    }

    @Override
    public void create(Configuration cfg) throws EquipmentConfigurationException {
        GPONOnuPppoeCfg onuCfg = (GPONOnuPppoeCfg) cfg;
        // A four-part index; unlike the IPv6 host rows it includes the entry index, so several
        // PPPoE rows can exist under one logical port.
        String index = onuCfg.getSlotNo() + "." + onuCfg.getPortNo() + "." + onuCfg.getLogicalPortNo()
                + "." + onuCfg.getIndex();

        // Set the LineState as 'create and go'
        Properties prop = new Properties();
        // Sent alone so the row is created before any of its columns are written.
        prop.setProperty(ROWSTATUS + index, "4");
        try {
            snmpSvc.set(cfg.getIp(), prop);
        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }

        // Writes the remaining columns through the selective strategy. It is reached only if the
        // create request did not throw.
        update(onuCfg);
    }

    @Override
    public void update(Configuration cfg) throws EquipmentConfigurationException {
        selectiveStrategy.update(cfg);
    }

    @Override
    public void delete(Configuration cfg) throws EquipmentConfigurationException {
        selectiveStrategy.delete(cfg);
    }

    @Override
    public <T extends Configuration> T select(T cfg) throws EquipmentConfigurationException {
        GPONOnuPppoeCfg onuCfg = (GPONOnuPppoeCfg) cfg;
        try {
            // Leading dot because the column OIDs lack a trailing one, e.g. ".1.2.3.1" for the row
            // above.
            String index = "." + onuCfg.getSlotNo() + "." + onuCfg.getPortNo() +
                    "." + onuCfg.getLogicalPortNo() + "." + onuCfg.getIndex();
            List<String> oidGetList = new ArrayList<>();
            for (String oid: oids) {
                oidGetList.add(oid + index);
            }
            String[] oidsArr = oidGetList.toArray(new String[oidGetList.size()]);
            String[] ret = snmpSvc.get(onuCfg.getIp(),oidsArr);
            // The indexed OIDs are swapped for the bare columns so the mapper matches ret[i] to
            // column i; sizes match because both come from the same list.
            oidsArr = oids.toArray(new String[oidGetList.size()]);
            return (T) mapper.mapFromArrays(GPONOnuPppoeCfg.class, oidsArr, ret);
        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }
    }

    @Override
    public <T extends Configuration> List<T> selectAll(Class<T> clas, String ip) throws EquipmentConfigurationException {
        return selectiveStrategy.selectAll(clas, ip);
    }

    @Override
    public void create(List<Configuration> objList) throws EquipmentConfigurationException {
        // Unchecked RuntimeException, so it escapes catch blocks that only handle
        // EquipmentConfigurationException.
        throw new RuntimeException("Not supported");
    }

    @Override
    public void delete(List<Configuration> objList) throws EquipmentConfigurationException {
        throw new RuntimeException("Not supported");
    }

    @Override
    public boolean hasChangedConfiguration(String ip) throws EquipmentConfigurationException {
        return selectiveStrategy.hasChangedConfiguration(ip);
    }
}
