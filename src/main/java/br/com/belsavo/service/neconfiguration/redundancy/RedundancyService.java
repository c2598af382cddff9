/*
 * Declares management of redundancy pairs identified by master and slave IP addresses: creation
 * with PON indexes, lookup by master IP, listing, update, switching off, removal and configuration
 * comparison. Only update and switchOff declare both checked exceptions; create declares only
 * ConfigurationException.
 */
package br.com.belsavo.service.neconfiguration.redundancy;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.redundancy.vo.RedundancyEquipmentVO;

import java.util.List;

public interface RedundancyService {
	
	public RedundancyEquipmentVO getByIP(String masterIP);
	
	public void remove(String masterIP, String slaveIP);

	public void update(String masterIP, String slaveIP, String slaveIp, boolean active) throws ConfigurationException, BusinessRulesException;

	public void switchOff(String masterIP, String slaveIP) throws ConfigurationException, BusinessRulesException;

	public List<RedundancyEquipmentVO> getAll();

	void create(String masterIp, String slaveIp, List<String> ponsIndexes) throws ConfigurationException;

	void compareConfiguration(String masterIp);

}
