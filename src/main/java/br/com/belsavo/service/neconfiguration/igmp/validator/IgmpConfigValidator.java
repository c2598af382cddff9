/*
 * Validates an IgmpConfig before it is used. validate checks status, immediate leave, the maximum
 * group count and report suppression, in that order. At the first failing check it throws a
 * BusinessRulesException carrying a localized message. The two private helpers hold the numeric
 * bounds.
 */
package br.com.belsavo.service.neconfiguration.igmp.validator;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpConfig;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

public class IgmpConfigValidator implements ValidatorBusinessRulesService {

	@Override
	public void validate(Object... obj) throws BusinessRulesException {
		// Only obj[0] is read; an empty array or a first argument that is not an IgmpConfig fails
		// here before any rule runs.
		IgmpConfig conf = (IgmpConfig) obj[0];

		// Each boolean flag is mapped to 1 for true and 2 for false before the 1..2 range check.
		if (!this.isValidEnable(conf.isStatus() ? 1 : 2)) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("igmp_invalid_status"));
		}

		if (!this.isValidEnable(conf.isImmediateLeave() ? 1 : 2)) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("igmp_invalid_immediate_leave"));
		}

		if (!this.isValidMaxSimultaneousGroup(conf.getMaxSimultaneousGroups())) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("igmp_invalid_max_simultaneous_group"));
		}

		if (!this.isValidEnable(conf.isReportSupression() ? 1 : 2)) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("igmp_invalid_report_supression"));
		}
	}

	private boolean isValidEnable(int enable) {
		boolean isValidEnable = true;
		if (enable < 1 || enable > 2) {
			isValidEnable = false;
		}
		return isValidEnable;
	}

	private boolean isValidMaxSimultaneousGroup(int maxSimultaneousGroup) {
		boolean isValidMaxSimultaneousGroup = true;
		// Accepts 0 through 1000000 inclusive; for example 1000000 passes, while 1000001 or -1 is
		// rejected.
		if (maxSimultaneousGroup < 0 || maxSimultaneousGroup > 1000000) {
			isValidMaxSimultaneousGroup = false;
		}
		return isValidMaxSimultaneousGroup;
	}
}
