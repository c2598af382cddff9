/*
 * A serializable event describing a sub-element added under a network element: the parent ne, the
 * subNe identifier, its label, an int status and a type. The five-argument constructor sets them
 * all. With the empty constructor the strings stay null and status stays 0 until set.
 */
package br.com.belsavo.service.messaging.event;

public class SubNEAdded extends Event {

	private static final long serialVersionUID = 346518863424601487L;

	private String ne;
	private String subNe;
	private String label;
	private int status;
	private String type;

	public SubNEAdded() {
	}

	public SubNEAdded(String ne, String subNe, String label, int status, String type) {
		this.ne = ne;
		this.subNe = subNe;
		this.label = label;
		this.status = status;
		this.type = type;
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

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
