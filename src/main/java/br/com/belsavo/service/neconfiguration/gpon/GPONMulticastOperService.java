package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONMulticastOper;

import java.util.List;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The Method interface for a persistent {@link OperacaoMulticast} , 
 * verifying if the {@link OperacaoMulticast} is already persisted and in this case, if the associated Units
 * 
 * Method to get a Multicast in the persistence layer.
 * 
 * 
 * @see {@link GPONMulticastOperServiceManager}.
 * 
 */
public interface GPONMulticastOperService {
	
	/**
	 * Each version string ends with a trailing space, so exact matches must include it. Index 0 is
	 * version 2 and index 1 is version 3.
	 */
	public final static String[] VALUES_IGMP_VERSION = {"igmp-version-2 ","igmp-version-3 "};
	/**
	 * The five control modes are addressed by position 0 to 4. Reordering them changes which mode
	 * an index selects.
	 */
	public final static String[] VALUES_CONTROL_MODE = {"standard-transparent-IGMP-snooping-only",
		"standard-IGMP-snooping-with-proxy", "standard-IGMP-proxy-reporting","ctc-distributed-mode","ctc-controllable-mode"};
	/**
	 * Index 0 is enable and index 1 is disable. Code that maps a stored index or a boolean to
	 * these must keep that order.
	 */
	public final static String[] VALUES_FAST_LEAVE_MODE = {"enable","disable"};
	/**
	 * Index 0 is not-strip and index 1 is strip, so a value of 1 selects stripping.
	 */
	public final static String[] VALUES_MULTICAST_TAG_STRIP= {"not-strip","strip"};
	
	/**
	 * Values of the IGMP upstream tag control.
	 * 
	 */
	final public static String [] VALUES_IGMP_UPSTREAM_TAG_CONTROL = {"transparent-vlan-and-priority","add-vlan-and-priority","replace-vlan-and-priority"
		,"replace-vlan-only","add/replace-vlan-and-priority"};
	
	/**
	 * El listado de todas las Operacion Multicast de un Equipamento.
	 *  
	 *  <li>Datos Preenchidos</li>:
	 *  	<ul>
	 *  		<li>Unions Multicast de Uma PON
	 *  		<li>GZero VLANs
	 *  	</ul>
	 *  <li>Datos Complementos</li>:
	 *  	<ul>
	 *  		<li>{@code <TD:getIGMPVesion>}: Returns an IGMPVerison for a Union Multicast.
	 *  		<li>{@code <TD:getIGMPVesion>}: Returns an IGMPMode for a Union Multicast.
	 *  		<li>{@code <TD:getIGMPVesion>}: Returns an name for the VT Multicast
	 *  	</ul>
	 * @param macAddressEquipment - a endereço mac do equipamento.
	 * @return GPONMulticastOper list, ou seja, a entidade do equipamento ative no parque de ativos.
	 * 
	 * @throws ConfigurationException - o operação da Configuration.
	 * 
	 */
	@WebMethod (operationName="getAllMulticast")
	@RequestWrapper(className="getAllMulticast")
	@ResponseWrapper(className="getAllMulticastResponse")
	public List<GPONMulticastOper> getAll(final String macAddressEquipment) throws ConfigurationException;
	/**
	 * <p>Method para adicionar um novo Multicast de um equipamento.
	 * 
	 * @param macAddressEquipment - Endereço MAC do Equipamento; identificador Opcional criptografado para acesso ao equipamento.
	 * @param multicastOper -  A entidade VO que descreve a operação Multicast.
	 * 
	 * @throws ConfigurationException
	 * 
	 */
	@WebMethod (operationName="createMulticast")
	@RequestWrapper(className="createMulticast")
	@ResponseWrapper(className="createMulticastResponse")
	public void create(final String macAddressEquipment , GPONMulticastOper multicastOper) 
			throws ConfigurationException , BusinessRulesException;
	
	/**
	 * <p>Method para update um Multicast.
	 * 
	 * <p>
	 * 
	 * @param macAddressEquipment - Endereço MAC do Equipamento; e o identificador Opcional criptografado para acesso ao equipamento.
	 * 
	 * @throws ConfigurationException
	 * 
	 */
	@WebMethod (operationName="updateMulticast")
	@RequestWrapper(className="updateMulticast")
	@ResponseWrapper(className="updateMulticastResponse")
	public void update(final String macAddressEquipment , GPONMulticastOper multicastOper) 
			throws ConfigurationException , BusinessRulesException;
	
	/**
	  * O listado de todas as Operacion Multicast de um Equipamento.
	  * 
	  * <li>Datos Preenchidos</li>:
	  * 	<ul>
	  * 		<li>Unions Multicast de Uma PON
	  * 		<li>GZero VeLANs
	  * 	</ul>
	  * <li>Datos Complementos</li>:
	  * 	<ul>
	  * 		<li>{@code <TD:getIGMPVesion>}: Returns an IGMPVerison for a Union Multicast.
	  * 		 <li>{@code <TD:getIGMPVesion>}: Returns an IGMPMode for a Union Multicast.
	  * 		 <li>{@code <TD:getIGMPVesion>}: Returns an name for the VT Multicast
	 * </ul>
	 * 
	 * 
	 * @param macAddressEquipment - o identificador opcional de acesso usado para localizar criptografado do acesso do <i> Equipamento </i>;<br>
	 *        O endereço mac do equipamento.
	 * @param indexes - uma Lista de referências.
	 * @return uma Lista de oMulticast que é preenchida; ou {@code null}
	 * @throws ConfigurationException - Flxo general do Método.
	 * 
	 */
	public List<GPONMulticastOper> getByIndex ( final String macAddressEquipment 
								, List<Integer> indexes ) throws ConfigurationException;
}
