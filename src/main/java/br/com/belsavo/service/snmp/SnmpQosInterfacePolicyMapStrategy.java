/*
 * Creates and deletes QoS interface policy rows over SNMP, binding an interface index to a map
 * profile; reads and change checks go to the shared default strategy. create sends the present
 * fields with the create trigger in one set, then reads the policies back and stores the highest
 * index on the configuration. delete addresses the row by that stored index. Updates are ignored.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.QoSInterfacePolicyCfg;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.List;
import java.util.Properties;

public class SnmpQosInterfacePolicyMapStrategy implements ConfigurationStrategy {

	private final transient SNMPService snmpSvc = ServiceContext.getInstance().
			getObject(SNMPService.class);
	
	private final transient SnmpDefaultStrategy defaultStrategy;
	
	/**
	 * Prefix only; delete appends the policy index to form the full key.
	 */
	private static final String OID_PKQOSINTERFACEPOLICYDELETE = ".1.3.6.1.4.1.3893.1.14.1.3.2.1.4.";
	
	/**
	 * Creator scalars for the interface index and profile, sent with the trigger OID below in the
	 * same request.
	 */
	private static final String OID_PKQOSINTERFACEPOLICYCREATORIFINDEX = ".1.3.6.1.4.1.3893.1.14.1.3.1.1.0";
	private static final String OID_PKQOSINTERFACEPOLICYCREATORMAPPROFILE = ".1.3.6.1.4.1.3893.1.14.1.3.1.2.0";
	private static final String OID_PKQOSINTERFACEPOLICYCREATE = ".1.3.6.1.4.1.3893.1.14.1.3.1.3.0";
	
	public SnmpQosInterfacePolicyMapStrategy(SnmpDefaultStrategy defaultStrategy) {
		this.defaultStrategy = defaultStrategy;
	}
	
	@Override
	public void create(Configuration o)
			throws EquipmentConfigurationException {
		QoSInterfacePolicyCfg cfg = (QoSInterfacePolicyCfg) o;
		Properties p = new Properties();
		
		// Only null is treated as absent here; any other value, including "-1", is sent.
		if(cfg.getIfIndex() != null)
			p.put(OID_PKQOSINTERFACEPOLICYCREATORIFINDEX, cfg.getIfIndex());
		if(cfg.getProfile() != null)
			p.put(OID_PKQOSINTERFACEPOLICYCREATORMAPPROFILE, cfg.getProfile());
		
		try {
			// If both fields are null nothing is sent and no index is assigned.
			if(p.size() > 0) {
				p.put(OID_PKQOSINTERFACEPOLICYCREATE, "2");
				snmpSvc.set(o.getIp(), p);
				// Must follow the set, since the index comes from the rows read back afterwards.
				cfg.setInterfacePolicyIndex(String.valueOf(findIndexConfigurationCreate(cfg)));
			}
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		} catch (ConfigurationException e) {
			throw new EquipmentConfigurationException(e);
		}			
	}

	/**
	 * An empty read-back is an error here, not a default of 1: it throws ConfigurationException,
	 * which create wraps in EquipmentConfigurationException.
	 */
	private int findIndexConfigurationCreate(Configuration configuration)
			throws ConfigurationException {
		int ret = -1;
		List<QoSInterfacePolicyCfg> listConf = defaultStrategy. 
				selectAll(QoSInterfacePolicyCfg.class,configuration.getIp());
		if(listConf.isEmpty()) {
			throw new ConfigurationException("Not found indice to configuration " + configuration);
		} else {
			ret = getHigherIndex(listConf);
		}
		return ret;
	}

	/**
	 * Largest interfacePolicyIndex among the rows, parsed as int; for "2" and "7" it returns 7.
	 */
	private int getHigherIndex(List<QoSInterfacePolicyCfg> listConf) {
		int ret = -1;
		for (QoSInterfacePolicyCfg cfg : listConf) {
			ret = Math.max(ret, Integer.parseInt(cfg.getInterfacePolicyIndex()));
		}
		return ret;
	}

	@Override
	public void create(List<Configuration> o)
			throws EquipmentConfigurationException {
		// Stops at the first failure; earlier entries stay created.
		for (Configuration c: o) {
			this.create(c);
		}
	}

	@Override
	public void update(Configuration o)
			throws EquipmentConfigurationException {
		//not supported
	}

	@Override
	public void delete(Configuration o)
			throws EquipmentConfigurationException {
		QoSInterfacePolicyCfg cfg = (QoSInterfacePolicyCfg) o;
		Properties p = new Properties();
		// With index "4" the key becomes the prefix followed by 4, and "2" is written to it.
		p.put(OID_PKQOSINTERFACEPOLICYDELETE + cfg.getInterfacePolicyIndex(), "2");
		try {
			snmpSvc.set(cfg.getIp(), p);
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}		
	}

	@Override
	public void delete(List<Configuration> o)
			throws EquipmentConfigurationException {
		for (Configuration c: o) {
			this.delete(c);
		}		
	}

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
