package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuFlow;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jws.WebMethod;
import javax.jws.WebService;

/**
 * This is exposed as a web service. Its port sets come back as Set<Integer>, so a port shared by a
 * flow and its subflows is listed once.
 */
@WebService
public interface GPONOnuFlowService {
	
	/**
	 * Retorna un {@code Set<Integer>} com as portas Ethernet usadas inclusive pelo Flow Pai e Subfluxos
	 * de um Subfluxo de Ethernet.
	 * 
	 * @param macAddressEquipment - o Equipamento.
	 * @param indexFluxo - o index do Tipo Fluxo a utilizar.
	 * 
	 * @return um {@code Set<Integer>}.
	 * @throws ConfigurationException
	 */
	public Set<Integer> getPortUsedByFlowAndSubFlows(final String macAddressEquipment , int indexFluxo)
				throws ConfigurationException;
	
	/**
	 * Retorna un {@code Set<Integer>} com a porta Ethernet utilizada por um Fluxo Filho
	 * no Tipo de Fluxo especificado.
	 * 
	 * @param macAddressEquipment - a EQUIPAMENTO.
	 * @param indexFluxo - o index do Tipo Fluxo a utilizar.
	 * @param indexSubFluxo - o index do Tipo Subfluxo a utilizar
	 * 
	 * @return um {@code Set<Integer>}.
	 * @throws ConfigurationException
	 */
	public Set<Integer> getPortUsedBySubFlow(final String macAddressEquipment , int indexFluxo , int indexSubFluxo)
	throws ConfigurationException;
	
	/**
	 * The two boolean flags are adjacent, so swapping equal and caseSense compiles without
	 * error.
	 */
	public List<GPONOnuFlow> search(final String find , boolean equal , 
														boolean caseSense) throws ConfigurationException;
	
	/**
	 * An index of 0 gives every flow of the equipment; any other value only the flows of that
	 * profile index.
	 */
	public List<GPONOnuFlow> getAll (final String macAddressEquipment , int index) throws ConfigurationException;
	
	
	/**
	 * 
	 * <p>Method interface to check the existence of iterface Eth usually contained in a flow and/or Sibfluxo.
	 	
	 * @param macAddressEquipment - O EQUIPAMENTO.
	 * @param flowProfileId - o index do perfil de fluxo.
	 * 
	 * @return {@code true} if the interface Eth is already configured.
	 * @see {@code GPONEthUni}.
	 * 
	 * @throws ConfigurationException - o operacional do seviço.
	 */	
	boolean flowOrSubFlowsHasEthPorts( final String macAddressEquipment 
										, int flowProfileId) throws ConfigurationException;
	
	/**
	 * Keyed by an ipAddress String, and returns flow ids mapped to flow names as Strings.
	 */
	@WebMethod
	 Map<String, String> getIdsFlowsNamesByIP(final String ipAddress) 
			throws ConfigurationException;
	
	/**
	 * The no-argument form declares no exception, unlike getIdsFlowsNamesByIP.
	 */
	public Map<String, String> getIdsFlowsNames();
}
