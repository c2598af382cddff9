/*
 * Event with no fields; only its concrete class tells it apart from other events.
 */
package br.com.belsavo.service.messaging.event;

public class SeverityUpdate extends Event {

	private static final long serialVersionUID = 2257608294019337243L;

	public SeverityUpdate() {
	}

}
