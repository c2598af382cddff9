/*
 * A serializable event with the new state of a map: id, label, image, parent and menu as strings.
 * Every field starts null and is set through setters, so a receiver gets null for any field the
 * sender left out. Its fields match PhysicalMapCreated.
 */
package br.com.belsavo.service.messaging.event;

public class PhysicalMapUpdated extends Event {

	private static final long serialVersionUID = 455854029229555554L;

	private String id;
	private String label;
	private String image;
	private String parent;
	private String menu;

	public PhysicalMapUpdated() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getMenu() {
		return menu;
	}

	public void setMenu(String menu) {
		this.menu = menu;
	}
}
