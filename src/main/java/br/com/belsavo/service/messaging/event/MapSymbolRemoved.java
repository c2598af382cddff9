/*
 * A serializable event naming one symbol by its id and the map it belongs to; both come from the
 * two-argument constructor or the setters and are null when unset.
 */
package br.com.belsavo.service.messaging.event;

public class MapSymbolRemoved extends Event {

	private static final long serialVersionUID = 2567535645365443172L;

	private String map;
	private String id;

	public MapSymbolRemoved() {
	}

	public MapSymbolRemoved(String map, String id) {
		this.map = map;
		this.id = id;
	}

	public String getMap() {
		return map;
	}

	public void setMap(String map) {
		this.map = map;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
