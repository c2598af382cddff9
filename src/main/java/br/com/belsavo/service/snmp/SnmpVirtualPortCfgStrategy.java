/*
 * Handles GPONVirtualPortCfg rows. Single-row reads go to the device as a get over four fixed
 * columns. Table reads, every write and the change check pass through a selective strategy built
 * over those same four columns, which forwards writes to the default strategy. select turns the
 * object's slot, port, logical port and virtual port numbers into a row index, appends it to each
 * column OID, and maps the returned values onto a new object.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.GPONVirtualPortCfg;
import br.com.belsavo.service.annotation.snmp.SnmpTable;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class SnmpVirtualPortCfgStrategy implements ConfigurationStrategy {

	private final SNMPService snmpSvc;
	private final SnmpSelectiveStrategy selectiveStrategy;
	private final SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();
	/**
	 * Their order here fixes both the request order in select and the positional pairing with the
	 * returned values.
	 */
	private final List<String> oids = new ArrayList<String>();

	public SnmpVirtualPortCfgStrategy(SnmpDefaultStrategy defaultStrategy) {
		oids.add(".1.3.6.1.4.1.6771.10.1.6.1.5");
		oids.add(".1.3.6.1.4.1.6771.10.1.6.1.6");
		oids.add(".1.3.6.1.4.1.6771.10.1.6.1.9");
		oids.add(".1.3.6.1.4.1.6771.10.1.6.1.12");
		// Shares the list rather than copying it, so anything added to oids later also changes the
		// selective strategy's table reads.
		selectiveStrategy = new SnmpSelectiveStrategy(defaultStrategy, oids);
		this.snmpSvc = ServiceContext.getInstance().getObject(
				SNMPService.class);
	}

	@Override
	public void create(Configuration object)
			throws EquipmentConfigurationException {
		selectiveStrategy.create(object);
	}

	@Override
	public void update(Configuration object)
			throws EquipmentConfigurationException {
		 selectiveStrategy.update(object);
	}

	@Override
	public void delete(Configuration object)
			throws EquipmentConfigurationException {
		selectiveStrategy.delete(object);
	}

	@Override
	public <T extends Configuration> T select(T object)
			throws EquipmentConfigurationException {
		// A non-GPONVirtualPortCfg object fails here with a ClassCastException before the device
		// is contacted.
		GPONVirtualPortCfg cfg = (GPONVirtualPortCfg) object;
		try {
			// Example: slot 1, port 2, logical port 3 and virtual port 4 give ".1.2.3.4", so each
			// request OID is a column OID followed by that suffix.
			String index = "." + cfg.getSlotNo() + "."
					+ cfg.getPortNo() + "." + cfg.getLogicalPortNo()
					+ "." + cfg.getVirtualPortNo();
			List<String> oidGetList = new ArrayList<String>();
			for (String oid : oids) {
				oidGetList.add(oid + index);
			}
			String[] oidsArr = oidGetList.toArray(new String[oidGetList.size()]);
			// ret[i] is taken as the value of the i-th requested column, so the result must keep
			// request order.
			String[] ret = snmpSvc.get(cfg.getIp(), oidsArr);
			// Passes the bare column OIDs to the mapper, so the row index built above does not
			// reach it.
			oidsArr = oids.toArray(new String[oidGetList.size()]);
			return (T) mapper.mapFromArrays(
					GPONVirtualPortCfg.class, oidsArr, ret);

		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
	}

	@Override
	public <T extends Configuration> List<T> selectAll(Class<T> clas,
			String ipAddress) throws EquipmentConfigurationException {
		// The selective strategy limits the table walk to the four columns in oids.
		return selectiveStrategy.selectAll(clas, ipAddress);
	}

	private String getClassOid(Class<? extends Configuration> conf) {
		SnmpTable ann = conf.getAnnotation(SnmpTable.class);
		return ann == null ? null : ann.oid();
	}

	@Override
	public void create(List<Configuration> object)
			throws EquipmentConfigurationException {
		selectiveStrategy.create(object);
	}

	@Override
	public void delete(List<Configuration> object)
			throws EquipmentConfigurationException {
		selectiveStrategy.delete(object);
	}

	@Override
	public boolean hasChangedConfiguration(String ip)
			throws EquipmentConfigurationException {
		return selectiveStrategy.hasChangedConfiguration(ip);
	}

}
