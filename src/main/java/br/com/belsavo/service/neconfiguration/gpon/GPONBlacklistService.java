package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONBlacklist;

import java.util.List;
import java.util.Set;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * Method interface to recover all the BlackLists from the OLT or from a PON port.
 * 
 * Method interface that removes a blacklist of an OLT or PON port.
 * 
 * Method interface that return a List<{@link GPONBlacklist }>  from the OLTs that have blacklists in any OLT port.
 * 
 * Method interface that return a {@code boolean} from the OLTs that have blacklists in any OLT port.
 * 
 *
 */
public interface GPONBlacklistService {
	
	/**
	 * The causes of reason.
	 * 
	 */
	final static public int CAUSE_INVALID = 0;
	/**
	 * Cause codes run consecutively from CAUSE_INVALID = 0, so 1 is an unknown serial number and 2
	 * is a password mismatch. A blacklist cause outside 0..3 has no named constant in this
	 * interface, so code mapping causes must supply its own fallback.
	 */
	final static public int CAUSE_UNKNOWNSERIALNUM = 1;
	/**
	 * The value 2 must stay distinct from the others, because a cause is matched by plain int
	 * equality against these constants.
	 */
	final static public int CAUSE_PASSWORDMISMATCH = 2;
	/**
	 * This is the highest named cause. Anything that sizes a table or checks bounds by cause
	 * should use 0..3, which is four entries.
	 */
	final static public int CAUSE_DUPLICATEDSERIALNUM = 3;
		
	/**
	 * Method to return a List<{@link GPONBlacklist }>  from the OLTs that have blacklists in any OLT port.
	 * 
	 * @param macAddressEquipment - O identificador opcional de acesso usado para localizar criptografado do acesso do <i> Equipamento </i>;<br>
	 *        O endereço mac do equipamento.
	 *        
	 * @return Return a List<{@link GPONBlacklist }> if the blacklist is found or {@code null} otherwise.
	 * @throws ConfigurationException - fluxo de operação da configuração.
	 *   
	 */
	@WebMethod(operationName="getAllBlacklist")
	@RequestWrapper(className="getAllBlacklist")
	@ResponseWrapper(className="getAllBlacklistResponse")
	public List<GPONBlacklist> getAll(final String macAddressEquipment) throws ConfigurationException;
	
	
	/**
	  * Method to return all the BlackLists from the OLT or from the PON port.
	 * 
	 * @param equipamentId - O endereço mac do equipamento; ou o identificador opcional de acesso usado para localizar criptografado do acesso do <i> Equipamento </i>;<br>
	 * @param ponSlot - o PON Slot.
	 * @param ponPort - o PON Port.
	 * 
	 * @return a Lista {@link GPONBlacklist} para o PON Slot e PON Port ou {@code null}
	 * @throws ConfigurationException - fluxo de operação da configuração.
	 * 
	 */
	@WebMethod(operationName="getAllFromPON")
	@RequestWrapper(className="getAllFromPON")
	@ResponseWrapper(className="getAllFromPONResponse")
	public List<GPONBlacklist> getAll(final String equipamentId , int ponSlot , int ponPort) throws ConfigurationException;
	
	/**
	 * Method to return a List<{@link GPONBlacklist }>  from the OLTs that have blacklists in any OLT port.
	 * 
	 * @param macAddressEquipment - O endereço mac do equipamento; ou o identificador opcional de acesso usado para localizar criptografado do acesso do Equipamento.
	 * 
	 * @return The OLT or PON port that has a status of a blacklist if the blacklist is found or {@code null} otherwise.
	 * @throws ConfigurationException - fluxo de operação da configuração.
	 * 
	 *   
	 */
	@WebMethod(operationName="getBlackListStatus")
	@RequestWrapper(className="getBlackListStatus")
	@ResponseWrapper(className="getBlackListStatusResponse")	
	public Set<String> getBlackListStatus(final String macAddressEquipment) throws ConfigurationException;
	

	
	/**
	 * Method to return a {@code boolean} from the OLTs that have blacklists in any OLT port.
	 * 
	 * @param macAddressEquipment - O identificador de acesso usado para localizar criptografado do acesso do Equipamento;<br>
	 * 		  O endereço mac do equipamento.
	 * @param ponSlot - representa o PON Slot.
	 * @param ponPort - representa o PON Port.
	 * 
	 * @return {@code true} if the PON port has a blacklist or {@code false} otherwise.
	 * @throws ConfigurationException - fluxo de operação da configuração.
	 * 
	 *   
	 */
	@WebMethod(operationName="getBlackListStatusFromPON")
	@RequestWrapper(className="getBlackListStatusFromPON")
	@ResponseWrapper(className="getBlackListStatusFromPONResponse")	
	public boolean getBlackListStatus(final String macAddressEquipment , int ponSlot , int ponPort) throws ConfigurationException;
	
	/**
	  * Method that removes a blacklist of the OLT or PON port.
	 * @param equipmentId - O identificador de acesso usado para localizar criptografado do acesso do Equipamento;<br>
	 * 		  O endereço mac do equipamento.
	 * @param ponSlot - representa o PON Slot.
	 * @param ponPort -  representa o PON Port.
	 * @param serialNumber - representa o 'Serial Number' da ONU.
	 * 
	 * @throws ConfigurationException - fluxo de operação da configuração.
	 *   
	 */
	 @WebMethod(operationName="removBlackList")
	 @RequestWrapper(className="removeBlackList")
	 @ResponseWrapper(className="removeBlackListResponse")
	public void remove(final String equipmentId , int ponSlot , int ponPort, String serialNumber)  throws ConfigurationException;
}
