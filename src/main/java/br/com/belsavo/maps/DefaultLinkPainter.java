/*
 * Draws a link's segments in its color at 70% opacity, with dashed strokes for style 1 and solid
 * ones otherwise. Selection adds a wider gray shadow pass, selection or hover raises opacity to
 * full, and corner editing adds black corner handles.
 */
package br.com.belsavo.maps;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Line2D;

import javax.swing.Painter;

/**
 * The painter used to draw links if no other was provided
 */
public class DefaultLinkPainter implements Painter<Link> {

	@Override
	public void paint(final Graphics2D g, final Link link, final int width, final int height) {
		g.setColor(link.getColor());
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.7f));
		Line2D[] lines = link.getLines();
		Stroke basic;
		Stroke large;
		Stroke shadow;
		// Style 1 is drawn dashed
		if (link.getStyle() == 1) {
			// Dashed widths are 1, 2 and 3 px with 10 px dashes and gaps; any other style gets
			// solid 2, 4 and 5 px strokes.
			basic = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 10 }, 0);
			large = new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 10 }, 0);
			shadow = new BasicStroke(3f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 10 }, 0);
		} else {
			basic = new BasicStroke(2f);
			large = new BasicStroke(4f);
			shadow = new BasicStroke(5f);
		}
		// The shadow stroke is wider than the basic one, so a gray rim shows on both sides of each
		// line: with the solid style, 5 px under 2 px leaves 1.5 px on each side.
		if (link.isSelected()) {
			Color before = g.getColor();
			for (Line2D line : lines) {
				g.setStroke(shadow);
				g.setColor(Color.gray);
				g.drawLine((int) line.getX1(), (int) line.getY1(), (int) line.getX2(), (int) line.getY2());
			}
			g.setStroke(basic);
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 1f));
			g.setColor(before);
		} else if (link.isMouseOver()) {
			g.setStroke(large);
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 1f));
		}
		g.setStroke(basic);
		// Coordinates are cut to int, so a segment starting at (10.7, 3.2) is drawn from (10, 3).
		for (Line2D line : lines) {
			g.drawLine((int) line.getX1(), (int) line.getY1(), (int) line.getX2(), (int) line.getY2());
		}
		if (link.isEditingCorners()) {
			g.setColor(Color.black);
			g.setStroke(basic);
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 1f));
			// Corners
			for (Point corner : link.getCorners()) {
				// Handle squares are 6x6, centered on the corner by subtracting 3 from each
				// coordinate.
				g.fillRect((int) corner.getX() - 3, (int) corner.getY() - 3, 6, 6);
			}
		}
		g.setStroke(basic);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.7f));

	}

}
