/*
 * Contract for sending an Event, with overloads that optionally add a JMS destination, a target
 * client type, or both.
 */
package br.com.belsavo.service.client;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.service.messaging.event.Event;

public interface ClientNotification {
	public void sendMessage(String jmsDestiny, Event event);
	public void sendMessage(Event event);
	public void sendMessage(String jmsDestiny, Event event, ParksAbstractComponentConstants.TypeClient clientName);
	public void sendMessage(Event event, ParksAbstractComponentConstants.TypeClient clientName);
}
