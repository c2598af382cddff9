/*
 * Validates a single PolicyMap passed as the first argument, stopping at the first failed check
 * with a BusinessRulesException carrying a localized message. The name must be non-null, non-empty
 * and at most 110 characters. Next come minimum rules that depend on the mode. Last, upper bounds
 * on CIR, CBS, PIR and PBS apply whatever the mode.
 */
package br.com.belsavo.service.neconfiguration.qos.impl.validation;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.qos.vo.PolicyMap;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

public class QoSPolicyMapValidationImpl implements ValidatorBusinessRulesService {

	@Override
	public void validate(Object... obj) throws BusinessRulesException {
		// Only obj[0] is read and any further arguments are ignored; an argument that is not a
		// PolicyMap causes a ClassCastException.
		PolicyMap p = (PolicyMap) obj[0];
		if(p.getName() != null && !p.getName().isEmpty() && p.getName().length() <= 110) {

			// Modes other than 0 to 3 skip every minimum check and face only the upper bounds.
			if(p.getMode() == 0) {
				if(p.getCir() <= 0) {
					throw new BusinessRulesException(I18N.getInstance().getMessage("policymap.error.valueinvalid",
							new Object[] {"CIR"}));
				}
			} else if(p.getMode() == 1) {
				if(p.getCir() <= 0 || p.getCbs() <= 0) {
					throw new BusinessRulesException(I18N.getInstance().getMessage("policymap.error.valueinvalid",
							new Object[] {"CIR, CBS, PBS"}));
				}
			} else if(p.getMode() == 2) {
				if(p.getPir() <= 0) {
					throw new BusinessRulesException(I18N.getInstance().getMessage("policymap.error.valueinvalid",
							new Object[] {"PIR"}));
				}
			} else if(p.getMode() == 3) {
				// In mode 3, CIR and CBS must be both set or both zero, PIR and PBS likewise, and
				// at least one pair must be set; e.g. CIR=1000, CBS=100, PIR=0, PBS=0 passes every
				// test, while CIR=1000, CBS=0 fails the third.
				if((p.getCbs() == 0 && p.getPir() == 0) ||
					(p.getCir() == 0 && p.getPbs() == 0) ||
					(p.getCir() > 0 && p.getCbs() == 0) ||
					(p.getCbs() > 0 && p.getCir() == 0) ||
					(p.getPir() > 0 && p.getPbs() == 0) ||
					(p.getPbs() > 0 && p.getPir() == 0)) {
					throw new BusinessRulesException(I18N.getInstance().getMessage("policymap.error.mustcombinationvalues"));
				}
			}
			
			// Bounds are inclusive: a CIR of 10,000,000 is accepted and 10,000,001 is rejected.
			if(p.getCir() > 10 * 1000 * 1000) {
				throw new BusinessRulesException("CIR: " + I18N.getInstance().getMessage("invalidintrange",
						new Object[] {0, 10 * 1000 * 1000}));
			}
			
			if(p.getCbs() > 10 * 1000) {
				throw new BusinessRulesException("CBS: " + I18N.getInstance().getMessage("invalidintrange",
						new Object[] {0, 10 * 1000}));
			}
			
			if(p.getPir() > 10 * 1000 * 1000) {
				throw new BusinessRulesException("PIR: " + I18N.getInstance().getMessage("invalidintrange",
						new Object[] {0, 10 * 1000 * 1000}));
			}
			
			if(p.getPbs() > 10 * 1000) {
				throw new BusinessRulesException("PBS: " + I18N.getInstance().getMessage("invalidintrange",
						new Object[] {0, 10 * 1000}));
			}

		} else {
			throw new BusinessRulesException(I18N.getInstance().getMessage("policymap.error.name"));
		}
	}
}
