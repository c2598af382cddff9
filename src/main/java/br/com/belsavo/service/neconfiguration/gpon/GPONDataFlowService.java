package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.EthVlanTranslation;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONDataFlow;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuFlow;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONRateControl;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONVirtualPortSvc;
import br.com.belsavo.service.neconfiguration.gpon.vo.ONUsUsing;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jws.WebMethod;
import javax.jws.WebService;

/**
 * Method interface to obtain or load the GPON Data Flow and Bindings associated.
 * 
 * Method interface to create a new Data from the GPON Traffic.
 * 
 * Method interface to obtain a list of Bandwidth Profile names associated to a PON Slot.
 * 
 * Method interface to create a new Data Flow, DownStream named as subfluxo and UpStream named as fluxo.
 * 
 * Method interface to apply the Quality of Service in the Data Flow of an ONU or Virtual PORT.
 * 
 * Method interface to verify if the TCONT Service is of IPTV Type.
 * 
 * Method interface to obtain the list of UNIs or Virtual Ports and the associated VLANs.
 * 
 * 
 */
@WebService
public interface GPONDataFlowService {
	 /**
		 * <p>Method to create a {@code Fluxo de dados de G-PON} with the equipment binders {@code OLT} and its ONU and with the corresponding VletVlan.
		 * 
		 * @param macAddressEquipment - the unique address to identify the equipment.
		 * @param keyValues - list of {@link KeyValue} o {@code KeyValue} - {@code GemVlan}.
		 * @param indexContratoQos - QoS contract applied to the GPON data flow.
		 * @param dataFlowName - the name of the data flow.
		 * 
		 * @throws ConfigurationException - general flow of the {@code Configuration Service}.
		 * 
		 */
	void createDataFlow(final String macAddressEquipment ,
							int portSlot , int portOnu , int indexFlowTcont,int indexDBA ,
								List<KeyValue<Integer, Integer>> keyValues ,
										int indexContratoQos ,  int indexFlowDownStream , String dataFlowName) 
										throws ConfigurationException , BusinessRulesException;
	
	/**
	 * Method to get all flows bound. 
	 * 
	 * @param macEquipment - MAC Address of the ONU.
	 * @param portSlot - 
	 * @param portOnu - 
	 * @param flowId - 
	 * @param virtId - 
	 * @param bindId - 
	 * @param flowName = 
	 * @return
	 * @throws ConfigurationException
	 */
	List<GPONDataFlow> getFlowsAndBindings( final String macEquipment,
									int portSlot,    int portOnu,   
									final int flowId, final int virtId,
									final int bindId, final String flowName ) 
											throws ConfigurationException;
	
	
	/**
	 * Returns bandwidth profile names for one PON slot only. Names from other slots of the same
	 * equipment are not included.
	 */
	public List<String> getBandwidthsProfNames( final String macAddressEquipment , int ponSlot )
			throws ConfigurationException;
		
	/**
	 * Method that creates a {@code flow} with the bindings of the {@code virtual port} and the {@code ONU}
	 * 
	 * @param macAddressEquipment
	 * @param virtSvc
	 * @param flowName
	 * @param upstreamFlow
	 * @param downstreamFlow
	 * @param upOnuFlow
	 * @param rateControlOnu
	 *  
	 * @throws ConfigurationException
	 * @throws BusinessRulesException
	 * 
	 */
	void applyQoSOnFlow( final String macAddressEquipment , GPONVirtualPortSvc virtSvc , final String flowName ,
				boolean upstreamFlow , boolean downstreamFlow , GPONOnuFlow upOnuFlow,
					 	GPONRateControl rateControlOnu )
											throws ConfigurationException , BusinessRulesException;
	
	/**
	 * Method to verify if the {@code TCONT Service} is of IPTV Type.
	 * 
	 * @param macAddressEquipment
	 * @param svcTcontId
	 * 
	 * @return {@code true} If {@code GPON_OLT_TCONT_IPTV}
	 * 
	 * @throws ConfigurationException 
	 * 
	 */
	
	boolean isIPTVTcontVPort(String macAddressEquipment , int svcTcontId)
			throws ConfigurationException;
	
	/**
	 * Method to obtain the Ethernet UNI VLAN translations of the selected ONU.
	 * 
	 * @param macAddressEquipment
	 * @param ponSlot
	 * @param ponPort
	 * @param onuId
	 * 
	 * @return The list of {@code EthVlanTranslation} from the selected ONU.
	 * 	 
	 * @throws ConfigurationException 
	 * 
	 */
	@WebMethod
	List<EthVlanTranslation> getListEthUniVlanTranslation(String macAddressEquipment, 
															int ponSlot , int ponPort, int onuId) throws ConfigurationException;
	
