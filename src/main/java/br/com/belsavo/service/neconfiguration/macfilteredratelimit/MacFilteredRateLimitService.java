package br.com.belsavo.service.neconfiguration.macfilteredratelimit;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.macfilteredratelimit.vo.MacFilteredRateLimit;

import java.util.List;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * Every operation acts on the equipment named by its first argument, and entries are looked up and
 * removed by MAC address.
 */
public interface MacFilteredRateLimitService {

	@WebMethod(operationName = "getAllMacFiltered")
	@ResponseWrapper(className = "getAllMacFilteredResponse")
	@RequestWrapper(className = "getAllMacFiltered")
	public List<MacFilteredRateLimit> getAll(String equipment) throws ConfigurationException ;
	
	/**
	 * Only this lookup and configRateLimit also declare BusinessRulesException; getAll and
	 * removeByMacAddress declare only ConfigurationException.
	 */
	public MacFilteredRateLimit getMacFilteredRateLimitByMAC(String equipment, String macAddress) throws ConfigurationException, BusinessRulesException;

	/**
	 * Adiciona um MAC e sua configuracao de rateLimit na lista de mac filtrados com rate limit
	 * @param equipment - equipamento a ter sua lista de MAC filtrados alterada
	 * @param rateLimit - configuracao de rate limit
	 */
	public void configRateLimit(String equipment, MacFilteredRateLimit rateLimit) throws ConfigurationException, BusinessRulesException;

	/**
	 * Remove o MAC informado da lista de mac filtrados com rate limit.
	 */
	public void removeByMacAddress(String equipment, String macAddress) throws ConfigurationException;

}
