/*
 * Contract for managing port-security profiles on equipment. It sets whole profiles, adds or
 * updates entries, removes one profile or all of them, and lists the profiles of one ip.
 */
package br.com.belsavo.service.neconfiguration.portsecurity;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.portsecurity.vo.PortSecurityProfileVO;

import java.util.List;

public interface PortSecurityService  {

	/**
	 * Each write method receives the whole profile object and may reject it with
	 * BusinessRulesException or fail with ConfigurationException.
	 */
	public abstract void setPortSecurityProfile(PortSecurityProfileVO ngcPortSecurityProfileVO) 
			throws BusinessRulesException,ConfigurationException;

	public abstract void addPortSecurityProfileEntry(PortSecurityProfileVO ngcPortSecurityProfileVO) 
			throws BusinessRulesException,ConfigurationException;
	
	public abstract void updatePortSecurityProfileEntry(PortSecurityProfileVO ngcPortSecurityProfileVO) 
			throws BusinessRulesException,ConfigurationException;

	public abstract void removePortSecurityProfile(PortSecurityProfileVO ngcPortSecurityProfileVO) 
			throws BusinessRulesException,ConfigurationException;
	
	public abstract void removeAllPortSecurityProfile(PortSecurityProfileVO ngcPortSecurityProfileVO) 
			throws BusinessRulesException,ConfigurationException;

	/**
	 * Reads only by ip, so it declares ConfigurationException and not BusinessRulesException.
	 */
	public abstract List<PortSecurityProfileVO> getPortSecurityProfile(String ip) 
			throws ConfigurationException;
}
