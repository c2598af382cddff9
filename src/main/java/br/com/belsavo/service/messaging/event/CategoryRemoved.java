/*
 * Bus event naming a removed category by its int id, which reads 0 when built without one.
 */
package br.com.belsavo.service.messaging.event;

public class CategoryRemoved extends Event {

	private static final long serialVersionUID = -3071856377307671490L;

	private int id;

	public CategoryRemoved() {
	}

	public CategoryRemoved(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
