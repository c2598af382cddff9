/*
 * Validates, stores, looks up and removes statistics definitions and their thresholds, converting
 * between view objects and database entities with ManagerStatisticsConverter. Every statistics
 * write goes through processAddOrUpdateStatistics. It converts the object and its thresholds,
 * stamps the current user, picks add or update validation by whether the id is zero, saves through
 * DBAccessService, then copies the saved id and thresholds back into the caller's object. Regular
 * add/update and both removals notify PollingService after the database call; template add/update
 * does not. Templates are statistics flagged as template, or thresholds with no statistics_id.
 */
package br.com.belsavo.service.statistics;

import br.com.belsavo.abstractcomponent.utils.CompositeValidation;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.statistics.StatisticsDB;
import br.com.belsavo.db.statistics.ThresholdDB;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.process.rmi.UserContext;
import br.com.belsavo.service.polling.PollingService;
import br.com.belsavo.service.statistics.converter.ManagerStatisticsConverter;
import br.com.belsavo.service.statistics.validation.StatisticsAdvancedValidation;
import br.com.belsavo.service.statistics.validation.StatisticsBasicValidation;
import br.com.belsavo.service.statistics.validation.ThresholdBasicValidation;
import br.com.belsavo.service.statistics.validation.ThresholdsFromStatisticsValidation;
import br.com.belsavo.service.statistics.vo.Statistics;
import br.com.belsavo.service.statistics.vo.StatisticsNotFound;
import br.com.belsavo.service.statistics.vo.Threshold;
import br.com.belsavo.service.statistics.vo.ThresholdNotFound;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.ejb.Stateless;
import javax.inject.Inject;

@Stateless
public class ManagerStatisticsServiceImpl implements ManagerStatisticsService {

	@Inject
	private DBAccessService dbService;
	@Inject
	private PollingService pollingService;

	/**
	 * Validator chains are built once per bean instance and reused: adding runs the basic and
	 * advanced statistics checks, updating only the basic one, and every threshold gets the basic
	 * threshold check.
	 */
	private CompositeValidation addStatisticsValidation = new CompositeValidation(Arrays.asList(
					new StatisticsBasicValidation(), new StatisticsAdvancedValidation(this)));
	private CompositeValidation updateStatisticsValidation = new CompositeValidation(Arrays.asList(
					new StatisticsBasicValidation()));
	private CompositeValidation addThresholdsFromStatisticsValidation = new CompositeValidation(Arrays.asList(
					new ThresholdsFromStatisticsValidation()));
	private CompositeValidation addOrUpdateThresholdBasicValidation = new CompositeValidation(Arrays.asList(
					new ThresholdBasicValidation()));

	/**
	 * The template flag is forced to false so this path stores regular statistics. Polling is
	 * notified only if saving returned without throwing, and it receives the same object, which by
	 * then carries the saved id.
	 */
	public Statistics addOrUpdateStatistics(Statistics statistics) throws BusinessRulesException {
		statistics.setTemplate(false);

		Statistics ret = this.processAddOrUpdateStatistics(statistics);

		this.pollingService.notifierAddOrUpdateStatistics(statistics);

		return ret;
	}

	/**
	 * Returns the instance it was given, mutated. The threshold list must be non-null, because
	 * toListThreasholdDB iterates it directly.
	 */
	private Statistics processAddOrUpdateStatistics(Statistics statistics) throws BusinessRulesException {
		StatisticsDB statisticsDB = ManagerStatisticsConverter.toStatisticsDB(statistics);
		statisticsDB.setListThreshold(ManagerStatisticsConverter.toListThreasholdDB(statistics.getListThreshold()));
		// The owner is whatever user UserContext reports at save time, not a value sent by the
		// caller.
		statisticsDB.setUser(UserContext.getUsername());

		// Validation runs before saveOrUpdate, so a BusinessRulesException leaves nothing
		// persisted.
		this.processValidationStatistics(statisticsDB);

		StatisticsDB statisticsDBSave = this.dbService.saveOrUpdate(statisticsDB);

		// For a new statistics sent with id 0, the id of the saved entity replaces it, so a later
		// call with this object is treated as an update.
		statistics.setId(statisticsDBSave.getId());
		statistics.setListThreshold(ManagerStatisticsConverter.toListThreashold(statisticsDBSave.getListThreshold()));
		return statistics;
	}

	private void processValidationStatistics(StatisticsDB statisticsDB) throws BusinessRulesException {
		// An id of 0 marks a new record and selects the add chain, which also validates the
		// thresholds as a group; any other id takes the update chain only.
		if (this.isAdd(statisticsDB)) {
			//validação adição de estatistica
			this.addStatisticsValidation.validate(statisticsDB);

			//validação add thresholds
			this.addThresholdsFromStatisticsValidation.validate(statisticsDB.getListThreshold());
		} else {
			//validação atualização de estatistica
			this.updateStatisticsValidation.validate(statisticsDB);
		}

		// Each threshold is checked one by one on both add and update; a null or empty list skips
		// this.
		if (this.haveThreshold(statisticsDB)) {
			for (ThresholdDB t : statisticsDB.getListThreshold()) {
				this.addOrUpdateThresholdBasicValidation.validate(t);
			}
		}
	}

	private boolean isAdd(StatisticsDB statisticsDB) {
		return statisticsDB.getId() == 0;
	}

	private boolean haveThreshold(StatisticsDB statisticsdb) {
		return statisticsdb.getListThreshold() != null && statisticsdb.getListThreshold().size() > 0;
	}

