package br.com.belsavo.maps;

import javax.swing.ImageIcon;

/**
 * Portal
 * Klasa Portal reprezentuje wêze³, który prowadzi do innej mapy. Jest rodzajem wêz³a.
 *
 */
public class Portal extends Node {
	private static final long serialVersionUID = -7123910774717998839L;
	/**
	 * Identyfikator mapy docelowej
	 */
	protected String to;
	
	/**
	 * Inicjuje portal
	 * Uwaga: to mo¿e byæ podane jako <code>null</code>, w tym przypadku nale¿y je dopisaæ
	 * @param id identyfikator
	 * @param label etykietka
	 * @param neid identyfikator przekazywany do klasy bazowej
	 * @param to identyfikator mapy docelowej
	 * @param image adres ikony
	 * @param buffImage obrazek ikony
	 * @param x po³o¿enie wzglêdne w poziomie, liczone od krawêdzi bie¿¹cej mapy (bez korekcji skalarnej)
	 * @param y po³o¿enie wzglêdne w pionie, liczone od krawêdzi bie¿¹cej mapy (bez korekcji skalarnej)
	 * @param width szerokoœæ
	 * @param height wysokoœæ
	 * @param painter tekst identyfikuj¹cy obiekt rysuj¹cy
	 */
	public Portal(String id, String label, String neid, String to, String menu, String image, ImageIcon buffImage, int x, int y, int width, int height, String painter) {
		super(id, label, neid, menu, image, buffImage, x, y, width, height, painter);
		// This names a target map, unlike Link.to, which names a node. It may stay null until
		// setTo supplies it.
		this.to = to;
	}
	/**
	 * Zwraca identyfikator mapy docelowej
	 * @return identyfikator mapy docelowej
	 */
	public String getTo() {
		return to;
	}
	/**
	 * Ustawia identyfikator mapy docelowej
	 * @param to identyfikator mapy docelowej
	 */
	public void setTo(String to) {
		this.to = to;
	}
	
}
