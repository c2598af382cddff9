package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONBandwidth;

import java.util.List;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * Service method interface to insert or update a new bandwidth profile.
 * 
 * Method interface to recover all available Bandwidth Profiles.
 * 
 * Method interface to recover an {@link GPONBandwidth} initialized.
 * 
 */
public interface GPONBandwidthService {
	/**
	 * Método para inserir ou atualizar no equipamento e no banco de dados um novo perfil de banda.
	 * 
	 * @param macAddressEquipment espec&iacute;fica o endereço mac do equipamento.
	 * @param profId - identificação para a largura de banda.
	 * @param name - nome do perfil de largura de banda.
	 * @param fixedRate - a largura de banda fixa em Kbps.
	 * @param assuredRate - a largura de banda assegurada em Kbps.
	 * @param maxRate - a largura de banda máxima em Kbps.
	 * @param fixBandWidth - fixBandWidth.
	 * @return um novo identificador de Bancada. 
	 * @throws ConfigurationException - fluxo de operação da configuração.
	 * 
	 */
	public int createOrUpdateBandwidthProfile(final String macAddressEquipment , int profId , final String name ,
			final int fixedRate , final int assuredRate  ,  final int maxRate ,  final int fixBandWidth) throws ConfigurationException, BusinessRulesException;
	/**
	 * Método para recuperar a lista de Perfil de Largura de Banda.
	 * 
	 * @param macAddressEquipment
	 * @return Uma lista dos Perfil de Largura de Banda ou {@code null}  .
	 * @throws ConfigurationException
	 * 
	 */
	@WebMethod(operationName = "getAllBandwidth")
	@RequestWrapper(className="getAllBandwidth")
	@ResponseWrapper(className="getAllBandwidthResponse")
	public List<GPONBandwidth> getAll(final String macAddressEquipment) throws ConfigurationException;
	
	
	/**
	 * Método para recuperar do banco de dados o objeto inicializando pelo seu id:
	 * <li>fixRate</li>
	 * <li>assuredRate</li>
	 * <li>maxRate</li>
	 * <li>Nome</li>
	 * <li>Tipo da banda</li> 
	 * <li>Valor da banda</li>
	 * <p>Conforme dados abaixo:
	 * <ul>
	 * <li>bandType = 1: bandValue = fixRate</li>
	 * <li>bandType = 2: bandValue = assuredRate</li>
	 * <li>bandType = 3* ou 4: bandValue = maxRate</li>
	 * 
	 * @param equipmentId
	 * @param profId
	 * @return 
	 * @throws ConfigurationException
	 */
	public GPONBandwidth getById(final String equipmentId, int profId) throws ConfigurationException;
	

}
