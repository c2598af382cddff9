/*
 * Serializable note record holding an id, text, a timestamp and an author, filled through setters
 * with no checks.
 */
package br.com.belsavo.service.alarmsandevents.vo;

import java.io.Serializable;

/**
 * A note written on an alarm (the entity is AlarmNoteDB): its text, when and by whom.
 */
public class AlarmNote implements Serializable {

	private static final long serialVersionUID = -2904512745516327651L;

	private long id;
	private String description;
	/**
	 * time is a primitive long, so a note whose time was never set reads 0.
	 */
	private long time;
	private String user;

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

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
