/*
 * Sends a configuration's writable SNMP columns to the device in a single set call. The keys are
 * ordered so that the property whose OID starts with OID_FTP_SERVER_TYPE is written before the
 * others.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.Properties;

public class SnmpBackupConfigurationStrategy extends SnmpDefaultStrategy {
	
	private static final String OID_FTP_SERVER_TYPE = ".1.3.6.1.4.1.3893.6.1.2.0";

    @Override
    public void update(Configuration o) throws EquipmentConfigurationException {
        Properties p = mapper.mapToProperties(o);
        try {
            // An empty mapping sends nothing to the device.
            if (p != null && !p.isEmpty()) 
            {
        		// ordena sequencia de objetos, para garantir que type seja configurar primeiro
            	String seq[] = new String[p.size()];
        		int c = 0;
        	    // seq has one slot per property. This loop puts the first key with the FTP server
        	    // type prefix at index 0 when one exists; the next loop appends the other keys in
        	    // Properties iteration order.
        	    for (Object obj : p.keySet())
        	    {
        	    	String s = (String)obj;
        	    	if (s.startsWith(OID_FTP_SERVER_TYPE))
        	    	{
        	    		seq[c++] = s;
        	    		break;
        	    	}
        	    }
        	    for (Object obj : p.keySet())
        	    {
        	    	String s = (String)obj;
        	    	if (!s.startsWith(OID_FTP_SERVER_TYPE))
        	    	{
        	    		seq[c++] = s;
        	    	}
        	    }
        	    
        	    snmpSvc.set(o.getIp(), p, seq);
            }
        } catch (AcessSnmpException e) {
            throw new EquipmentConfigurationException(e);
        }
    }

}
