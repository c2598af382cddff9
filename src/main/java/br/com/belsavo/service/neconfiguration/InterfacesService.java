/*
 * Declares interface operations for a network element addressed by an IP string. It can list names
 * keyed by integer index, fetch one name or full Interface records, set a status, update a
 * GPONPon's status and look up an interface by description. All methods throw
 * ConfigurationException.
 */
package br.com.belsavo.service.neconfiguration;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONPon;
import br.com.belsavo.service.neconfiguration.vo.Interface;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;

public interface InterfacesService {
	
	List<KeyValue<Integer, String>> getInterfaceNames(String ip) throws ConfigurationException;

	String getNameForInterfaceAtIndex(String ip, int index)
			throws ConfigurationException;

	List<Interface> getInterfaces(String ip) throws ConfigurationException;

	/**
	 * Unlike the lookups, which take an int index, this setter takes both index and status as
	 * strings, and it may also fail with BusinessRulesException.
	 */
	void setInterfaceStatus(String ip, String interfaceIndex, String status)
			throws ConfigurationException, BusinessRulesException;

	List<Interface> getInterfacesFromAgent(String ip) throws ConfigurationException;

	Interface getInterfaceFromAgent(String ip, int index)
			throws ConfigurationException;
	
	void updatePonStatus(String ip, GPONPon pon) throws ConfigurationException;

	public String getInterfaceByDescription(String ip, String description) throws ConfigurationException;}
