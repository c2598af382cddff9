/*
 * Mutable event that carries a set of alarm-filter criteria as plain fields. Each field has a
 * getter and setter pair with no validation and no cross-field checks, so any combination is
 * stored as given, including a start value greater than its stop value.
 */
package br.com.belsavo.service.messaging.event;

public class AlarmFilterAdd extends Event {

	private static final long serialVersionUID = 6642414778227527266L;

	private String filterName;	
	private String neid;
	private String subneid;
	/**
	 * Stored and returned by reference, so later changes to the array passed to setSeverities show
	 * through getSeverities.
	 */
	private int[] severities;
	private String description;
	/**
	 * The Boolean and Long criteria are boxed and start as null, so an unset value stays distinct
	 * from false or zero.
	 */
	private java.lang.Boolean acknowledged;
	private String ackUser;
	private java.lang.Long createdAtStart;
	private java.lang.Long createdAtStop;
	private java.lang.Long lastModifiedStart;
	private java.lang.Long lastModifiedStop;
	/**
	 * Primitive, so it is false when never set, unlike the boxed fields above.
	 */
	private boolean history;
	
	public AlarmFilterAdd() {
		
	}

	public String getFilterName() {
		return filterName;
	}

	public void setFilterName(String filtername) {
		this.filterName = filtername;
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

		
	public int[] getSeverities() {
		return severities;
	}

	public void setSeverities(int[] severities) {
		this.severities = severities;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public java.lang.Boolean getAcknowledged() {
		return acknowledged;
	}

	public void setAcknowledged(java.lang.Boolean acknowledged) {
		this.acknowledged = acknowledged;
	}

	public String getAckUser() {
		return ackUser;
	}

	public void setAckUser(String ackUser) {
		this.ackUser = ackUser;
	}

	public java.lang.Long getCreatedAtStart() {
		return createdAtStart;
	}

	public void setCreatedAtStart(java.lang.Long createdAtStart) {
		this.createdAtStart = createdAtStart;
	}

	public java.lang.Long getCreatedAtStop() {
		return createdAtStop;
	}

	public void setCreatedAtStop(java.lang.Long createdAtStop) {
		this.createdAtStop = createdAtStop;
	}

	public java.lang.Long getLastModifiedStart() {
		return lastModifiedStart;
	}

	public void setLastModifiedStart(java.lang.Long lastModifiedStart) {
		this.lastModifiedStart = lastModifiedStart;
	}

	public java.lang.Long getLastModifiedStop() {
		return lastModifiedStop;
	}

	public void setLastModifiedStop(java.lang.Long lastModifiedStop) {
		this.lastModifiedStop = lastModifiedStop;
	}

	public boolean isHistory() {
		return history;
	}

	public void setHistory(boolean history) {
		this.history = history;
	}	

}
