/*
 * Collapses queued messages that share a last-value id. Before a new task is enqueued, a task
 * still waiting in the queue with the same LAST_VALUE_ID is marked finished in the persister and
 * removed, so only the newest value gets processed. Messages with no last-value id pass through
 * untouched. Every queue element is cast to TaskProcessMessage.
 */
package br.com.belsavo.service.messaging;

import br.com.belsavo.service.component.Message;
import br.com.belsavo.service.component.MessagePersister;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;

import org.apache.log4j.Logger;

public class DefaultFilterTaskProcessMessage implements FilterTaskProcessMessage  {
	/* Logger separated from the global logger */
	private static Logger log =  Logger.getLogger("MESSAGES_NOTIFICATION");
	
	/**
	 * Example: the queue holds a task for message 5 with last-value id "price", and message 9
	 * arrives with "price". Message 5 is marked finished and its task is removed; the caller then
	 * enqueues 9.
	 */
	private void executeFilterLastValueId(Message message, MessagePersister messagePersister,BlockingQueue<Runnable> tasks) {
		if (hasLastValueId(message)){
			TaskProcessMessage taskProcessMessageOnList = findTaskProcessMessageOnListByLastValueId(message.getLastValueId(), tasks);
			
			if (taskProcessMessageOnList != null) {
				// Finding and removing are separate passes over a queue that worker threads also
				// drain, so a worker may take the task in between. Removal then returns false and
				// only a trace is logged.
				if (removeMessageOnNotificationService(taskProcessMessageOnList, messagePersister,tasks)) {

					showMessageRemove(taskProcessMessageOnList.getMessage(), message);

				}else{
					log.trace("Not found " + taskProcessMessageOnList.getMessage()+ " on "+NotificationService.class.getSimpleName()+" to remove :(");
				}
			}
		}
	}
	
	private void showMessageRemove( Message removedMessage, Message newMessage){
		log.info("Removed  " + removedMessage + " Param: "+removedMessage.getParams()+" and inserted " + newMessage + " Param: "+newMessage.getParams()+"[" + NotificationServiceConstants.LAST_VALUE_ID
				+ "=" + removedMessage.getLastValueId() + "] from the  "+NotificationService.class.getSimpleName()+" because it arrived message with more new data..");
	}

	private boolean hasLastValueId(Message message) {
		// Null and empty ids both count as having no last-value id.
		return 	message != null && message.getLastValueId() != null && !"".equals(message.getLastValueId());
	}
	
    private TaskProcessMessage findTaskProcessMessageOnListByLastValueId(String lastValueId, BlockingQueue<Runnable> list) {
        TaskProcessMessage ret = null;
        
        Iterator<Runnable> iterator = list.iterator();
        
        while (iterator.hasNext()) {
            
            // Stops at the first matching task, in line with the single removal below.
            TaskProcessMessage taskProcessMessage = (TaskProcessMessage)iterator.next();
            if (isLastValueIdEqual(lastValueId, taskProcessMessage) ){
                ret = taskProcessMessage;
                break;
            }
        }
        return ret;
    }
    
    private boolean removeTaskProcessMessageOnListByLastValueId(String lastValueId, BlockingQueue<Runnable> list) {
        boolean ret = false;
        
        Iterator<Runnable> iterator = list.iterator();
        
        while (iterator.hasNext()) {
            
            TaskProcessMessage taskProcessMessage = (TaskProcessMessage)iterator.next();
            if (isLastValueIdEqual(lastValueId, taskProcessMessage) ){
                // Removes through the iterator and stops, so only the first match goes even if
                // several share the id.
                iterator.remove();
                ret = true;
                break;
            }
        }
        return ret;
    }
    

    private boolean isLastValueIdEqual(String lastValueId,TaskProcessMessage taskProcessMessage) {
        return taskProcessMessage != null
        && taskProcessMessage.getMessage() != null
        && taskProcessMessage.getMessage().getLastValueId() != null
        && taskProcessMessage.getMessage().getLastValueId().equals(lastValueId);
    }
    
    private boolean removeMessageOnNotificationService(TaskProcessMessage taskProcessMessageToRemove, MessagePersister messagePersister, BlockingQueue<Runnable> list){
        boolean ret=false;
        
        if (taskProcessMessageToRemove!=null){
            Message messageToRemove = taskProcessMessageToRemove.getMessage();
            // The message is marked finished before the queue removal is tried, so it stays marked
            // even if the removal finds nothing.
            messagePersister.markFinished( messageToRemove.getId() );
            ret = removeTaskProcessMessageOnListByLastValueId( messageToRemove.getLastValueId(), list);
           
        }
        return ret;
    }

    /**
     * {@inheritDoc}
     */
	@Override
	public void filterTask(TaskProcessMessage task,BlockingQueue<Runnable> queueTasks) {
		// When this is called before the task is enqueued, as NotificationServiceTryDeadLockImpl
		// does, the new task cannot match and remove itself.
		executeFilterLastValueId(task.getMessage(), task.getMessagePersister(),queueTasks);
		
	}
}
