/*
 * Reads and writes per-device statistics settings and current performance counters for network
 * elements, keyed by IP address. Enable flags are written as StatsConfigCfg rows through
 * ConfigurationService. After each write, the device-level polling in
 * PerformanceStatisticsPollingServiceImpl is switched on or off depending on whether any index is
 * still enabled. Counter readings come from the IP's configuration strategy as string-valued rows
 * and are parsed into value objects by the private convert overloads. Clearing interface counters
 * skips the configuration layer and issues a direct SNMP set.
 */
package br.com.belsavo.service.neconfiguration.statistics;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.CurrentGemPortCfg;
import br.com.belsavo.db.configuration.CurrentInterfacePerformanceCfg;
import br.com.belsavo.db.configuration.StatsConfigCfg;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.statistics.vo.CurrentGemPort;
import br.com.belsavo.service.neconfiguration.statistics.vo.CurrentInterfacePerformance;
import br.com.belsavo.service.neconfiguration.statistics.vo.StatsConfig;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.polling.impl.PerformanceStatisticsPollingServiceImpl;
import br.com.belsavo.service.snmp.SNMPService;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.inject.Inject;

public class StatsConfigServiceImpl implements StatsConfigService {

	@Inject
	private SNMPService snmpSvc;

	@Inject
	private ConfigurationService cfgSvc;
	
	@Inject
	private PerformanceStatisticsPollingServiceImpl pspSvc;

	@Accounting(category="category_statistics", operation="op_enable_statistics", object="0")
	public void updateStatsConfig(String ipAddress, List<StatsConfig> stats)
			throws ConfigurationException {

		// Each entry becomes its own update, keyed by IP and by the stats index as a decimal
		// string, and only indexes present in the list are written.
		for (StatsConfig sConfig : stats) {

			StatsConfigCfg statsConfigCfg = new StatsConfigCfg();
			statsConfigCfg.setIp(ipAddress);
			statsConfigCfg.setStatsIndex(String.valueOf(sConfig
					.getStatsIndex()));
			statsConfigCfg.setStatsEnable(sConfig.isStatsEnable() ? STATSCONFIG_ENABLED : STATSCONFIG_DISABLED);

			cfgSvc.update(statsConfigCfg);
			
		}
		// Runs after all updates so hasDeviceStatsEnabled reads the new flags. For example,
		// enabling index 2 while every other index is disabled yields true and turns DEVICE
		// polling on. With an empty list nothing is written, but polling status is still
		// recomputed.
		pspSvc.updatePollingStatus(ipAddress, PerformanceStatisticsPollingServiceImpl.StatsType.DEVICE, this.hasDeviceStatsEnabled(ipAddress));
	}

	@Accounting(category="category_interfaces", operation="op_enable_statistics", object="1")
	public void enableInterfaceStatisticTasks(String ipAddress, int index,
			boolean enable) throws ConfigurationException {

		// Single-index form of updateStatsConfig, which ends with the same polling recomputation.
		StatsConfigCfg statsConfigCfg = new StatsConfigCfg();
		statsConfigCfg.setIp(ipAddress);
		statsConfigCfg.setStatsIndex(String.valueOf(index));
		statsConfigCfg.setStatsEnable(enable ? STATSCONFIG_ENABLED : STATSCONFIG_DISABLED);

		cfgSvc.update(statsConfigCfg);
		
		pspSvc.updatePollingStatus(ipAddress, PerformanceStatisticsPollingServiceImpl.StatsType.DEVICE, this.hasDeviceStatsEnabled(ipAddress));
	}

	public List<StatsConfig> getAllStatsConfig(String ip)
			throws ConfigurationException {
		List<StatsConfig> lStatsConfigs = new ArrayList<>();
		// Reads stored rows only and returns an empty list when the IP has none.
		List<StatsConfigCfg> cfgs = cfgSvc.getAll(StatsConfigCfg.class, ip);
		for (StatsConfigCfg cfg : cfgs) {
			lStatsConfigs.add(convert(cfg));
		}
		return lStatsConfigs;
	}
		
	@Override
	public List<StatsConfig> getAllAndUpdateFromAgent(String ip)
			throws ConfigurationException {
		// load has to run before the read so the returned list reflects what load stored.
		cfgSvc.load(StatsConfigCfg.class, ip);
		return getAllStatsConfig(ip);
	}

