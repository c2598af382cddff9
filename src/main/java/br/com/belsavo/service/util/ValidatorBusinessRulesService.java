/*
 * Validates any number of objects and reports a violation through BusinessRulesException.
 */
package br.com.belsavo.service.util;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;

public interface ValidatorBusinessRulesService {

	void validate(Object... obj) throws BusinessRulesException;
	
}
