package br.com.belsavo.service.sfp;

import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.sfp.vo.TransceiverInformation;

import java.util.List;
import java.util.Map;

/**
 * Transceiver data per switch address. Every method can throw ConfigurationException, so callers
 * must handle it even for plain reads.
 */
public interface TransceiverInformationService 
{
	/**
	 * Retorna informação do transceiver do iface do switch passado como parâmetro
	 * 
	 * @param ifaceNumber
	 * @param switchIPAddress
	 * @return
	 * @throws ConfigurationException
	 */
	public TransceiverInformation getInformationByIface(int ifaceNumber, String switchIPAddress) throws ConfigurationException;
	
	
	/**
	 * Retorna todas as informações do transceiver do switch passado como parâmetro
	 * 
	 * @param switchIPAddress
	 * @return
	 * @throws ConfigurationException
	 */
	public List<TransceiverInformation> getAllTransceiverInformation(String switchIPAddress) throws ConfigurationException;
	
	
	/**
	 * Remove as informações do transceiver do switch passado como parâmetro através da trap recebida.
	 * 
	 * @param transceiverInformation
	 * @param switchIPAddress
	 * @throws ConfigurationException
	 */
	public void removeTransceiverInformationByTrap(TransceiverInformation transceiverInformation, String switchIPAddress) throws ConfigurationException;
	
	
	/**
	 * Salva as informações do transceiver do switch passado como parâmetro através da trap recebida.
	 * 
	 * @param transceiverInformation
	 * @param switchIPAddress
	 * @throws ConfigurationException
	 */
	public void saveTransceiverInformationByTrap(TransceiverInformation transceiverInformation, String switchIPAddress) throws ConfigurationException;
	
	
	/**
	 * Retorna todas as informações atuais do transceiver do agent.
	 * 
	 * @param switchIPAddress
	 * @return
	 * @throws ConfigurationException
	 */
	public List<TransceiverInformation> getTransceiverInformationFromAgent(String switchIPAddress) throws ConfigurationException;
 	
	/**
	 * Takes an index, while getInformationByIface takes an interface number. Pass the value each
	 * method names.
	 */
	public TransceiverInformation getInformationToEquipmentByIndex(int index,String switchIPAddress) throws ConfigurationException;


	/**
	 * The parameter is named ip here, while the other methods call the same kind of argument
	 * switchIPAddress.
	 */
	public Map<String, String>  getAllSFPModel(String ip) throws ConfigurationException;
}