	/**
	 * Method to obtain the list of UNIs or {@code Virtual Ports} with the associated VLANs.
	 * 
	 * @param macAddress - Mac address of the equipment.
	 * 
	 * @return the Keys from the UNIs or {@code Virtual Ports} with the associated VLANs.
	 * 
	 * @throws ConfigurationException 
	 * 
	 */
	List<KeyValue<String, String>> getBwdTypeNameOfAllFlows(String macAddress) throws ConfigurationException;
	
	/**
	 * Like getBwdTypeNameOfAllFlows, each of these three returns one KeyValue per flow of the
	 * equipment, keyed by a String. Only the value type differs: Integer here for the band value.
	 */
	List<KeyValue<String, Integer>> getBandaOfAllFlows(String macAddress) throws ConfigurationException;
	/**
	 * The encryption mode comes back as a Boolean per flow key, so there is no third state besides
	 * true and false per entry.
	 */
	List<KeyValue<String, Boolean>> getEncryptionModeOfAllFlows(String macAddress) throws ConfigurationException;
	/**
	 * The rate limit is an Integer per flow key, in the same keying as getBandaOfAllFlows.
	 */
	List<KeyValue<String, Integer>> getRateLimitOfAllFlows(String macAddress) throws ConfigurationException;
	
	/**
	 * Método para buscar todos os Setper Largura de Banda associados com as UNIs ou Portas Virtuais no Equipamento. 
	 * 
	 * @param macAddress
	 * @return Uma lista de {@link KeyValue}contendo o DBA do Equipamento
	 * @throws ConfigurationException - fluxo de operação da configuração.
	 * 
	 */
	public List<KeyValue<String, String>> getBandwidthsForCurrentBinds(final String macAddress)
			throws ConfigurationException;
	
	/**
	 * Método para buscar todos os Servi&ccedil;os TCONTs associados com as UNIs e Portas Virtuais no Equipamento. 
	 * 
	 * @param macAddress
	 * @return Uma lista de {@link KeyValue}contendo o Servi&ccedil;o TCONT.
	 * @throws ConfigurationException - fluxo de operação da configuração.
	 * 
	 */
	public List<KeyValue<String, Integer>> getSchedulersForCurrentBinds(final String macAddress)
			throws ConfigurationException;
	
	/**
	  * Método de interface para a atualização do {@code Fluxo de dados de G-PON} com os atributos dos seletores
	  * 
	  * <li>{@link Fluxo}
	  * <li>{@link LinhaPerfilVazao}
	  * <li> com os atributos associados,
	  * 
	  * @param dataFlow - atributos para o {@link Fluxo}
	  * @param forceModify:
	  * 		<p> Forçar o alteração do Fluxo. Remover o obsoleto e/ou adicionar o Fluxo.
	  * 
	  */
	public void updateFlow( final String macAddressEquipment , 
			GPONOnuFlow dataFlow , boolean forceModify ) throws ConfigurationException, BusinessRulesException;
	
	/**
	  * Método de interface para a criação da {@code descrição do fluxo} do Fluxo de dados,  com os atributos dos seletores;
	  * 
	  * <li>{@link Fluxo}
	  * <li>{@link LinhaPerfilVazao}
	  * <li>com os atributos associados,
	  * 
	  * 
	  * @param dataFlow - description of the {@link Fluxo}
	  * @param forceModify:
	  * 		<p> Forçar o alteração do Fluxo. Remover o obsoleto e/ou adicionar o Fluxo.
	  * 
	  * @return Nova objeto criada para o {@link Fluxo}
	  * 
	  */
	public GPONOnuFlow createFlow( final String macAddressEquipment , 
			GPONOnuFlow dataFlow , boolean forceModify ) throws ConfigurationException, BusinessRulesException;
	
	/**
	  * Método de interface para a inicialização do {@code fluxo} do Fluxo de dados com os atributos dos seletores;
	 * 
	 * @param macAddressEquipment - endereço de mac do equipamento.
	 * @param portSlot - posição na bandeja para a placa.
	 * @param portOnu - posição da PON Port na placa.
	 * @param flowId - a posição {@code index} de um fluxo da perfil confirmado.
	 * @param dataFlow - description of the {@link Fluxo}
	  * @param forceModify:
	  * 		<p> Forçar o alteração do Fluxo. Remover o obsoleto e/ou adicionar o Fluxo.
	  * 
	  * @return Nova objeto criada para o {@link Fluxo}
	  * 
	  */
	public GPONOnuFlow createSubFlow( final String macAddressEquipment , int portSlot , int portOnu , 
						 String flowId , GPONOnuFlow dataFlow , boolean forceModify ) 
							throws ConfigurationException, BusinessRulesException;
	
