/*
 * Manages CFM maintenance domain rows over SNMP. Creation writes the name, the level and a fixed
 * "2" to three scalar OIDs, then reads the table back through the injected SnmpDefaultStrategy and
 * assigns the highest index found to the new configuration. Deletion writes "2" to the read-create
 * column of the row addressed by getKey. select, selectAll and hasChangedConfiguration delegate to
 * the default strategy, and update does nothing.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.CfmMdCfg;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.List;
import java.util.Properties;

public class SnmpCfmMdStrategy implements ConfigurationStrategy {

	private SNMPService snmpSvc;
	private SnmpDefaultStrategy defaultStrategy;
	

	
	protected SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();
	
	public SnmpCfmMdStrategy(SnmpDefaultStrategy d) {
        defaultStrategy = d;
        snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
    }


	@Override
	public void create(Configuration o) throws EquipmentConfigurationException {
		CfmMdCfg cfmMdCfg = (CfmMdCfg) o;
		Properties p = new Properties();
		p.put(".1.3.6.1.4.1.3893.1.18.1.1.1.1.0", cfmMdCfg.getCfmMdName());
		p.put(".1.3.6.1.4.1.3893.1.18.1.1.1.2.0", cfmMdCfg.getCfmMdLevel());
		p.put(".1.3.6.1.4.1.3893.1.18.1.1.1.3.0", "2");
		try {
			snmpSvc.set(o.getIp(), p);
			// The index is not part of the request, so it is recovered afterwards as the largest
			// index in the table, on the assumption that the new row has it. A read failure or
			// empty table surfaces as EquipmentConfigurationException after the set has already
			// taken effect.
			int index = findIndexConfigurationCreate(o);
			cfmMdCfg.setCfmMdIndex(Integer.toString(index));
		} catch (AcessSnmpException | ConfigurationException e) {
			throw new EquipmentConfigurationException(e);
		}
		
	}


	private int findIndexConfigurationCreate(Configuration configuration) throws ConfigurationException {
		int ret = -1;
		List<CfmMdCfg> listConf = defaultStrategy.selectAll(CfmMdCfg.class, configuration.getIp());
		if(listConf.isEmpty()) {
			throw new ConfigurationException("Not found indice to configuration " + configuration);
		}
		ret = getHigherIndex(listConf);
		return ret;
	}


	/**
	 * Parses each index as an int and keeps the maximum: for example, "1", "4" and "2" give 4. The
	 * start value is -1, and a non-numeric index throws NumberFormatException.
	 */
	private int getHigherIndex(List<CfmMdCfg> listConf) {
		int ret = -1;
		for(CfmMdCfg cfg : listConf) {
			ret = Math.max(ret, Integer.parseInt(cfg.getCfmMdIndex()));
		}
		return ret;
	}


	@Override
	public void create(List<Configuration> o) throws EquipmentConfigurationException {
		// Rows are created one at a time; the first failure propagates, and later entries are not
		// attempted.
		for(Configuration config : o) {
			create(config);
		}
	}

	@Override
	public void update(Configuration o) throws EquipmentConfigurationException {
		
		
	}

	@Override
	public void delete(Configuration o) throws EquipmentConfigurationException {
		String readCreateOid = mapper.getReadCreateOid(o.getClass());
		Properties p = new Properties();
		// The key is the read-create column OID plus the row suffix from the index fields: for
		// example, column ".1.2.3" with index 5 gives ".1.2.3.5".
		p.setProperty(readCreateOid + mapper.getKey(o), "2");
		try {
			snmpSvc.set(o.getIp(), p);
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}		
		
	}

	@Override
	public void delete(List<Configuration> o) throws EquipmentConfigurationException {
		// Rows are deleted one at a time, and the first failure stops the rest.
		for(Configuration cfg : o) {
			delete(cfg);
		}
		
	}

	@Override
	public <T extends Configuration> T select(T o) throws EquipmentConfigurationException {
		return defaultStrategy.select(o);
	}

	@Override
	public <T extends Configuration> List<T> selectAll(Class<T> c, String ip) throws EquipmentConfigurationException {
        return defaultStrategy.selectAll(c, ip);
	}


	@Override
	public boolean hasChangedConfiguration(String ip) throws EquipmentConfigurationException {
		return defaultStrategy.hasChangedConfiguration(ip);
	}
	
	

}
