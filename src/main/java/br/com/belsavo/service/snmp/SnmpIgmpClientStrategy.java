/*
 * Reads a client table from an SNMP agent and turns each row into an IgmpClientTableCfg. Every
 * create, update and delete is refused. selectAll walks one subtree with SNMPService.getSubTree
 * and keeps only the entries of a single column. It splits each entry's OID suffix into an IPv4
 * address and an interface index, and decodes the entry's value into an interface name. Change
 * detection is handed to the SnmpDefaultStrategy given at construction.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.IgmpClientTableCfg;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SnmpIgmpClientStrategy implements ConfigurationStrategy  {

    /**
     * Looked up from the ServiceContext singleton while the object is built, so SNMPService must
     * already be registered there. Being transient keeps it out of Java serialization.
     */
    private final transient SNMPService  snmpSvc;
    private final transient SnmpDefaultStrategy defaultStrategy;
    private SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();
    private List<String> oids = new ArrayList<String>();

    /**
     * The default strategy passed here is used only by hasChangedConfiguration.
     */
    public SnmpIgmpClientStrategy(SnmpDefaultStrategy defaultStrategy) {
        this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
        this.defaultStrategy = defaultStrategy;

        //Interface --> ifIndex
        oids.add(".1.3.6.1.2.1.2.2.1.1");

        //Client table
        oids.add(".1.3.6.1.4.1.3893.1.11.5.1.1");
        oids.add(".1.3.6.1.4.1.3893.1.11.5.1.2");
    }

    @Override
    public void create(Configuration o) throws EquipmentConfigurationException {
        // Refused with an unchecked RuntimeException rather than EquipmentConfigurationException,
        // so a caller catching only the checked type will not catch it. The other create, update
        // and delete methods behave the same way.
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
        // Single-row lookup returns null for any argument; rows are only read through selectAll.
        return null;
    }

    /**
     * classT is never consulted: the list always holds IgmpClientTableCfg objects, so callers must
     * ask for that class. Its order follows map iteration and is unspecified.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends Configuration> List<T> selectAll(Class<T> classT, String ip) throws EquipmentConfigurationException {

        try{

            // The Properties map each full OID string to its value string. A failure during the
            // walk comes back as AcessSnmpException and is rethrown wrapped below.
            Properties properties = snmpSvc.getSubTree(ip, ".1.3.6.1.4.1.3893.1.11.5.1");

            //Construindo os mapas ainda não preenchidos
            ConcurrentHashMap<String, IgmpClientTableCfg> mapCfg = new ConcurrentHashMap<String, IgmpClientTableCfg>();

            Set<?> keys = properties.keySet();
            for (Object obj : keys) {
                String snmp = (String) obj;

                // Only entries of column .2 build rows; any other column returned under the
                // subtree is skipped.
                if(snmp.contains(".1.3.6.1.4.1.3893.1.11.5.1.2")){

                    String tmp = snmp.replace(".1.3.6.1.4.1.3893.1.11.5.1.2", "");
                    // Example: ".1.3.6.1.4.1.3893.1.11.5.1.2.10.0.0.1.5" loses the column prefix
                    // to become ".10.0.0.1.5", and skipping past the leading dot gives the key
                    // "10.0.0.1.5".
                    String key = tmp.substring(tmp.indexOf('.')+1);
                    String value = properties.getProperty(snmp);

                    // Rows are keyed by that index string, so if two entries yield the same key
                    // only the first object is kept.
                    IgmpClientTableCfg clientCfg = mapCfg.get(key);
                    if (clientCfg==null) {
                        clientCfg = new IgmpClientTableCfg();
                        clientCfg.setIp(ip);
                        String[] arr = key.split("\\.");
                        clientCfg.setAddress(arr[0]+"."+arr[1]+"."+arr[2]+"."+arr[3]);
                        clientCfg.setIfIndex(arr[4]);
                        // The value arrives as hex bytes separated by spaces; the spaces are
                        // stripped before InterfaceUtils.convertHexToString builds the name.
                        clientCfg.setIfName(InterfaceUtils.convertHexToString(value.replaceAll(" ", "")));
                        mapCfg.put(key, clientCfg);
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
