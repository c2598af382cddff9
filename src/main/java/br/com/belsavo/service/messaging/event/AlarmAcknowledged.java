/*
 * Bus event saying that a user acknowledged an alarm, with the alarm id carried as text. The
 * no-argument constructor leaves both fields null for the setters to fill.
 */
package br.com.belsavo.service.messaging.event;

public class AlarmAcknowledged extends Event {

	private static final long serialVersionUID = 2096692326724977030L;

	private String id;
	private String user;

	public AlarmAcknowledged() {
	}

	public AlarmAcknowledged(String id, String user) {
		this.id = id;
		this.user = user;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
