/*
 * Bus event whose only content is an int category id, which reads 0 if neither the constructor nor
 * the setter supplies one.
 */
package br.com.belsavo.service.messaging.event;

public class DefaultCategoryRemoved extends Event {

	private static final long serialVersionUID = 972788189890831821L;

	private int id;

	public DefaultCategoryRemoved() {
	}

	public DefaultCategoryRemoved(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
