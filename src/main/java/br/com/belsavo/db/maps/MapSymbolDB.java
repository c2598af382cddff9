/*
 * Persists one symbol of a topology map as a row keyed by the symbol id together with its map,
 * either as a node or as a link joining two other symbols. The map is a many-to-one reference to
 * MapInfoDB, and identity in equals and hashCode depends only on the symbol id and the map's id.
 * Geometry, tooltip and corners are stored as text, and clone gives a shallow copy.
 */
package br.com.belsavo.db.maps;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A node or link symbol drawn on a map; the key is the symbol id together with its map. Links
 * carry the symbol ids they join in from and to, and their bend points in corners.
 */
@Entity
@Table(name = "pkdatamapsymbol")
public class MapSymbolDB implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * The symbol id is half of the key, so the same id may appear on different maps.
	 */
	@Id
	@Column(name = "SYMBOLID")
	private String id;

	/**
	 * The map is the other half of the key, stored in the MAP column as the id of the MapInfoDB.
	 */
	@Id
	@ManyToOne
	@JoinColumn(name = "MAP")
	private MapInfoDB map;

	@Column(name = "LABEL")
	private String label;

	/** NE unless the symbol is a LINK or a PORTAL; the maps' own SQL names the column PKTYPE. */
	@Column(name = "PKTYPE")
	private String type = "NE";

	@Column(name = "LINK_FROM")
	private String from;

	@Column(name = "LINK_TO")
	private String to;

	@Column(name = "ICON")
	private String icon;

	/**
	 * Position and size are kept as Strings and passed through unparsed.
	 */
	@Column(name = "X")
	private String x;

	@Column(name = "Y")
	private String y;

	@Column(name = "WIDTH")
	private String width;

	@Column(name = "HEIGHT")
	private String height;

	@Column(name = "MENU")
	private String menu;

	@Column(name = "NEID")
	private String neid;

	/**
	 * The length of 4000 allows longer tooltip text than the default column length.
	 */
	@Column(name = "TOOLTIP", length = 4000)
	private String tooltip;

	/**
	 * Corners also gets 4000 characters, since a link with many bend points needs a long value.
	 */
	@Column(name = "CORNERS", length = 4000)
	private String corners;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public MapInfoDB getMap() {
		return map;
	}

	public void setMap(MapInfoDB map) {
		this.map = map;
	}

	/**
	 * Places the symbol on the map with this id.
	 */
	public void setMap(String map) {
		// The new MapInfoDB carries only the id, with label, neid and the rest null, which is
		// enough to set the MAP column and still satisfies equals because only the map id is
		// compared.
		this.map = new MapInfoDB(map);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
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

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public String getCorners() {
		return corners;
	}

	public void setCorners(String corners) {
		this.corners = corners;
	}

	/**
	 * A shallow copy: the copy shares the map object.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public int hashCode() {
		// The hash mixes the symbol id and the map id, giving 0 for either when null; for id "A"
		// and no map it is "A".hashCode() * 31, which keeps it in step with equals.
		return (id == null ? 0 : id.hashCode()) * 31 + (map == null || map.getId() == null ? 0 : map.getId().hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof MapSymbolDB)) {
			return false;
		}
		MapSymbolDB other = (MapSymbolDB) obj;
		// The maps are compared by id, not by object, so a symbol placed with setMap("m1") equals
		// one loaded with the full m1 map and the same symbol id.
		String mapId = map == null ? null : map.getId();
		String otherMapId = other.map == null ? null : other.map.getId();
		return (id == null ? other.id == null : id.equals(other.id))
				&& (mapId == null ? otherMapId == null : mapId.equals(otherMapId));
	}
}
