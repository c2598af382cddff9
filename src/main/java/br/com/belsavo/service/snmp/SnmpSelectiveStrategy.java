/*
 * Reads a whole configuration table from one device while requesting only a chosen set of column
 * OIDs, and hands every write and the change check to the wrapped default strategy. selectAll gets
 * the table OID from the class's SnmpTable annotation and the first non-index column from the
 * mapper. It fetches the subtree restricted to the columns given at construction, maps the
 * returned properties to objects and stamps each with the device address.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.service.annotation.snmp.SnmpTable;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.List;
import java.util.Properties;

public class SnmpSelectiveStrategy implements ConfigurationStrategy{

	
	private SNMPService snmpSvc;
	private SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();
	private SnmpDefaultStrategy defaultStrategy;
	/**
	 * Column OIDs sent with every table read; the list is held by reference, so later changes the
	 * caller makes to it also change what is read.
	 */
	private List<String> oids; 
	
	public SnmpSelectiveStrategy(SnmpDefaultStrategy defaultStrategy, List<String> oids) {
		this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
		this.defaultStrategy = defaultStrategy;
		this.oids = oids;
	}


	@Override
	public void create(Configuration o) throws EquipmentConfigurationException {
		defaultStrategy.create(o);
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
	public <T extends Configuration> List<T> selectAll(Class<T> c, String ip) throws EquipmentConfigurationException{
		try {
			// Null when the class has no SnmpTable annotation; the value is passed on to the SNMP
			// call unchecked.
			String oid = getClassOid(c);
			String subtreeOid = mapper.getFirstNonIndexOid(c);
			Properties p  = snmpSvc.getFastSubTree(ip, oid, subtreeOid, oids.toArray(new String[oids.size()]));
			// Unchecked cast: the mapper returns its list untyped, but its objects are built from
			// class c.
			List<T> l = (List<T>) mapper.mapFromPropertiesToList(c, p);
			// Stamps each row with the address it was read from, because the write paths of these
			// strategies pick the target device through getIp().
			for(Configuration cfg: l){
				cfg.setIp(ip);
			}
			return l;
		} catch (AcessSnmpException e) {
			// SNMP access errors reach callers as the checked configuration exception.
			throw new EquipmentConfigurationException(e);
		}
	}

	private String getClassOid(Class<? extends Configuration> c) {
		SnmpTable ann = c.getAnnotation(SnmpTable.class);
		if(ann == null){
			return null;
		}
		return ann.oid();
	}


	@Override
	public void create(List<Configuration> o) throws EquipmentConfigurationException {
		defaultStrategy.create(o);
		
	}


	@Override
	public void delete(List<Configuration> o) throws EquipmentConfigurationException {
		defaultStrategy.delete(o);
	}


	@Override
	public boolean hasChangedConfiguration(String ip) throws EquipmentConfigurationException {
		return defaultStrategy.hasChangedConfiguration(ip);
	}

}
