/*
 * Maps MAC-mapping configuration objects onto one SNMP table on a device. create writes the VLAN
 * column and the row-creation column for a row, update writes only the VLAN column, and delete
 * writes only the row-creation column. Each row index is ".6." followed by the configuration's
 * MacMapIndex. selectAll reverses that by walking the table, keeping rows under that ".6" branch
 * of the VLAN column and building one object per index. The SNMP service is looked up in
 * ServiceContext when the strategy is built, and SNMP failures are rethrown as
 * EquipmentConfigurationException.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.MacMappingCfg;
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

public class SnmpMacMappingStrategy implements ConfigurationStrategy {

	/**
	 * Ends with a dot, so stripping it from a returned OID leaves "column.index", which selectAll
	 * then cuts down to the index.
	 */
	private final String PREFIX = ".1.3.6.1.4.1.3893.1.24.3.3.1.";
	private final String PREFIX_VLAN = ".1.3.6.1.4.1.3893.1.24.3.3.1.2";
	/**
	 * VLAN column followed by the ".6" index branch that create, update and delete write under;
	 * selectAll skips returned OIDs that do not start with it.
	 */
	private final String PREFIX_SIX_VALID = ".1.3.6.1.4.1.3893.1.24.3.3.1.2.6";
	private final String ROWCREATE = ".1.3.6.1.4.1.3893.1.24.3.3.1.3";
	private SNMPService snmpSvc;
	private SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();
	
	public SnmpMacMappingStrategy() {
		this.snmpSvc = ServiceContext.getInstance()
				.getObject(SNMPService.class);
	}
	
	@Override
	public void create(Configuration o)
			throws EquipmentConfigurationException {
		MacMappingCfg cfg = (MacMappingCfg)o;
		// For MacMapIndex "10" the VLAN OID becomes PREFIX_VLAN + ".6.10" and the row-creation OID
		// ROWCREATE + ".6.10".
		String index = ".6." + cfg.getMacMapIndex();
		Properties prop = new Properties();
		prop.setProperty(PREFIX_VLAN + index, cfg.getMacMapVlanId());
		// The row-creation value "4" goes in the same set call as the VLAN, so the row is created
		// with its VLAN already supplied.
		prop.setProperty(ROWCREATE+index, "4");
		cfg.setMacMapIndex(cfg.getMacMapIndex());
		try {
			snmpSvc.set(cfg.getIp(), prop);
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
	}

	@Override
	public void update(Configuration o)
			throws EquipmentConfigurationException {
		MacMappingCfg cfg = (MacMappingCfg)o;
		String index = ".6." + cfg.getMacMapIndex();
		Properties prop = new Properties();
		// The row-creation column is not sent here, so the row at this index is expected to exist
		// already.
		prop.setProperty(PREFIX_VLAN + index, cfg.getMacMapVlanId());
		try {
			snmpSvc.set(cfg.getIp(), prop);
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
	}

	@Override
	public void delete(Configuration o)
			throws EquipmentConfigurationException {
		MacMappingCfg cfg = (MacMappingCfg)o;
		String index = ".6." + cfg.getMacMapIndex();
		Properties prop = new Properties();
		// Only the row-creation column is sent, with "6"; the VLAN is not written on delete.
		prop.setProperty(ROWCREATE+index, "6");
		cfg.setMacMapIndex(cfg.getMacMapIndex());
		try {
			snmpSvc.set(cfg.getIp(), prop);
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
		
	}

	@Override
	public <T extends Configuration> T select(T o)
			throws EquipmentConfigurationException {
		
		return null;
	}

	@Override
	public <T extends Configuration> List<T> selectAll(Class<T> c, String ip)
			throws EquipmentConfigurationException {
		// Table OID from the class's @SnmpTable annotation, or null when the class has none; it is
		// passed to the SNMP walk unchanged.
		String oid = getClassOid(c);
		try {
			String subtreeOid = mapper.getFirstNonIndexOid(c);
			// Only the VLAN column is requested, so each object gets its index and VLAN and
			// nothing else.
			String[] fields = {PREFIX_VLAN};  
			Properties p = snmpSvc.getFastSubTree(ip, oid, subtreeOid, fields);
			Map<String, MacMappingCfg> m = new HashMap<String, MacMappingCfg>();
			for (Object o : p.keySet()) {
				String snmp = (String)o;
				if (!snmp.startsWith(PREFIX_SIX_VALID)) {
					continue;
				}
				String value = p.getProperty(snmp);
				String tmp = snmp.replace(PREFIX, "");
				// Example: ".1.3.6.1.4.1.3893.1.24.3.3.1.2.6.10" loses PREFIX to give "2.6.10";
				// the first dot is at position 1, so cutting at 4 drops "2.6." and leaves key
				// "10".
				String key = tmp.substring(tmp.indexOf(".") + 3);
				// Keyed by index, so several OIDs for the same row fill one object instead of
				// creating duplicates.
				MacMappingCfg mac = m.get(key);
				if (mac == null) {
					mac = new MacMappingCfg();
					mac.setIp(ip);
					mac.setMacMapIndex(key);
					m.put(key, mac);
				}
				if (snmp.startsWith(PREFIX_VLAN)) {
					mac.setMacMapVlanId(value);
				} 
			}
			List<T> l = new ArrayList<T>();
			// Unchecked cast: the objects are always MacMappingCfg whatever c is, so callers must
			// pass MacMappingCfg or a supertype. List order follows HashMap iteration, not device
			// order.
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
		}
		return ann.oid();
	}

	@Override
	public void create(List<Configuration> o)
			throws EquipmentConfigurationException {
		
	}

	@Override
	public void delete(List<Configuration> l)
			throws EquipmentConfigurationException {
		
	}

	@Override
	public boolean hasChangedConfiguration(String ip) {
		return true;
	}
}
