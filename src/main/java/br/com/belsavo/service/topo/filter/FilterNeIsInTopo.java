/*
 * Rejects a network element whose name already resolves to a managed object in the topology
 * service. Any failure other than BusinessRulesException is logged and rethrown as
 * RuntimeException with only its message.
 */
package br.com.belsavo.service.topo.filter;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.mo.ManagedObjectDB;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.vo.ManagedObject;

import java.util.Properties;

import org.apache.log4j.Logger;

class FilterNeIsInTopo implements FilterManagedObject {

	
	private TopoService topoService;
	
	private static final Logger log=Logger.getLogger(FilterNeIsInTopo.class);
	
	public FilterNeIsInTopo() {
		this(ServiceContext.getInstance().getObject(TopoService.class));
	}

	public FilterNeIsInTopo(TopoService topoService) {
		this.topoService = topoService;
	}
	
	@Override
	public void executeFilter(ManagedObjectDB managerObjectDB, Properties paramMO) throws BusinessRulesException{
		try {
			processExecuteFilter(managerObjectDB, paramMO);
		}catch(BusinessRulesException b) {
			throw b;
		}catch(Exception e) {
			log.error("Error ", e);
			throw new RuntimeException(e.getMessage());
		}
	}

	private void processExecuteFilter(ManagedObjectDB managerObjectDB,
			Properties paramMO) throws BusinessRulesException, AcessSnmpException, ConfigurationException {
		
		// The lookup uses only the object's name; paramMO plays no part in this check.
		ManagedObject mo = topoService.getManagedObject(managerObjectDB.getName());
		if (existNEOnDb(mo)) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("topo.addmo.ne.already.exists", new Object[] {managerObjectDB.getName()}));
		}
	}

	/**
	 * An object counts as existing whenever its idMO is not the empty string, so a null idMO also
	 * counts as existing. A null mo fails here and is rethrown by executeFilter as a
	 * RuntimeException.
	 */
	private boolean existNEOnDb(ManagedObject mo) {
		return !"".equals(mo.getIdMO());
	}



}
