/*
 * Event with no fields; only its concrete class tells it apart from other events.
 */
package br.com.belsavo.service.messaging.event;

public class AlarmListUpdate extends Event {

	private static final long serialVersionUID = -4917111752164843332L;

	public AlarmListUpdate() {}

}
