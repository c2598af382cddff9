/*
 * A serializable event holding one user name, given to the constructor or set later; the
 * no-argument constructor leaves it null.
 */
package br.com.belsavo.service.messaging.event;

public class KillClient extends Event {

	private static final long serialVersionUID = 2497053995678104428L;

	private String user;

	public KillClient() {
	}

	public KillClient(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
