/*
 * Serializable category whose order (by name) and equality (by id) are independent. A sorted set
 * therefore keeps only one of two categories with the same name even when their ids differ.
 */
package br.com.belsavo.service.topo.vo;

import java.io.Serializable;

/**
 * Value object of a topology category (the entity is CategoryDB). A root category has no parent.
 * Trees and combo boxes show it by its name; two instances are the same category when their ids
 * match, and categories sort by name, ignoring case.
 */
public class Category implements Serializable, Comparable<Category> {

	private static final long serialVersionUID = 2710624915408213540L;

	private int id;
	private String name;
	private String image;
	/**
	 * The parent is held by reference, so serializing a category also serializes its whole chain
	 * of ancestors.
	 */
	private Category parent;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public Category getParent() {
		return parent;
	}

	public void setParent(Category parent) {
		this.parent = parent;
	}

	@Override
	public int compareTo(Category other) {
		// compareToIgnoreCase throws NullPointerException if either name is null, so both must be
		// set before sorting. For example, "Olt" and "OLT" compare as 0.
		return this.name.compareToIgnoreCase(other.name);
	}

	@Override
	public int hashCode() {
		// Returns the id itself, which matches equals comparing only ids; a category not yet given
		// an id hashes to 0.
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// Category.
		if (obj == null || getClass() != obj.getClass())
			return false;
		return id == ((Category) obj).id;
	}

	@Override
	public String toString() {
		return name;
	}
}
