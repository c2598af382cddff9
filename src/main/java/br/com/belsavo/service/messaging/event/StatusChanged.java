/*
 * Event pairing an ne string with an int status.
 */
package br.com.belsavo.service.messaging.event;

public class StatusChanged extends Event {

	private static final long serialVersionUID = 3335142126041439453L;
	
	private String ne;
	private int status;	

	public StatusChanged() {		
	}

	/**
	 * Builds ne as ip, type and indice joined by colons, in that order. For example, ip "a",
	 * indice "3" and type "t" give "a:t:3", so the argument order differs from the joined order.
	 */
	public StatusChanged(String ip, String indice, String type, int status) {
		this.ne = new StringBuilder(ip).append(":").append(type).append(":").append(indice).toString();
		this.status = status;
	}

	public StatusChanged(String ne, int status) {
		this.ne = ne;
		this.status = status;
	}

	public String getNe() {
		return ne;
	}

	public void setNe(String ne) {
		this.ne = ne;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
