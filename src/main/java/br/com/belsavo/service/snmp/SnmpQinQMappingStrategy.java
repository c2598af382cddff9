/*
 * Writes and reads rows of a QinQ mapping table on a device over SNMP, one row per configuration
 * object, with the row index built from the VLAN tag ID and the interface index. Create sends the
 * bitmap column and the value 4 on the ROWCREATE column in a single set. Update sends only the
 * bitmap, and delete sends only 6 on that column. Reads and change detection are passed to a
 * SnmpSelectiveStrategy built over the bitmap column, and the batch create and delete are refused.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.QinQMappingTableCfg;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SnmpQinQMappingStrategy implements ConfigurationStrategy {
	
	/**
	 * Looked up from the ServiceContext singleton in the constructor; every write in this class
	 * goes through it.
	 */
	private SNMPService snmpSvc;
	private final transient SnmpSelectiveStrategy selectiveStrategy;
	
	/**
	 * Column prefixes end with a dot so the row index can be appended directly.
	 */
	private static final String ROWCREATE = ".1.3.6.1.4.1.3893.1.24.3.4.1.5.";
	private static final String BITMAP = ".1.3.6.1.4.1.3893.1.24.3.4.1.4.";
	
	private final transient List<String> oids = new ArrayList<String>();
	
	public SnmpQinQMappingStrategy(final SnmpDefaultStrategy d) {
		// The bitmap column, without the trailing dot, is the only OID handed to the selective
		// strategy.
		oids.add(".1.3.6.1.4.1.3893.1.24.3.4.1.4");
		this.selectiveStrategy = new SnmpSelectiveStrategy(d,oids);
		this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);	
	}
		
	@Override
	public void create(Configuration o)
			throws EquipmentConfigurationException {
		QinQMappingTableCfg cfg = (QinQMappingTableCfg)o;
		// Example: tag ID 100 and ifIndex 5 give "100.5", so the bitmap OID becomes BITMAP +
		// "100.5".
		String index = cfg.getQinQMapVlanTagID() + "." + cfg.getQinQMapIfIndex();
		Properties prop = new Properties();
		// The bitmap value is wrapped in single quotes before it is sent.
		prop.setProperty(BITMAP+index,"'"+cfg.getQinQMapCVlanBitMap()+"'");
		prop.setProperty(ROWCREATE+index, "4");
		
		try {
			// Both values go out in one set call, and an AcessSnmpException is rethrown as the
			// declared exception.
			snmpSvc.set(cfg.getIp(),prop);
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
	}

	@Override
	public void update(Configuration o)
			throws EquipmentConfigurationException {
		QinQMappingTableCfg cfg = (QinQMappingTableCfg)o;
		Properties p = new Properties();
		String index = cfg.getQinQMapVlanTagID() + "." + cfg.getQinQMapIfIndex();
		// A null bitmap leaves the Properties empty, which means there is nothing to change.
		if (cfg.getQinQMapCVlanBitMap() != null)
			p.setProperty(BITMAP+index,"'"+cfg.getQinQMapCVlanBitMap()+"'");
		try {
			// Skips the SNMP round trip entirely when no value was collected.
			if (p.size() > 0)
				snmpSvc.set(o.getIp(), p);
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
	}

	@Override
	public void delete(Configuration o)
			throws EquipmentConfigurationException {
		QinQMappingTableCfg cfg = (QinQMappingTableCfg)o;
		String index = cfg.getQinQMapVlanTagID() + "." + cfg.getQinQMapIfIndex();
		Properties prop = new Properties();
		prop.setProperty(ROWCREATE+index, "6");
		try {
			snmpSvc.set(cfg.getIp(),prop);
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
	}

	@Override
	public <T extends Configuration> T select(T o)
			throws EquipmentConfigurationException {
		return selectiveStrategy.select(o);
	}

	@Override
	public <T extends Configuration> List<T> selectAll(Class<T> c, String ip)
			throws EquipmentConfigurationException {
		return selectiveStrategy.selectAll(c, ip);
	}

	@Override
	public void create(List<Configuration> o)
			throws EquipmentConfigurationException {
		// Batch create is refused with an unchecked exception rather than the declared one.
		throw new RuntimeException("Not supported");
	}

	@Override
	public void delete(List<Configuration> o)
			throws EquipmentConfigurationException {
		throw new RuntimeException("Not supported");
	}

	@Override
	public boolean hasChangedConfiguration(String ip)
			throws EquipmentConfigurationException {
		return selectiveStrategy.hasChangedConfiguration(ip);
	}

}
