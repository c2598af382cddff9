package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.autoconfig.vo.AutoConfigVO;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskObject;

import java.util.List;
import java.util.Map;

import javax.jws.WebMethod;
import javax.jws.WebService;

/**
 * 		General method interface to register a new BulkId group in the database and create the equipment.
 * 
 * 		Method interface to recover a list of Profiles configured in the OLT to execute a profile from it.
 * 
 * 		Method interface to persist in the database and apply the OLT Default Profiles.
 * 
 * 		Method interface to apply the necessary Profiles for the creation of the Data Flow in the OLT and
 * 		to configure it in the ONU.
 * 
 * 		Method interface to apply the necessary Profiles for the creation of the Data Flow in the OLT and
 * 		to configure it in the ONU without BulkId group registration in the database.
 * 
 * 		Method interface to update the status of a Mass Task in a composite body.
 * 
 * 
 */
@WebService
public interface GPONAutoConfigService {

	/**
	 * VAlor padrão para a auto configuração.
	 *
	 */
	public final String FLOW_DEFAULT = "flowDefault";
	/**
	 * Fields in an interface are implicitly public static final, so every implementation and web
	 * client shares these two keys. Renaming either value changes the key that auto configuration
	 * looks up, while FLOW_DEFAULT above stays separate.
	 */
	public final String VLAN_TRANSLATION_DEFAULT = "VlanTranslationDefault";

	/**
	 * Método para registrar um novo grupo para a operação em massa na base de dados e criar o equipamento.
	 * 
	 * @param bulkId - identificador do grupo para operação em massa.
	 * @param macAddressOlt - o endereço MAC válido da <i>OLT</i>.
	 * @throws ConfigurationException - fluxo de operação da configuração.
	 */
	@WebMethod
	public void createAndApplyFlow(final String bulkId, final String macAddressOlt) throws ConfigurationException; 
	
	public void createAndApplyFlowNow(final String bulkId, final String macAddressOlt) throws InterruptedException;
	
	/**
	 * Método para registrar um novo grupo para a operação em massa na base de dados e criar o equipamento.
	 * 
	 * Esse método utiliza o composite body da tarefa em massa para obter o bulkId e endereço MAC da OLT e um-
	 * array de endereços MAC para realizar a auto config.
	 * @param massTaskObject - o composite body-
	 * 
	 */
	public void createAndApplyFlowAndUpdateStatus(final MassTaskObject massTaskObject);
	
	/**
	 * Método para recuperar a lista de Profiles do banco de dados.
	 * 
	 * @return a lista de Profile de um equipamento ou {@code null}
	 *  
	 */
	public List<AutoConfigVO> getAll();
	
	/**
	 * Método para persistir um Profile no banco de dados para o equipmento descrito no Profile e no formato de endereço MAC.
	 * 
	 * @param autoConfigVO - arquivo de configuração AutoConfigVO.
	 * @throws ConfigurationException - fluxo de operação da configuração.
	 * 
	 */
	public void createOrUpdate(final AutoConfigVO autoConfigVO) throws ConfigurationException;

	
	 /**
	  * Método para remover um profile de um equipamento.
	  * 
	  * @param autoConfigVO - arquivo de configuração AutoConfigVO.
	  * @throws ConfigurationException - fluxo de operação da configuração.
	  * 
	 */
	public void remove(AutoConfigVO autoConfigVO) throws ConfigurationException;
	
	
	/**
	 * Método para recuperar a lista de Perfil Padrão  Equipamento.
	 * 
	 * @param macAddressEquipment
	 * @return Uma lista com as informações do Perfil com o DBA, Servi&ccedil;o TCONT, Fluxo de dados, Condi&ccedil;&atilde;o de direção (Upstream ou Downstream ) 
	 * e Tipo de Intervalo
	 * @throws BusinessRulesException 
	 * 
	 */
	public Map<String, String> getOltDefaultProfiles(final String macAddressEquipment) throws BusinessRulesException;
	
	/**
	 * Método para para persistir a lista de Perfil: DBA, TCONT, Fluxo de Dados no Equipamento. 
	 * 
	 * @param macAddressEquipment
	 * @param fixedPropertiesMap (DBA, TCONT, Fluxo)
	 * @throws BusinessRulesException 
	 * 
	 */
	public void setOltDefaultProfiles(final String macAddressEquipment, final Map<String, String> fixedPropertiesMap) throws BusinessRulesException;
	
}
