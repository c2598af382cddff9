/*
 * Serializable record of a physical map, holding its id, label, background image reference and
 * parent map id.
 */
package br.com.belsavo.service.maps.vo;

import java.io.Serializable;

/**
 * A physical map (a MapInfoDB of type 1): a folder of symbols with a background image, possibly
 * inside another physical map (its parent).
 */
public class PhysicalMap implements Serializable {

	private static final long serialVersionUID = 2458216360733524571L;

	private String id;
	private String label;
	private String image;
	/**
	 * parent is a string id, not a PhysicalMap reference, so a nested map points at its container
	 * by id. Nothing here stops a map from naming itself as its parent.
	 */
	private String parent;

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
}
