/*
 * Event pairing an ne string with an int category. After the no-argument constructor, category is
 * 0 and ne is null until they are set.
 */
package br.com.belsavo.service.messaging.event;

public class NERemovedFromCategory extends Event {

	private static final long serialVersionUID = -2198790923740827495L;

	private String ne;
	private int category;

	public NERemovedFromCategory() {
	}

	public NERemovedFromCategory(String ne, int category) {
		this.ne = ne;
		this.category = category;
	}

	public String getNe() {
		return ne;
	}

	public void setNe(String ne) {
		this.ne = ne;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

}
