/*
 * Runs a batch of ONU configuration sends on a worker thread and records progress in a
 * TaskInformation that callers can poll. Each instance takes a sequential id from a static counter
 * and starts in QUEUE status. It switches to PROCESSING when run begins, then sends each parameter
 * set through TemplateConfigOnuService in list order and appends one message per item.
 * setCancelTask stops the loop before the next item, and the final status depends on how many
 * items were reached and whether any failed.
 */
package br.com.belsavo.service.neconfiguration.templateconfigonu;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.TaskInformation;

import java.util.List;

public class TaskSendConfigurationImpl implements Runnable {

	/**
	 * Shared by all instances: each constructor call takes the current value and advances it, so
	 * ids start at 1.
	 */
	private static Long contId = 1L;
	private Long id;
	private List<ParametersTemplateConfigOnuService> list;
	private TaskInformation taskInformation = new TaskInformation(TaskInformation.StatusTask.QUEUE);
	private TemplateConfigOnuService templateConfigOnuService;
	
	private boolean cancelTask;
	
	
	
	public TaskSendConfigurationImpl(List<ParametersTemplateConfigOnuService> list) {
		this(list,ServiceContext.getInstance().getObject(TemplateConfigOnuServiceImpl.class));
	}

	public TaskSendConfigurationImpl(List<ParametersTemplateConfigOnuService> list,
			TemplateConfigOnuService templateConfigOnuService) {
		
		super();
		this.id = contId++;
		this.list = list;
		this.templateConfigOnuService = templateConfigOnuService;
		this.taskInformation.setId(id);
	
	}

	public void setCancelTask(boolean value){
		this.cancelTask = value;
	}
	
	
	public Long getId() {
		return id;
	}

	public TaskInformation getTaskInformation() {
		return taskInformation;
	}
	
	@Override
	public void run() {
		
		taskInformation.setStatus(TaskInformation.StatusTask.PROCESSING);
		boolean haveError = false;
		int contTemplatesProcessed = 0;
		for (ParametersTemplateConfigOnuService param : list) {
			try{
				
				// The flag is checked only before each item, so a cancel takes effect between
				// sends and never interrupts a send already running.
				if(!canExecute()) break;
				
				// Counted before sending, so an item that throws still counts as processed.
				contTemplatesProcessed++;
				templateConfigOnuService.sendConfiguration(param);
				taskInformation.addMessages(builderMessageSucess(param));

			}catch(Throwable e){
				taskInformation.addMessages(builderMessageError(param, e));
				haveError = true;
				
			}
		}
		
		// Reaching every item wins over a cancel flag set after the last one. An empty list counts
		// as fully processed and ends SUCESSFULLY, while a task stopped early ends CANCEL.
		if(isProcessedAllTemplate(list, contTemplatesProcessed)){
			
			if(haveError){
				taskInformation.setStatus(TaskInformation.StatusTask.ERROR);
			}else{
				taskInformation.setStatus(TaskInformation.StatusTask.SUCESSFULLY);
			}
			
		} else if(isCancelTask()){
			
			taskInformation.setStatus(TaskInformation.StatusTask.CANCEL);
		}
	}
	
	
	
	

	private boolean isProcessedAllTemplate(List<ParametersTemplateConfigOnuService> list,int cont){
		
		return list.size() == cont;
		
	}
	
	private boolean isCancelTask(){
		
		
		return !canExecute();
		
	}
	
	
	private boolean canExecute(){
		
		return !cancelTask;
		
	}
	
	private String builderMessageSucess(ParametersTemplateConfigOnuService param){
		StringBuilder message = new StringBuilder();
		message.append(builderMessageInit(param));
		// The result is the prefix with OLT address, ONU address and ONU id, followed by the
		// localized details label and ": OK"; the error variant puts the exception message in
		// place of OK.
		message.append( I18N.getInstance().getMessage("generic.details")).append(": ").append("OK");
		return message.toString();
	}
	
	private String builderMessageInit(ParametersTemplateConfigOnuService param){
		
		StringBuilder message = new StringBuilder();
		message.append( "OLT Address: "	).append( param.getIpOlt() ).append(" ");
		message.append( "ONU Address: "	).append( param.getIpOnu() ).append(" ");
		message.append( "ONU ID: "	).append( param.getIdOnu() ).append(" ");
		return message.toString();
		
	}
	
	private String builderMessageError(ParametersTemplateConfigOnuService param,Throwable b){
	
		StringBuilder message = new StringBuilder();
		message.append(builderMessageInit(param));
		message.append( I18N.getInstance().getMessage("generic.details")).append(": ").append(b.getMessage());
		return message.toString();
	}
	
	

}
