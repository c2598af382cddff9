/*
 * Provides static helpers that index and compare Configuration objects. Both rely on keys and
 * property sets produced by one shared SnmpAnnotationBasedMapper. toConfigMap builds a
 * key-to-configuration map. same decides equality by checking, in order, type, key, IP and then
 * every mapped property.
 */
package br.com.belsavo.service.neconfiguration.util;

import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.service.snmp.SnmpAnnotationBasedMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ConfigurationServiceUtils {

    private static SnmpAnnotationBasedMapper snmpAnnotationBasedMapper = new SnmpAnnotationBasedMapper();

    /**
     * Configurations whose key is null or contains "null" are left out. When two configurations
     * share a key, the later one replaces the earlier.
     */
    public static Map<String, Configuration> toConfigMap(List<? extends Configuration> configs) {
        Map<String, Configuration> ret = new HashMap<String, Configuration>();
        for (Configuration config : configs) {
            String key = snmpAnnotationBasedMapper.getKey(config);
            if (isNotNull(key)) {
                ret.put(snmpAnnotationBasedMapper.getKey(config), config);
            }            
        }
        return ret;
    }

    // Keys built from unset fields contain the text "null"
    private static boolean isNotNull(String key) {
        return key != null && !key.contains("null");
    }

    /**
     * Null arguments throw IllegalArgumentException. Because isInstance is used, obj2 may be a
     * subclass of obj1's class but not the other way round, so the result can depend on argument
     * order.
     */
    public static boolean same(Configuration obj1, Configuration obj2) {
        if (obj1 == null || obj2 == null) {
            throw new IllegalArgumentException("Paraments nulls");
        }
        Boolean ret = false;
        if(obj1.getClass().isInstance(obj2) && isKeysSame(obj1, obj2) && isIpsSame(obj1, obj2)){
            Properties prop1 = snmpAnnotationBasedMapper.toProperties(obj1);
            Properties prop2 = snmpAnnotationBasedMapper.toProperties(obj2);
            
            ret = isEqualPropertiesFromConfigurations(prop1, prop2);

        }
        return ret;
    }

    /**
     * Only keys of prop1 are walked, and null values are treated as "". For example, prop1 {a=1}
     * and prop2 {a=1, b=2} compare equal. An empty prop1 returns false because the loop never sets
     * the flag.
     */
    private static boolean isEqualPropertiesFromConfigurations(Properties prop1, Properties prop2) {
        boolean isConfigEquals = false;
        for (Map.Entry<Object, Object> entryProp1 : prop1.entrySet()) {
            String valueProp1 = entryProp1.getValue() == null ? "" : entryProp1.getValue().toString();
            String valueProp2 = prop2.getProperty(entryProp1.getKey().toString()) == null ? "" : prop2.getProperty(entryProp1.getKey().toString());
            if(!valueProp1.equals(valueProp2)) {
                isConfigEquals = false;
                break;
            }
            isConfigEquals = true;
        }
        return isConfigEquals;
    }

    /**
     * IPs are compared only when both are set; if either is null they count as the same.
     */
    private static boolean isIpsSame(Configuration obj1, Configuration obj2) {
        boolean ret = false;
        if (obj1.getIp() != null && obj2.getIp() != null) {
            ret = obj1.getIp().equals(obj2.getIp());
        } else {
            ret = true;
        }

        return ret;
    }

    private static boolean isKeysSame(Configuration obj1, Configuration obj2) {
        String key1 = snmpAnnotationBasedMapper.getKey(obj1);
        String key2 = snmpAnnotationBasedMapper.getKey(obj2);

        return key1.equals(key2);
    }
}
