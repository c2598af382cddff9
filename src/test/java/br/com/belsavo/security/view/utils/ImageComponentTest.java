/*
 * Paints a 2x2 red image through an ImageComponent sized 40x30 into an offscreen buffer and checks
 * the buffer's bottom-right pixel, which turns red only if the image is stretched over the whole
 * panel.
 */
package br.com.belsavo.security.view.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class ImageComponentTest {

	@Test
	void aPanelGivenAnImagePaintsItOverItsWholeArea() {
		BufferedImage red = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
		Graphics r = red.getGraphics();
		r.setColor(Color.RED);
		r.fillRect(0, 0, 2, 2);
		r.dispose();
		ImageComponent panel = new ImageComponent();
		panel.setImageIcon(new ImageIcon(red));
		// A component outside any container starts at zero size, so without this nothing would be
		// painted.
		panel.setSize(40, 30);

		BufferedImage shown = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		Graphics g = shown.getGraphics();
		panel.paint(g);
		g.dispose();

		// Pixel 39,29 lies far outside the 2x2 source, so it can match only if the image was
		// scaled to the panel's size.
		assertEquals(Color.RED.getRGB(), shown.getRGB(39, 29));
	}
}
