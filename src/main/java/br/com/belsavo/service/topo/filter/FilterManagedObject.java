/*
 * Contract for one check on a managed object, which signals rejection by throwing
 * BusinessRulesException.
 */
package br.com.belsavo.service.topo.filter;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.mo.ManagedObjectDB;

import java.util.Properties;

interface FilterManagedObject {

	void executeFilter(ManagedObjectDB managerObjectDB, Properties paramMO) throws BusinessRulesException ;
	

}
