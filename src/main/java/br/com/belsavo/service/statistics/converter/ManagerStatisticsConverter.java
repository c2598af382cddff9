/*
 * Static mapping between the service view objects Statistics and Threshold and their database
 * entities. Enum fields are stored as their constant names and read back with valueOf. The
 * statistics converters do not copy thresholds; callers map them separately with the list methods,
 * as the service does before validation and after saving.
 */
package br.com.belsavo.service.statistics.converter;

import br.com.belsavo.db.statistics.StatisticsDB;
import br.com.belsavo.db.statistics.ThresholdDB;
import br.com.belsavo.service.statistics.StatisticsConstants;
import br.com.belsavo.service.statistics.ThresholdUtils;
import br.com.belsavo.service.statistics.vo.Statistics;
import br.com.belsavo.service.statistics.vo.Threshold;

import java.util.ArrayList;
import java.util.List;

public class ManagerStatisticsConverter {

	public static StatisticsDB toStatisticsDB(Statistics statistics) {
		StatisticsDB ret = new StatisticsDB();

		ret.setActive(statistics.isActive());
		ret.setId(statistics.getId());
		ret.setIdmo(statistics.getIdmo());
		ret.setIp(statistics.getIp());
		ret.setName(statistics.getName());
		ret.setOid(statistics.getOid());
		ret.setPeriod(statistics.getPeriod());
		// The protocol is stored by enum name, so getProtocol() must be non-null here.
		ret.setProtocol(statistics.getProtocol().name());
		ret.setSave(statistics.isSave());
		ret.setIsTemplate(statistics.isTemplate());
		ret.setMultiplesValues(statistics.isMultiplesValues());

		return ret;
	}

	public static Statistics toStatistics(StatisticsDB statisticsDB) {
		Statistics ret = new Statistics();

		ret.setActive(statisticsDB.isActive());
		ret.setId(statisticsDB.getId());
		ret.setIdmo(statisticsDB.getIdmo());
		ret.setIp(statisticsDB.getIp());
		ret.setName(statisticsDB.getName());
		ret.setOid(statisticsDB.getOid());
		ret.setPeriod(statisticsDB.getPeriod());
		// valueOf throws IllegalArgumentException when the stored string does not exactly match a
		// Protocol constant name.
		ret.setProtocol(StatisticsConstants.Protocol.valueOf(statisticsDB.getProtocol()));
		ret.setSave(statisticsDB.isSave());
		ret.setTemplate(statisticsDB.getIsTempalte());
		ret.setMultiplesValues(statisticsDB.isMultiplesValues());

		return ret;
	}

	public static Threshold toThreshold(ThresholdDB thresholdDB) {
		Threshold threshold = new Threshold();
		// Each of the three enum fields is rebuilt with valueOf. An empty string, which
		// toThresholdDB writes for a null enum, is not a constant name, so valueOf throws
		// IllegalArgumentException on it.
		threshold.setAction(ThresholdUtils.Action.valueOf(thresholdDB.getAction()));
		threshold.setActionProperties(thresholdDB.getActionProperties());
		threshold.setId(thresholdDB.getId());
		threshold.setName(thresholdDB.getName());
		threshold.setTypeValue(ThresholdUtils.TypeValue.valueOf(thresholdDB.getTypeValue()));
		threshold.setValue(thresholdDB.getValue());
		threshold.setTypeOperator(ThresholdUtils.TypeOperator.valueOf(thresholdDB.getOperator()));
		return threshold;
	}

	public static ThresholdDB toThresholdDB(Threshold threshold) {
		ThresholdDB thresholdDb = new ThresholdDB();
		// A null enum is written as an empty string rather than null, and the same applies to type
		// value and operator below.
		thresholdDb.setAction(threshold.getAction() == null ? "" : threshold.getAction().name());
		thresholdDb.setActionProperties(threshold.getActionProperties());
		thresholdDb.setId(threshold.getId());
		thresholdDb.setName(threshold.getName());
		thresholdDb.setTypeValue(threshold.getTypeValue() == null ? "" : threshold.getTypeValue().name());
		thresholdDb.setValue(threshold.getValue());
		thresholdDb.setOperator(threshold.getTypeOperator() == null ? "" : threshold.getTypeOperator().name());
		return thresholdDb;
	}

	/**
	 * The input must be non-null, because it is iterated without a check; element order is kept.
	 */
	public static List<ThresholdDB> toListThreasholdDB(List<Threshold> listThreshold) {
		List<ThresholdDB> listThresholdDB = new ArrayList<ThresholdDB>();

		for (Threshold t : listThreshold) {
			ThresholdDB thresholdDB = toThresholdDB(t);
			listThresholdDB.add(thresholdDB);
		}

		return listThresholdDB;
	}

	/**
	 * A null input gives an empty list rather than null, matching the empty-result handling in the
	 * service.
	 */
	public static List<Threshold> toListThreashold(List<ThresholdDB> listThresholdDB) {
		List<Threshold> listThreshold = new ArrayList<Threshold>();

		if (listThresholdDB != null) {
			for (ThresholdDB t : listThresholdDB) {
				Threshold threshold = toThreshold(t);
				listThreshold.add(threshold);
			}
		}

		return listThreshold;
	}
}
