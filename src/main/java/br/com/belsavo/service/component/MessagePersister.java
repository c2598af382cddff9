package br.com.belsavo.service.component;

import java.util.List;

/**
 * Stores messages and keeps track of the ones not yet processed
 * 
 */
public interface MessagePersister {
	/**
	 * Returns the assigned id; a message whose id is 0 counts as not yet persisted.
	 */
	public long persist(Message message);
	public void markFinished(long messageId);
	public List<Message> getAllUnprocessed();
}
