/*
 * Event pairing a new and an old severity string. It has no setters, so values come only from the
 * two-argument constructor; the no-argument one leaves both null.
 */
package br.com.belsavo.service.messaging.event;

public class AlarmSummaryUpdate extends Event {

	private static final long serialVersionUID = -6027563693469638369L;
	
	private String newSeverity;	
	private String oldSeverity;

	public AlarmSummaryUpdate() {
	}

	public AlarmSummaryUpdate(String newSeverity, String oldSeverity) {
		super();
		this.newSeverity = newSeverity;
		this.oldSeverity = oldSeverity;
	}

	public String getNewSeverity() {
		return newSeverity;
	}

	public String getOldSeverity() {
		return oldSeverity;
	}	

}
