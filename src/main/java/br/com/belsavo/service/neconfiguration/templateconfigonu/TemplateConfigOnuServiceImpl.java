/*
 * Service behind ONU template configuration. It lists templates, either filtered for one ONU or
 * unfiltered, and sends one template's command lines to an ONU over a client connection. It also
 * runs batches of sends as TaskSendConfigurationImpl jobs on a fixed pool, passing itself to each
 * task so that batch sends also go through sendConfiguration. Every submitted task stays in
 * taskSendConfigurationList, where its TaskInformation can be listed or cancelled by id until the
 * clear method removes finished or cancelled ones.
 */
package br.com.belsavo.service.neconfiguration.templateconfigonu;

import br.com.belsavo.abstractcomponent.utils.ClientCommunicationCreator;
import br.com.belsavo.abstractcomponent.utils.ClientComunnication;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.neconfiguration.templateconfigonu.validation.SendConfigurationValidationImpl;
import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.Command;
import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.Configuration;
import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.TaskInformation;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.log4j.Logger;

public class TemplateConfigOnuServiceImpl implements TemplateConfigOnuService {
	
	 /**
	  * Quantidade maxima de Tasks para executar os templates do config em paralelo
	  */
	public static final int MAX_TASK_SEND_CONFIGURATION = 3;
	
	private static final Logger log = Logger.getLogger(TemplateConfigOnuServiceImpl.class);
	@Inject
	private transient ServerParametersService serverParametersService;
	private transient ValidatorBusinessRulesService validation;
	private ThreadPoolExecutor executorSvcTaskSendConfiguration;
	
	private List<TaskSendConfigurationImpl> taskSendConfigurationList; 
	
	public TemplateConfigOnuServiceImpl(){
		
		this(new SendConfigurationValidationImpl());
		
	}
	public TemplateConfigOnuServiceImpl(SendConfigurationValidationImpl validation) {
		
		// Core and maximum size are both MAX_TASK_SEND_CONFIGURATION, so at most three batches run
		// at once. Extra tasks wait in the unbounded queue and keep QUEUE status until a thread
		// picks them up.
		executorSvcTaskSendConfiguration = new ThreadPoolExecutor(    MAX_TASK_SEND_CONFIGURATION  ,    MAX_TASK_SEND_CONFIGURATION      ,      0L,      TimeUnit.MILLISECONDS,      new LinkedBlockingQueue<Runnable>());
		taskSendConfigurationList = new ArrayList<>();
		this.validation = validation;
		
	}
	

	public List<Configuration> getConfigurations(ParametersTemplateConfigOnuService param) {
		
		if(param == null){
			throw new IllegalArgumentException("ParametersTemplateConfigOnuService invalid [null]");
		}
		
		try {
			
			List<Configuration> ret = null;
			FilterConfiguration filter = new FilterConfiguration();
			// Any failure while reading or filtering is logged and rethrown wrapped in a
			// RuntimeException.
			ret = filter.executeFilter(param.getIpOlt(), param.getIdOnu());
			return ret;
			
		} catch (Exception e) {
			log.error("Error getConfigurations",e);
			throw new RuntimeException(e);
		}
	}


