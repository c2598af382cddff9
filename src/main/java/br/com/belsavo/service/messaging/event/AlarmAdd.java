/*
 * Bus event carrying the full state of a newly added alarm. It mirrors the alarm transfer object's
 * fields, apart from the acknowledging user, the parent and the event count. Unlike the other
 * alarm events here, its id is a long. It has only a no-argument constructor, so a sender fills
 * every field through setters.
 */
package br.com.belsavo.service.messaging.event;

public class AlarmAdd extends Event {

	private static final long serialVersionUID = -4330594185521667935L;

	private long id;
	private String description;
	private String neid;
	private String subNeId;
	/**
	 * createdAt and lastModified are longs that stay 0 unless set.
	 */
	private long createdAt;
	private long lastModified;
	/**
	 * acknowledged defaults to false and severity to 0, so a sender that skips those setters
	 * publishes those values.
	 */
	private boolean acknowledged;
	private String text;
	private String assignedUser;
	private int severity;
	private String alarmType;

	public AlarmAdd() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public String getSubNeId() {
		return subNeId;
	}

	public void setSubNeId(String subNeId) {
		this.subNeId = subNeId;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public boolean isAcknowledged() {
		return acknowledged;
	}

	public void setAcknowledged(boolean acknowledged) {
		this.acknowledged = acknowledged;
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

	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}
}
