/*
 * Event carrying an int id, an ne string and an array of pons strings.
 */
package br.com.belsavo.service.messaging.event;

public class NEAddedToCategory extends Event {

	private static final long serialVersionUID = 5015896094501448306L;

	private int id;
	private String ne;
	private String[] pons;

	public NEAddedToCategory() {
	}

	/**
	 * The pons array is kept by reference, here and through setPons and getPons, so the caller's
	 * later changes to it show through.
	 */
	public NEAddedToCategory(int id, String ne, String[] pons) {
		this.id = id;
		this.ne = ne;
		this.pons = pons;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNe() {
		return ne;
	}

	public void setNe(String ne) {
		this.ne = ne;
	}

	public String[] getPons() {
		return pons;
	}

	public void setPons(String[] pons) {
		this.pons = pons;
	}

}
