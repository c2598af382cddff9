package br.com.belsavo.security.view.utils;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel that paints an image scaled over its whole area, or a centered text while it has none.
 * Subclasses may paint themselves from the protected fields: the image, the off-screen buffer and its size.
 */
public class ImageComponent extends JPanel {

	private static final long serialVersionUID = 6702318841707203642L;

	private Applet parent;

	/** The image painted, null while none is loaded. */
	protected Image img;
	/** True when img holds an image to paint. */
	protected boolean image = false;
	/** Off-screen copy of the scaled image and its graphics. */
	protected Image buffer;
	protected Graphics gbuffer;
	/** Size the buffer was built for; -1 forces a rebuild. */
	protected int wid = -1;
	protected int hgt = -1;
	protected Color bgColor = Color.white;
	protected Color fgColor = Color.black;
	protected Font labelFont = new Font("SansSerif", Font.PLAIN, 12);
	protected String labelText = "";

	public ImageComponent() {
		super();
	}

	public ImageComponent(Applet parent) {
		super();
		this.parent = parent;
	}

	/**
	 * Loads the image from the applet's code base, or from the class path without an applet. A
	 * name that is not found leaves the component painting its text.
	 */
	public void setImageName(String name) {
		URL url = null;
		try {
			url = parent != null ? new URL(parent.getCodeBase(), name) : ImageComponent.class.getResource(name);
		} catch (Exception e) {
			url = null;
		}
		if (url != null) {
			setImageIcon(new ImageIcon(url));
		} else {
			img = null;
			image = false;
			repaint();
		}
	}

	public void setImageIcon(ImageIcon icon) {
		img = icon == null ? null : icon.getImage();
		image = img != null;
		// The buffer is rebuilt on the next paint.
		wid = -1;
		hgt = -1;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image) {
			g.drawImage(img, 0, 0, getWidth(), getHeight(), this);
		} else {
			g.setColor(bgColor);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(fgColor);
			g.setFont(labelFont);
			FontMetrics fm = g.getFontMetrics();
			g.drawString(labelText, (getWidth() - fm.stringWidth(labelText)) / 2, getHeight() / 2 + fm.getHeight() / 2);
		}
	}
}
