package br.com.belsavo.service.neconfiguration.templateconfigonu;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.Configuration;
import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.TaskInformation;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.validation.constraints.NotNull;

/**
 * Business Layer Interface for Template Configuration Onu.
 *
 */
@WebService
public interface TemplateConfigOnuService {

	/**
	 * Retrieves configurations.
	 *  
	 * @param parameters service parameters
	 * @return configurations
	 */
	@WebMethod
	public List<Configuration> getConfigurations(ParametersTemplateConfigOnuService parameters);

	/**
	 * Retrieves all configurations.
	 * 
	 * @return configurations
	 */
	public List<Configuration> getConfigurations();

	/**
	 * Send configuration for ONU.
	 * 
	 * @param parameters service parameters
	 */
	@WebMethod
	public void sendConfiguration(final ParametersTemplateConfigOnuService parameters) throws BusinessRulesException;

	/**
	 * Runs the send-configuration task for the given parameters.
	 * 
	 * @param parameters list of service parameters
	 * @return info of the task performed
	 * @see TaskInformation Returned task info
	 */
	public TaskInformation executeTaskSendConfiguration(@NotNull final List<ParametersTemplateConfigOnuService> parameters);

	/**
	 * Cancel task performed by task id.
	 * 
	 * @param taskId identifier task performed
	 */
	public void cancelTaskSendConfiguration(@NotNull final Long taskId) throws BusinessRulesException;

	/**
	 * Get information of all tasks performed.
	 * 
	 * @return list of task information
	 * @see TaskInformation Returned task info
	 */
	public List<TaskInformation> getAllTaskInformationsFromTaskSendConfiguration();

	public void clearQueuesTasksSendConfigurationUnreadyPerformed();

}
