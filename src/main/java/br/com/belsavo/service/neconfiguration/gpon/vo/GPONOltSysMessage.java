/*
 * Serializable fields for one message entry: an int id, its description, and its facility and
 * severity as strings. The no-argument constructor leaves id 0 and the strings null, and the
 * setters store values without checks.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;

/**
 * An entry of the OLT's system message dictionary.
 */
public class GPONOltSysMessage implements Serializable {

	private static final long serialVersionUID = -2734112053296068701L;

	private int id;
	private String description;
	private String facility;
	private String severity;

	public GPONOltSysMessage() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFacility() {
		return facility;
	}

	public void setFacility(String facility) {
		this.facility = facility;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}
}
