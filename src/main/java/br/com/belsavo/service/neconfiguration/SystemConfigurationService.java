/*
 * Reads and writes the system attributes of a network element addressed by IP: sysoid, name,
 * description, uptime, contact, location and services. It handles them one at a time or bundled in
 * a SystemConfiguration, and it can also search names, fetch them in bulk or list them across all
 * elements.
 */
package br.com.belsavo.service.neconfiguration;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.vo.SystemConfiguration;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jws.WebMethod;
import javax.jws.WebService;

@WebService
public interface SystemConfigurationService {

	String getSysoid(String ip) throws ConfigurationException;

	String getName(String hostname) throws ConfigurationException;
	
	/**
	 * Takes a set of hosts, so a duplicate host is passed only once, and returns string key/value
	 * pairs.
	 */
	List<KeyValue<String, String>> getNames(Set<String> hosts) throws ConfigurationException;

	void setName(String ip, String name) throws ConfigurationException;

	String getDescription(String ip) throws ConfigurationException;

	String getUptime(String ip) throws ConfigurationException;

	String getContact(String ip) throws ConfigurationException;

	void setContact(String ip, String contact) throws ConfigurationException;

	String getLocation(String ip) throws ConfigurationException;

	void setLocation(String ip, String location) throws ConfigurationException;

	int getServices(String ip) throws ConfigurationException;

	SystemConfiguration getSystemConfiguration(String ip)
			throws ConfigurationException, BusinessRulesException;

	void setSystemConfiguration(String ip, SystemConfiguration systemConfiguration)
			throws ConfigurationException, BusinessRulesException;

	/**
	 * The two flags choose how name is compared. This method and getAllSystemConfiguration declare
	 * no checked exception, unlike the per-IP reads.
	 */
	List<KeyValue<String, String>> findByName(String name, boolean exactMatch,
			boolean caseSensitive);

	String getUptimeFromAgentAndUpdateDB(String ip)
			throws ConfigurationException;

	@WebMethod
	List<SystemConfiguration> getAllSystemConfiguration();

	/**
	 * Declares no checked exception, so any rejection of the name must surface as an unchecked
	 * one.
	 */
	void checkNameOnAddNe(String name);
	
	public Map<String, String> getAllNames();
}