	/**
	 * Covers every flow of the equipment. The overloads below narrow the result by slot, or by
	 * slot and PON port.
	 */
	public List<GPONOnuFlow> getAllFlows(final String macAddressEquipment) throws ConfigurationException;
	
	/**
	 * This has the same arguments as getFlows(String, int) further down but a different name.
	 * Callers must pick one of them deliberately, since the two are declared separately.
	 */
	public List<GPONOnuFlow> get(final String macAddressEquipment , int portSlot) throws ConfigurationException;
	
	/**
	 * This is the narrowest flow lookup: one slot and one PON port.
	 */
	public List<GPONOnuFlow> getFlows(final String macAddressEquipment ,
	  			int portSlot , int portPonPort)  throws ConfigurationException;
	
	/**
	 * Group indexes in use are returned as Integers for one slot and ONU port.
	 */
	public List<Integer> loadGroupsInUse( final String macAddressEquipment, int portSlot , int portOnu )
			throws ConfigurationException;
	
	/**
	 * The result is a Set, so a VLAN that appears more than once in the flow is reported only
	 * once.
	 */
	public Set<String> getVlansFromFlow(final String macAddressEquipment , int flowId) 
			throws ConfigurationException;
	
	/**
	 * This overload takes an int onuId. The overloads taking only the MAC, or a boolean
	 * isFiltered, return ONUsUsing objects instead of Strings.
	 */
	public List<String> getOnusUsingBandwidth(String macAddressEquipment , int onuId)
			throws ConfigurationException;
	
	/**
	 * ONU identifiers are returned as Strings for one ONU port.
	 */
	public List<String> getOnusUsingMultiGroup(String macAddressEquipment , int portOnu)
									throws ConfigurationException;
	
	/**
	 * Returns ONUsUsing objects for the whole equipment, with no slot or port filter.
	 */
	public List<ONUsUsing> getOnusUsingVT(String macAddress) throws ConfigurationException;
	
	/**
	 * Same shape as getOnusUsingMultiGroup: one ONU port in, ONU identifiers out as Strings.
	 */
	public List<String> getOnusUsingMulticastOper(String macAddressEquipment , int portOnu)
									throws ConfigurationException;
	
	/**
	 * This equipment-wide overload differs from getOnusUsingBandwidth(String, int) only in its
	 * return type and arguments. Java picks the overload at compile time from the argument types.
	 */
	public List<ONUsUsing> getOnusUsingBandwidth(final String macAddressEquipment)
			throws ConfigurationException;
	
	/**
	 * Like most removals here, this declares BusinessRulesException as well as
	 * ConfigurationException.
	 */
	public void removeRateControl(final String macAddressEquipment ,  int rateCtId) 
				throws ConfigurationException , BusinessRulesException ;
	
	@WebMethod
	public void removeOnu(final String macAddressEquipment ,  int onuTypeId , int ponPort , int onuId)
			throws ConfigurationException;
	
	/**
	 * Identified by the multicast operation index alone, with no slot or port.
	 */
	public void removeMulticastOper(final String macAddressEquipment , int multicastOperId) 
					throws ConfigurationException , BusinessRulesException;
	
	/**
	 * This overload limits the VT removal to one PON slot. The overload below takes only vlanOwn.
	 */
	public void removeVT(final String macAddressEquipment , int ponSlot , int vlanOwn)
					throws ConfigurationException , BusinessRulesException;
	
	/**
	 * This has no slot argument. Swapping ponSlot and vlanOwn in the three-argument form would
	 * still compile, because both are int.
	 */
	public void removeVT(final String macAddressEquipment , int vlanOwn) 
					throws ConfigurationException , BusinessRulesException;
	
	/**
	 * This overload removes by group type only. The overload below adds an ONU type.
	 */
	public void removeMulticastGroup(final String macAddressEquipment , int multicastGType) 
					throws ConfigurationException , BusinessRulesException;
			
	/**
	 * multicastGType and onuType are both int, so passing them in the wrong order still compiles.
	 */
	public void removeMulticastGroup(final String macAddressEquipment , int multicastGType ,
			int onuType) throws ConfigurationException , BusinessRulesException;
	
	/**
	 * Both checked exceptions are declared, in the reverse order of the other removals. Order in
	 * the throws clause has no effect.
	 */
	public void removeBandwidth(final String macAddressEquipment , int bandWidthId)
				throws BusinessRulesException, ConfigurationException;

	/**
	 * This overload takes only the flow type index. The next one also takes a VLAN flow type
	 * index.
	 */
	public void removeFlow(final String macAddressEquipment , int flowTypeId)
					throws ConfigurationException , BusinessRulesException;
	  
