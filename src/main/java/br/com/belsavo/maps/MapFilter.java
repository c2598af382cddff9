package br.com.belsavo.maps;

import java.io.Serializable;

/**
 * Klasa bazowa dla filtrów widocznoœci wêz³ów. Dziedzicz¹ce po niej
 * klasy decyduj¹ o tym, czy wêze³ powinien byæ widoczny.
 *
 */
public abstract class MapFilter implements Serializable {
	private static final long serialVersionUID = -3102450591183288605L;
	/**
	 * Obiekt wykonuje operacjê badania parametrów wêz³a
	 * @param node wêze³
	 * @return <code>true</code>, jeœli wêze³ ma byæ pokazywany
	 */
	public abstract boolean isVisible(AbstractNode node);
	/**
	 * Nazwa filtra
	 */
	private String name;
	
	/**
	 * The name plays no part in isVisible; it is only stored and returned here.
	 */
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
}
