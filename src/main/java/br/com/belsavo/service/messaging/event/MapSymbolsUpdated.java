/*
 * Event wrapping a list of MapSymbolUpdated entries.
 */
package br.com.belsavo.service.messaging.event;

import java.util.List;

public class MapSymbolsUpdated extends Event {

	private static final long serialVersionUID = 179171269760739022L;
	
	private List<MapSymbolUpdated> listMapSymbolsUpdated;
	
	/**
	 * The body is an empty statement, so the list stays null until setListMapSymbolsUpdated is
	 * called.
	 */
	public MapSymbolsUpdated(){
		;
	}

	public List<MapSymbolUpdated> getListMapSymbolsUpdated() {
		return listMapSymbolsUpdated;
	}

	public void setListMapSymbolsUpdated(
			List<MapSymbolUpdated> listMapSymbolsUpdated) {
		this.listMapSymbolsUpdated = listMapSymbolsUpdated;
	}

}
