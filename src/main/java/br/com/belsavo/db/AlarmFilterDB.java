/*
 * JPA entity that stores a named alarm filter in pkdataalarmfilter, keyed by its name. Criteria
 * held in wrapper types (Boolean, Long) can stay null when unset, while history is a primitive
 * flag that defaults to false. Severities are kept as one string. The creation and last-modified
 * times each have a start and a stop bound.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * <p>Database class for an alarm filter definition.</p>
 * 
 *
 */
@Entity
@Table(name = "pkdataalarmfilter")
public class AlarmFilterDB implements Serializable{
	

	private static final long serialVersionUID = -4692595356406588324L;
	
	/**
	 * The name is the primary key, so filter names must be unique, and changing the name changes
	 * which row the entity is.
	 */
	@Id
	@Column(name = "NAME")
	private String name;
	/**
	 * As a primitive, this cannot be null, unlike ack.
	 */
	@Column(name = "HISTORY" )
	private boolean history;
	@Column(name = "DESCRIPTION")
	private String description;
	@Column(name = "SEVERITIES")
	private String severities;
	@Column(name = "NEID")
	private String neid;
	@Column(name = "SUBNEID")
	private String subneid;
	/**
	 * The Boolean wrapper allows three states: true, false or null.
	 */
	@Column(name = "ACK")
	private Boolean ack;
	@Column(name = "ACKUSER")
	private String ackuser;
	/**
	 * Start and stop of a creation-time range, either of which may be null.
	 */
	@Column(name = "CREATEDATSTART")
	private Long createdAtStart;
	@Column(name = "CREATEDATSTOP")
	private Long createdAtStop;
	/**
	 * Start and stop of a last-modified range, either of which may be null.
	 */
	@Column(name = "LASTMODIFIEDSTART")
	private Long lastModifiedStart;
	@Column(name = "LASTMODIFIEDSTOP")
	private Long lastModifiedStop;
	@Column(name = "TEXT")
	private String text;
	@Column(name = "ASSIGNEDUSER")
	private String assigneduser;
	@Column(name = "ALARMTYPE")
	private String alarmType;
	
	public String getName() {
		return name;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public AlarmFilterDB() {
		// Empty constructor is needed for hibernate
	}
	public void setName(String uniqueName){
		this.name = uniqueName;
	}
	public boolean isHistory() {
		return history;
	}
	public void setHistory(boolean history) {
		this.history = history;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getNeid() {
		return neid;
	}
	public void setNeid(String neid) {
		this.neid = neid;
	}
	public String getSubneid() {
		return subneid;
	}
	public void setSubneid(String subneid) {
		this.subneid = subneid;
	}
	/**
	 * This returns the wrapper, so a caller that unboxes it gets a NullPointerException when ack
	 * is null.
	 */
	public Boolean isAck() {
		return ack;
	}
	public void setAck(Boolean ack) {
		this.ack = ack;
	}
	public String getAckuser() {
		return ackuser;
	}
	public void setAckuser(String ackuser) {
		this.ackuser = ackuser;
	}
	public Long getCreatedAtStart() {
		return createdAtStart;
	}
	public void setCreatedAtStart(Long createdAtStart) {
		this.createdAtStart = createdAtStart;
	}
	public Long getCreatedAtStop() {
		return createdAtStop;
	}
	public void setCreatedAtStop(Long createdAtStop) {
		this.createdAtStop = createdAtStop;
	}
	public Long getLastModifiedStart() {
		return lastModifiedStart;
	}
	public void setLastModifiedStart(Long lastModifiedStart) {
		this.lastModifiedStart = lastModifiedStart;
	}
	public Long getLastModifiedStop() {
		return lastModifiedStop;
	}
	public void setLastModifiedStop(Long lastModifiedStop) {
		this.lastModifiedStop = lastModifiedStop;
	}
	/**
	 * Contains the severities of the filter as a single string.
	 * @return  the severities, may be <code>null</code>. 
	 */	
	public String getSeverities() {
		return severities;
	}
	public void setSeverities(String severities) {
		this.severities = severities;
	}
	
	public String getAssigneduser() {
		return assigneduser;
	}
	public void setAssigneduser(String assignedUser) {
		this.assigneduser = assignedUser;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}
	
}
