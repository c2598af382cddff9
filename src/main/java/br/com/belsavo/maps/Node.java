package br.com.belsavo.maps;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.ImageIcon;

/**
 * Node
 * Klasa reprezentuj¹ca wêze³. Wêze³ to obiekt posiadaj¹cy swoje po³o¿enie, etykietkê i ikonê. 
 * 
 *
 */
public class Node extends AbstractNode {
	private static final long serialVersionUID = -2251970727417693401L;
	/**
	 * Domyœlny obiekt rysuj¹cy, jeœli nie ustawiono ¿¹danego. 
	 */
	protected static DefaultNodePainter defaultPainter = new DefaultNodePainter();
	/**
	 * Adres ikonki znajduj¹cej siê na wêŸle.
	 */
	protected String image;
	/**
	 * Rysowniczy odpowiednik obrazka u¿ytego w interfejsie u¿ytkownika
	 */
	protected ImageIcon buffImage;
	/**
	 * Kszta³t, który reprezentuje wêze³
	 */
	protected Shape shape;
	/**
	 * Rozmiar wêz³a
	 */
	protected Rectangle bounds;
	/**
	 * Konstruktor
	 * @param id identyfikator
	 * @param label etykietka
	 * @param neid identyfikator przekazywany do klasy bazowej
	 * @param image adres pliku z ikonk¹
	 * @param buffImage obrazek do zaprezentowania
	 * @param x lewe po³o¿enie wêz³a (od lewej krawêdzi rodzica, bez korekcji skalczej)
	 * @param y górne po³o¿enie wêz³a (od górnej krawêdzi rodzica, bez korekcji skalczej)
	 * @param width szerokoœæ wêz³a
	 * @param height wysokoœæ wêz³a
	 * @param painter tekst identyfikuj¹cy obiekt rysownia wêz³a
	 */
	public Node(String id, String label, String neid, String menu, String image, ImageIcon buffImage, int x, int y, int width, int height, String painter) {
		// Coordinates and size are unscaled map values; the map applies its scale when drawing.
		super(id, neid, menu, painter);
		this.label = label;
		setLocation(x, y);
		setSize(width, height);
		this.image = image;
		this.buffImage = buffImage;
		// A shape exists only when an image is given; otherwise getShape returns null.
		if(buffImage != null) 
			shape = new Rectangle(buffImage.getIconWidth(), buffImage.getIconHeight());
		// The node font is derived at size 0.5.
		setFont(getFont().deriveFont(.5f));
	}
	/**
	 * Zwraca adres ikonki
	 * @return adres ikonki
	 */
	public String getImage() {
		return image;
	}
	/**
	 * Ustawia adres ikonki
	 * @param image adres ikonki
	 */
	public void setImage(String image) {
		this.image = image;
	}
	/**
	 * Rysuje wêze³
	 * @param g 2D-graphics
	 */
	public void paint(Graphics g) {
		if (painter == null)
			defaultPainter.paint((Graphics2D) g, this, getWidth(), 0);
		else
			painter.paint((Graphics2D) g, this, getWidth(), 0);
	}
	/**
	 * Zwraca obrazek reprezentuj¹cy to, co zobaczy u¿ytkownik
	 * @return obrazek reprezentuj¹cy to, co zobaczy u¿ytkownik
	 */
	public ImageIcon getBuffImage() {
		return buffImage;
	}
	/**
	 * Zwraca kszta³t reprezentuj¹cy wêze³
	 * @return kszta³t reprezentuj¹cy wêze³
	 */
	public Shape getShape() {
		return shape;
	}
}
