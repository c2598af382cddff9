/*
 * Rejects a network element whose serial number, read from the device over SNMP, already appears
 * in a stored equipment configuration. It reads the serial values with a getNext on a fixed OID,
 * using the connection settings in paramMO. It then loads the EquipmentCfg rows for the object's
 * name and throws BusinessRulesException naming the first match. SNMP, configuration and other
 * failures are logged and rethrown as RuntimeException carrying only the message.
 */
package br.com.belsavo.service.topo.filter;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.EquipmentCfg;
import br.com.belsavo.db.mo.ManagedObjectDB;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

class FilterNeBySerialNumberSnmp implements FilterManagedObject {

	private SNMPService snmpService;

	private DBAccessService dbService;

	private static final Logger log = Logger.getLogger(FilterNeBySerialNumberSnmp.class);

	
	public FilterNeBySerialNumberSnmp() {
		// Takes both services from ServiceContext. The two-argument constructor lets callers pass
		// their own.
		this(ServiceContext.getInstance().getObject(SNMPService.class),ServiceContext.getInstance().getObject(DBAccessService.class));
	}

	public FilterNeBySerialNumberSnmp(SNMPService snmpService, DBAccessService dbService) {
		this.snmpService = snmpService;
		this.dbService = dbService;
	}
	
	/* (non-Javadoc)
	 * @see br.com.belsavo.service.topo.filter.FilterManagedObject#executeFilter(br.com.belsavo.db.mo.ManagedObjectDB, java.util.Properties)
	 */
	@Override
	public void executeFilter(ManagedObjectDB managedObjectDB, Properties paramMO) throws BusinessRulesException  {
		// The rethrown RuntimeException keeps only the message, not the cause.
		try {
			processExecuteFilter(managedObjectDB, paramMO);
		}catch(BusinessRulesException b) {
			throw b;
		} catch (AcessSnmpException a) {
			log.error("Could not get the snmp information equipment "
					+ managedObjectDB.getName(), a);
			throw new RuntimeException(a.getMessage());
		} catch (ConfigurationException c) {
			log.error(
					"Could not find configuration equipment "
							+ managedObjectDB.getName(), c);
			throw new RuntimeException(c.getMessage());
		} catch (Exception e) {
			log.error("Error ", e);
			throw new RuntimeException(e.getMessage());
		}
	}

	private void processExecuteFilter(ManagedObjectDB managerObjectDB,
			Properties paramMO) throws BusinessRulesException, AcessSnmpException, ConfigurationException {
		List<String> serialNumberFromNE = getSnmpSerialNumberFromNE(paramMO);
		List<EquipmentCfg> listcfg = dbService.getAllConfiguration(EquipmentCfg.class, managerObjectDB.getName());
		String serialNumber = findSerialNumberFromNE(listcfg, serialNumberFromNE);
		if (foundSerialNumber(serialNumber)) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("topo.addmo.ne.already.exists", new Object[] {managerObjectDB.getName() + " Serial Number " + serialNumber }));
		}
	}
	
	/**
	 * The empty string is the "no match" result of findSerialNumberFromNE.
	 */
	private boolean foundSerialNumber(String serialNumber) {
		return !serialNumber.isEmpty();
	}

	/**
	 * Each stored serial is trimmed before it is compared, but the untrimmed value is returned.
	 * For example, a stored " ABC " against the SNMP values [ABC] returns " ABC ". A null stored
	 * serial is compared as null. Returns "" when no configuration matches.
	 */
	private String findSerialNumberFromNE(List<EquipmentCfg> listcfg, List<String> serialNumberFromNE) {
		String ret ="";
		for (EquipmentCfg equip : listcfg) {
			if (serialNumberFromNE.contains(equip.getSerialNo()!=null? equip.getSerialNo().trim():null)) {
				ret = equip.getSerialNo().toString();
				break;
			}
		}
		return ret;
	}

	/**
	 * paramMO must hold ip, readCommunity, writeCommunity, portSnmp and versionSnmp. A missing key
	 * fails on toString, and a non-numeric portSnmp throws NumberFormatException. Both end up in
	 * executeFilter's generic catch.
	 */
	private List<String> getSnmpSerialNumberFromNE(Properties paramMO) throws NumberFormatException, AcessSnmpException {
		String oid = ".1.3.6.1.4.1.3893.2.1.2.1.2";
		String[] valuesRead = snmpService
				.getNext(paramMO.get("ip").toString(),
						paramMO.get("readCommunity").toString(),
						paramMO.get("writeCommunity").toString(),
						Integer.parseInt(paramMO.get("portSnmp").toString()),
						paramMO.get("versionSnmp").toString(), oid);
		// The array is copied into a list so that contains can be used in the matching step.
		List<String> ret = new ArrayList<String>(valuesRead.length);
		for (String v : valuesRead) {
			ret.add(v);
		}
		return ret;
	}

}
