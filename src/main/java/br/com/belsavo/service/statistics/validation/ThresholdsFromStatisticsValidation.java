/*
 * Limits the number of thresholds attached to one statistics. It reads the list passed as the
 * first argument and throws a localized BusinessRulesException when the list holds more than the
 * allowed count.
 */
package br.com.belsavo.service.statistics.validation;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.statistics.ThresholdDB;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

import java.util.List;

public class ThresholdsFromStatisticsValidation implements ValidatorBusinessRulesService {
	
	public static final int MAX_THRESHOLD_BY_STATISTICS = 3;

	@Override
	public void validate(Object... obj) throws BusinessRulesException {

		if (isObjetNull(obj)) {
			throw new BusinessRulesException("List " + ThresholdDB.class.getSimpleName() + " null");
		}

		// The cast checks only that the object is a List. Its elements are never read here, so
		// their type is not verified.
		@SuppressWarnings("unchecked")
		List<ThresholdDB> listthresholdDB = (List<ThresholdDB>) obj[0];
		
		validateMaxThresholdByStatistics(listthresholdDB);
	}

	private void validateMaxThresholdByStatistics(List<ThresholdDB> listthresholdDB) throws BusinessRulesException {
		
		// The limit is inclusive: an empty list and a list of 3 pass, while a list of 4 throws.
		if(listthresholdDB.size() > MAX_THRESHOLD_BY_STATISTICS) {
			throw new BusinessRulesException("[" + I18N.getInstance().getMessage("threshold") + "] " + 
					I18N.getInstance().getMessage("threshold.validation.max.threshold.per.statistics", new Object[] {"[max" + MAX_THRESHOLD_BY_STATISTICS + "]"}));
		}
		
	}
	
	private boolean isObjetNull(Object... obj) {
		return obj == null || obj[0] == null;
	}

}
