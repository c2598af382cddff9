/*
 * Delivers one message to every listener in the supplied set, one after another on whatever thread
 * runs this task, then marks the message finished through the persister. Each listener call is
 * timed in whole seconds, and a listener whose handling takes ten seconds or more produces a
 * warning. Failures inside a listener are logged and do not stop the remaining listeners. The
 * finish mark sits in a finally block, so it runs even if iteration itself throws.
 */
package br.com.belsavo.service.messaging;

import br.com.belsavo.service.component.Message;
import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.service.component.MessagePersister;

import java.util.Set;

import org.apache.log4j.Logger;

public class TaskProcessMessage  implements Runnable{

	private static Logger log = Logger.getLogger("MESSAGES_NOTIFICATION");
	
	private Set<MessageListener> listener;
	
	private MessagePersister messagePersister;
	
	private Message message = null;
	
	public TaskProcessMessage(Message message,Set<MessageListener> listener,MessagePersister messagePersister){
		this.message = message;
		this.listener = listener;
		this.messagePersister	= messagePersister;
	}

	public MessagePersister getMessagePersister() {
		return messagePersister;
	}

	public Message getMessage() {
		return message;
	}
	
	@Override
	public void run()  {
		// Declared before the try so the finally block can read it.
		long timeStartAllMessageListener = 0;
		try{
			log.info("*** Starting processing of " + message + " with " + toString());
			timeStartAllMessageListener = System.currentTimeMillis();
			for (MessageListener list : listener) {
				log.info("> Processing " + message + " in MessageListener " +list.getClass().getSimpleName() +" with " + toString());
				long timeStartMessageListener = System.currentTimeMillis();
				processOnMessage(list, message);
				// Integer division truncates, so 9,999 ms counts as 9 s and triggers no warning.
				long total = toSeconds(timeStartMessageListener, System.currentTimeMillis());
				
				log.info("> End processing" + message + " in MessageListener "+list.getClass().getSimpleName()+" with " + toString() + " [ "+ total +" s]");
				checkProcessingVerySlotMessageListener(total, list);
			}
		}finally{
			deleteMessageFromDataBase(message);
			log.info("*** End processing "+ message + " with " + toString() + " [" + toSeconds(timeStartAllMessageListener, System.currentTimeMillis()) +" s]");
		}
	}
	
	private long toSeconds(long start, long end) {
		// Truncates toward zero; 2,500 ms gives 2.
		return (end - start) / 1000;
	}
	
	private void checkProcessingVerySlotMessageListener(long time, MessageListener list){
		int timeSec = 10;
		
		// Inclusive threshold: exactly 10 s already warns.
		if(time >= timeSec)
			log.warn("\n*********************** WARNING *****************************************************************\n"
				   + "Check MessageListener " + list.getClass().getSimpleName() +" processing is very slow "+ time +"s. !!!\n"
				   + "******************************* WARNING *********************************************************");
	}

	private void processOnMessage(MessageListener messageListener,Message message) {
		try {
			// Catching Throwable also absorbs Errors, so the message is still marked finished
			// afterwards.
			messageListener.onMessageReceived(message.getName(), message.getParams());
		} catch (Throwable e) {
			log.error("Error processing " + message + " in MessageListener "+ messageListener, e);
		}
	}	
	
	private void deleteMessageFromDataBase(Message message) {
		// A null persister or message skips the finish mark silently.
		if(messagePersister != null && message !=null)
			messagePersister.markFinished(message.getId());
	}
	
	@Override
	public String toString() {
		// Returns the worker thread's name, so every log line shows which thread processed the
		// message.
		return Thread.currentThread().getName();
	}

	
	
	
}
