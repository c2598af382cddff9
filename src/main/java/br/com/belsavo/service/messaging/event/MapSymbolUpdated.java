/*
 * A serializable event describing one map symbol after a change. It covers two shapes of symbol: a
 * placed one with position, size and icon, and a link with from and to ends and a corners string.
 * Each constructor fills one shape and leaves the other shape's fields at their defaults. The
 * setters let either shape be filled field by field.
 */
package br.com.belsavo.service.messaging.event;

public class MapSymbolUpdated extends Event {

	private static final long serialVersionUID = -1123506907265329715L;

	private String id;
	private String map;
	private String neid;
	private String label;
	private String menu;
	private String type;
	private String from;
	private String to;
	private String tooltip;
	private String corners;
	private int x;
	private int y;
	private int width;
	private int height;
	private String icon;

	public MapSymbolUpdated() {
	}

	/**
	 * Constructor for a placed symbol. from and corners are not assigned, so they read back as
	 * null, while to is still taken.
	 */
	public MapSymbolUpdated(String id, String map, String neid, String label, String menu, String type, String to, String tooltip, int x, int y, int width, int height, String icon) {
		this.id = id;
		this.map = map;
		this.neid = neid;
		this.label = label;
		this.menu = menu;
		this.type = type;
		this.to = to;
		this.tooltip = tooltip;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.icon = icon;
	}

	/**
	 * Constructor for a link symbol. No geometry is passed, so x, y, width and height stay 0 and
	 * icon stays null; a link built here reports getWidth() == 0.
	 */
	public MapSymbolUpdated(String id, String map, String neid, String label, String menu, String type, String from, String to, String tooltip, String corners) {
		this.id = id;
		this.map = map;
		this.neid = neid;
		this.label = label;
		this.menu = menu;
		this.type = type;
		this.from = from;
		this.to = to;
		this.tooltip = tooltip;
		this.corners = corners;
	}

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

	public String getNeid() {
		return neid;
	}

	public void setNeid(String neid) {
		this.neid = neid;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getMenu() {
		return menu;
	}

	public void setMenu(String menu) {
		this.menu = menu;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
