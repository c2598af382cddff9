/*
 * Manages the IPv6 host rows of a GPON ONU over SNMP, with one row per slot, port and logical
 * port. Creating a row first sends a single row-status set and then hands the whole configuration
 * to the selective strategy as an update. Update, delete, selectAll and change detection all go to
 * that strategy, which is built over the column list. Select reads every listed column for one row
 * in a single get and maps the answers back by position. Batch create and batch delete are
 * refused.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.GPONOnuIpv6HostCfg;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SnmpOnuIpv6HostStrategy implements ConfigurationStrategy {

    /**
     * Taken from the ServiceContext singleton at construction and used only for the row-status set
     * in create and the get in select.
     */
    private final transient SNMPService snmpSvc;
    private final transient SnmpSelectiveStrategy selectiveStrategy;
    private final transient SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();

    /**
     * Column OIDs without a row index. The same list is given to SnmpSelectiveStrategy and also
     * drives select, so its order is the order in which values reach the mapper.
     */
    private final transient List<String> oids = new ArrayList<>();

    /**
     * Ends with a dot so that create can append the index as is. For example, slot 1, port 2,
     * logical port 3 gives ...1.1.18.1.2.3.
     */
    private static final String OIDONUIPV6ROWSTATUS = ".1.3.6.1.4.1.3893.1.23.3.1.1.18.";

    /**
     * Creates a new SnmpOnuIpv6HostStrategy instance to handle GPONOnuIpv6HostCfg configuration.
     * @param strategy the snmp strategy to do the basic operations
     */
    public SnmpOnuIpv6HostStrategy(SnmpDefaultStrategy strategy) {
        oids.add(".1.3.6.1.4.1.3893.1.23.3.1.1.5"); //index
        oids.add(".1.3.6.1.4.1.3893.1.23.3.1.1.6"); //mode
        oids.add(".1.3.6.1.4.1.3893.1.23.3.1.1.8"); //gateWay
        oids.add(".1.3.6.1.4.1.3893.1.23.3.1.1.9"); // Negotiation Vlan
        oids.add(".1.3.6.1.4.1.3893.1.23.3.1.1.10"); // InternetIp
        oids.add(".1.3.6.1.4.1.3893.1.23.3.1.1.13"); // PrefixAdress
        oids.add(".1.3.6.1.4.1.3893.1.23.3.1.1.14"); // PrefixLen
        oids.add(".1.3.6.1.4.1.3893.1.23.3.1.1.18"); //LineState

        // Built only after all eight columns have been added, so the selective strategy receives
        // the complete list.
        selectiveStrategy = new SnmpSelectiveStrategy(strategy, oids);
        this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
    }

    @Override
    public void create(Configuration cfg) throws EquipmentConfigurationException {
        GPONOnuIpv6HostCfg onuIpv6Cfg = (GPONOnuIpv6HostCfg) cfg;
        // Has no leading dot because OIDONUIPV6ROWSTATUS already ends with one.
        String index = onuIpv6Cfg.getSlotNo() + "." + onuIpv6Cfg.getPortNo() + "." + onuIpv6Cfg.getLogicalPortNo();

        // Set the LineState as 'create and go'
        Properties prop = new Properties();
        // The request carries only this varbind, so the row exists on the device before update
        // writes its columns.
        prop.setProperty(OIDONUIPV6ROWSTATUS + index, "4");
        try {
            snmpSvc.set(cfg.getIp(), prop);
        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }

        // Runs only when the row-status set succeeded; a failed set leaves through the wrapped
        // exception before any column is written.
        update(onuIpv6Cfg);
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
        GPONOnuIpv6HostCfg onuIpv6Cfg = (GPONOnuIpv6HostCfg) cfg;
        try {
            // Starts with a dot because the column OIDs have no trailing one, e.g. ".1.2.3" is
            // appended to each column.
            String index = "." + onuIpv6Cfg.getSlotNo() + "." + onuIpv6Cfg.getPortNo() +
                    "." + onuIpv6Cfg.getLogicalPortNo();
            List<String> oidGetList = new ArrayList<>();
            for (String oid: oids) {
                oidGetList.add(oid + index);
            }
            String[] oidsArr = oidGetList.toArray(new String[oidGetList.size()]);
            String[] ret = snmpSvc.get(onuIpv6Cfg.getIp(),oidsArr);
            // The bare column OIDs replace the indexed ones so the mapper can pair ret[i] with
            // column i regardless of the row index; both arrays have the same length.
            oidsArr = oids.toArray(new String[oidGetList.size()]);
            return (T) mapper.mapFromArrays(GPONOnuIpv6HostCfg.class, oidsArr, ret);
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
        // Throws an unchecked RuntimeException rather than EquipmentConfigurationException, so
        // handlers that catch only the checked type do not catch it.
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
