package br.com.belsavo.service.snmp;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.IgmpV2GroupCfg;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class SnmpIgmpV2GroupStrategy implements ConfigurationStrategy {

    /**
     * Obtained from the ServiceContext singleton during construction; transient keeps it out of
     * Java serialization.
     */
    private final transient SNMPService  snmpSvc;
    private final transient SnmpDefaultStrategy defaultStrategy;
    private SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();
    private List<String> oids = new ArrayList<String>();

    public SnmpIgmpV2GroupStrategy(SnmpDefaultStrategy defaultStrategy) {
        this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
        this.defaultStrategy = defaultStrategy;

        //Group table
        oids.add(".1.3.6.1.4.1.3893.1.11.3.1.1");
        oids.add(".1.3.6.1.4.1.3893.1.11.3.1.2");
        oids.add(".1.3.6.1.4.1.3893.1.11.3.1.3");
    }

    @Override
    public void create(Configuration o) throws EquipmentConfigurationException {
        // Throws an unchecked RuntimeException, not EquipmentConfigurationException; update and
        // both delete forms do the same.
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
        // Yields null for any input; table data is only available through selectAll.
        return null;
    }

    /**
     * classT plays no part: every element is an IgmpV2GroupCfg, cast unchecked to T. The order of
     * the list is that of HashMap iteration.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends Configuration> List<T> selectAll(Class<T> classT, String ip)
            throws EquipmentConfigurationException {

        try{

            // A walk failure arrives as AcessSnmpException and leaves as a wrapped
            // EquipmentConfigurationException.
            Properties properties = snmpSvc.getSubTree(ip, ".1.3.6.1.4.1.3893.1.11.3.1");

            //Construindo os mapas ainda não preenchidos
            Map<String, IgmpV2GroupCfg> mapCfg = new HashMap<String, IgmpV2GroupCfg>();

            Set<?> keys = properties.keySet();
            for (Object obj : keys) {
                String snmp = (String) obj;

                // Only column .3 produces rows; any other entry under the subtree is ignored.
                if(snmp.contains(".1.3.6.1.4.1.3893.1.11.3.1.3")){

                    String tmp = snmp.replace(".1.3.6.1.4.1.3893.1.11.3.1.3", "");
                    // Example: ".1.3.6.1.4.1.3893.1.11.3.1.3.224.1.2.3.10" is stripped to
                    // ".224.1.2.3.10", and the leading dot is dropped to give "224.1.2.3.10".
                    String key = tmp.substring(tmp.indexOf('.')+1);
                    String value = properties.getProperty(snmp);

                    // Keyed by the index string, so a repeated key keeps the first object built.
                    IgmpV2GroupCfg v2GroupCfg = mapCfg.get(key);
                    if (v2GroupCfg==null) {
                        v2GroupCfg = new IgmpV2GroupCfg();
                        v2GroupCfg.setIp(ip);
                        String[] arr = key.split("\\.");
                        v2GroupCfg.setAddress(arr[0]+"."+arr[1]+"."+arr[2]+"."+arr[3]);
                        // Spaces between the hex bytes are removed before
                        // InterfaceUtils.convertHexToString decodes them into the clients text.
                        v2GroupCfg.setClients(InterfaceUtils.convertHexToString(value.replaceAll(" ", "")));
                        v2GroupCfg.setVlanId((arr[4]));
                        mapCfg.put(key, v2GroupCfg);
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
