/*
 * Holds the fields shared by every event kind and builds the colon-joined argument string of the
 * description key one argument at a time. Subclasses add only their own fields. id, severity and
 * time are primitives that default to 0. The other strings default to null, except
 * descriptionParams, which starts with no arguments.
 */
package br.com.belsavo.service.alarmsandevents.vo;

import java.io.Serializable;

/**
 * Common part of a live event (Event) and an event moved to history (EventHistory); the entities
 * are EventDB and EventHistoryDB. The description is an I18N key, and descriptionParams holds its
 * message arguments joined by ":".
 */
public abstract class AbstractEvent implements Serializable {

	private static final long serialVersionUID = 3329616094858390513L;

	private long id;
	private String description;
	/**
	 * Starting with no arguments lets addDescriptionParams make the first argument the whole
	 * string, with no separator in front of it.
	 */
	private String descriptionParams = "";
	private String type;
	private int severity;
	private String neid;
	private String subNeId;
	private long time;
	private String relatedAlarm;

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

	public String getDescriptionParams() {
		return descriptionParams;
	}

	public void setDescriptionParams(String descriptionParams) {
		this.descriptionParams = descriptionParams;
	}

	/**
	 * Appends one message argument (or several already joined by ":"); null is ignored.
	 */
	public void addDescriptionParams(String param) {
		if (param == null) {
			return;
		}
		// Null and empty both count as having no arguments yet. After setDescriptionParams(null),
		// adding "a" gives "a". Adding "b" to "a" then gives "a:b", and adding "c:d" to that gives
		// "a:b:c:d".
		if (descriptionParams == null || descriptionParams.isEmpty()) {
			descriptionParams = param;
		} else {
			descriptionParams = descriptionParams + ":" + param;
		}
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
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

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getRelatedAlarm() {
		return relatedAlarm;
	}

	public void setRelatedAlarm(String relatedAlarm) {
		this.relatedAlarm = relatedAlarm;
	}
}
