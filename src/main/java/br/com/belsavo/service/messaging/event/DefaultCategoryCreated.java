/*
 * Bus event holding only an int category id, set by the constructor or the setter and 0 otherwise.
 */
package br.com.belsavo.service.messaging.event;

public class DefaultCategoryCreated extends Event {

	private static final long serialVersionUID = 1024355274851102222L;

	private int id;

	public DefaultCategoryCreated() {
	}

	public DefaultCategoryCreated(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
