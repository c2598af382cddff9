/*
 * Serializable snapshot of one symbol's saved placement: a name with x and y for a node, or an
 * array of java.awt.Point corners for a link.
 */
package br.com.belsavo.service.maps.vo;

import java.awt.Point;
import java.io.Serializable;

/**
 * Where the client left a symbol when it saved a map: the position of a node, or the corners of
 * a link.
 */
public class MapSymbolPosition implements Serializable {

	private static final long serialVersionUID = -3207870934407553195L;

	private String name;
	private int x;
	private int y;
	/**
	 * Point is serializable, so the array travels with the object. It is held by reference, not
	 * copied.
	 */
	private Point[] corners;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public Point[] getCorners() {
		return corners;
	}

	public void setCorners(Point[] corners) {
		this.corners = corners;
	}
}
