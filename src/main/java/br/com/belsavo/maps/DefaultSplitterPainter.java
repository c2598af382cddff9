package br.com.belsavo.maps;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JToolTip;
import javax.swing.Painter;

/**
 * The painter used to draw a splitter, UPN or ROOT
 */
public class DefaultSplitterPainter implements Painter<Node> {

	private static final Stroke basic = new BasicStroke();
	private static final Stroke large = new BasicStroke(2f);

	@Override
	public void paint(final Graphics2D g, final Node node, final int width, final int height) {

		// Get the current position
		int nodeX = node.getX();
		int nodeY = node.getY();

		// Get the current size
		int nodeWidth = node.getWidth();
		int nodeHeight = node.getHeight();

		// This will use the opacity and make it look better
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Starts fully opaque for the border, label and image.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 1f));

		// If mouse over use a green, larger stroke
		if (node.isMouseOver()) {
			// The green colour and stroke are still set when the selection border is painted
			// below.
			g.setColor(Color.green);
			g.setStroke(large);
		}

		// If selected
		if (node.isSelected() && node.getBuffImage() != null) {
			// Scales the icon's outline to the node's size. A 48 px node with a 32 px icon gives
			// 1.5. A selected node without a loaded image gets no outline.
			double scaleX = nodeWidth / (double) (node.getBuffImage().getIconWidth());
			double scaleY = nodeHeight / (double) (node.getBuffImage().getIconHeight());

			GraphicsUtils.paintBorder(g, scaleX, scaleY, nodeX, nodeY, node.getShape());
			g.setStroke(basic);

		}

		// Draw the label under it
		drawLabel(node.getLabel() == null ? "" : node.getLabel(), nodeX, nodeWidth, nodeY, nodeHeight, g);

		// This requires a non-null neid and image name. Splitters whose image name does not
		// contain "root" are drawn as a triangle in the status colour instead of the image.
		if (node.getNeid().contains("SPLITTER") && !node.getImage().contains("root")) {
			// Draw a triangle in the node's color for splitters that are not root elements
			Polygon p = new Polygon();
			// The apex is at the top centre, 5 px down. The base runs along the bottom edge. The
			// last point repeats the apex to close the outline.
			p.addPoint(nodeX + nodeWidth / 2, nodeY + 5);
			p.addPoint(nodeX + nodeWidth, nodeY + nodeHeight);
			p.addPoint(nodeX, nodeY + nodeHeight);
			p.addPoint(nodeX + nodeWidth / 2, nodeY + 5);
			g.setStroke(large);
			g.setColor(node.getColor());
			g.fillPolygon(p);
			g.setColor(Color.BLACK);
			g.drawPolygon(p);

		} else {

			// Draw the image (loaded before)
			ImageIcon img = node.getBuffImage();
			// A missing image draws an empty icon instead of failing.
			if (img == null) {
				img = new ImageIcon();
			}
			g.drawImage(img.getImage(), nodeX, nodeY, nodeWidth, nodeHeight, null);
		}

		// Draw a fixed tip
		if (node.getFixedToolTipText() != null) {

			// The tip is drawn over a filled oval with a green outline, reaching 10 px past its
			// sides and 12 px past its top and bottom.
			JToolTip fixed = new JToolTip() {

				private static final long serialVersionUID = 8713091330731647109L;

				@Override
				public void paint(final Graphics g) {

					g.setColor(getBackground());

					// Fill to avoid not fully close
					g.fillOval(getX() - 10, getY() - 12, getWidth() + 20, getHeight() + 24);

					// Draw ball border
					g.setColor(Color.green);
					g.drawOval(getX() - 10, getY() - 12, getWidth() + 20, getHeight() + 24);

					super.paint(g);
				}

			};
			fixed.setTipText(node.getFixedToolTipText());
			// Without a size the tooltip would paint nothing.
			fixed.setSize(fixed.getUI().getPreferredSize(fixed));
			AffineTransform trans = g.getTransform();
			// Drops the map's scale but keeps its translation, so the tip text stays the same size
			// at any zoom. Its position is scaled by hand below.
			g.setTransform(AffineTransform.getScaleInstance(1.0d, 1.0d));
			g.translate(trans.getTranslateX(), trans.getTranslateY());
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 1f));
			g.translate(node.getMap().getScaledCoordinate(node.getX() + node.getWidth() + 10), node.getMap().getScaledCoordinate(node.getY()));
			fixed.setBorder(BorderFactory.createEmptyBorder());
			fixed.paint(g);
			g.translate(-node.getX(), -node.getY());
			// Restoring the saved transform undoes all the translations above.
			g.setTransform(trans);
		}
	}

	/**
	 * Draws the node's label
	 * 
	 * @param label
	 * @param nodeX
	 * @param nodeWidth
	 * @param nodeY
	 * @param nodeHeight
	 * @param g
	 */
	private void drawLabel(final String label, final int nodeX, final int nodeWidth, final int nodeY, final int nodeHeight, final Graphics2D g) {
		int labelWidth = (int) g.getFontMetrics().getStringBounds(label, g).getWidth();
		int labelHeight = (int) g.getFontMetrics().getStringBounds(label, g).getHeight();
		g.setColor(Color.WHITE);
		g.setBackground(Color.WHITE);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 1f));

		// Draw a rectangle for the label under the node
		g.fillRect(nodeX + nodeWidth / 2 - labelWidth / 2, nodeY + nodeHeight, labelWidth, labelHeight + nodeHeight / 4);

		// Draw the label
		g.setFont(g.getFont().deriveFont(10.0f));
		g.setColor(Color.black);
		// The baseline is 15 px below the node's bottom edge, inside the white box.
		g.drawString(label, nodeX + nodeWidth / 2 - labelWidth / 2, nodeY + nodeHeight + 15);
	}
}
