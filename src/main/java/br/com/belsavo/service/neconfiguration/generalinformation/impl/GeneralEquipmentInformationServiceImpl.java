/*
 * Reads equipment status records (flash, CPU, sensors, memory) for a network element addressed by
 * IP through the injected ConfigurationService, and turns each into a view object with its
 * matching converter. The single-record getters convert only the first element of the returned
 * list. The variants that read from the agent first call load for the same record class and IP,
 * then reuse the plain getter, so the result reflects whatever load stored just before the read.
 */
package br.com.belsavo.service.neconfiguration.generalinformation.impl;

import br.com.belsavo.db.configuration.CPUCfg;
import br.com.belsavo.db.configuration.FlashCfg;
import br.com.belsavo.db.configuration.GPONSensorCfg;
import br.com.belsavo.db.configuration.MemoryStatsCfg;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.generalinformation.GeneralEquipmentInformationService;
import br.com.belsavo.service.neconfiguration.generalinformation.converter.CPUConverter;
import br.com.belsavo.service.neconfiguration.generalinformation.converter.FlashConverter;
import br.com.belsavo.service.neconfiguration.generalinformation.converter.MemoryConverter;
import br.com.belsavo.service.neconfiguration.generalinformation.converter.SensorConverter;
import br.com.belsavo.service.neconfiguration.generalinformation.vo.CPU;
import br.com.belsavo.service.neconfiguration.generalinformation.vo.Flash;
import br.com.belsavo.service.neconfiguration.generalinformation.vo.MemoryStats;
import br.com.belsavo.service.neconfiguration.generalinformation.vo.Sensor;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class GeneralEquipmentInformationServiceImpl implements
		GeneralEquipmentInformationService {

	@Inject
	private ConfigurationService cfgSvc;

	public Flash getFlash(String ip) throws ConfigurationException {
		// Unlike the other getters, flash records come through the IP-selected configuration
		// strategy's selectAll rather than getAll. Only index 0 is converted, and an empty list
		// makes get(0) throw IndexOutOfBoundsException.
		List<FlashCfg> cfgs = cfgSvc.getConfigurationStrategy(ip).selectAll(FlashCfg.class,ip);
		
		return new FlashConverter().convert(cfgs.get(0));

	}

	@Override
	public CPU getCPU(String ip) throws ConfigurationException {
		List<CPUCfg> cfgs = cfgSvc.getAll(CPUCfg.class,ip);

		return new CPUConverter().convert(cfgs.get(0));
	}

	public CPU getCPUFromAgentAndUpdateDB(String ip) throws ConfigurationException {
		// load must run before getCPU so the read sees the values load just stored; swapping the
		// two calls would return the previously stored record.
		cfgSvc.load(CPUCfg.class,ip);
		
		return getCPU(ip);
	}

	@Override
	public Map<String, String> getSensorsIndexNames(String ip) throws ConfigurationException {
		List<Sensor> listVO = getAllSensors(ip);

		Map<String, String> map = new HashMap<>();

		for (Sensor sensor : listVO) {
			// Keyed by sensor index, so if two sensors share an index, the one later in sorted
			// order overwrites the earlier label.
			map.put(sensor.getIndex(), sensor.getLabel());
		}

		return map;
	}

	public List<Sensor> getAllSensors(String ip) throws ConfigurationException {
		List<GPONSensorCfg> list = cfgSvc.getAll(GPONSensorCfg.class, ip);
	
		List<Sensor> listVO = new SensorConverter().convertToVO(list);

		// Sorts with the natural ordering Sensor defines, so callers get a fixed order whatever
		// order getAll returned.
		Collections.sort(listVO);

		return listVO;
	}

	public List<Sensor> getAllSensorsFromAgent(String ip) throws ConfigurationException {
		
		// Same load-then-read order as getCPUFromAgentAndUpdateDB, here for the sensor records.
		cfgSvc.load(GPONSensorCfg.class,ip);
		
		return getAllSensors(ip);

	}

	@Override
	public MemoryStats getMemoryStats(String ip) throws ConfigurationException{
		List<MemoryStatsCfg> cfgs = cfgSvc.getAll(MemoryStatsCfg.class,ip);
		return new MemoryConverter().convert(cfgs.get(0));
	}

	public MemoryStats getMemoryStatsFromAgentAndUpdateDB(String ip) throws ConfigurationException {

		cfgSvc.load(MemoryStatsCfg.class,ip);
		
		return getMemoryStats(ip);
	}

}
