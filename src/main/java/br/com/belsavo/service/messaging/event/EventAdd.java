/*
 * Carries one new event as a serializable message: its numeric id, category and severity, a
 * description with its parameters kept as one string, the network element and sub-element it came
 * from, a related alarm, a time as a long and a type. It is filled through the no-argument
 * constructor and setters. Until set, the numbers are 0 and the strings null, and no setter checks
 * or converts its value.
 */
package br.com.belsavo.service.messaging.event;

public class EventAdd extends Event {

	private static final long serialVersionUID = -1843810978616543279L;

	private long eventId;
	private int category;
	private String description;
	private String descriptionParams;
	private String neid;
	private String subNeId;
	private String relatedAlarm;
	private int severity;
	/**
	 * time is a plain long with no unit conversion here; getTime returns exactly what was set.
	 */
	private long time;
	private String type;

	public EventAdd() {
	}

	public long getEventId() {
		return eventId;
	}

	public void setEventId(long eventId) {
		this.eventId = eventId;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescriptionParams() {
		return descriptionParams;
	}

	public void setDescriptionParams(String descriptionParams) {
		this.descriptionParams = descriptionParams;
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

	public String getRelatedAlarm() {
		return relatedAlarm;
	}

	public void setRelatedAlarm(String relatedAlarm) {
		this.relatedAlarm = relatedAlarm;
	}

	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
