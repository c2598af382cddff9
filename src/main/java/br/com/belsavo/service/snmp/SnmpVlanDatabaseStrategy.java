/*
 * Writes the device's VLAN database bitmaps as scalar SNMP objects, one fixed OID per bitmap. Only
 * the bitmaps the object has set are sent, and no request is made when none are. Single reads use
 * the default strategy, table reads walk with a get-next strategy, and the change check is
 * delegated. Creates and deletes of either kind are rejected with an unchecked exception.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.VlanDatabaseCfg;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.List;
import java.util.Properties;

public class SnmpVlanDatabaseStrategy implements ConfigurationStrategy {

	private SNMPService snmpSvc;
	private SnmpDefaultStrategy defaultStrategy;
	/**
	 * A get-next reader of its own, built here rather than taken from the default strategy.
	 */
	private SnmpGetNextStrategy getNext = new SnmpGetNextStrategy();
	
	public SnmpVlanDatabaseStrategy(SnmpDefaultStrategy defaultStrategy) {
		this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
		this.defaultStrategy = defaultStrategy;
	}
	
	@Override
	public void create(Configuration o) throws EquipmentConfigurationException {
		// Unchecked RuntimeException, so it passes through handlers that catch only
		// EquipmentConfigurationException.
		throw new RuntimeException("Not supported");
	}

	@Override
	public void update(Configuration o) throws EquipmentConfigurationException {
		// A non-VlanDatabaseCfg object fails here with a ClassCastException.
		VlanDatabaseCfg cfg = (VlanDatabaseCfg) o;
		Properties p = new Properties();
		// Null bitmaps are left out of the request, and each value that is present is wrapped in
		// single quotes before sending.
		if(cfg.getBitMap() != null){
			p.setProperty(".1.3.6.1.4.1.3893.1.24.1.1.0", "'" + cfg.getBitMap() + "'");
		}
		if(cfg.getRegularBitMap() != null){
			p.setProperty(".1.3.6.1.4.1.3893.1.24.1.2.0", "'" + cfg.getRegularBitMap() + "'");
		}
		if(cfg.getL2TransBitMap() != null){
			p.setProperty(".1.3.6.1.4.1.3893.1.24.1.3.0", "'" + cfg.getL2TransBitMap() + "'");
		}
		if(cfg.getIsolatedBitMap() != null){
			p.setProperty(".1.3.6.1.4.1.3893.1.24.1.4.0", "'" + cfg.getIsolatedBitMap() + "'");
		}
		if(cfg.getTpid8100BitMap() != null){
			p.setProperty(".1.3.6.1.4.1.3893.1.24.1.5.0", "'" + cfg.getTpid8100BitMap() + "'");
		}
		if(cfg.getTpid88a8BitMap() != null){
			p.setProperty(".1.3.6.1.4.1.3893.1.24.1.6.0", "'" + cfg.getTpid88a8BitMap() + "'");
		}
		if(cfg.getTpid9100BitMap() != null){
			p.setProperty(".1.3.6.1.4.1.3893.1.24.1.7.0", "'" + cfg.getTpid9100BitMap() + "'");
		}
		try {
			// Example: if only getBitMap() is set, p holds one entry under the first OID with the
			// quoted value; if all seven fields are null, nothing is sent.
			if(p.size() > 0){
				snmpSvc.set(o.getIp(), p);
			}
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
		
	}

	@Override
	public void delete(Configuration o) throws EquipmentConfigurationException {
		throw new RuntimeException("Not supported");
		
	}

	@Override
	public <T extends Configuration> T select(T o) throws EquipmentConfigurationException {
		return defaultStrategy.select(o);
	}

	@Override
	public <T extends Configuration> List<T> selectAll(Class<T> c, String ip) throws EquipmentConfigurationException {
		// Table reads go through the get-next walker, not the default strategy.
		return getNext.selectAll(c, ip);
	}

	@Override
	public void create(List<Configuration> o) throws EquipmentConfigurationException {
		throw new RuntimeException("Not supported");
	}

	@Override
	public void delete(List<Configuration> o) throws EquipmentConfigurationException {
		throw new RuntimeException("Not supported");
		
	}

	@Override
	public boolean hasChangedConfiguration(String ip) throws EquipmentConfigurationException {
		return defaultStrategy.hasChangedConfiguration(ip);
	}

}
