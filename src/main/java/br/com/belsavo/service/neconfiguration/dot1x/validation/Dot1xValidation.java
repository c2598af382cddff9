/*
 * Contract for dot1x profile checks. A broken rule is reported by throwing BusinessRulesException.
 */
package br.com.belsavo.service.neconfiguration.dot1x.validation;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.Dot1xProfileManagement;

public interface Dot1xValidation {
	
	void validateDot1xProfileManagement(final Dot1xProfileManagement dot1x) throws BusinessRulesException ;
}
