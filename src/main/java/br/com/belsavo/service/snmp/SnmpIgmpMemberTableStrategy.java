/*
 * Reads a member table from an SNMP agent into IgmpMemberTableCfg objects and refuses all writes.
 * selectAll fetches one subtree and uses only the entries of column .3. Each entry's six-part
 * index is split into a group address, a VLAN id and an interface index, and the raw value is
 * stored as the members field. hasChangedConfiguration is answered by the SnmpDefaultStrategy
 * supplied to the constructor.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.IgmpMemberTableCfg;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SnmpIgmpMemberTableStrategy implements ConfigurationStrategy {

    /**
     * Resolved once from the ServiceContext singleton when the strategy is created; transient
     * excludes it from Java serialization.
     */
    private final transient SNMPService  snmpSvc;
    private final transient SnmpDefaultStrategy defaultStrategy;
    private SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();
    private List<String> oids = new ArrayList<String>();

    public SnmpIgmpMemberTableStrategy(SnmpDefaultStrategy defaultStrategy) {
        this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
        this.defaultStrategy = defaultStrategy;

        //Member table
        oids.add(".1.3.6.1.4.1.3893.1.11.6.1");
        oids.add(".1.3.6.1.4.1.3893.1.11.6.1.1");
        oids.add(".1.3.6.1.4.1.3893.1.11.6.1.2");
        oids.add(".1.3.6.1.4.1.3893.1.11.6.1.3");
    }

    @Override
    public void create(Configuration o) throws EquipmentConfigurationException {
        // An unchecked RuntimeException is thrown instead of the declared
        // EquipmentConfigurationException, as in the other write methods here.
        throw new RuntimeException("Not supported");
    }

    @Override
    public void create(List<Configuration> o) throws EquipmentConfigurationException {
        throw new RuntimeException("Not supported");
    }

    @Override
    public void update(Configuration o) throws EquipmentConfigurationException {
        throw new RuntimeException("Not supported");
    }

    @Override
    public void delete(Configuration o) throws EquipmentConfigurationException {
        throw new RuntimeException("Not supported");
    }

    @Override
    public void delete(List<Configuration> o) throws EquipmentConfigurationException {
        throw new RuntimeException("Not supported");
    }

    @Override
    public <T extends Configuration> T select(T o) throws EquipmentConfigurationException {
        // Returns null whatever configuration is passed; only selectAll reaches the agent.
        return null;
    }

    /**
     * The class argument is ignored and the list is filled with IgmpMemberTableCfg objects through
     * an unchecked cast. The list's order follows ConcurrentHashMap iteration and carries no
     * meaning.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends Configuration> List<T> selectAll(Class<T> classT, String ip)throws EquipmentConfigurationException {

        try{

            // Any AcessSnmpException raised by the walk is wrapped into
            // EquipmentConfigurationException by the catch below.
            Properties properties = snmpSvc.getSubTree(ip, ".1.3.6.1.4.1.3893.1.11.6.1");

            //Construindo os mapas ainda não preenchidos
            ConcurrentHashMap<String, IgmpMemberTableCfg> mapCfg = new ConcurrentHashMap<String, IgmpMemberTableCfg>();

            Set<?> keys = properties.keySet();
            for (Object obj : keys) {
                String snmp = (String) obj;

                // Entries of the other columns in the subtree are passed over; each row is built
                // from its column .3 entry alone.
                if(snmp.contains(".1.3.6.1.4.1.3893.1.11.6.1.3")){

                    String tmp = snmp.replace(".1.3.6.1.4.1.3893.1.11.6.1.3", "");
                    // Example: ".1.3.6.1.4.1.3893.1.11.6.1.3.239.1.1.1.100.7" becomes
                    // ".239.1.1.1.100.7" and then the key "239.1.1.1.100.7".
                    String key = tmp.substring(tmp.indexOf('.')+1);
                    String value = properties.getProperty(snmp);

                    IgmpMemberTableCfg memberCfg = mapCfg.get(key);
                    if (memberCfg==null) {
                        memberCfg = new IgmpMemberTableCfg();
                        memberCfg.setIp(ip);
                        String[] arr = key.split("\\.");
                        memberCfg.setIfIndex(arr[5]);
                        memberCfg.setGroupAddress(arr[0]+"."+arr[1]+"."+arr[2]+"."+arr[3]);
                        memberCfg.setGroupVlanID(arr[4]);
                        // Unlike the client and group strategies, the value is stored as returned,
                        // with no hex decoding.
                        memberCfg.setMembers(value);
                        mapCfg.put(key, memberCfg);
                    }
                }
            }

            //Construindo um list para retorno
            List<T> list = new ArrayList<T>();
            list.addAll((Collection<? extends T>) mapCfg.values());
            return list;

        }
        catch(AcessSnmpException e){
            throw new EquipmentConfigurationException(e);
        }

    }

    @Override
    public boolean hasChangedConfiguration(String ip) throws EquipmentConfigurationException {
        return defaultStrategy.hasChangedConfiguration(ip);
    }
}
