/*
 * Checks a MassTaskObject, read from the first argument, for a mass configuration task. The task
 * ID must be 1, 2 or 3 and the IP must be non-empty; tasks 2 and 3 also need a full ID, and task 3
 * also needs an aux value. Each failure throws a BusinessRulesException with a fixed English
 * message.
 */
package br.com.belsavo.service.neconfiguration.gpon.validation;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskObject;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

public class MassTaskValidation implements ValidatorBusinessRulesService  {

	@Override
	public void validate(Object... obj)	throws BusinessRulesException {

		MassTaskObject task = (MassTaskObject) obj[0];
		
		
		// The helper returns true for IDs other than 1, 2 and 3, so an ID such as 4 throws here.
		if(isValidTaskId(task.getTaskID()))
			throw new BusinessRulesException("Mass Configuration - Invalid Task Id");		
		
		if(task.getIp() == null || (task.getIp() != null && task.getIp().isEmpty()))
			throw new BusinessRulesException("Mass Configuration - Invalid Ip Address");
		
		if((task.getTaskID() == 2 || task.getTaskID() == 3) && (task.getFullID() != null && !task.getFullID().isEmpty()) == false)
			throw new BusinessRulesException("Error on validation MassTask");
		
		if(task.getTaskID() == 3  && (task.getAux() == null || task.getAux().isEmpty()))
			throw new BusinessRulesException("Error on validation MassTask: Invalid id from ONU");

	}

	private boolean isValidTaskId(int taskID) {
		return !(taskID == 1 || taskID == 2 || taskID == 3);	 
	}

}
