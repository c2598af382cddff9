/*
 * Turns each notification into a persisted Message and a TaskProcessMessage run on a two-thread
 * pool, once the filter has dropped any queued task with the same last-value id. The pool and a
 * statistics-logging thread are static and shared by all instances; the first constructor call
 * creates both. setPersister must run before sendNotification, because new messages are persisted
 * first. processUnprocessedMessages requeues what the persister still holds, and those messages
 * keep their ids, so they are not stored again.
 */
package br.com.belsavo.service.messaging;

import br.com.belsavo.service.component.Message;
import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.service.component.MessagePersister;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Singleton;

import org.apache.log4j.Logger;

@Singleton
public class NotificationServiceTryDeadLockImpl implements NotificationService {

    /* Logger separated from the global logger */
    private static Logger log =  Logger.getLogger("MESSAGES_NOTIFICATION");
    
    /* Pool of processes to be executed */
	private static MessagePoolExecutor executorTaskProcessMessage;
	
	/* Executor running the queue statistics thread */
    private static Executor executorCheckQueueIsEmpty;
	
	transient private MessagePersister persister;
    
    /**
     * Insertion-ordered, and a duplicate listener is held once.
     */
    private Set<MessageListener> listener = new LinkedHashSet<MessageListener>();
    
    // Wait/Set mechanism for signaling from one thread to another.
    private final Lock lock = new ReentrantLock();
    
    private DefaultFilterTaskProcessMessage filterBeforeExecute = new DefaultFilterTaskProcessMessage(); 
	
	public NotificationServiceTryDeadLockImpl() {
	    
	    // Only the first instance creates the executors and the statistics thread; later instances
	    // reuse them.
	    if (executorTaskProcessMessage==null){
    	    executorTaskProcessMessage = new MessagePoolExecutor();
    	    executorCheckQueueIsEmpty = Executors.newSingleThreadExecutor();
    	    startExecutorStatisticsQueue();
	    }
    }

	/**
	 * New thread to show statistics by queue execution messages
	 */
    private void startExecutorStatisticsQueue() {
        Runnable task = () -> {
            while (true) {
                // Logs the active task count and queue length, then waits up to one minute or
                // until processMessage notifies, so a new message triggers a fresh log line.
                if (!executorTaskProcessMessage.isTerminated()) {
                    
                    StringBuilder message = new StringBuilder("###### Statistics about " + NotificationService.class.getSimpleName() );
                    message.append("(Tasks actives: " + executorTaskProcessMessage.getActiveCount() + " - ");
                    message.append("Messages on Queue: " + executorTaskProcessMessage.getQueue().size() + ")" );
                    
                    log.info(message.toString());
                    
                    // The ReentrantLock is used here only as a plain monitor for synchronized,
                    // wait and notify, not through its Lock methods.
                    synchronized (lock) {
                        try {
                            // 1000 * 60 ms = 60 s between log lines when no messages arrive.
                            lock.wait(1000 * 60);
                        } catch (InterruptedException e) {
                            log.error(e);
                        }
                    }

                }
            }
        };
        executorCheckQueueIsEmpty.execute(task);
    }
    
	@Override
	public void setPersister(MessagePersister mp) {

		log.info("Register MessagePersister "+mp);
		
	    this.persister = mp;
	}
	
    @Override
    public void sendNotification(String messageName, Map<String, Object> params) {
        Message message = new Message(messageName, params);
        processMessage(message);
    }

    private void processMessage(Message message) {
        // Id 0 marks a message never persisted. Replayed messages already carry an id, so they
        // skip this step.
        if (isMessageNew(message)){
            // Requires setPersister to have run first; with a null persister this line throws
            // NullPointerException.
            long idMessage = persister.persist(message);
            message.setId(idMessage);
            
        }
        TaskProcessMessage taskToProcess = new TaskProcessMessage(message,listener,persister);
        // Filtering runs before execute, so the new task is not yet in the queue and cannot remove
        // itself.
        filterBeforeExecute.filterTask(taskToProcess, executorTaskProcessMessage.getQueue());
        // With both workers busy, the task waits in the unbounded queue, where a later message
        // with the same last-value id may remove it.
        executorTaskProcessMessage.execute(taskToProcess);
        
        log.trace("Added "+message+" in "+NotificationService.class.getSimpleName());
        

        // Wakes the statistics thread so it logs right away.
        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    public void registerMessageListener(MessageListener messageListener) {
        
        log.info("Register MessageListener " + messageListener);
        listener.add(messageListener);
    }

    @Override
    public void unregisterMessageListener(MessageListener messageListener) {
        
    }

    @Override
    public void processUnprocessedMessages() {
    	
    	log.info("Processing unprocessed messages");
    	
        // Without a persister there is nothing to replay.
        if (persister != null) {
            List<Message> unprocessed = persister.getAllUnprocessed();
            for (Message msg : unprocessed) {
                processMessage(msg);
            }
        }
    }
    
    private boolean isMessageNew(Message message){
        return message.getId()==0;
    }

}
