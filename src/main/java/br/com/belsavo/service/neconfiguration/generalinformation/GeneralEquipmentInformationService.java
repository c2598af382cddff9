package br.com.belsavo.service.neconfiguration.generalinformation;

import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.generalinformation.vo.CPU;
import br.com.belsavo.service.neconfiguration.generalinformation.vo.Flash;
import br.com.belsavo.service.neconfiguration.generalinformation.vo.MemoryStats;
import br.com.belsavo.service.neconfiguration.generalinformation.vo.Sensor;

import java.util.List;
import java.util.Map;

/**
 * Every lookup here is keyed by the access info id as a String, and each method declares
 * ConfigurationException as its only failure path. Callers cannot tell a missing equipment from an
 * unreachable one by the exception type alone.
 */
public interface GeneralEquipmentInformationService {
    /**
     * Collects the basic information of the firmware bank.
     * @param equipmentId the acces info id.
     * @return a {@link Flash} object with the basic information of firmware bank.
     *
     */
	
	public Flash getFlash(String equipmentId) throws ConfigurationException;
	/**
	 * Collects the basic informations of the CPU
	 * @param equipmentId the acces info id.
	 * @return a {@link CPU} object with the basic informations of CPU.
	 *
	 */
	
	public CPU getCPU(String equipmentId) throws ConfigurationException;
	
	/**
     * Collects the basic utilization information of the memory.
     * @param equipmentId the acces info id.
     * @return a {@code MemoryStats} object with the basic utilization information of the memory.
     *
     */
	
   public MemoryStats getMemoryStats(String equipmentId) throws ConfigurationException;
   
   /**
    * Collects the basic utilization information of the memory.
    * @param equipmentId the acces info id.
    * @return a {@code MemoryStats} object with the basic utilization information of the memory.
    *
    */
   public MemoryStats getMemoryStatsFromAgentAndUpdateDB(String equipmentId) throws ConfigurationException;
   
   
   /**
    * Collects the basic utilization information of the CPU
    * @param equipmentId the acces info id.
    * @return a {@code CPU} object with the basic information of the CPU.
    *
    */
   
   public CPU getCPUFromAgentAndUpdateDB(String equipmentId) throws ConfigurationException;
   
   /**
	 * @param equipmentId the acces information id.
	 * @return  a sensor list of equipment or {@code null}  
	 * @throws ConfigurationException exception.
	 */
	public List<Sensor> getAllSensors(final String equipmentId) throws ConfigurationException;
	
	
	/**
	 * Returns sensor indexes mapped to names, both kept as Strings, for one equipment. The index
	 * keys are the same String form used by the sensors returned from getAllSensors.
	 */
	public Map<String, String> getSensorsIndexNames(final String equipmentId) throws ConfigurationException;
	
	/**
	 * This is the agent-sourced counterpart of getAllSensors, matching the FromAgent naming of the
	 * CPU and memory methods above. Unlike those two, its name does not say the database is
	 * updated.
	 */
	public List<Sensor> getAllSensorsFromAgent(final String equipmentId) throws ConfigurationException;
   

}