	  /**
		 * <p>Method to remove the corresponding stream.
		 * 
		 * @param flowTypeId -  the a descri&ccedil;&atilde;o do {@code Fluxo} para o {@link GPONOnuFlow}.
		 * @param flowTypeIdVlan -  the a descri&ccedil;&atilde;o do {@code Fluxo} para o {@link EthVlanTranslation}.
		 * @throws ConfigurationException - general flow of the {@code Configuration Service}.
		 * 
		 */
	public void removeFlow(final String macAddressEquipment , int flowTypeId,
												int flowTypeIdVlan)
												throws ConfigurationException , BusinessRulesException;
	
	/**
	 * This has the same parameters as getMultiCastByOnu below, and the names differ by one word.
	 * Check which one is meant before calling.
	 */
	public List<Integer> getMultiGroupByOnu(final String macAddressEquipment , 
					int ponSlot , int portPonPort, int onuId)  throws ConfigurationException;
	
	/*
	 * Método de interface para obter os Grupos Multicast de uma Onu.
	 * */
	public List<Integer> getMultiCastByOnu(final String macAddressEquipment , 
					int ponSlot , int portPonPort, int onuId)  throws ConfigurationException;
	
	/**
	 * This is the per-slot variant of getBandaOfAllFlows, with the same KeyValue shape.
	 */
	public List<KeyValue<String, Integer>> getBandaOfFlowProfile( final String macAddressEquipment , int ponSlot)
					throws ConfigurationException;
	
	/*
	  * Método de interface para o recovery do {@code Fluxo de dados de G-PON} associadas ao autorizado
	  * QoS para validação ou não significa uma chamada.
	  * 
	  * @param macAddressEquipment - o endereço mac do equipamento.
	  * @param isFiltered - informe do qual est&aacute; ativo ou não.
	  * 
	  * @throws ConfigurationException - flux principal do {@code Configuration Service}
	  */
	public List<ONUsUsing> getOnusUsingBandwidth(
			final String macAddressEquipment , boolean isFiltered ) throws ConfigurationException;
	
	/**
	 * Reports whether a TCONT service is referenced by the given flow id, as a plain boolean.
	 */
	public boolean isTcontSvcInUse(final String macAddressEquipment , int flowId)
			throws ConfigurationException;
	
	/**
	 * Looked up by virtual flow id. It returns false or true rather than listing the incomplete
	 * parts.
	 */
	public boolean hasIncompleteFlow(final String macAddressEquipment , int virtFlowId)
									throws ConfigurationException;
		
	/**
	 * Method to obtain the {@code List<GPONDataFlow>} that use the given profile.
	 * 
	 * @param macAddressEquipment - the Mac address of the equipment or {@code adressingData}.
	 * @throws ConfigurationException 
	 * 
	 */
	public List<GPONDataFlow> getDataFlowsByProfile( final String macAddressEquipment , 
			int ponSlot , int portPonPort, int profId)  throws ConfigurationException;
	
	/*
	  * Método de interface para a Construção de um {@code Fluxo de dados de G-PON} associadas com a <i>aplicação</i> do valor,  Dados de Fluxo GPON.
	  * 
	  * @param macAddressEquipment - o recovery só será possível através da OLT.
	  * @param dataFlows - {@code dataFlows} já construir associados às Tabelas de Perfis.
	  * 
	  * @throws ConfigurationException 
	  * 
	  */
	public void applyGponDataFlow(final String macAddressEquipment, List<GPONDataFlow> dataFlows)
			throws ConfigurationException;
	
	
	/**
	 * The first two arguments are both equipment MAC Strings, so swapping them compiles and
	 * reverses the transfer direction.
	 */
	void transferFlow (final String macOltOrigem , final String macOltDestino ,
										final String nomeFlow) throws ConfigurationException;
	
	/**
	 * This form takes no equipment argument. The overload below limits the map to one MAC address.
	 */
	@WebMethod
	Map<String,GPONOnu> getActiveDataFlowsMap()
						throws ConfigurationException;
	
	/**
	 * Unlike the rest of this interface, this declares no exception. The outcome is reported only
	 * through the boolean.
	 */
	boolean isMibUpload(final String macAddressEquipment, final String mibFilePath);
	
	/**
	 * This overloads getFlows(String, int, int) by dropping the PON port, and it matches
	 * get(String, int) in arguments.
	 */
	List<GPONOnuFlow> getFlows(final String macAddressEquipment , int portSlot)
				throws ConfigurationException ;
	
	
	/**
	 * This is the single-equipment form of getActiveDataFlowsMap, with the same String-to-GPONOnu
	 * map shape.
	 */
	@WebMethod
	Map<String,GPONOnu> getActiveDataFlowsMap(final String macAddressEquipment)
							throws ConfigurationException;
		
	/**
	 * This is keyed by assetId rather than the MAC address that the other methods take.
	 */
	public List<GPONOnuFlow> getProfilesOnly(final String assetId) throws ConfigurationException; 
}
