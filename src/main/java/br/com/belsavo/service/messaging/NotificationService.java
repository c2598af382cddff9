package br.com.belsavo.service.messaging;

import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.service.component.MessagePersister;

import java.util.Map;

import javax.jws.WebMethod;

/**
 * Interface for the notification service. Implementors should use an extensible model
 * that allows subscribers to add listeners to message names, and allow publishers to send
 * messages to the correct listeners.
 * 
 * It also should allow registering a MessagePersister that keeps the messages 
 * not yet processed
 * 
 */
public interface NotificationService{
	
	public void sendNotification(String messageName, Map<String, Object> params);
	
	public void registerMessageListener(MessageListener ml);
	
	public void unregisterMessageListener(MessageListener ml);

	/**
	 * Excluded from the web service interface, so the persister can only be set in-process.
	 */
	@WebMethod(exclude= true)
	public void setPersister(MessagePersister mp);
	
	/**
	 * Both implementations do nothing here while no persister is set.
	 */
	public void processUnprocessedMessages();
}
