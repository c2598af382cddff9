/*
 * Serializable bag of everything the client needs to draw one symbol, where the fields that matter
 * depend on type. Fields that do not apply to a type are simply left at their defaults. Nothing
 * here checks that from and to are set only for links, or that each corner is a pair.
 */
package br.com.belsavo.service.maps.vo;

import java.io.Serializable;

/**
 * A symbol of a map as the client draws it (the entity is MapSymbolDB): a NODE, a LINK between
 * two symbols (from, to, with its corners as {x, y} pairs), a PORTAL, or the MAP itself, whose
 * physical flag tells a physical map.
 */
public class MapSymbol implements Serializable {

	private static final long serialVersionUID = 6235472610933264025L;

	private String id;
	private String map;
	private String label;
	/**
	 * type is a plain string, so a misspelt kind is stored without complaint.
	 */
	private String type;
	private String from;
	private String to;
	private String icon;
	private int x;
	private int y;
	/**
	 * width and height are ints, so a symbol built without them has a size of 0 by 0.
	 */
	private int width;
	private int height;
	private String menu;
	private String neid;
	private String tooltip;
	/**
	 * Each inner array is one corner, with corners[i][0] as x and corners[i][1] as y. For example,
	 * {{10, 20}, {30, 40}} gives corners at (10, 20) and (30, 40). The array is held and returned
	 * by reference.
	 */
	private int[][] corners;
	private boolean physical;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMap() {
		return map;
	}

	public void setMap(String map) {
		this.map = map;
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

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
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

	public int[][] getCorners() {
		return corners;
	}

	public void setCorners(int[][] corners) {
		this.corners = corners;
	}

	public boolean getPhysical() {
		return physical;
	}

	public void setPhysical(boolean physical) {
		this.physical = physical;
	}
}
