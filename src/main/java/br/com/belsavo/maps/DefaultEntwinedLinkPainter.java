/*
 * Draws an entwined link as thick dashed segments in the link's color at 70% opacity. Selection
 * adds a gray shadow under every segment, selection or hover raises opacity to full, and corner
 * editing adds small black squares on each corner.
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
 * The painter used to draw entwined links if no other was provided
 */
public class DefaultEntwinedLinkPainter implements Painter<Link> {

	@Override
	public void paint(final Graphics2D g, final Link link, final int width, final int height) {
		g.setColor(link.getColor());
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.7f));
		Line2D[] lines = link.getLines();
		// Dash pattern {3} alternates 3 px drawn and 3 px gap, starting 5 px into the pattern; the
		// main segments are always drawn with it.
		Stroke dashed = new BasicStroke(6, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 3 }, 5);
		Stroke large = new BasicStroke(4, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 10 }, 0);
		Stroke shadow = new BasicStroke(6, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 10 }, 0);
		if (link.isSelected()) {
			// The shadow pass paints in gray, so the link's color is kept here and restored before
			// the main segments.
			Color before = g.getColor();
			for (Line2D line : lines) {
				g.setStroke(shadow);
				g.setColor(Color.gray);
				g.drawLine((int) line.getX1(), (int) line.getY1(), (int) line.getX2(), (int) line.getY2());
			}
			g.setStroke(dashed);
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 1f));
			g.setColor(before);
		} else if (link.isMouseOver()) {
			g.setStroke(large);
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 1f));
		}
		g.setStroke(dashed);
		for (Line2D line : lines) {
			g.drawLine((int) line.getX1(), (int) line.getY1(), (int) line.getX2(), (int) line.getY2());
		}
		if (link.isEditingCorners()) {
			g.setColor(Color.black);
			g.setStroke(dashed);
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 1f));
			// Corners
			for (Point corner : link.getCorners()) {
				// Each handle is a 6x6 square centered on the corner: a corner at (100, 50) fills
				// (97, 47) to (103, 53).
				g.fillRect((int) corner.getX() - 3, (int) corner.getY() - 3, 6, 6);
			}
		}
		g.setStroke(dashed);
		// Leaves the composite at the same 0.7 opacity set at the start of this method.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.7f));

	}

}
