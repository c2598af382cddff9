/*
 * Implements ManagerStatisticsService by forwarding every call, with its arguments unchanged, to
 * the remote service found over RMI at the ipNms host and PORT_RMI. The remote object is looked up
 * again for each call and its result or exception is passed straight back.
 */
package br.com.belsavo.server.polling.service.proxy;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.statistics.ManagerStatisticsService;
import br.com.belsavo.service.statistics.vo.Statistics;
import br.com.belsavo.service.statistics.vo.Threshold;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import java.util.List;
import java.util.Properties;

import javax.inject.Inject;

public class ManagerStatisticsServiceImpl implements ManagerStatisticsService {

	/**
	 * Supplies the ipNms host that managerStatisticsService reads on every call.
	 */
	@Inject
	private ServerParametersService parametersService;

	/**
	 * A fresh lookup per call means this class holds no remote reference between calls.
	 */
	private ManagerStatisticsService managerStatisticsService() {
		return RMIServiceFactory
				.getInstance(parametersService.getConfiguration("ipNms"),
						ParksAbstractComponentConstants.PORT_RMI)
				.getObject(ManagerStatisticsService.class);
	}

	/**
	 * Returns the statistic as the remote service hands it back; BusinessRulesException passes
	 * through unchanged.
	 */
	@Override
	public Statistics addOrUpdateStatistics(Statistics statistics) throws BusinessRulesException {
		return managerStatisticsService().addOrUpdateStatistics(statistics);
	}

	/**
	 * The Properties act as filter criteria; for example, IS_TEMPLATE set to false asks for the
	 * non-template statistics only.
	 */
	@Override
	public List<Statistics> getStatistics(Properties properties) {
		return managerStatisticsService().getStatistics(properties);
	}

	@Override
	public Statistics getStatistic(int idStatistics) {
		return managerStatisticsService().getStatistic(idStatistics);
	}

	@Override
	public void removeStatistics(int idStatistics) throws BusinessRulesException {
		managerStatisticsService().removeStatistics(idStatistics);
	}

	@Override
	public Statistics addOrUpdateStatisticsTemplate(Statistics statistics) throws BusinessRulesException {
		return managerStatisticsService().addOrUpdateStatisticsTemplate(statistics);
	}

	@Override
	public List<Statistics> getStatisticsTemplate() {
		return managerStatisticsService().getStatisticsTemplate();
	}

	@Override
	public void removeStatisticsTemplate(int idStatistics) throws BusinessRulesException {
		managerStatisticsService().removeStatisticsTemplate(idStatistics);
	}

	/**
	 * Each invocation is its own remote round trip, so fetching thresholds for many statistics
	 * costs one call each.
	 */
	@Override
	public List<Threshold> getThresholds(int idStatistics) {
		return managerStatisticsService().getThresholds(idStatistics);
	}

	@Override
	public Threshold getThreshold(int idThreshold) {
		return managerStatisticsService().getThreshold(idThreshold);
	}

	@Override
	public void removeThreshold(int idThreshold) throws BusinessRulesException {
		managerStatisticsService().removeThreshold(idThreshold);
	}

	/**
	 * Takes and returns a Threshold even though its parameter is named statistics.
	 */
	@Override
	public Threshold addOrUpdateThresholdTemplate(Threshold statistics) throws BusinessRulesException {
		return managerStatisticsService().addOrUpdateThresholdTemplate(statistics);
	}

	@Override
	public List<Threshold> getThresholdTemplate() {
		return managerStatisticsService().getThresholdTemplate();
	}

}
