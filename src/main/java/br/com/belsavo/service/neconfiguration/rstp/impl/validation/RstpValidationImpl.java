/*
 * Validates the global RSTP bridge settings passed as the first argument and throws a
 * BusinessRulesException with a localized message at the first rule that fails. Each field is
 * first range-checked on its own. Then isValidRstpRulesBusiness checks that the three timers fit
 * together, so the combined check only ever sees values already inside their single ranges. Any
 * other exception, such as a wrong argument type, is logged and rewrapped with the same message.
 */
package br.com.belsavo.service.neconfiguration.rstp.impl.validation;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.rstp.vo.Rstp;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

import org.apache.log4j.Logger;

public class RstpValidationImpl implements ValidatorBusinessRulesService {

	private static final Logger log = Logger.getLogger(RstpValidationImpl.class);

	@Override
	public void validate(Object... obj) throws BusinessRulesException {

		try {
			Rstp conf = (Rstp) obj[0];

			if (!isValidEnable(conf.isEnable() ? 1 : 2)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("rstp_invalid_enable"));
			}
			if (!isValidHoldCount(conf.getHoldCount())) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("rstp_invalid_hold_count"));
			}
			if (!isValidPathCostMethod(conf.getPathCostMethod())) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("rstp_invalid_path_cost_method"));
			}
			if (!isValidBridgePriority(conf.getBridgePriority())) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("rstp_invalid_bridge_priority"));
			}
			if (!isValidMaxAgeTimer(conf.getMaxAgeTimer())) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("rstp_invalid_max_age_timer"));
			}
			if (!isValidForwardDelayTimer(conf.getForwardDelayTimer())) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("rstp_invalid_forward_delay_timer"));
			}
			if (!isValidHelloTimer(conf.getHelloTimer())) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("rstp_invalid_hello_timer"));
			}
			// Runs last because a timer set can pass every single range check and still fail here.
			// For example, hello 10, forward delay 4 and max age 6 give a lower bound of 22 and an
			// upper bound of 6.
			if (!isValidRstpRulesBusiness(conf)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("rstp_invalid_timers"));
			}

		} catch (BusinessRulesException e) {
			// Validation failures are rethrown as they are, without logging.
			throw e;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new BusinessRulesException(e.getMessage(), e);
		}
	}

	private boolean isValidEnable(int enable) {
		boolean isValidEnable = true;
		if (enable < 1 || enable > 2) {
			isValidEnable = false;
		}
		return isValidEnable;
	}

	private boolean isValidHoldCount(int holdCount) {
		boolean isValidHoldCount = true;
		// Hold count must be from 1 to 10 inclusive.
		if (holdCount < 1 || holdCount > 10) {
			isValidHoldCount = false;
		}
		return isValidHoldCount;
	}

	private boolean isValidPathCostMethod(int pathCostMethod) {
		boolean isValidPathCostMethod = true;
		// Only the values 1 and 2 are accepted.
		if (pathCostMethod < 1 || pathCostMethod > 2) {
			isValidPathCostMethod = false;
		}
		return isValidPathCostMethod;
	}

	private boolean isValidBridgePriority(int bridgePriority) {
		boolean isValidBridgePriority = true;
		// Only the bounds are checked, so any value from 0 to 61440 passes, including values that
		// are not multiples of a step.
		if (bridgePriority < 0 || bridgePriority > 61440) {
			isValidBridgePriority = false;
		}
		return isValidBridgePriority;
	}

	private boolean isValidMaxAgeTimer(int maxAgeTimer) {
		boolean isValidMaxAgeTimer = true;
		// Max age must be from 6 to 40 inclusive.
		if (maxAgeTimer < 6 || maxAgeTimer > 40) {
			isValidMaxAgeTimer = false;
		}
		return isValidMaxAgeTimer;
	}

	private boolean isValidForwardDelayTimer(int forwardDelayTimer) {
		boolean isValidForwardDelayTimer = true;
		// Forward delay must be from 4 to 30 inclusive.
		if (forwardDelayTimer < 4 || forwardDelayTimer > 30) {
			isValidForwardDelayTimer = false;
		}
		return isValidForwardDelayTimer;
	}

	private boolean isValidHelloTimer(int helloTimer) {
		boolean isValidHelloTimer = true;
		// Hello time must be from 1 to 10 inclusive.
		if (helloTimer < 1 || helloTimer > 10) {
			isValidHelloTimer = false;
		}
		return isValidHelloTimer;
	}

	/**
	 * Worked example: hello 2 and forward delay 15 give a lower bound of 6 and an upper bound of
	 * 28, so max age 20 passes and 30 fails. When forward delay is small relative to hello, for
	 * example hello 5 and forward delay 6 (bounds 12 and 10), the window is empty and every max
	 * age fails.
	 */
	private boolean isValidRstpRulesBusiness(Rstp rstp) throws BusinessRulesException {
		boolean isValid = false;
		int maxAgeTimer = rstp.getMaxAgeTimer();
		int forwardDelayTimer = rstp.getForwardDelayTimer();
		int helloTimer = rstp.getHelloTimer();

		// Max age must lie between 2 * (hello + 1) and 2 * (forward delay - 1)
		int lower = 2 * (helloTimer + 1);
		int upper = 2 * (forwardDelayTimer - 1);
		if (maxAgeTimer >= lower && maxAgeTimer <= upper)
			isValid = true;

		return isValid;
	}

}
