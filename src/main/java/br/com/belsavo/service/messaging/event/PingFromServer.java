/*
 * Defines an Event subtype with no fields of its own, identified only by its class.
 */
package br.com.belsavo.service.messaging.event;

public class PingFromServer extends Event {

	private static final long serialVersionUID = -7326863098718817337L;

	public PingFromServer() {
	}

}