	/* (non-Javadoc)
	 * @see br.com.belsavo.service.statistics.ManagerStatisticsService#getStatistics(java.util.Properties)
	 */
	@Override
	public List<Statistics> getStatistics(Properties criteria) {
		return this.processGetStatistics(criteria);
	}

	/**
	 * Never returns null: a null or empty database result gives an empty list.
	 */
	private List<Statistics> processGetStatistics(Properties criteria) {
		List<Statistics> ret = null;

		List<StatisticsDB> listStatisticsDB = this.dbService.getObjects(StatisticsDB.class, criteria);
		boolean hasStatistics = listStatisticsDB != null && listStatisticsDB.size() > 0;

		if (hasStatistics) {
			ret = new ArrayList<Statistics>(listStatisticsDB.size());

			for (StatisticsDB s : listStatisticsDB) {
				ret.add(ManagerStatisticsConverter.toStatistics(s));
			}
		} else {
			ret = new ArrayList<Statistics>(0);
		}

		return ret;
	}

	public List<Threshold> getThresholds(int idStatistics) {
		Properties criteria = new Properties();
		// The value is stored as an Integer, not a String; Properties accepts any object through
		// put.
		criteria.put("statistics_id", idStatistics);

		return this.processResultGetThreshold(this.dbService.getObjects(ThresholdDB.class, criteria));
	}

	public void removeStatistics(int idStatistics) throws BusinessRulesException {
		// The entity is loaded first so a missing id raises a localized BusinessRulesException
		// instead of reaching removeObject. The notification is built from this already loaded
		// entity.
		StatisticsDB statisticsDB = this.dbService.getObjectById(idStatistics, StatisticsDB.class);

		if (statisticsDB == null) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("statistics.not.found"));
		}

		this.dbService.removeObject(statisticsDB);

		this.pollingService.notifierRemoveStatistics(ManagerStatisticsConverter.toStatistics(statisticsDB));
	}

	public void removeThreshold(int idThreshold) throws BusinessRulesException {
		ThresholdDB thresholdDB = this.dbService.getObjectById(idThreshold, ThresholdDB.class);

		if (thresholdDB == null) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("threshold.not.found"));
		}

		this.dbService.removeObject(thresholdDB);

		// Only the id is sent, since the entity has just been removed.
		this.pollingService.notifierRemoveThreshold(idThreshold);
	}

	public Statistics getStatistic(int idStatistics) {
		Statistics statistics = null;
		StatisticsDB statisticsDB = this.dbService.getObjectById(idStatistics, StatisticsDB.class);

		// An unknown id yields a StatisticsNotFound object rather than null, so callers test the
		// type, not null.
		statistics = statisticsDB != null
						? ManagerStatisticsConverter.toStatistics(statisticsDB)
						: new StatisticsNotFound();

		return statistics;
	}

	public Threshold getThreshold(int idThreshold) {
		Threshold threshold = null;
		ThresholdDB thresholdDB = this.dbService.getObjectById(idThreshold, ThresholdDB.class);

		threshold = thresholdDB != null
						? ManagerStatisticsConverter.toThreshold(thresholdDB)
						: new ThresholdNotFound();

		return threshold;
	}

	/**
	 * Templates get the template flag and an empty idmo, and no polling notification is sent for
	 * them.
	 */
	public Statistics addOrUpdateStatisticsTemplate(Statistics statistics) throws BusinessRulesException {
		statistics.setTemplate(true);
		statistics.setIdmo("");

		return this.processAddOrUpdateStatistics(statistics);
	}

	/**
	 * Goes through removeStatistics, so the same not-found check and polling notification apply to
	 * templates.
	 */
	public void removeStatisticsTemplate(int idStatistics) throws BusinessRulesException {
		this.removeStatistics(idStatistics);
	}

	public List<Statistics> getStatisticsTemplate() {
		Properties criteria = new Properties();
		criteria.put("IS_TEMPLATE", true);

		return this.getStatistics(criteria);
	}

	/**
	 * Only the basic threshold check runs here, with no group validation as on the statistics add
	 * path.
	 */
	public Threshold addOrUpdateThresholdTemplate(Threshold threshold) throws BusinessRulesException {
		ThresholdDB thresholdDB = ManagerStatisticsConverter.toThresholdDB(threshold);
		this.processValidationThresholdTemplate(thresholdDB);
		ThresholdDB thresholdDBSave = this.dbService.saveOrUpdate(thresholdDB);
		threshold.setId(thresholdDBSave.getId());
		return threshold;
	}

	private void processValidationThresholdTemplate(ThresholdDB thresholdDB) throws BusinessRulesException {
		this.addOrUpdateThresholdBasicValidation.validate(thresholdDB);
	}

	private List<Threshold> processResultGetThreshold(List<ThresholdDB> listThresholdDB) {
		List<Threshold> ret = null;
		boolean haveThreshold = listThresholdDB != null && listThresholdDB.size() > 0;

		if (haveThreshold) {
			ret = new ArrayList<Threshold>(listThresholdDB.size());

			for (ThresholdDB t : listThresholdDB) {
				ret.add(ManagerStatisticsConverter.toThreshold(t));
			}
		} else {
			ret = new ArrayList<Threshold>(0);
		}

		return ret;
	}

	public List<Threshold> getThresholdTemplate() {
		// Template thresholds are those not linked to any statistics, selected by a null
		// statistics_id.
		String hql = "from " + ThresholdDB.class.getSimpleName() + " where statistics_id is null";
		List<ThresholdDB> listThresholdDB = this.dbService.getObjectsUsingHQL(ThresholdDB.class, hql);

		return this.processResultGetThreshold(listThresholdDB);
	}
}
