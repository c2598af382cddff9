/*
 * Event pairing an ne string with a new name. It is built either through the two-argument
 * constructor or through setters after the empty one.
 */
package br.com.belsavo.service.messaging.event;

public class NENameChanged extends Event {	
	

	private static final long serialVersionUID = -6769066243603003255L;
	
	private String ne;
	private String newName;
	
	public NENameChanged() {		
	}

	public NENameChanged(String ne, String newName) {
		super();
		this.ne = ne;
		this.newName = newName;
	}

	public String getNe() {
		return ne;
	}

	public void setNe(String ne) {
		this.ne = ne;
	}	

	public String getNewName() {
		return newName;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}

}
