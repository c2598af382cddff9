/*
 * Rejects a network element whose sysObjectID has no ParksEquipmentDB record. It checks the
 * arguments first, then looks the record up using the sysObjectID string as its id. A null result
 * raises BusinessRulesException with the "unknown_equipment" message.
 */
package br.com.belsavo.service.topo.filter;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.ParksEquipmentDB;
import br.com.belsavo.db.mo.ManagedObjectDB;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.util.DBAccessService;

import java.util.Properties;

class FilterNeEquipmentParksAndManageableSnmp implements FilterManagedObject  {

    private DBAccessService dbService;
    
    public FilterNeEquipmentParksAndManageableSnmp(DBAccessService dbService) {
        this.dbService = dbService;
    }

    public FilterNeEquipmentParksAndManageableSnmp() {
        this(ServiceContext.getInstance().getObject(DBAccessService.class));
    }


	@Override
	public void executeFilter(ManagedObjectDB managerObjectDB, Properties moParam) throws BusinessRulesException {
		
		validateParameters(managerObjectDB, moParam);
		
		ParksEquipmentDB parksEquipment = dbService.getObjectById(moParam.get("sysObjectID").toString(), ParksEquipmentDB.class);	

		if (parksEquipment==null)
		    throw new BusinessRulesException(I18N.getInstance().getMessage("unknown_equipment"));
	}

	/**
	 * A missing sysObjectID raises IllegalArgumentException rather than BusinessRulesException.
	 * ControllerFilterManagerObject therefore logs it instead of passing it to its caller.
	 */
	private void validateParameters(ManagedObjectDB managerObjectDB, Properties moParam) {
		InterfaceUtils.validateParametersNull(managerObjectDB,moParam);
		
		if (!moParam.containsKey("sysObjectID")) {
			throw new IllegalArgumentException("Not found parameters sysObjectID");
		}
	}

}
