/*
 * Forwards client notifications to ClientCommService without adding any logic; the overloads
 * choose between one user and all clients, each with an optional client-type filter.
 */
package br.com.belsavo.service.client.impl;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.service.client.ClientNotification;
import br.com.belsavo.service.messaging.event.Event;
import br.com.belsavo.service.util.ClientCommService;

import javax.inject.Inject;

public class ClientNotificationImpl implements ClientNotification {

	@Inject
	private ClientCommService clientComm;

	public void sendMessage(String user, Event event) {
		clientComm.sendMessageToUser(user, event);
	}

	/**
	 * Without a user, the event is broadcast to every connected client.
	 */
	public void sendMessage(Event event) {
		clientComm.sendBroadcastToAllClients(event);
	}

	public void sendMessage(String user, Event event, ParksAbstractComponentConstants.TypeClient typeClient) {
		clientComm.sendMessage(user, event, typeClient);
	}

	public void sendMessage(Event event, ParksAbstractComponentConstants.TypeClient typeClient) {
		clientComm.sendMessage(event, typeClient);
	}

}
