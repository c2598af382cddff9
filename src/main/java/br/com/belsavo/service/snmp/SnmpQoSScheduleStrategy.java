/*
 * Creates and deletes QoS schedule rows on a network element over SNMP, and passes reads and
 * change checks to the shared default strategy. create turns each present field of a
 * QoSScheduleCfg into a property keyed by its creator OID and adds the create trigger. It sends
 * everything in one SNMP set, then reads the device's schedules back through the default strategy
 * to choose the index it stores on the configuration. delete addresses the row by that stored
 * index, so a configuration needs its scheduleIndex, from create or a select, before it is
 * deleted. Updates are ignored.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.QoSScheduleCfg;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.List;
import java.util.Properties;

public class SnmpQoSScheduleStrategy implements ConfigurationStrategy {

	/**
	 * Looked up from the ServiceContext singleton when each instance is built; every SNMP set in
	 * this class goes through it.
	 */
	private final transient SNMPService snmpSvc = ServiceContext.getInstance().
			getObject(SNMPService.class);
	
	/**
	 * Supplied by the constructor's caller; used to read schedules back after a create and to
	 * answer select, selectAll and hasChangedConfiguration.
	 */
	private final transient SnmpDefaultStrategy defaultStrategy;
	
	/**
	 * Creator scalars, one per schedule field; the eight numbered max-bandwidth, min-bandwidth and
	 * weight groups map one-to-one onto getters 0 to 7.
	 */
	private static final String OID_PKQOSSCHEDULECREATORNAME = ".1.3.6.1.4.1.3893.1.14.1.2.1.1.0";
	private static final String OID_PKQOSSCHEDULECREATORTYPE = ".1.3.6.1.4.1.3893.1.14.1.2.1.2.0";
	private static final String OID_PKQOSSCHEDULECREATOR0MAXBANDWIDTH = ".1.3.6.1.4.1.3893.1.14.1.2.1.3.0";
	private static final String OID_PKQOSSCHEDULECREATOR1MAXBANDWIDTH = ".1.3.6.1.4.1.3893.1.14.1.2.1.4.0";
	private static final String OID_PKQOSSCHEDULECREATOR2MAXBANDWIDTH = ".1.3.6.1.4.1.3893.1.14.1.2.1.5.0";
	private static final String OID_PKQOSSCHEDULECREATOR3MAXBANDWIDTH = ".1.3.6.1.4.1.3893.1.14.1.2.1.6.0";
	private static final String OID_PKQOSSCHEDULECREATOR4MAXBANDWIDTH = ".1.3.6.1.4.1.3893.1.14.1.2.1.7.0";
	private static final String OID_PKQOSSCHEDULECREATOR5MAXBANDWIDTH = ".1.3.6.1.4.1.3893.1.14.1.2.1.8.0";
	private static final String OID_PKQOSSCHEDULECREATOR6MAXBANDWIDTH = ".1.3.6.1.4.1.3893.1.14.1.2.1.9.0";
	private static final String OID_PKQOSSCHEDULECREATOR7MAXBANDWIDTH = ".1.3.6.1.4.1.3893.1.14.1.2.1.10.0";
	private static final String OID_PKQOSSCHEDULECREATOR0MINBANDWIDTH = ".1.3.6.1.4.1.3893.1.14.1.2.1.11.0";
	private static final String OID_PKQOSSCHEDULECREATOR1MINBANDWIDTH = ".1.3.6.1.4.1.3893.1.14.1.2.1.12.0";
	private static final String OID_PKQOSSCHEDULECREATOR2MINBANDWIDTH = ".1.3.6.1.4.1.3893.1.14.1.2.1.13.0";
	private static final String OID_PKQOSSCHEDULECREATOR3MINBANDWIDTH = ".1.3.6.1.4.1.3893.1.14.1.2.1.14.0";
	private static final String OID_PKQOSSCHEDULECREATOR4MINBANDWIDTH = ".1.3.6.1.4.1.3893.1.14.1.2.1.15.0";
	private static final String OID_PKQOSSCHEDULECREATOR5MINBANDWIDTH = ".1.3.6.1.4.1.3893.1.14.1.2.1.16.0";
	private static final String OID_PKQOSSCHEDULECREATOR6MINBANDWIDTH = ".1.3.6.1.4.1.3893.1.14.1.2.1.17.0";
	private static final String OID_PKQOSSCHEDULECREATOR7MINBANDWIDTH = ".1.3.6.1.4.1.3893.1.14.1.2.1.18.0";
	private static final String OID_PKQOSSCHEDULECREATOR0WEIGHT = ".1.3.6.1.4.1.3893.1.14.1.2.1.19.0";
	private static final String OID_PKQOSSCHEDULECREATOR1WEIGHT = ".1.3.6.1.4.1.3893.1.14.1.2.1.20.0";
	private static final String OID_PKQOSSCHEDULECREATOR2WEIGHT = ".1.3.6.1.4.1.3893.1.14.1.2.1.21.0";
	private static final String OID_PKQOSSCHEDULECREATOR3WEIGHT = ".1.3.6.1.4.1.3893.1.14.1.2.1.22.0";
	private static final String OID_PKQOSSCHEDULECREATOR4WEIGHT = ".1.3.6.1.4.1.3893.1.14.1.2.1.23.0";
	private static final String OID_PKQOSSCHEDULECREATOR5WEIGHT = ".1.3.6.1.4.1.3893.1.14.1.2.1.24.0";
	private static final String OID_PKQOSSCHEDULECREATOR6WEIGHT = ".1.3.6.1.4.1.3893.1.14.1.2.1.25.0";
	private static final String OID_PKQOSSCHEDULECREATOR7WEIGHT = ".1.3.6.1.4.1.3893.1.14.1.2.1.26.0";
	/**
	 * Written with "2" in the same set request as the creator fields whenever at least one field
	 * is present.
	 */
	private static final String OID_PKQOSSCHEDULECREATE = ".1.3.6.1.4.1.3893.1.14.1.2.1.27.0";
	
	/**
	 * Prefix only: delete appends the schedule index, so index "3" gives a key ending in .28.3.
	 */
	private static final String OID_PKQOSSCHEDULEDELETE = ".1.3.6.1.4.1.3893.1.14.1.2.3.1.28.";
	
	/**
	 * Marks an unset value: any field other than the name that equals "-1" is left out of the
	 * request, as is any null field.
	 */
	private static final String INVALID = "-1";
	
	public SnmpQoSScheduleStrategy(SnmpDefaultStrategy defaultStrategy) {
		this.defaultStrategy = defaultStrategy;
	}
	
	@Override
	public void create(Configuration o)
			throws EquipmentConfigurationException {
		// The cast throws ClassCastException for any other Configuration subtype, so only schedule
		// configurations can be handled here.
		QoSScheduleCfg cfg = (QoSScheduleCfg) o;
		Properties p = new Properties();
		// The name is checked only for null, so a name of "-1" is still sent.
		if(cfg.getName() != null)
			p.put(OID_PKQOSSCHEDULECREATORNAME, cfg.getName());
		if(cfg.getType() != null && !cfg.getType().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATORTYPE, cfg.getType());
		if(cfg.getMaxBandwidth0() != null && !cfg.getMaxBandwidth0().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR0MAXBANDWIDTH, cfg.getMaxBandwidth0());
		if(cfg.getMaxBandwidth1() != null && !cfg.getMaxBandwidth1().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR1MAXBANDWIDTH, cfg.getMaxBandwidth1());
		if(cfg.getMaxBandwidth2() != null && !cfg.getMaxBandwidth2().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR2MAXBANDWIDTH, cfg.getMaxBandwidth2());
		if(cfg.getMaxBandwidth3() != null && !cfg.getMaxBandwidth3().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR3MAXBANDWIDTH, cfg.getMaxBandwidth3());
		if(cfg.getMaxBandwidth4() != null && !cfg.getMaxBandwidth4().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR4MAXBANDWIDTH, cfg.getMaxBandwidth4());
		if(cfg.getMaxBandwidth5() != null && !cfg.getMaxBandwidth5().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR5MAXBANDWIDTH, cfg.getMaxBandwidth5());
		if(cfg.getMaxBandwidth6() != null && !cfg.getMaxBandwidth6().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR6MAXBANDWIDTH, cfg.getMaxBandwidth6());
		if(cfg.getMaxBandwidth7() != null && !cfg.getMaxBandwidth7().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR7MAXBANDWIDTH, cfg.getMaxBandwidth7());
		if(cfg.getMinBandwidth0() != null && !cfg.getMinBandwidth0().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR0MINBANDWIDTH, cfg.getMinBandwidth0());
		if(cfg.getMinBandwidth1() != null && !cfg.getMinBandwidth1().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR1MINBANDWIDTH, cfg.getMinBandwidth1());
		if(cfg.getMinBandwidth2() != null && !cfg.getMinBandwidth2().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR2MINBANDWIDTH, cfg.getMinBandwidth2());
		if(cfg.getMinBandwidth3() != null && !cfg.getMinBandwidth3().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR3MINBANDWIDTH, cfg.getMinBandwidth3());
		if(cfg.getMinBandwidth4() != null && !cfg.getMinBandwidth4().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR4MINBANDWIDTH, cfg.getMinBandwidth4());
		if(cfg.getMinBandwidth5() != null && !cfg.getMinBandwidth5().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR5MINBANDWIDTH, cfg.getMinBandwidth5());
		if(cfg.getMinBandwidth6() != null && !cfg.getMinBandwidth6().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR6MINBANDWIDTH, cfg.getMinBandwidth6());
		if(cfg.getMinBandwidth7() != null && !cfg.getMinBandwidth7().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR7MINBANDWIDTH, cfg.getMinBandwidth7());
		if(cfg.getWeight0() != null && !cfg.getWeight0().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR0WEIGHT, cfg.getWeight0());		
		if(cfg.getWeight1() != null && !cfg.getWeight1().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR1WEIGHT, cfg.getWeight1());	
		if(cfg.getWeight2() != null && !cfg.getWeight2().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR2WEIGHT, cfg.getWeight2());		
		if(cfg.getWeight3() != null && !cfg.getWeight3().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR3WEIGHT, cfg.getWeight3());
		if(cfg.getWeight4() != null && !cfg.getWeight4().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR4WEIGHT, cfg.getWeight4());
		if(cfg.getWeight5() != null && !cfg.getWeight5().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR5WEIGHT, cfg.getWeight5());
		if(cfg.getWeight6() != null && !cfg.getWeight6().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR6WEIGHT, cfg.getWeight6());
		if(cfg.getWeight7() != null && !cfg.getWeight7().equals(INVALID))
			p.put(OID_PKQOSSCHEDULECREATOR7WEIGHT, cfg.getWeight7());
		
		try {
			// With no field present nothing is sent and scheduleIndex is left unchanged; a name
			// alone is enough to pass this check.
			if(p.size() > 0) {
				// Added after the size check so the trigger on its own never makes an empty
				// request look non-empty.
				p.put(OID_PKQOSSCHEDULECREATE, "2");
				snmpSvc.set(o.getIp(), p);
				// The set returns no index, so it is recovered by reading all schedules back; this
				// must come after the set for the new row to be counted.
				cfg.setScheduleIndex(String.valueOf(findIndexConfigurationCreate(cfg)));
			}
		} catch (AcessSnmpException | ConfigurationException e) {
			// SNMP failures and read-back failures both surface as
			// EquipmentConfigurationException; if the set succeeded but the read-back failed, cfg
			// is left without an index.
			throw new EquipmentConfigurationException(e);
		}
	}

	/**
	 * Returns 1 when the device reports no schedules, otherwise the largest index read back, which
	 * create stores as the new row's index.
	 */
	private int findIndexConfigurationCreate(Configuration configuration) throws ConfigurationException {
		int ret = -1;
		List<QoSScheduleCfg> listConf = defaultStrategy.
				selectAll(QoSScheduleCfg.class,configuration.getIp());
		if(listConf.isEmpty()) {
			ret = 1;
		} else {
			ret = getHigherIndex(listConf);
		}
		return ret;
	}

	/**
	 * Folds over all rows with Math.max starting from -1; for indexes "1", "4" and "2" it returns
	 * 4. A non-numeric index makes Integer.parseInt throw NumberFormatException, which create does
	 * not catch.
	 */
	private int getHigherIndex(List<QoSScheduleCfg> listConf) {
		int ret = -1;
		for (QoSScheduleCfg cfg : listConf) {
			ret = Math.max(ret, Integer.parseInt(cfg.getScheduleIndex()));
		}
		return ret;
	}

	@Override
	public void create(List<Configuration> o) throws EquipmentConfigurationException {
		// Creates entries one by one; an exception stops the loop, leaving earlier entries created
		// and later ones untried.
		for (Configuration c: o) {
			this.create(c);
		}
	}

	/**
	 * Returns without contacting the device, so callers get no error for an update.
	 */
	@Override
	public void update(Configuration o)	throws EquipmentConfigurationException {
		//not supported
	}

	@Override
	public void delete(Configuration o) throws EquipmentConfigurationException {
		// Only the stored scheduleIndex addresses the row; the other fields play no part in a
		// delete.
		QoSScheduleCfg cfg = (QoSScheduleCfg) o;
		Properties p = new Properties();
		// Writes "2" to the row's column; with index "5" the key is the prefix followed by 5.
		p.put(OID_PKQOSSCHEDULEDELETE + cfg.getScheduleIndex(), "2");
		try {
			snmpSvc.set(cfg.getIp(), p);
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
	}

	@Override
	public void delete(List<Configuration> o)
			throws EquipmentConfigurationException {
		// Stops at the first failure; earlier entries stay deleted.
		for (Configuration c: o) {
			this.delete(c);
		}
	}

	/**
	 * Reads and change checks below are handed unchanged to the default strategy.
	 */
	@Override
	public <T extends Configuration> T select(T o)
			throws EquipmentConfigurationException {
		return defaultStrategy.select(o);
	}

	@Override
	public <T extends Configuration> List<T> selectAll(Class<T> c, String ip) 
			throws EquipmentConfigurationException {
		return defaultStrategy.selectAll(c, ip);
	}

	@Override
	public boolean hasChangedConfiguration(String ip)
			throws EquipmentConfigurationException {
		return defaultStrategy.hasChangedConfiguration(ip);
	}

}