	@Override
	public StatsConfig getStatsConfigByIndex(String ip, int index)
			throws ConfigurationException {
		List<StatsConfigCfg> cfgs = cfgSvc.getAll(StatsConfigCfg.class, ip);
		StatsConfig statsConfig = null;
		for (StatsConfigCfg cfg : cfgs) {
			// The index is compared as text against String.valueOf(index), so a stored "05" would
			// not match 5. Returns the first match, or null when there is none.
			if (cfg.getStatsIndex().equals(String.valueOf(index))) {
				statsConfig = convert(cfg);
				break;
			}
		}
		return statsConfig;
	}

	public CurrentInterfacePerformance getDeviceCurrentPerformance(
			String ipAddress, int index) throws ConfigurationException {
		List<CurrentInterfacePerformanceCfg> performanceCfgs = cfgSvc.getConfigurationStrategy(ipAddress).selectAll(CurrentInterfacePerformanceCfg.class, ipAddress);
		CurrentInterfacePerformance currentInterfacePerformance = null;
		for (CurrentInterfacePerformanceCfg performanceCfg : performanceCfgs) {
			// Each row's index is parsed as an int, and a non-numeric value throws an unchecked
			// NumberFormatException rather than a ConfigurationException. Returns null when no row
			// matches.
			if(Integer.parseInt(performanceCfg.getIndex())==index){
				currentInterfacePerformance = convert(performanceCfg); 
				break;
			}
		}
		return currentInterfacePerformance;
	}

	public List<CurrentGemPort> getGemPortCurrentPerformances(String ipAddress,
			int slot, int port, int onuId) throws ConfigurationException {

		List<CurrentGemPortCfg> currentGemPortCfgs = cfgSvc.getConfigurationStrategy(ipAddress).selectAll(CurrentGemPortCfg.class, ipAddress); 
		List<CurrentGemPort> currentGemPorts = new ArrayList<>();
		
		for (CurrentGemPortCfg currentGemPortCfg : currentGemPortCfgs) {
			// onuId is matched against the logical port. For example, slot 1, port 3 and onuId 12
			// keep only rows whose fields are "1", "3" and "12". Returns an empty list when
			// nothing matches.
			if(Integer.parseInt(currentGemPortCfg.getSlot()) == slot && 
					Integer.parseInt(currentGemPortCfg.getPort()) == port && 
					Integer.parseInt(currentGemPortCfg.getLogicalPort()) == onuId){
				CurrentGemPort gemPort = convert(currentGemPortCfg);
				currentGemPorts.add(gemPort);
			}
		}
		return currentGemPorts;
	}
	
	@Override
	public boolean hasDeviceStatsEnabled(String ipAddress) throws ConfigurationException {
		List<StatsConfigCfg> statsConfigCfgs = cfgSvc.getAll(StatsConfigCfg.class, ipAddress);
		// Returns false for an empty configuration list, and the loop stops at the first enabled
		// row.
		boolean hasEnabeld = false;
		for (StatsConfigCfg statsConfigCfg : statsConfigCfgs) {
			if(statsConfigCfg.getStatsEnable().equals(STATSCONFIG_ENABLED)){
				hasEnabeld=true;
				break;
			}
		}		
		return hasEnabeld;
	}

	@Accounting(category="category_interfaces", operation="op_clear_statistics", object="1")
	public void resetCurrentInterfaceStatistics(String ipAddress, int index)
			throws AcessSnmpException {
		Properties prop = new Properties();
		// Example: index 4 sets ".1.3.6.1.4.1.3893.4.2.1.1.13.4" to "2". SNMP errors propagate as
		// AcessSnmpException, and stored configuration is not touched.
		prop.put(".1.3.6.1.4.1.3893.4.2.1.1.13." + index, "2");
		snmpSvc.set(ipAddress, prop);
	}

