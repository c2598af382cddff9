/*
 * Event pairing an ne string with a subNe string, set through the two-argument constructor or
 * through setters after the empty one.
 */
package br.com.belsavo.service.messaging.event;

public class SubNERemoved extends Event {

	private static final long serialVersionUID = 669054575576085899L;

	private String ne;
	private String subNe;

	public SubNERemoved() {
	}

	public SubNERemoved(String ne, String subNe) {
		this.ne = ne;
		this.subNe = subNe;
	}

	public String getNe() {
		return ne;
	}

	public void setNe(String ne) {
		this.ne = ne;
	}

	public String getSubNe() {
		return subNe;
	}

	public void setSubNe(String subNe) {
		this.subNe = subNe;
	}

}
