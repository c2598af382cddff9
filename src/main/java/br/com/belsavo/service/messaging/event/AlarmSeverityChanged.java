/*
 * Event holding six String values: id, severity, ip, subne, counter and neid. They are filled
 * either through setters after the no-argument constructor or all at once through the six-argument
 * constructor.
 */
package br.com.belsavo.service.messaging.event;

public class AlarmSeverityChanged extends Event {
	
	private static final long serialVersionUID = 8606463998612028840L;
	
	private String id;
	private String severity;
	private String ip;
	private String subne;
	private String counter;
	private String neid;
	
	
	/**
	 * Leaves every field null until its setter runs.
	 */
	public AlarmSeverityChanged() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getSubne() {
		return subne;
	}

	public void setSubne(String subne) {
		this.subne = subne;
	}

	public String getCounter() {
		return counter;
	}

	public void setCounter(String counter) {
		this.counter = counter;
	}

	public String getNeid() {
		return neid;
	}

	public void setNeid(String neid) {
		this.neid = neid;
	}

	/**
	 * Arguments are assigned in declaration order. Since all six are Strings, swapping two of them
	 * at a call site still compiles.
	 */
	public AlarmSeverityChanged(String id, String severity, String ip,
			String subne, String counter, String neid) {
		super();
		this.id = id;
		this.severity = severity;
		this.ip = ip;
		this.subne = subne;
		this.counter = counter;
		this.neid = neid;
	}	
}