	/**
	 * Counters are parsed with Long.parseLong and clearStats with Short.parseShort. Any null,
	 * empty or non-numeric field throws NumberFormatException, which aborts the whole lookup.
	 */
	private CurrentInterfacePerformance convert(
			CurrentInterfacePerformanceCfg performanceCfg) {
		CurrentInterfacePerformance currentInterfacePerformance = new CurrentInterfacePerformance();
		currentInterfacePerformance.setIndex(Integer.parseInt(performanceCfg.getIndex()));
		currentInterfacePerformance.setName(performanceCfg.getName());
		currentInterfacePerformance.setInOctets(Long.parseLong(performanceCfg.getInOctets()   ));
		currentInterfacePerformance.setInPkts(Long.parseLong(performanceCfg.getInPkts())  );
		currentInterfacePerformance.setOutOctets(Long.parseLong(performanceCfg.getOutOctets()));
		currentInterfacePerformance.setOutPkts(Long.parseLong(performanceCfg.getOutPkts()));
		currentInterfacePerformance.setCollisions(Long.parseLong(performanceCfg.getCollisions()));
		currentInterfacePerformance.setUtilization(Long.parseLong(performanceCfg.getUtilization()));
		currentInterfacePerformance.setInDrop(Long.parseLong(performanceCfg.getInDrop()));
		currentInterfacePerformance.setInError(Long.parseLong(performanceCfg.getInError()));
		currentInterfacePerformance.setOutDrop(Long.parseLong(performanceCfg.getOutDrop()));
		currentInterfacePerformance.setOutError(Long.parseLong(performanceCfg.getOutError()));
		currentInterfacePerformance.setClearStats(Short.parseShort(performanceCfg.getClearStats()));
		currentInterfacePerformance.setInOctetRate(Long.parseLong(performanceCfg.getInOctetRate()));
		currentInterfacePerformance.setInPktRate(Long.parseLong(performanceCfg.getInPktRate()));
		currentInterfacePerformance.setRxLoad(Long.parseLong(performanceCfg.getRxLoad()));
		currentInterfacePerformance.setOutOctetRate(Long.parseLong(performanceCfg.getOutOctetRate()));
		currentInterfacePerformance.setOutPktRate(Long.parseLong(performanceCfg.getOutPktRate()));
		currentInterfacePerformance.setTxLoad(Long.parseLong(performanceCfg.getTxLoad()));
		
		return currentInterfacePerformance;
	}

	/**
	 * Slot, port, logical port and OLT gem port are parsed as int and the counters as long. A
	 * single unparsable field throws NumberFormatException and fails the whole list.
	 */
	private CurrentGemPort convert(CurrentGemPortCfg gemPortCfg) {
		CurrentGemPort currentGemPort = new CurrentGemPort();
		currentGemPort.setSlot(Integer.parseInt(gemPortCfg.getSlot()));
		currentGemPort.setPort(Integer.parseInt(gemPortCfg.getPort()));
		currentGemPort.setLogicalPort(Integer.parseInt(gemPortCfg.getLogicalPort()));
		currentGemPort.setOltGemPort(Integer.parseInt(gemPortCfg.getOltGemPort()));
		currentGemPort.setRxTotalFrames(Long.parseLong(gemPortCfg.getRxTotalFrames()));
		currentGemPort.setRxLostPackets(Long.parseLong(gemPortCfg.getRxLostPackets()));
		currentGemPort.setRxMisinsertedPackets(Long.parseLong(gemPortCfg.getRxMisinsertedPackets()));
		currentGemPort.setRxTotalPackets(Long.parseLong(gemPortCfg.getRxTotalPackets()));
		currentGemPort.setRxTotalBlocks(Long.parseLong(gemPortCfg.getRxTotalBlocks()));
		currentGemPort.setTxTotalBlocks(Long.parseLong(gemPortCfg.getTxTotalBlocks()));
		currentGemPort.setRxImpairedBlocks(Long.parseLong(gemPortCfg.getRxImpairedBlocks()));
		
		return currentGemPort;
	}
	
	/**
	 * Because equals is called on the constant, a null flag or any value other than
	 * STATSCONFIG_ENABLED reads as disabled, but parsing the index can still throw.
	 */
	private StatsConfig convert(StatsConfigCfg cfg) {
		StatsConfig sConfig = new StatsConfig();
		sConfig.setStatsIndex(Integer.parseInt(cfg.getStatsIndex()));
		sConfig.setStatsEnable(STATSCONFIG_ENABLED.equals(cfg.getStatsEnable()));
		return sConfig;
	}


}
