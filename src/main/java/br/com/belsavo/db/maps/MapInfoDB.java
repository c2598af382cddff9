/*
 * Persists one topology map as a row keyed by its id, with its label, image, menu, owning NE,
 * parent and type. MapSymbolDB refers to a map through this class, and its shorthand setter builds
 * an instance from the id alone.
 */
package br.com.belsavo.db.maps;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A map of the topology view. Submaps are named after their map plus an underscore and a suffix
 * (CategoryMap7_1); neid ties OLT and PON maps to their NE.
 */
@Entity
@Table(name = "pkdatamap")
public class MapInfoDB implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The map id is the only key, and MapSymbolDB's equality and hash compare maps by this value
	 * alone.
	 */
	@Id
	@Column(name = "ID")
	private String id;

	@Column(name = "LABEL")
	private String label;

	@Column(name = "IMAGE")
	private String image;

	@Column(name = "MENU")
	private String menu;

	@Column(name = "NEID")
	private String neid;

	/**
	 * The parent is held as a plain id String rather than a relation, so no check that the parent
	 * map exists happens here.
	 */
	@Column(name = "PARENT")
	private String parent;

	/**
	 * Being an int, the type is 0 until it is set.
	 */
	@Column(name = "TYPE")
	private int type;

	public MapInfoDB() {
	}

	/**
	 * This constructor fills only the id and leaves every other field null;
	 * MapSymbolDB.setMap(String) uses it to point at a map by id.
	 */
	public MapInfoDB(String id) {
		this.id = id;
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

	public String getMenu() {
		return menu;
	}

	public void setMenu(String menu) {
		this.menu = menu;
	}

	public String getNeid() {
		return neid;
	}

	public void setNeid(String neid) {
		this.neid = neid;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
