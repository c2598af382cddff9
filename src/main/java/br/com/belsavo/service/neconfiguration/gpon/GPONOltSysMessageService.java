package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOltSysMessage;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * 
 * The {@link GPONOltSysMessageService} interface.
 * @see {@link GPONOltSysMessageServiceManager}.
 * 
 * Method interface to recover all the Codes and Messages by ONU.
 * 
 * Method interface to get all the event codes messages according to micro device version.
 * 
 */
public interface GPONOltSysMessageService {
	
	/**
	 * Method to recover all the Codes and Messages by ONU.
	 * 
	 * @param macAddressEquipment - o mac address for OLT.
	 * @param slot - o PON Slot.
	 * @param port - o PON Port.
	 * @param onuId - o index para a ONU.
	 * 
	 * @return dados GPONOltSysMessage um gateway para ONU e recolher os dados ou {@code null}.
	 * 
	 * @throws ConfigurationException - o fluxo de operação.
	 * 
	 */
	@WebMethod (operationName="getByOnuIndexSysMessage")
	@RequestWrapper(className="getByOnuIndexSysMessage")
	@ResponseWrapper(className="getByOnuIndexSysMessageResponse")
	List<GPONOltSysMessage> getByOnuIndex(final String macAddressEquipment ,
										int slot , int port , int onuId)
												throws ConfigurationException;

		/**
		 * Method to get all the event codes messages according to micro device version.
		 * 
		 * @param macAddressEquipment - o identificador de acesso usado para localizar criptografado do acesso do Equipamento;
		 * 		  o endereço mac do equipamento.
		 * 
		 * @return uma lista com a versão para recovery da versão firmware do OLT e ONU.
		 *  
		 * @throws ConfigurationException o ger do operacional.
		 */
	@WebMethod (operationName="getAllSysMessage")
	@RequestWrapper(className="getAllSysMessage")
	@ResponseWrapper(className="getAllSysMessageResponse")
	List<KeyValue> getAll(final String macAddressEquipment)  throws ConfigurationException;
	
	/**
	 * Method to get all the event codes messages according to micro device version.
	 * 
	 * @param macAddressEquipment - o identificador de acesso usado para localizar criptografado do acesso do Equipamento;
	 * 		  o endereço mac do equipamento.
	 * @param codes - Lista com os códigos.
	 * 
	 * @return uma lista com a versão para recovery da versão firmware do OLT e ONU, ou seja,
	 * Lista de descrições das ONUs para uma determinada OLT.
	 *  
	 * @throws ConfigurationException o ger do operacional.
	 */
	List<String> getMessagesForCodes(final String macAddressEquipment, List<Integer> codes)
											throws ConfigurationException;
}
