/*
 * Event naming a splitter by its ne, its pon and a long splitter value.
 */
package br.com.belsavo.service.messaging.event;

public class SplitterRemoved extends Event {

	private static final long serialVersionUID = 7831201000283521203L;

	private String ne;
	private String pon;
	private long splitter;

	public SplitterRemoved() {
	}

	/**
	 * Arguments go straight into the fields. The no-argument constructor leaves ne and pon null
	 * and splitter at 0.
	 */
	public SplitterRemoved(String ne, String pon, long splitter) {
		this.ne = ne;
		this.pon = pon;
		this.splitter = splitter;
	}

	public String getNe() {
		return ne;
	}

	public void setNe(String ne) {
		this.ne = ne;
	}

	public String getPon() {
		return pon;
	}

	public void setPon(String pon) {
		this.pon = pon;
	}

	public long getSplitter() {
		return splitter;
	}

	public void setSplitter(long splitter) {
		this.splitter = splitter;
	}

}
