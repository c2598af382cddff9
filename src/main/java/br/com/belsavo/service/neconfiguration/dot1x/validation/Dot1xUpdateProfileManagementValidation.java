/*
 * The update variant requires a dot1xId greater than zero before running the inherited field
 * checks. A null or non-positive id throws IllegalArgumentException, and the field checks do not
 * run.
 */
package br.com.belsavo.service.neconfiguration.dot1x.validation;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.Dot1xProfileManagement;

public class Dot1xUpdateProfileManagementValidation extends Dot1xProfileManagementValidation {

	@Override
	public void validateDot1xProfileManagement(final Dot1xProfileManagement dot1x) throws BusinessRulesException {
		
		super.isObjectNull(dot1x);
		
		if(dot1x.getDot1xId() == null || dot1x.getDot1xId() <= 0) {
			throw new IllegalArgumentException("chave do objeto invalida");
		}else {
			super.validateDot1xProfileManagement(dot1x);
		}
		
	}

}
