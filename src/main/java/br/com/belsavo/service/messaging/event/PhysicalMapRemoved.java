/*
 * A serializable event naming a map by id only, set by the one-argument constructor or the setter
 * and null otherwise.
 */
package br.com.belsavo.service.messaging.event;

public class PhysicalMapRemoved extends Event {

	private static final long serialVersionUID = 2823670027636360817L;

	private String id;

	public PhysicalMapRemoved() {
	}

	public PhysicalMapRemoved(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
