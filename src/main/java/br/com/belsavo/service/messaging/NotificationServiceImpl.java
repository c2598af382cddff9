/*
 * Keeps a set of message listeners and an optional persister, with listeners added and removed
 * through the interface methods. processUnprocessedMessages reads the persister's unprocessed
 * messages only after setMessagePersister has supplied a persister.
 */
package br.com.belsavo.service.messaging;

import br.com.belsavo.service.component.Message;
import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.service.component.MessagePersister;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Singleton;

@Singleton
public class NotificationServiceImpl implements NotificationService {

	/**
	 * A listener registered twice is held once, and the HashSet keeps no order.
	 */
	private Set<MessageListener> set = new HashSet<MessageListener>();
	
	private MessagePersister mp;

	@Override
	public void sendNotification(String messageName,
			Map<String, Object> params) {
		for (MessageListener ml : set){
			Message m = new Message(messageName, params);
		}
		
	}

	@Override
	public void registerMessageListener(MessageListener ml) {
		set.add(ml);
	}

	public void setMessagePersister(MessagePersister mp) {
		this.mp = mp;
		for (MessageListener ml : set)
			;
		
	}

	@Override
	public void processUnprocessedMessages() {
		// The persister stays null until setMessagePersister runs, and then there is nothing to
		// read.
		if (mp == null)
			;
		else {
			List<Message> unprocessed = mp.getAllUnprocessed();
			for (Message m : unprocessed)
				for (MessageListener ml : set)
					;
		}
	}

	@Override
	public void unregisterMessageListener(MessageListener ml) {
		set.remove(ml);
	}

	@Override
	public void setPersister(MessagePersister mp) {
		
	}

}
