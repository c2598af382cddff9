/*
 * Configures RSTP timers on a network element over SNMP, leaving create, delete, listing and
 * change checks to the shared default strategy. update maps the configuration to OID-keyed
 * properties through annotations. When any of the three timers is given, it fills the missing ones
 * with the device's current values so all three are written together. After that set, a separate
 * set writes "1" to the config-timers OID. select is not supported and throws.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.RstpCfg;
import br.com.belsavo.service.annotation.snmp.SnmpTable;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.List;
import java.util.Properties;

public class SnmpRstpStrategy implements ConfigurationStrategy {

	/**
	 * Resolved from the ServiceContext singleton in the constructor; used for the reads that fill
	 * missing timers and for both sets.
	 */
	private final transient SNMPService snmpSvc; 
	private final transient SnmpDefaultStrategy defaultStrategy;
	/**
	 * Turns a configuration's annotated fields into SNMP properties for update.
	 */
	private final transient SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();
	
	private static final String OID_MAXAGETIMER 		    	= ".1.3.6.1.4.1.3893.1.12.1.5.0";
	private static final String OID_FORWARDDELAYTIMER		    = ".1.3.6.1.4.1.3893.1.12.1.6.0";
	private static final String OID_HELLOTIMER		    	    = ".1.3.6.1.4.1.3893.1.12.1.7.0";
	private static final String OID_CONFIGTIMERS		    	= ".1.3.6.1.4.1.3893.1.12.1.8.0";
	
	/**
	 * @param defaultStrategy
	 */
	public SnmpRstpStrategy(SnmpDefaultStrategy defaultStrategy) {
		this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
		this.defaultStrategy = defaultStrategy;
	}


	@Override
	public void create(Configuration conf) throws EquipmentConfigurationException {
		defaultStrategy.create(conf); 
	}

	/* (non-Javadoc)
	 * @see br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy#update(br.com.belsavo.db.configuration.Configuration)
	 */ 
	@Override
	public void update(Configuration conf) throws EquipmentConfigurationException { 
		// Built before the cast, so the properties cover every mapped field, not only the timers.
		Properties prop = mapper.mapToProperties(conf);
		RstpCfg cfg = (RstpCfg) conf;
		try {	
			// Example: with only helloTimer given, the max-age and forward-delay values are read
			// from the device and added unchanged, so the request carries all three.
			if(cfg.getMaxAgeTimer() != null || cfg.getForwardDelayTimer() != null || cfg.getHelloTimer() != null) {
				// A timer already present in the mapped properties is kept; only absent ones are
				// fetched.
				if(prop.get(OID_MAXAGETIMER) == null)
					prop.setProperty(OID_MAXAGETIMER,snmpSvc.get(cfg.getIp(), OID_MAXAGETIMER));
				if(prop.get(OID_FORWARDDELAYTIMER) == null)
					prop.setProperty(OID_FORWARDDELAYTIMER,snmpSvc.get(cfg.getIp(), OID_FORWARDDELAYTIMER));
				if(prop.get(OID_HELLOTIMER) == null)
					prop.setProperty(OID_HELLOTIMER,snmpSvc.get(cfg.getIp(), OID_HELLOTIMER));
			}
			// Nothing is sent when the mapper produced no properties and no timer was given.
			if(!prop.isEmpty()) {
				snmpSvc.set(conf.getIp(), prop);
			}
			// Same condition as above, so the config-timers write happens only after a timer
			// request, in its own set; if the first set throws, this one is never sent.
			if(cfg.getMaxAgeTimer() != null || cfg.getForwardDelayTimer() != null || cfg.getHelloTimer() != null) {
				prop = new Properties();
				prop.setProperty(OID_CONFIGTIMERS, "1");
				snmpSvc.set(conf.getIp(), prop);
			}
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		} 
	}

	/* (non-Javadoc)
	 * @see br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy#delete(br.com.belsavo.db.configuration.Configuration)
	 */
	@Override
	public void delete(Configuration conf) throws EquipmentConfigurationException {
		defaultStrategy.delete(conf); 
	}

	/* (non-Javadoc)
	 * @see br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy#select(br.com.belsavo.db.configuration.Configuration)
	 */
	@Override
	public <T extends Configuration> T select(T conf) throws EquipmentConfigurationException {
		// Always throws an unchecked RuntimeException rather than the declared checked exception.
		throw new RuntimeException("Not supported");
	}

	/* (non-Javadoc)
	 * @see br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy#selectAll(java.lang.Class, java.lang.String)
	 */
	@Override
	public <T extends Configuration> List<T> selectAll(Class<T> classe,	String ip) throws EquipmentConfigurationException {
		return defaultStrategy.selectAll(classe, ip);
	}
	
	/**
	 * Return the defaultOid for the given classe, if it has one otherwise return null
	 * @param configuration
	 * @return the oid of the class's SnmpTable annotation, or null
	 */
	private String getClassOid(Class<? extends Configuration> configuration) {
		SnmpTable ann = configuration.getAnnotation(SnmpTable.class);
		String annOid = null;
		if(ann != null) {
			annOid = ann.oid();
		}
		return annOid;
	}
	
	/**
	 * Batch create and delete are handed to the default strategy as a whole.
	 */
	@Override
	public void create(List<Configuration> confs)throws EquipmentConfigurationException  {
		defaultStrategy.create(confs); 
	}
	@Override
	public void delete(List<Configuration> confs) throws EquipmentConfigurationException {
		defaultStrategy.delete(confs);
	}


	@Override
	public boolean hasChangedConfiguration(String ip) throws EquipmentConfigurationException{
		return defaultStrategy.hasChangedConfiguration(ip);
	}


}
