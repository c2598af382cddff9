/*
 * Declares access to the statistics settings and current performance counters of an equipment,
 * where interfaces, devices and GEM ports are addressed by int indexes. Settings can be read as
 * stored, read one at a time by index, refreshed from the agent, or written back as a list.
 * Collection is toggled per device.
 */
package br.com.belsavo.service.neconfiguration.statistics;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.statistics.vo.CurrentGemPort;
import br.com.belsavo.service.neconfiguration.statistics.vo.CurrentInterfacePerformance;
import br.com.belsavo.service.neconfiguration.statistics.vo.StatsConfig;

import java.util.List;

public interface StatsConfigService {


	/**
	 * The enabled and disabled flags are strings, so they are compared as text.
	 */
	public static final String STATSCONFIG_ENABLED = "1";
	public static final String STATSCONFIG_DISABLED = "2";

	public CurrentInterfacePerformance getDeviceCurrentPerformance(String equipmentId, int interfaceIndex) throws ConfigurationException;

	public List<CurrentGemPort> getGemPortCurrentPerformances(String equipmentId, int index, int gem, int interfaceIndex) throws ConfigurationException;

	public List<StatsConfig> getAllStatsConfig(String equipmentId) throws ConfigurationException;

	public StatsConfig getStatsConfigByIndex(String equipmentId, int index) throws ConfigurationException;

	public void enableInterfaceStatisticTasks(String equipmentId, int idDevice, boolean enabled) throws ConfigurationException;

	public void updateStatsConfig(String equipmentId, List<StatsConfig> statsConfigs)  throws ConfigurationException;

	public boolean hasDeviceStatsEnabled(String equipmentId) throws ConfigurationException;
	
	/**
	 * This is the only method that declares AcessSnmpException instead of ConfigurationException,
	 * so callers catch a different type here.
	 */
	public void resetCurrentInterfaceStatistics(String equipmentId, int interfaceIndex) throws AcessSnmpException;

	public List<StatsConfig> getAllAndUpdateFromAgent(String equipmentId) throws ConfigurationException;

}
