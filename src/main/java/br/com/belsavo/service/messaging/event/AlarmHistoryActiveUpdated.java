/*
 * Event with no fields; only its concrete class tells it apart from other events.
 */
package br.com.belsavo.service.messaging.event;

public class AlarmHistoryActiveUpdated extends Event {

	private static final long serialVersionUID = 6351263192203166431L;
	
	public AlarmHistoryActiveUpdated() {
	}

}
