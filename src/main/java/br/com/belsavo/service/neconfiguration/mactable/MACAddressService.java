package br.com.belsavo.service.neconfiguration.mactable;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.mactable.vo.MACAddress;

import java.util.List;

/**
 * Every operation targets the equipment named by its first argument. clearL2MacTable declares only
 * BusinessRulesException, setAgingTime declares both exceptions, and the rest declare only
 * ConfigurationException.
 */
public interface MACAddressService {

	/**
	 * Retorna a lista com os nomes das interfaces do equipamento
	 * 
	 */
	public List<String> getListInterfaces(String equipment) throws ConfigurationException;
	
	/**
	 * Retornar o valor do agingTime salvo no equipamento
	 * 
	 */
	public int getAgingTime(String equipment) throws ConfigurationException;
	
	/**
	 * Seta um valor de agingTime no equipamento
	 * 
	 */
	public void setAgingTime(String equipment, int t) throws ConfigurationException, BusinessRulesException;
	
	/**
	 * Limpa a mac tabela L2 de um equipamento
	 * 
	 */
	public void clearL2MacTable(String equipment) throws BusinessRulesException;
	
	/**
	 * Retornar a lista dos MACs que estao alocados nas portas
	 * 
	 */
	public List<MACAddress> getAllMacAddress(String equipment, boolean remote) throws ConfigurationException;
}
