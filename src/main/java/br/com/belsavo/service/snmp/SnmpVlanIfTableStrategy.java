/*
 * Writes one row of the VLAN interface table. Each non-null field becomes an entry under its
 * column OID with the row's ifIndex appended, and all present entries go to the device in one set
 * call, or none when every field is null. Bitmap fields are wrapped in single quotes, while the
 * mode, bridging, ether-type and TPID fields are sent as they are. Reads use the default strategy
 * for one row and a get-next walk for the table, and creates and deletes are rejected.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.VlanIfTableCfg;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.List;
import java.util.Properties;

public class SnmpVlanIfTableStrategy implements ConfigurationStrategy {

	private SNMPService snmpSvc;
	private SnmpDefaultStrategy defaultStrategy;
	private SnmpGetNextStrategy getNext = new SnmpGetNextStrategy();
	
	public SnmpVlanIfTableStrategy(SnmpDefaultStrategy defaultStrategy) {
		this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
		this.defaultStrategy = defaultStrategy;
	}
	@Override
	public void create(Configuration o) throws EquipmentConfigurationException {
		throw new RuntimeException("Not supported");
	}

	@Override
	public void update(Configuration o) throws EquipmentConfigurationException {
		// A non-VlanIfTableCfg object fails here with a ClassCastException.
		VlanIfTableCfg cfg = (VlanIfTableCfg) o;
		Properties p = new Properties();
		// Properties rejects null values, so the unquoted fields would throw without these checks;
		// a null quoted bitmap would instead become the text 'null'.
		if(cfg.getMode() != null){
			// Example: ifIndex 7 and mode "2" give the entry .1.3.6.1.4.1.3893.1.24.2.1.1.2.7 =
			// "2".
			p.setProperty(".1.3.6.1.4.1.3893.1.24.2.1.1.2." + cfg.getIfIndex(), cfg.getMode());
		}
		if(cfg.getMemberBitMap() != null){
			p.setProperty(".1.3.6.1.4.1.3893.1.24.2.1.1.3." + cfg.getIfIndex(), "'" +cfg.getMemberBitMap() + "'");
		}
		if(cfg.getExceptionBitMap() != null){
			p.setProperty(".1.3.6.1.4.1.3893.1.24.2.1.1.4." + cfg.getIfIndex(), "'" +cfg.getExceptionBitMap() + "'");
		}
		if(cfg.getUplinkBitMap() != null){
			p.setProperty(".1.3.6.1.4.1.3893.1.24.2.1.1.5." + cfg.getIfIndex(), "'" +cfg.getUplinkBitMap() + "'");
		}
		if(cfg.getPortBridging() != null){
			p.setProperty(".1.3.6.1.4.1.3893.1.24.2.1.1.6." + cfg.getIfIndex(), cfg.getPortBridging());
		}
		if(cfg.getEtherType() != null){
			p.setProperty(".1.3.6.1.4.1.3893.1.24.2.1.1.7." + cfg.getIfIndex(), cfg.getEtherType());
		}
		if(cfg.getEtherTypeAllowed() != null){
			p.setProperty(".1.3.6.1.4.1.3893.1.24.2.1.1.8." + cfg.getIfIndex(), cfg.getEtherTypeAllowed());
		}
		if(cfg.getTpidSelection() != null){
			p.setProperty(".1.3.6.1.4.1.3893.1.24.2.1.1.9." + cfg.getIfIndex(), cfg.getTpidSelection());
		}
		try {
			// Properties keeps no insertion order, so the column order of the checks above is not
			// preserved in p.
			if(p.size() > 0){
				snmpSvc.set(o.getIp(), p);
			}
		} catch (AcessSnmpException e) {
			// SNMP access errors reach callers as the checked configuration exception.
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
		// Unchecked RuntimeException, like the other rejected operations here, so it bypasses
		// handlers for EquipmentConfigurationException.
		throw new RuntimeException("Not supported");
		
	}

	@Override
	public boolean hasChangedConfiguration(String ip) throws EquipmentConfigurationException {
		return defaultStrategy.hasChangedConfiguration(ip);
	}

}
