/*
 * Contract for managing statistics, statistics templates and thresholds, covering
 * create-or-update, lookup and removal. Thresholds are attached to a statistics entry by its id.
 * Methods that change data declare BusinessRulesException, while readers declare nothing.
 * getStatistics narrows its results through a Properties filter whose keys the implementation
 * defines.
 */
package br.com.belsavo.service.statistics;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.statistics.vo.Statistics;
import br.com.belsavo.service.statistics.vo.Threshold;

import java.util.List;
import java.util.Properties;

public interface ManagerStatisticsService {

	public Statistics addOrUpdateStatistics(Statistics statistics) throws BusinessRulesException;
	
	public List<Statistics> getStatistics(Properties propertiesFilter);
	
	public Statistics getStatistic(int idStatistics);
	
	public void removeStatistics(int idStatistics) throws BusinessRulesException;
	
	//statistics template Management
	
	public Statistics addOrUpdateStatisticsTemplate(Statistics statistics) throws BusinessRulesException;

	public List<Statistics> getStatisticsTemplate();

	public void removeStatisticsTemplate(int idStatistics)  throws BusinessRulesException;

	//threshold Management
	
	public List<Threshold> getThresholds(int statisticsId);
	
	public Threshold getThreshold(int idThreshold);

	public void removeThreshold(int idThreshold)  throws BusinessRulesException;

	public Threshold addOrUpdateThresholdTemplate(Threshold threshold) throws BusinessRulesException;

	public List<Threshold> getThresholdTemplate();
	
}
