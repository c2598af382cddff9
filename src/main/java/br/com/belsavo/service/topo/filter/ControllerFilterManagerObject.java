/*
 * Runs the checks that decide whether a managed object may be added. The constructor registers the
 * default filters, applied to every object, and a list of filters per protocol, of which only SNMP
 * has one. Defaults run first, then the protocol's filters, in registration order. The first
 * BusinessRulesException stops the run and reaches the caller, while any other exception is logged
 * and swallowed.
 */
package br.com.belsavo.service.topo.filter;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.mo.ManagedObjectDB;
import br.com.belsavo.service.topo.TopoServiceConstants;
import br.com.belsavo.service.topo.TopoServiceConstants.Protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ControllerFilterManagerObject {

	
	private static final Logger log = Logger
			.getLogger(ControllerFilterManagerObject.class);

	/**
	 * Only Protocol.SNMP is given an entry, so any other protocol looks up null and the loop over
	 * it throws; notifierFilter logs that error.
	 */
	private Map<Protocol, List<FilterManagedObject>> filtersByProtocol = new HashMap<TopoServiceConstants.Protocol, List<FilterManagedObject>>();

	private List<FilterManagedObject> filtersDefaults = new ArrayList<FilterManagedObject>();

	public ControllerFilterManagerObject() {
		registerFilters();
	}


	private void registerFilters() {
		List<FilterManagedObject> filterByProtocolSnmp = new ArrayList<FilterManagedObject>();
		// The parks lookup runs before the serial-number check, which has to query the device over
		// SNMP.
		filterByProtocolSnmp.add(new FilterNeEquipmentParksAndManageableSnmp());
		filterByProtocolSnmp.add(new FilterNeBySerialNumberSnmp());
		filtersByProtocol.put(Protocol.SNMP, filterByProtocolSnmp);
		
		filtersDefaults.add(new FilterNeIsInTopo());
	}
	
	/**
	 * A BusinessRulesException means the object is rejected and is passed on. Anything else, such
	 * as an unknown protocol name or a RuntimeException thrown by a filter, is only logged, and
	 * the call returns normally.
	 */
	public void notifierFilter(ManagedObjectDB managerObjectDB, Properties paramMO) throws BusinessRulesException {
		try {
			processNotifierFilter(managerObjectDB, paramMO);
		}catch(BusinessRulesException b){
			throw b;
		} catch(Exception e) {
			log.error(e.getMessage(),e);
		}
	}


	private void processNotifierFilter(ManagedObjectDB managerObjectDB, Properties paramMO) throws BusinessRulesException {
		for (FilterManagedObject filter : filtersDefaults) {
			log.debug("Executing filter " + filter);
			filter.executeFilter(managerObjectDB, paramMO);
		}
		
		// Protocol.valueOf throws IllegalArgumentException when the stored protocol string matches
		// no constant.
		Protocol protocol = Protocol.valueOf(managerObjectDB.getProtocol());
		List<FilterManagedObject> filterByProtocolSnmp = filtersByProtocol.get(protocol);
		for (FilterManagedObject filter : filterByProtocolSnmp) {
			log.debug("Executing filter " + filter);
			filter.executeFilter(managerObjectDB,paramMO);
		}
	}

}
