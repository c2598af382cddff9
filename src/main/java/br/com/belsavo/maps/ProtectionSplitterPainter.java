/*
 * Draws a Node: turns on antialiasing and 80% opacity, adds mouse-over and selection styling,
 * draws the node's buffered image stretched to the node's bounds, centres the label below it, and,
 * if the node has fixed tooltip text, paints it in an oval beside the node at unscaled size. The
 * node must have a buffered image, because its size and image are read without a null check.
 */
package br.com.belsavo.maps;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

import javax.swing.BorderFactory;
import javax.swing.JToolTip;
import javax.swing.Painter;

/**
 * Obiekt rysuj¹cy wêze³: ikonê, etykietê, wyró¿nienie przy najechaniu
 * mysz¹ i zaznaczeniu oraz sta³¹ podpowiedŸ w owalnej ramce.
 *
 */
public class ProtectionSplitterPainter implements Painter<Node> {

	private static final Stroke basic = new BasicStroke();
	private static final Stroke large = new BasicStroke(2);

	private static final float compositeAlpha = 0.8f;
	
	public void paint(Graphics2D g, Node node, int width, int height) {
		int nodeX = node.getX();
		int nodeY = node.getY();
		int width1 = node.getWidth();
		int height1 = node.getHeight();
		
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, compositeAlpha));
		
		// The green colour, full opacity and 2-pixel stroke stay in the Graphics state for the
		// drawing calls that follow.
		if (node.isMouseOver()) {
			g.setColor(Color.green);
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 1.0f));
			g.setStroke(large);
		} 
		if (node.isSelected()) {
	    	// Scales the icon-sized shape to the node's size; e.g. a 64-wide node with a 32-wide
	    	// icon gives 2.0.
	    	double scaleX = (double)width1 / (double)node.getBuffImage().getIconWidth();
	    	double scaleY = (double)height1 / (double)node.getBuffImage().getIconHeight();
	    	GraphicsUtils.paintBorder(g, scaleX, scaleY, nodeX, nodeY, node.getShape());
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 1.0f));
			g.setStroke(basic);
		}
		g.drawImage(node.getBuffImage().getImage(), nodeX, nodeY, width1, height1, null);
		
		String label = node.getLabel() == null ? "" : node.getLabel();
		g.setColor(Color.black);
		// The width is measured with the font in effect before the 10-point font is set. Centring
		// example: nodeX 100, width 40, label 30 wide gives x = 100 + 20 - 15 = 105.
		int swidth = (int)g.getFontMetrics().getStringBounds(label, g).getWidth();
		g.setFont(g.getFont().deriveFont(10.0f));
		g.drawString(label, nodeX + width1 / 2 - swidth / 2, nodeY + height1 + 20);
		
		if (node.getFixedToolTipText() != null) {
			final JToolTip fixed = new JToolTip() {
				private static final long serialVersionUID = 8713091330731647109L;

				@Override
				public void paint(Graphics g) {
					g.setColor(getBackground());
					// The oval reaches 10 pixels past the tooltip on each side and 12 pixels above
					// and below it.
					g.fillOval(getX()-10, getY()-12, getWidth()+20, getHeight()+24);
					
					g.setColor(Color.black);
					g.drawOval(getX()-10, getY()-12, getWidth()+20, getHeight()+24);
					super.paint(g);
				}
			};
			fixed.setTipText(node.getFixedToolTipText());
			fixed.setSize(fixed.getUI().getPreferredSize(fixed));
			
			// podpowiedŸ rysowana bez skalowania, obok wêz³a
			AffineTransform trans = g.getTransform();
			// Keeps the translation but drops the scale, so the tooltip is drawn at normal size 10
			// units right of the node.
			g.setTransform(AffineTransform.getScaleInstance(1, 1));
			g.translate(trans.getTranslateX(), trans.getTranslateY());
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 1.0f));
			g.translate(node.getMap().getScaledCoordinate(node.getX() + node.getWidth() + 10), node.getMap().getScaledCoordinate(node.getY()));
			fixed.setBorder(BorderFactory.createEmptyBorder());
			fixed.paint(g);
			g.translate(-node.getX(), -node.getY());
			// Restores the saved transform so later painting is unaffected by the tooltip offsets.
			g.setTransform(trans);
		}
	}

}
