package br.com.belsavo.service.alarmsandevents.vo;

import java.io.Serializable;

/**
 * 
 * <p>
 * Description : classe usada para filtrar alarmes buscados do BD
 * </p>
 */

public class AlarmFilter implements Serializable{

	/**
	 * Changing this value makes previously serialized filters fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -3200998030476516460L;
	/**
	 * AlarmFilterValidator requires the trimmed name to be 3 to 30 characters long.
	 */
	private String name;
	/**
	 * Primitive, so a filter where this was never set reads as false, not null.
	 */
	private boolean history;

	/**
	 * Stored and returned by reference with no copy, so a caller changing the array afterwards
	 * changes this filter too.
	 */
	private int[] severities;

	private String neid;
	private String subneid;

	/**
	 * Boxed, so it can be null as well as true or false; code that unboxes it must check for null
	 * first.
	 */
	private Boolean acknowledged;
	private String ackuser;

	/* created */
	private Long createdAtStart;
	/**
	 * With createdAtStart this forms a range whose ends are nullable Longs; this class does not
	 * check that start is at or before stop.
	 */
	private Long createdAtStop;
	/* lastModified */
	private Long lastModifiedStart;
	/**
	 * Same nullable range rule as the created pair, with no ordering check between start and stop.
	 */
	private Long lastModifiedStop;

	/* text */
	private String text;

	/* description */
	private String description;

	/* alarmType */

	private String alarmType;
	private String assigneduser;

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the alarmType
	 */
	public String getAlarmType() {
		return alarmType;
	}

	/**
	 * @param alarmType
	 *            the alarmType to set
	 */
	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return the severities
	 */
	public int[] getSeverities() {
		return severities;
	}

	/**
	 * @param severities
	 *            the severities to set
	 */
	public void setSeverities(int[] severities) {
		this.severities = severities;
	}

	/**
	 * @return the neid
	 */
	public String getNeid() {
		return neid;
	}

	/**
	 * @param neid
	 *            the neid to set
	 */
	public void setNeid(String neid) {
		this.neid = neid;
	}

	/**
	 * @return the subneid
	 */
	public String getSubneid() {
		return subneid;
	}

	/**
	 * @param subneid
	 *            the subneid to set
	 */
	public void setSubneid(String subneid) {
		this.subneid = subneid;
	}

	/**
	 * @return the acknowledged
	 */
	public Boolean getAcknowledged() {
		return acknowledged;
	}

	/**
	 * @param acknowledged
	 *            the acknowledged to set
	 */
	public void setAcknowledged(Boolean acknowledged) {
		this.acknowledged = acknowledged;
	}

	/**
	 * @return the ackuser
	 */
	public String getAckuser() {
		return ackuser;
	}

	/**
	 * @param ackuser
	 *            the ackuser to set
	 */
	public void setAckuser(String ackuser) {
		this.ackuser = ackuser;
	}

	/**
	 * @return the createdAtStart
	 */
	public Long getCreatedAtStart() {
		return createdAtStart;
	}

	/**
	 * @param createdAtStart
	 *            the createdAtStart to set
	 */
	public void setCreatedAtStart(Long createdAtStart) {
		this.createdAtStart = createdAtStart;
	}

	/**
	 * @return the createdAtStop
	 */
	public Long getCreatedAtStop() {
		return createdAtStop;
	}

	/**
	 * @param createdAtStop
	 *            the createdAtStop to set
	 */
	public void setCreatedAtStop(Long createdAtStop) {
		this.createdAtStop = createdAtStop;
	}

	/**
	 * @return the lastModifiedStart
	 */
	public Long getLastModifiedStart() {
		return lastModifiedStart;
	}

	/**
	 * @param lastModifiedStart
	 *            the lastModifiedStart to set
	 */
	public void setLastModifiedStart(Long lastModifiedStart) {
		this.lastModifiedStart = lastModifiedStart;
	}

	/**
	 * @return the lastModifiedStop
	 */
	public Long getLastModifiedStop() {
		return lastModifiedStop;
	}

	/**
	 * @param lastModifiedStop
	 *            the lastModifiedStop to set
	 */
	public void setLastModifiedStop(Long lastModifiedStop) {
		this.lastModifiedStop = lastModifiedStop;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the history
	 */
	public boolean isHistory() {
		return history;
	}

	/**
	 * @param history
	 *            the history to set
	 */
	public void setHistory(boolean history) {
		this.history = history;
	}
	
	
	public String getAssigneduser() {
	    return assigneduser;
    }

	public void setAssigneduser(String assigneduser) {
	    this.assigneduser = assigneduser;
    }
}
