/*
 * JPA entity for one alarm row in pkdataalarm. It holds severity, description, type, network
 * element ids, acknowledgement, assignment, free text and two timestamps. It also has a lazily
 * loaded list of the EventDB rows whose RELATEDALARM column points at it, the same column
 * AbstractEventDB maps as relatedalarm. The alarm hierarchy is a numeric parentAlarm id, not a
 * mapped relation.
 */
package br.com.belsavo.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * <p>Database class for an alarm.</p>
 *
 */

@Entity
@Table(name = "pkdataalarm")
public class AlarmDB implements Serializable{
	
	private static final long serialVersionUID = -1146567145880796634L;
	
	/**
	 * The provider generates the id on insert, so a new alarm keeps the default 0 until it is
	 * saved.
	 */
	@Id
	@GeneratedValue
	@Column(name = "ID")
	private long id;
	
	@Column(name = "SEVERITY")
	private int severity;
	
	@Column(name = "DESCRIPTION")
	private String description;
	
	@Column(name = "ALARMTYPE")
	private String alarmType;
	
	@Column(name = "NEID")
	private String neid;
	
	@Column(name = "SUBNEID")
	private String subNeId;
	
	/**
	 * This list loads on first access, which needs an open Hibernate session. It starts as an
	 * empty ArrayList, so a new alarm never holds a null list.
	 */
	@OneToMany(fetch=FetchType.LAZY)
	@JoinColumn(name = "RELATEDALARM")
	private List<EventDB> relatedEvents = new ArrayList<EventDB>();
	
	/**
	 * Because it is a primitive, it defaults to false and cannot hold null.
	 */
	@Column(name = "ACK")
	private boolean acknowledged;
	
	@Column(name = "ACKUSER")
	private String ackuser;
	
	/**
	 * Stored as a raw long, with no conversion in this class.
	 */
	@Column(name = "LASTMODIFIED")
	private long lastModified;
	
	@Column(name = "CREATEDAT")
	private long createdAt;
	
	@Column(name = "TEXT")
	private String text;
	
	@Column(name = "ASSIGNEDUSER")
	private String assignedUser;
	
	/**
	 * This is a plain id column rather than a relation, and it reads 0 when never set.
	 */
	@Column(name = "PARENTALARM")
	private long parentAlarm;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public String getNeid() {
		return neid;
	}

	public void setNeid(String neid) {
		this.neid = neid;
	}

	public String getSubNeId() {
		return subNeId;
	}

	public void setSubNeId(String subNeId) {
		this.subNeId = subNeId;
	}

	public List<EventDB> getRelatedEvents() {
		return relatedEvents;
	}

	/**
	 * This replaces the list reference itself, so the caller's list becomes the mapped collection.
	 */
	public void setRelatedEvents(List<EventDB> relatedEvents) {
		this.relatedEvents = relatedEvents;
	}

	public boolean isAcknowledged() {
		return acknowledged;
	}

	public void setAcknowledged(boolean acknowledged) {
		this.acknowledged = acknowledged;
	}

	public String getAckuser() {
		return ackuser;
	}

	public void setAckuser(String ackuser) {
		this.ackuser = ackuser;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getAssignedUser() {
		return assignedUser;
	}

	public void setAssignedUser(String assignedUser) {
		this.assignedUser = assignedUser;
	}

	public long getParentAlarm() {
		return parentAlarm;
	}

	public void setParentAlarm(long parentAlarm) {
		this.parentAlarm = parentAlarm;
	}
}
