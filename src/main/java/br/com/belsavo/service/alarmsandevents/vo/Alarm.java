/*
 * Serializable transfer object for one alarm. It carries identity, severity, type, the NE and
 * sub-NE the alarm is on, acknowledgement state, free text, assignment, a parent link and a count
 * of correlated events. It has no logic, and every field is set and read on its own. Nothing here
 * keeps acknowledged and user consistent, or keeps lastModified at or after createdAt.
 */
package br.com.belsavo.service.alarmsandevents.vo;

import java.io.Serializable;

/**
 * An alarm (the entity is AlarmDB). The user is the one who acknowledged it; eventCount is the
 * number of events correlated to it, which the client shows.
 */
public class Alarm implements Serializable {

	private static final long serialVersionUID = 6020870815096624311L;

	private long id;
	private int severity;
	private String description;
	private String alarmType;
	private String neid;
	private String subNeId;
	private boolean acknowledged;
	/**
	 * user is kept apart from assignedUser, so acknowledgement and assignment are tracked
	 * separately, and either may be null.
	 */
	private String user;
	/**
	 * lastModified and createdAt are longs with no unit fixed here, and both read 0 until set.
	 */
	private long lastModified;
	private long createdAt;
	private String text;
	private String assignedUser;
	/**
	 * parentAlarm is a primitive long, so it can never be null and reads 0 unless set.
	 */
	private long parentAlarm;
	private int eventCount;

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

	public boolean isAcknowledged() {
		return acknowledged;
	}

	public void setAcknowledged(boolean acknowledged) {
		this.acknowledged = acknowledged;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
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

	public int getEventCount() {
		return eventCount;
	}

	public void setEventCount(int eventCount) {
		this.eventCount = eventCount;
	}
}
