/*
 * Checks that an IgmpIfTable's mode lies in 1..3 inclusive, and otherwise throws a
 * BusinessRulesException with the localized igmp_invalid_mode message.
 */
package br.com.belsavo.service.neconfiguration.igmp.validator;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpIfTable;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

public class IgmpIfTableValidator implements ValidatorBusinessRulesService {

	@Override
	public void validate(Object... obj) throws BusinessRulesException {
		// Only the first argument is read and cast, so it must be an IgmpIfTable.
		IgmpIfTable conf = (IgmpIfTable) obj[0];
		
		
		if (!this.isValidMode(conf.getMode())) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("igmp_invalid_mode"));
		}
	}
	
	private boolean isValidMode(int mode) {
		boolean isValidMode = true;
		// Both ends are inclusive: 1 and 3 pass, while 0 and 4 fail.
		if (mode < 1 || mode > 3) {
			isValidMode = false;
		}
		return isValidMode;
	}
}
