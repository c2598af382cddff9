/*
 * Event linking a subNe under an ne to a long splitter value and a pon. Values are set through the
 * four-argument constructor or through individual setters after the empty one.
 */
package br.com.belsavo.service.messaging.event;

public class SubNEAttachedToSplitter extends Event {

	private static final long serialVersionUID = 5317253848932907699L;

	private long splitter;
	private String ne;
	private String subNe;
	private String pon;

	public SubNEAttachedToSplitter() {
	}

	/**
	 * Parameter order is splitter, ne, subNe, pon. The three Strings can be swapped at a call site
	 * without a compile error, and the no-argument constructor leaves them null and splitter at 0.
	 */
	public SubNEAttachedToSplitter(long splitter, String ne, String subNe, String pon) {
		this.splitter = splitter;
		this.ne = ne;
		this.subNe = subNe;
		this.pon = pon;
	}

	public long getSplitter() {
		return splitter;
	}

	public void setSplitter(long splitter) {
		this.splitter = splitter;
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

	public String getPon() {
		return pon;
	}

	public void setPon(String pon) {
		this.pon = pon;
	}

}
