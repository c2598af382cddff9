/*
 * Bus event withdrawing an acknowledgement. It carries only the alarm id as text, with no user.
 */
package br.com.belsavo.service.messaging.event;

public class AlarmUnacknowledged extends Event {

	private static final long serialVersionUID = 2204610634151179985L;

	private String id;

	public AlarmUnacknowledged() {
	}

	public AlarmUnacknowledged(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
