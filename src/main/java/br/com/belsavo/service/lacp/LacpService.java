/*
 * Contract for reading and writing link aggregation (LACP) settings on a device addressed by its
 * IP. Reads return global parameters, per-interface tables, aggregator ports or port criteria,
 * either as a whole list or one item looked up by name or index. Writes push one such object back
 * to the device. Every method can fail with ConfigurationException, and every write and most
 * lookups also declare BusinessRulesException.
 */
package br.com.belsavo.service.lacp;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.lacp.vo.LacpIFTable;
import br.com.belsavo.service.lacp.vo.LacpParameters;
import br.com.belsavo.service.lacp.vo.LacpPortAgg;
import br.com.belsavo.service.lacp.vo.LacpPortCriteria;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.List;
import java.util.Set;

public interface LacpService {
	
	public List<LacpParameters> getAllParameters(String ipAddress)
	throws ConfigurationException;
	
	public LacpParameters getLacpParameters(String ipAddress)
	throws ConfigurationException;
	
	public List<LacpIFTable> getAllIFTablesByAggName(String ipAddress, String aggName)
	throws ConfigurationException, BusinessRulesException;
	
	public List<LacpIFTable> getAllPortParameters(String ipAddress)
	throws ConfigurationException, BusinessRulesException;
	
	public List<LacpIFTable> getAllLacpIFTables(String ipAddress) 
	throws ConfigurationException, BusinessRulesException;
	
	public LacpIFTable getIFTableByLacpName(String ipAddress, String aggName)
	throws ConfigurationException, BusinessRulesException;
	
	public LacpIFTable getPortParameterByInterface(String ipAddress, String portName)
	throws ConfigurationException, BusinessRulesException;
	
	public LacpIFTable getIFTableByAggName(String ipAddress, String name)
	throws ConfigurationException, BusinessRulesException;
	
	/**
	 * Looks up by numeric index rather than by name. getAggPortByIndex is the equivalent for
	 * aggregator ports.
	 */
	public LacpIFTable getIFTableByLacpIndex(String ipAddress, int index)
	throws ConfigurationException, BusinessRulesException;
	
	/**
	 * Returns a Set, so duplicate names collapse to one entry. Unlike the other interface-table
	 * reads, it declares only ConfigurationException.
	 */
	public Set<String> getAllUniqueLacpIFTables(String ipAddress)
	throws ConfigurationException;
	
	public List<LacpPortAgg> getAllLacpAggPorts(String ipAddress)
	throws ConfigurationException, BusinessRulesException;
	
	public List<LacpPortAgg> getAllAggPortsByIFName(String ipAddress, String portName)
	throws ConfigurationException, BusinessRulesException;
	
	public LacpPortAgg getAggPortsByIFName(String ipAddress, String ifName)
	throws ConfigurationException, BusinessRulesException;
	
	/**
	 * Unlike getAggPortsByIFName, this lookup and getAggPortByIndex declare only
	 * ConfigurationException, so callers need no BusinessRulesException handling here.
	 */
	public LacpPortAgg getAggPortsByName(String ipAddress, String portName)
	throws ConfigurationException;
	
	public LacpPortAgg getAggPortByIndex(String ipAddress, int index)
	throws ConfigurationException;
	
	public List<LacpPortCriteria> getAllLacpAgg(String ipAddress)
	throws ConfigurationException, BusinessRulesException;

	public LacpPortCriteria getLacpPortCriteria(String ipAddress)
	throws ConfigurationException;
	
	/**
	 * Takes the action as an int and the device address second, which is the reverse of the other
	 * methods, where the address comes first. The boolean reports the outcome to the caller.
	 */
	public boolean resetInterface(int action, String ipAddress)
	throws ConfigurationException, BusinessRulesException;
	
	/**
	 * Each setter sends one value object for the given address and returns nothing, so a failure
	 * is reported only through the declared exceptions.
	 */
	public void setParameters(String ipAddress, LacpParameters params)
	throws ConfigurationException, BusinessRulesException;
	
	public void setPortParameters(String ipAddress, LacpIFTable table)
	throws ConfigurationException, BusinessRulesException;
	
	public void setLacpPort(String ipAddress, LacpPortAgg port)
	throws ConfigurationException, BusinessRulesException;
	
	public void setPortCriteria(String ipAddress, LacpPortCriteria criteria)
	throws ConfigurationException, BusinessRulesException;

	/**
	 * Takes a host address instead of an IP parameter, and is the only method that also declares
	 * EquipmentConfigurationException.
	 */
	public void updateAggregationFromAgent(String equipHostAddress) throws EquipmentConfigurationException, ConfigurationException, BusinessRulesException;
}
