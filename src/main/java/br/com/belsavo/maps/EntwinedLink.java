package br.com.belsavo.maps;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * This extension of link is used when the link is chosen as "entwined" meaning
 * when we hover it we detect the underlying links
 */
public class EntwinedLink extends Link {

	private static final long serialVersionUID = -268464173202232142L;

	/**
	 * The painter used to draw links if no other was provided
	 */
	protected static DefaultEntwinedLinkPainter defaultPainter = new DefaultEntwinedLinkPainter();
	/**
	 * The links entwined with this one
	 */
	protected String[] entwinedLinks;

	/**
	 * Instance an entwined link
	 * 
	 * @param id
	 * @param from
	 * @param to
	 * @param neid
	 * @param menu
	 * @param corners
	 * @param painter
	 * @param entwinedLinks
	 */
	public EntwinedLink(final String id, final String from, final String to, final String neid, final String menu, final Point[] corners, final String painter, final String[] entwinedLinks) {
		super(id, from, to, neid, menu, corners, painter);
		// The array is stored as passed, so later changes to the caller's array show here.
		this.entwinedLinks = entwinedLinks;
	}

	/**
	 * @return the entwinedLinks
	 */
	public String[] getEntwinedLinks() {
		return entwinedLinks;
	}

	/**
	 * @param entwinedLinks
	 *            the entwinedLinks to set
	 */
	public void setEntwinedLinks(final String[] entwinedLinks) {
		this.entwinedLinks = entwinedLinks;
	}

	/**
	 * A custom painter wins over the shared default. The height passed is always 0.
	 */
	@Override
	public void paint(final Graphics g) {
		if (painter == null) {
			defaultPainter.paint((Graphics2D) g, this, this.getWidth(), 0);
		} else {
			painter.paint((Graphics2D) g, this, this.getWidth(), 0);
		}
	}

}
