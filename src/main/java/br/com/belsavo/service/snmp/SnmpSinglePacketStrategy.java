/*
 * Creates a table row in one SNMP set that carries both the row's mapped column values and a fixed
 * value under the class's read-create column, then fills the object's default values. Updates,
 * single deletes, table reads and the change check go to the wrapped default strategy, and
 * list-based create and delete are rejected.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.List;
import java.util.Properties;

public class SnmpSinglePacketStrategy implements ConfigurationStrategy{

	private final SNMPService snmpSvc;
	private final SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();
	private final SnmpDefaultStrategy defaultStrategy;
	
	public SnmpSinglePacketStrategy(SnmpDefaultStrategy defaultStrategy) {
		this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
		this.defaultStrategy = defaultStrategy;
	}

	@Override
	public void create(Configuration o) throws EquipmentConfigurationException {
		// Base OID of the read-create column; the row's key from the mapper is appended to it to
		// address this row's instance.
		String readCreateOid = mapper.getReadCreateOid(o.getClass());
		Properties p = new Properties();
		try {
			p = mapper.mapToProperties(o);
			// Example: a read-create OID R and a key of .5 give the entry R.5 = "4", sent in the
			// same set as the mapped columns.
			p.setProperty(readCreateOid + mapper.getKey(o), "4");
			this.snmpSvc.set(o.getIp(), p);
			// Runs only after the set succeeds; if the set throws, the object is left without its
			// defaults.
			mapper.setDefaultValues(o);
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
		
	}

	@Override
	public void update(Configuration o) throws EquipmentConfigurationException {
		defaultStrategy.update(o);
	}

	@Override
	public void delete(Configuration o) throws EquipmentConfigurationException {
		defaultStrategy.delete(o);
	}

	@Override
	public <T extends Configuration> T select(T o) {
		return null;
	}

	@Override
	public <T extends Configuration> List<T> selectAll(Class<T> c,
			String ip) throws EquipmentConfigurationException {
		return defaultStrategy.selectAll(c, ip);
	}

	@Override
	public void create(List<Configuration> o) throws EquipmentConfigurationException {
		// Unchecked RuntimeException, so callers that catch only EquipmentConfigurationException
		// do not intercept it.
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
