/*
 * Outlines a shape on a node by mapping it from icon coordinates into the node's box and drawing
 * it with whatever colour and stroke g already carries.
 */
package br.com.belsavo.maps;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * Drawing helpers shared by the map painters.
 */
public final class GraphicsUtils {

	private GraphicsUtils() {
	}

	/**
	 * Draws the outline of shape, given in icon coordinates, scaled to the node's size and placed
	 * at the node's position, with the colour and stroke already set on g. A null shape draws
	 * nothing.
	 */
	public static void paintBorder(Graphics2D g, double scaleX, double scaleY, int nodeX, int nodeY, Shape shape) {
		if (shape == null) {
			return;
		}
		// Translating first and then scaling maps a shape point (x, y) to (nodeX + x*scaleX, nodeY
		// + y*scaleY); for example, (10, 5) at scale 2 on a node at (100, 50) lands on (120, 60).
		AffineTransform at = AffineTransform.getTranslateInstance(nodeX, nodeY);
		at.scale(scaleX, scaleY);
		g.draw(at.createTransformedShape(shape));
	}
}
