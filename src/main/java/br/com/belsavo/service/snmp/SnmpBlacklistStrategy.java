/*
 * Handles the GPON blacklist table over SNMP. Rows can be listed and removed, while create, update
 * and select throw RuntimeException. Deleting writes "1" to a column OID built from slot, port and
 * the serial encoded by convertSerialToHex. Listing walks the table and rebuilds each serial with
 * convertSerialToString, the inverse encoding. hasChangedConfiguration returns true
 * unconditionally.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.GPONBlacklistCfg;
import br.com.belsavo.service.annotation.snmp.SnmpTable;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class SnmpBlacklistStrategy implements ConfigurationStrategy {

    private SNMPService snmpSvc;
    private SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();

    public SnmpBlacklistStrategy() {
        snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
    }

    @Override
    public void create(Configuration o) throws EquipmentConfigurationException {
        throw new RuntimeException("Not supported");
    }

    @Override
    public void update(Configuration o) throws EquipmentConfigurationException {
        throw new RuntimeException("Not supported");
    }

    @Override
    public void delete(Configuration o) throws EquipmentConfigurationException {
        GPONBlacklistCfg c = (GPONBlacklistCfg) o;
        Properties p = new Properties();
        // The OID appends slot, port, ".16." and the dotted serial encoding; that encoding has 16
        // components for any serial convertSerialToHex accepts.
        p.setProperty(".1.3.6.1.4.1.6771.10.1.13.1.5." + c.getSlotNo() + "." + c.getPortNo() + ".16." 
                + convertSerialToHex(c.getSerialNumber()), "1");
        try {
            snmpSvc.set(o.getIp(), p);
        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }
    }

    @Override
    public <T extends Configuration> T select(T o) throws EquipmentConfigurationException {
        throw new RuntimeException("Not supported");
    }

    @Override
    public <T extends Configuration> List<T> selectAll(Class<T> c, String ip) throws EquipmentConfigurationException {
        // Table OID comes from @SnmpTable and is null when the class lacks the annotation.
        String oid = getClassOid(c);
        try {
        	String subtreeOid = mapper.getFirstNonIndexOid(c);
        	String[] fields = mapper.getAllNonIndexOids(c);
            // The table OID, the first non-index column and all non-index columns are passed
            // along; the reply maps full OIDs to values.
            Properties p = snmpSvc.getFastSubTree(ip, oid, subtreeOid, fields);
            Map<String, GPONBlacklistCfg> m = new HashMap<String, GPONBlacklistCfg>();
            for (Object o : p.keySet()) {
                String snmp = (String) o;
                // After the prefix is removed, each OID is the column, then slot, port, one more
                // component and the serial components. field takes the column and key the rest, so
                // all columns of one row share a key and one object.
                String tmp = snmp.replace(".1.3.6.1.4.1.6771.10.1.13.1.", "");
                String field = tmp.substring(0, tmp.indexOf('.'));
                String key = tmp.substring(tmp.indexOf('.') + 1);
                String value = p.getProperty(snmp);
                GPONBlacklistCfg bl = m.get(key);
                if (bl == null) {
                    bl = new GPONBlacklistCfg();
                    bl.setIp(ip);
                    String[] arr = key.split("\\.");
                    bl.setSlotNo(arr[0]);
                    bl.setPortNo(arr[1]);
                    // Skips slot, port and the following component, leaving only the serial
                    // components for decoding.
                    String aux = key.substring(key.indexOf('.') + 1);
                    aux = aux.substring(aux.indexOf('.') + 1);
                    aux = aux.substring(aux.indexOf('.') + 1);
                    bl.setSerialNumber(convertSerialToString(aux));
                    m.put(key, bl);
                }
                // Only column 4 carries data into the object, as the blacklist cause; other
                // columns just make sure the row exists.
                if ("4".equals(field)) {
                    bl.setBlackListCause(value);
                }
            }
            List<T> l = new ArrayList<T>();
            // Unchecked cast: the objects are GPONBlacklistCfg whatever T is.
            l.addAll((Collection<? extends T>) m.values());
            return l;
        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }
    }

    private String getClassOid(Class<? extends Configuration> c) {
        SnmpTable ann = c.getAnnotation(SnmpTable.class);
        if (ann == null) {
            return null;
        } else {
            return ann.oid();
        }
    }

    /**
     * Decodes 16 dotted decimal components. The first eight form four pairs, and each pair holds
     * the character codes of two hex digits that combine into one character: for example, "52.49"
     * becomes "41", which becomes 'A'. The last eight are used as character codes directly. Null
     * or a count other than 16 throws IllegalArgumentException, and a non-numeric component throws
     * NumberFormatException.
     */
    private String convertSerialToString(String serial) {
        StringBuilder retorno = new StringBuilder();
        if (serial == null) {
            throw new IllegalArgumentException("Parameter invalid null");
        }
        if (serial.split("\\.").length != 16) {
            throw new IllegalArgumentException("Parameter invalid, value must be in 53.48.53.50.52.98.53.51.48.48.98.52.53.48.49.48, for exemple");
        }
        String[] serialSplit = serial.split("\\.");
        for (int i = 0; i < 8; i++) {
            char c1 = (char) Integer.parseInt(serialSplit[i]);
            // The pre-increment consumes the pair's second element, so together with the loop's
            // i++ the pairs are (0,1), (2,3), (4,5) and (6,7).
            char c2 = (char) Integer.parseInt(serialSplit[++i]);
            String valueHex = new StringBuilder().append(c1).append(c2).toString();
            int value = Integer.parseInt(valueHex, 16);
            char c = (char) value;
            retorno.append(c);
        }
        for (int i = 8; i < serialSplit.length; i++) {
            char c1 = (char) Integer.parseInt(serialSplit[i]);
            retorno.append(c1);
        }
        return retorno.toString();
    }

    /**
     * Each of the first four characters becomes the character codes of its two lowercase hex
     * digits: for example, 'A' becomes "41", then "52.49". Characters 4 to 11 become their own
     * decimal codes, and anything past index 11 is ignored. The serial needs at least 12
     * characters, and each of the first four needs a code from 0x10 to 0xFF so that toHexString
     * yields exactly two digits.
     */
    private String convertSerialToHex(String serial) {
        StringBuilder retorno = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            int c = (int) serial.charAt(i);
            String s = Integer.toHexString(c);
            String d1 = Integer.toString(s.charAt(0));
            String d2 = Integer.toString(s.charAt(1));
            retorno.append(d1).append('.').append(d2).append('.');
        }
        for (int i = 4; i < 12; i++) {
            String d1 = Integer.toString(serial.charAt(i));
            retorno.append(d1).append('.');
        }
        // Drops the dot added after the last component.
        retorno.deleteCharAt(retorno.length() - 1);
        return retorno.toString();
    }

    @Override
    public void create(List<Configuration> o) throws EquipmentConfigurationException {
        throw new RuntimeException("Not supported");
    }

    @Override
    public void delete(List<Configuration> l) throws EquipmentConfigurationException {
        // All rows go in one request to the IP of the first element; a null or empty list does
        // nothing.
        if (l != null && !l.isEmpty()) {
            Properties p = new Properties();
            String ip = l.get(0).getIp();
            for (Configuration c : l) {
                GPONBlacklistCfg b = (GPONBlacklistCfg) c;
                p.setProperty(".1.3.6.1.4.1.6771.10.1.13.1.5." + b.getSlotNo() + "." + b.getPortNo() + ".16."
                        + convertSerialToHex(b.getSerialNumber()), "1");
            }
            try {
                snmpSvc.set(ip, p);
            } catch (AcessSnmpException e) {
                throw new EquipmentConfigurationException(e);
            }
        }
    }

	@Override
	public boolean hasChangedConfiguration(String ip) {
		return true;
	}

}
