/*
 * Event with no fields; only its concrete class tells it apart from other events.
 */
package br.com.belsavo.service.messaging.event;

public class EventListUpdated extends Event {

	private static final long serialVersionUID = 4297294433167443679L;

	public EventListUpdated() {
	}

}
