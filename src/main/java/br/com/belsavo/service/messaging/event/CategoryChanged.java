/*
 * Bus event carrying a category's id, name, parent and image. parent is a boxed Integer, so unlike
 * the primitive id it can be null. The constructor passes it through unchanged.
 */
package br.com.belsavo.service.messaging.event;

public class CategoryChanged extends Event {

	private static final long serialVersionUID = -2571018930811990283L;

	private int id;
	private String name;
	private Integer parent;
	private String image;

	public CategoryChanged() {
	}

	public CategoryChanged(int id, String name, Integer parent, String image) {
		this.id = id;
		this.name = name;
		this.parent = parent;
		this.image = image;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getParent() {
		return parent;
	}

	public void setParent(Integer parent) {
		this.parent = parent;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
