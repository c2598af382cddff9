/*
 * Manages TR-069 profile rows on the device, each identified by a single profile index. Create and
 * update build their own SNMP set requests: create writes the name, ACS URL, password, the
 * optional VLAN settings and the row status together, while update writes only the fields that are
 * not null. Select reads the seven listed columns of one profile in a single get and maps them
 * back by position. Delete, selectAll and change detection go to a SnmpSelectiveStrategy built
 * over the same column list, and batch operations are refused.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.GPONOnuTr069ProfCfg;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SnmpOnuTr069ProfileStrategy implements ConfigurationStrategy {

    private final transient SNMPService snmpSvc;
    private final transient SnmpSelectiveStrategy selectiveStrategy;
    private final transient SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();

    /**
     * Column OIDs without an index, used by select and by the selective strategy. The VLAN mode
     * and priority columns written by create are not in this list, so select does not read them.
     */
    private final transient List<String> oids = new ArrayList<>();

    /**
     * Each constant ends with a dot so a profile index can be appended directly, e.g. index 5
     * gives ...1.1.12.5.
     */
    private static final String OIDROWSTATUS = ".1.3.6.1.4.1.3893.1.23.16.1.1.12.";
    private static final String OIDNAME = ".1.3.6.1.4.1.3893.1.23.16.1.1.2.";
    private static final String OIDURL = ".1.3.6.1.4.1.3893.1.23.16.1.1.3.";
    private static final String OIDPASS = ".1.3.6.1.4.1.3893.1.23.16.1.1.6.";
    private static final String OIDVLAN = ".1.3.6.1.4.1.3893.1.23.16.1.1.10.";
    private static final String OIDVLANMODE = ".1.3.6.1.4.1.3893.1.23.16.1.1.9.";
    private static final String OIDVLANPRIO = ".1.3.6.1.4.1.3893.1.23.16.1.1.11.";

    public SnmpOnuTr069ProfileStrategy(SnmpDefaultStrategy strategy){
        oids.add(".1.3.6.1.4.1.3893.1.23.16.1.1.2"); //Name
        oids.add(".1.3.6.1.4.1.3893.1.23.16.1.1.3"); //ACSUrl
        oids.add(".1.3.6.1.4.1.3893.1.23.16.1.1.4"); //Username
        oids.add(".1.3.6.1.4.1.3893.1.23.16.1.1.5"); //Interval
        oids.add(".1.3.6.1.4.1.3893.1.23.16.1.1.6"); //Password
        oids.add(".1.3.6.1.4.1.3893.1.23.16.1.1.10"); //VlanID
        oids.add(".1.3.6.1.4.1.3893.1.23.16.1.1.12"); //RowStatus

        selectiveStrategy = new SnmpSelectiveStrategy(strategy, oids);
        this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
    }

    @Override
    public void create(Configuration cfg) throws EquipmentConfigurationException {
        GPONOnuTr069ProfCfg onuCfg = (GPONOnuTr069ProfCfg) cfg;
        // A single-component index, so there is no slot, port or logical-port part, unlike the ONU
        // row strategies.
        String index = onuCfg.getIndex();

        // Set the profile fields and the VLAN settings, creating the row in the same request
        Properties prop = new Properties();
        prop.put(OIDNAME + index, onuCfg.getName());
        prop.put(OIDURL + index, onuCfg.getAcsUrl());
        prop.put(OIDPASS+ index, onuCfg.getPassword());
        // A VLAN id of "0" means no VLAN: the id, mode and priority columns are left out of the
        // request entirely. Any other id is written with mode "1" and priority "0". For example,
        // VLAN 100 on index 5 adds three varbinds ending in .5.
        if(!onuCfg.getVlanId().equals("0")){
            prop.put(OIDVLAN + index, onuCfg.getVlanId());
            prop.put(OIDVLANMODE + index, "1");
            prop.put(OIDVLANPRIO + index, "0");
        }
        // The row status goes into the same Properties as the columns, so the device receives the
        // row creation and its values in one set.
        prop.put(OIDROWSTATUS + index, "4");
        try {
            snmpSvc.set(cfg.getIp(), prop);
        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }
    }

    @Override
    public void update(Configuration cfg) throws EquipmentConfigurationException {
        GPONOnuTr069ProfCfg onuCfg = (GPONOnuTr069ProfCfg) cfg;
        String index = onuCfg.getIndex();
        Properties prop = new Properties();

        // Each field is added only when not null, so a partial configuration updates just those
        // columns. putIfAbsent on a freshly built Properties with distinct keys behaves like put.
        if(onuCfg.getName() != null){
            prop.putIfAbsent(OIDNAME + index, onuCfg.getName());
        }
        if(onuCfg.getAcsUrl() != null){
            prop.putIfAbsent(OIDURL + index, onuCfg.getAcsUrl());
        }
        if(onuCfg.getPassword() != null){
            prop.putIfAbsent(OIDPASS+ index, onuCfg.getPassword());
        }

        // Only the VLAN id column is updated; the VLAN mode and priority stay as create set them.
        if(onuCfg.getVlanId() != null){
            prop.putIfAbsent(OIDVLAN + index, onuCfg.getVlanId());
        }

        // If every field is null, the set is still issued, with an empty Properties.
        try {
            snmpSvc.set(cfg.getIp(), prop);
        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }
    }

    @Override
    public void delete(Configuration cfg) throws EquipmentConfigurationException {
        selectiveStrategy.delete(cfg);
    }

    @Override
    public <T extends Configuration> T select(T cfg) throws EquipmentConfigurationException {
        GPONOnuTr069ProfCfg onuCfg = (GPONOnuTr069ProfCfg) cfg;
        try {
            // The column OIDs lack a trailing dot, so the index is prefixed with one, e.g. ".5".
            String index = "." + onuCfg.getIndex();
            List<String> oidGetList = new ArrayList<>();
            for (String oid: oids) {
                oidGetList.add(oid + index);
            }
            String[] oidsArr = oidGetList.toArray(new String[oidGetList.size()]);
            String[] ret = snmpSvc.get(onuCfg.getIp(),oidsArr);
            // Bare columns are handed to the mapper, positionally aligned with ret.
            oidsArr = oids.toArray(new String[oidGetList.size()]);
            return (T) mapper.mapFromArrays(GPONOnuTr069ProfCfg.class, oidsArr, ret);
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
        // Unchecked RuntimeException, not the declared checked exception.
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
