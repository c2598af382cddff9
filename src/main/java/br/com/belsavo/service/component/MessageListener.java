package br.com.belsavo.service.component;

import java.util.Map;

/**
 * Interface for objects interested in receiving messages from the message bus
 * 
 */
public abstract class MessageListener {
	/**
	 * Invoked with a message name and its parameter map.
	 */
	public abstract void onMessageReceived(String messageName,
			Map<String, Object> params);
}
