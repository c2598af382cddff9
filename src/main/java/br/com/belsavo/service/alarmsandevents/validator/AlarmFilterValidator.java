/*
 * Rejects an AlarmFilter whose trimmed name is shorter than 3 or longer than 30 characters by
 * throwing a BusinessRulesException. The exception carries a localized range message filled with
 * both bounds.
 */
package br.com.belsavo.service.alarmsandevents.validator;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.alarmsandevents.vo.AlarmFilter;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

public class AlarmFilterValidator implements ValidatorBusinessRulesService {

	private int minNameValue = 3;
	private int maxNameValue = 30;

	@Override
	public void validate(Object... values) throws BusinessRulesException {

		// Only the first argument is read, and it must be an AlarmFilter or the cast throws.
		AlarmFilter conf = (AlarmFilter) values[0];

		if(!isValidName(conf.getName()))
			throw new BusinessRulesException(I18N.getInstance().getMessage("invalidintrange", new Object[]{minNameValue,maxNameValue}));
	}

	private boolean isValidName(String name){
		boolean isValidName = true;
		// Both bounds are inclusive: a trimmed "ab" (2) fails and "abc" (3) passes. A null name
		// throws at trim().
		if (name.trim().length()<minNameValue || name.trim().length()> maxNameValue)
			isValidName = false;

		return isValidName;
	}

}
