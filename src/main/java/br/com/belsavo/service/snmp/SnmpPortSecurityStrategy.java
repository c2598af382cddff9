/*
 * Configures port-security profile entries over SNMP, adding MAC-address handling on top of
 * SnmpDefaultStrategy. Creation runs in two sets: the first creates every row, and the second
 * writes the mapped columns plus the allowed MAC address wrapped in single quotes. A single create
 * goes through the batch path. Select and selectAll delegate to the default strategy and then
 * normalize the MAC address read back by removing the quotes. Delete and change detection are
 * plain delegation.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.PortSecurityProfileCfg;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SnmpPortSecurityStrategy implements ConfigurationStrategy{

    private final SNMPService snmpSvc;
    private final SnmpDefaultStrategy snmpDefaultStrategy;
    private final SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();

    public SnmpPortSecurityStrategy(SnmpDefaultStrategy snmpDefaultStrategy){
        this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
        this.snmpDefaultStrategy = snmpDefaultStrategy;
    }

    @Override
    public void create(Configuration o) throws EquipmentConfigurationException {
        // Wrapping the single entry in a list gives single and batch creation the same two-phase
        // path.
        List<Configuration> listConfiguration = new ArrayList<>(1);
        listConfiguration.add(o);
        create(listConfiguration);
    }

    @Override
    public void create(List<Configuration> listConfiguration) throws EquipmentConfigurationException {
        // A null or empty list sends nothing. Otherwise the row-status OID, the class used for it
        // and the target IP all come from the first element, so every entry is assumed to share
        // that class and device.
        if(listConfiguration != null && !listConfiguration.isEmpty() ) {
            String readCreateOid = mapper.getReadCreateOid(listConfiguration.get(0).getClass());
            Properties properties = new Properties();
            String ip = listConfiguration.get(0).getIp();

            for (Configuration o : listConfiguration) {
                // One createAndGo value per row, keyed by the mapper's row key, so every row
                // exists before its columns are written.
                properties.setProperty(readCreateOid + mapper.getKey(o), "4");
            }
            try {
                snmpSvc.set(ip, properties);

                // Cleared so the second request does not repeat the row-status values.
                properties.clear();
                for (Configuration o : listConfiguration) {
                    properties.putAll(mapper.mapToProperties(o));
                    // Any entry that is not a PortSecurityProfileCfg fails here with a
                    // ClassCastException.
                    PortSecurityProfileCfg portSecurity = (PortSecurityProfileCfg) o;
                    String macAdress = portSecurity.getPortSecurityAllowedMacAddress();
                    // The MAC column is keyed by profile index and entry index, and its mapped
                    // value, if any, is replaced with the address in single quotes, e.g. profile
                    // 2, entry 7 gives ...1.4.2.7.
                    properties.setProperty(".1.3.6.1.4.1.3893.1.26.2.1.1.4."
                            + portSecurity.getPortSecurityProfileIndex() + "."
                            + portSecurity.getPortSecurityEntryIndex(),
                            "'" + macAdress + "'");
                }
                snmpSvc.set(ip, properties);
                for (Configuration o : listConfiguration) {
                    // Runs only after both sets have succeeded; if either set throws, the entries
                    // are left unchanged.
                    mapper.setDefaultValues(o);
                }
            } catch (AcessSnmpException e) {
                throw new EquipmentConfigurationException(e);
            }
        }
    }

    @Override
    public void update(Configuration o) throws EquipmentConfigurationException {

    }

    @Override
    public void delete(Configuration configuration) throws EquipmentConfigurationException {
        snmpDefaultStrategy.delete(configuration);
    }

    @Override
    public void delete(List<Configuration> configuration) throws EquipmentConfigurationException {
        snmpDefaultStrategy.delete(configuration);
    }

    @Override
    public <T extends Configuration> T select(T configuration) throws EquipmentConfigurationException {
        // Any configuration type other than PortSecurityProfileCfg returned here fails at the cast
        // below.
        T selected = snmpDefaultStrategy.select(configuration);
        PortSecurityProfileCfg psCfg = (PortSecurityProfileCfg) selected;
        fixMacAddress(psCfg);
        return selected;
    }

    @Override
    public <T extends Configuration> List<T> selectAll(Class<T> clas, String ip) throws EquipmentConfigurationException {
        List<T> selecteds = snmpDefaultStrategy.selectAll(clas, ip);
        for(T cfg: selecteds){
            fixMacAddress((PortSecurityProfileCfg) cfg);
        }
        return selecteds;
    }

    /**
     * Removes the quotes from the MAC address and, when it is not valid, replaces spaces with ':'
     * before normalizing it.
     * @param psCfg the configuration whose MAC address is corrected
     */
    private void fixMacAddress(PortSecurityProfileCfg psCfg) {
        // Removes the quotes added at create time. If the result fails isValidMacAddress, spaces
        // are turned into colons, e.g. 00 11 22 33 44 55 becomes 00:11:22:33:44:55, before
        // fixSnmpMacAddress runs. A null address fails on replace.
        String macAddress = psCfg.getPortSecurityAllowedMacAddress().replace("'", "");
        if(!InterfaceUtils.isValidMacAddress(macAddress)){
            macAddress = macAddress.replace(" ", ":");
        }
        psCfg.setPortSecurityAllowedMacAddress(InterfaceUtils.fixSnmpMacAddress(macAddress));
    }

    @Override
    public boolean hasChangedConfiguration(String ip) throws EquipmentConfigurationException {
        return snmpDefaultStrategy.hasChangedConfiguration(ip);
    }
}