	@Override
	@Accounting(operation = "template.config.onu.accouting.sendconfiguration", category = "topology")
	public void sendConfiguration(ParametersTemplateConfigOnuService param) throws BusinessRulesException {
		ClientComunnication client = null;
		try {
			// The server parameter holds "retry,timeout", so "3,5000" yields retry 3 and timeout
			// 5000. The validator receives both before any connection is opened.
			String parametersPingDataBase = serverParametersService.getConfiguration("templateConfigOnuParameteresPing");
			String flagSplit = ",";
			int retry 	= Integer.parseInt(parametersPingDataBase.split(flagSplit)[0].toString());
			int timeOut = Integer.parseInt(parametersPingDataBase.split(flagSplit)[1].toString());
		
			
			//Validacoes antes do envio da configuracao
			validation.validate(param.getConf(),param.getIpOnu(),timeOut,retry,param.getIdOnu(),param.getIpOlt());
			
			client = ClientCommunicationCreator.create(param.getIdClientCommuntion()); 
			client.initComunnication(param.getIpOnu(), param.getUser(), param.getPassword());
			// Each line's commands are joined as the script view shows them, then sent as a single
			// command string.
			for(List<Command> l : param.getConf().getLinesConfiguration()){
				StringBuilder commands = new StringBuilder();
				for(Command c : l){
					commands.append(c.toString());
				}
				// A reply recognized as an unknown command aborts the remaining lines and reports
				// the reply together with the command text that caused it.
				String ret = client.sendCommand(commands.toString().trim());
				if(TemplateConfigOnuUtils.isCommandUnknown(ret)){
					throw new BusinessRulesException((ret+"\n["+commands.toString().trim()+"]"));
				}
			}
		} catch (BusinessRulesException b) {
			log.error("Error BusinessRules",b);
			throw b;
		}catch (Exception io) {
			log.error("Error",io);
			throw new RuntimeException(io);
		} finally {
			if(client != null){
				try {
					client.disconnect();
				} catch (Exception e) {
					log.error("Error disconnect",e);
				}
			}
		}
		
	}

	public TaskInformation executeTaskSendConfiguration(List<ParametersTemplateConfigOnuService> list){
		
		// The task is registered before it is handed to the pool, so it can be found by id at
		// once. The returned TaskInformation is the same object the task updates while it runs.
		TaskSendConfigurationImpl task = new TaskSendConfigurationImpl(list,this);
		taskSendConfigurationList.add(task);
		executorSvcTaskSendConfiguration.execute(task);
		
		return task.getTaskInformation();
		
	}	
	
	public void cancelTaskSendConfiguration(Long id) throws BusinessRulesException{
		
		Optional<TaskSendConfigurationImpl> optional = taskSendConfigurationList.stream().filter(task -> Objects.equals(task.getId(), id)).findFirst();
		if(optional.isPresent()){
			TaskSendConfigurationImpl task = optional.get();
			
			// A task still in QUEUE can be cancelled too. Its run stops before the first item and,
			// with a non-empty list, ends in CANCEL.
			if(TaskInformation.isTaskDone(task.getTaskInformation().getStatus())){
				throw new BusinessRulesException("Task "+id+" it\u00b4s finished");
			}else if(TaskInformation.StatusTask.CANCEL.equals(task.getTaskInformation().getStatus())){
				throw new BusinessRulesException("Task "+id+" it\u00b4s cancelled");
			}else{
				task.setCancelTask(true);
			}
		}else{
			throw new BusinessRulesException("Not found Task with id: "+id);
		}
		
		
	}
	
	
	public List<TaskInformation> getAllTaskInformationsFromTaskSendConfiguration(){

		List<TaskInformation> ret = new ArrayList<>();
		
		for(TaskSendConfigurationImpl task : taskSendConfigurationList){
			
			ret.add(task.getTaskInformation());
			
		}
		
		return ret;
		
	}
	
    public void clearQueuesTasksSendConfigurationUnreadyPerformed() {
		
		Iterator<TaskSendConfigurationImpl> it = taskSendConfigurationList.iterator();
		while(it.hasNext()){
			TaskInformation.StatusTask status = it.next().getTaskInformation().getStatus();
			
			// Removes every task whose status counts as done or is CANCEL. After removal its id is
			// no longer found by cancelTaskSendConfiguration and it disappears from the listing.
			if( TaskInformation.isTaskDone(status) || TaskInformation.StatusTask.CANCEL.equals(status)){
				it.remove();
			}
			
		}
		
		
	}
	
	
	
	public List<Configuration> getConfigurations() {
		
		List<Configuration> ret = null;
		try {		
			// Unlike the overload that takes parameters, this returns every template unfiltered,
			// and on failure returns an empty list instead of throwing.
			ret = new XMLTemplateConfigOnu().readXMLTemplateFiles();
		} catch (Exception e) {
			ret = new ArrayList<Configuration>();
			log.error(e);
		}
		return ret;
	}

	
}
