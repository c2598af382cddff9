/*
 * JPA entity for table pkdataeventseverity that maps an event description to an integer severity.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Severity given to the events of one description (the trap severity configuration).
 */
@Entity
@Table(name = "pkdataeventseverity")
public class EventSeverity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The description text is the primary key, so each exact description has at most one severity
	 * row.
	 */
	@Id
	@Column(name = "DESCRIPTION")
	private String description;

	@Column(name = "SEVERITY")
	private int severity;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}
}
