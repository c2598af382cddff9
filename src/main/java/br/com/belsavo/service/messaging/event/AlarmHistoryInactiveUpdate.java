/*
 * Event with no fields; only its concrete class tells it apart from other events.
 */
package br.com.belsavo.service.messaging.event;

public class AlarmHistoryInactiveUpdate extends Event {

	private static final long serialVersionUID = 6103066403003098412L;

	public AlarmHistoryInactiveUpdate() {
	}

}
