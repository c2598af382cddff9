/*
 * Contract for reading, creating and removing QoS policy maps on a named network element, and for
 * linking them to interfaces or unlinking them. A policy map can be tested for use in a link
 * before removal, and unlinking comes as two overloads: one for the map as a whole, one for a
 * single interface link.
 */
package br.com.belsavo.service.qos;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.qos.vo.PolicyMap;
import br.com.belsavo.service.qos.vo.PolicyMapInterfaceLink;

import java.util.List;

/**
 * The interface to manage the QoS Policy Map
 */
public interface QoSPolicyMapService {
	
	List<PolicyMap> getAll(String networkElementName) throws ConfigurationException;

	void createPolicyMap(String networkElementName, PolicyMap policyMap) throws ConfigurationException, BusinessRulesException;

	boolean isPolicyMapinALink(String networkElementName, PolicyMap policyMap) throws ConfigurationException;

	void removePolicyMap(String networkElementName, PolicyMap policyMap) throws ConfigurationException;

	/**
	 * Takes the whole policy map, where the overload below takes one PolicyMapInterfaceLink.
	 */
	void unlinkPolicyMap(String networkElementName, PolicyMap policyMap) throws ConfigurationException;
	
	List<PolicyMapInterfaceLink> getAllPolicyMapInterfaceLink(String networkElementName) throws ConfigurationException;

	/**
	 * Links the map to the interface given by its ifIndex.
	 */
	void createPolicyMapInterfaceLink(String neName, PolicyMap pm, int ifIndex) throws ConfigurationException;

	void unlinkPolicyMap(String networkElementName, PolicyMapInterfaceLink policyMapLink) throws ConfigurationException;
}
