/*
 * Declares per-login operations for reading and changing IGMP settings: the global config,
 * clients, member tables, v2 and v3 groups and interface tables. Reads throw only
 * ConfigurationException, while the two update methods may also throw BusinessRulesException.
 */
package br.com.belsavo.service.neconfiguration.igmp;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpClientTable;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpConfig;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpIfTable;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpMemberTable;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpV2Group;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpV3Group;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;
import java.util.Map;

public interface IgmpService {		
	
	public List<IgmpClientTable> getAllClients(String login) throws ConfigurationException;
	public IgmpConfig getIgmpConfig(String login) throws ConfigurationException;
	public List<IgmpMemberTable> getAllMembersTable(String login) throws ConfigurationException;
	public List<IgmpV2Group> getAllV2Groups(String login) throws ConfigurationException;
	public List<IgmpV3Group> getAllV3Groups(String login) throws ConfigurationException;
	public void updateIgmpConfig(String login, IgmpConfig igmpConfig) throws BusinessRulesException,ConfigurationException;				
	/**
	 * Returns interface tables as integer-string pairs, the same shape that updateIfTables accepts
	 * as a map.
	 */
	public List<KeyValue<Integer, String>> getAllIfTables(String login) throws ConfigurationException;
	public void updateIfTables(String login, Map<Integer, String> igmpIfTableList) throws BusinessRulesException,ConfigurationException ;
	/**
	 * The index is passed as a String, unlike the Integer keys used by the other interface-table
	 * methods.
	 */
	public IgmpIfTable getIgmpIfTableByIndex(String login, String index) throws ConfigurationException;
	
	
}
