/*
 * Rejects a non-template StatisticsDB when too many statistics already exist for its user or its
 * idmo, by querying the ManagerStatisticsService for matching records and comparing the counts
 * with two public static limits. validate casts the first argument, then runs the user check and
 * then the idmo check. The first limit hit throws a BusinessRulesException with a localized
 * message, so the second check is skipped. Templates skip both checks and pass.
 */
package br.com.belsavo.service.statistics.validation;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.statistics.StatisticsDB;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.statistics.ManagerStatisticsService;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

import java.util.Properties;

public class StatisticsAdvancedValidation implements ValidatorBusinessRulesService {

	private ManagerStatisticsService managerStatisticsService;
	/**
	 * These limits are public and not final, so any code can change them at runtime, and both
	 * checks read the current value on every call.
	 */
	public static int MAX_STATISTICS_BY_USER = 80;
	public static int MAX_STATISTICS_BY_MO = 5;

	public StatisticsAdvancedValidation() {
		// The no-argument constructor takes the service from the ServiceContext singleton; the
		// other constructor lets a caller supply its own.
		this(ServiceContext.getInstance().getObject(ManagerStatisticsService.class));		
	}

	public StatisticsAdvancedValidation(ManagerStatisticsService managerStatisticsService) {
		this.managerStatisticsService = managerStatisticsService;
	}

	@Override
	public void validate(Object... obj) throws BusinessRulesException {

		if (isObjetNull(obj)) {
			throw new BusinessRulesException(StatisticsDB.class.getSimpleName() + "null");
		}

		StatisticsDB statistics = (StatisticsDB) obj[0];

		validateMaxStatisticsByUser(statistics);
		validateMaxStatisticsByMO(statistics);

	}

	private void validateMaxStatisticsByUser(StatisticsDB statistics) throws BusinessRulesException {
		
		if(statistics.getIsTempalte()) {
			return;
		}

		Properties criteria = new Properties();
		// Properties is a Hashtable, so put throws NullPointerException if getUser() returns null.
		criteria.put("USER", statistics.getUser());
		criteria.put("IS_TEMPLATE", false);
		int total = managerStatisticsService.getStatistics(criteria).size();

		// The comparison is strictly greater. With exactly 80 existing non-template records for
		// the user the check passes, and with 81 it throws.
		if (total > MAX_STATISTICS_BY_USER) {
			throw new BusinessRulesException (
					I18N.getInstance().getMessage("statistics.validation.max.statistics.per.user",
					new Object [] {"[max" + MAX_STATISTICS_BY_USER + "]"})
			);
		}

	}

	private void validateMaxStatisticsByMO(StatisticsDB statistics) throws BusinessRulesException {
		
		if(statistics.getIsTempalte()) {
			return;
		}

		Properties criteria = new Properties();
		// Unlike the user query, no IS_TEMPLATE entry is added, so the count covers whatever the
		// service returns for this idmo alone.
		criteria.put("IDMO", statistics.getIdmo());
		int total = managerStatisticsService.getStatistics(criteria).size();

		// The comparison is greater-or-equal. With 0 to 4 existing records for the idmo the check
		// passes, and with 5 it throws.
		if (total >= MAX_STATISTICS_BY_MO) {
			throw new BusinessRulesException (
					I18N.getInstance().getMessage("statistics.validation.max.statistics.per.mo",
					new Object [] {"[max" + MAX_STATISTICS_BY_MO + "]"})
			);
		}

	}


	/**
	 * An empty varargs array is neither null nor has a null first element, so obj[0] throws
	 * ArrayIndexOutOfBoundsException here.
	 */
	private boolean isObjetNull(Object... obj) {
		return obj == null || obj[0] == null;
	}
}
