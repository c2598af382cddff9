/*
 * Bus event announcing new free text on an alarm, with the alarm id as text and the modification
 * time as a long. The three-argument constructor sets everything at once. The empty constructor
 * leaves id and text null and lastModified 0.
 */
package br.com.belsavo.service.messaging.event;

public class AlarmTextChanged extends Event {

	private static final long serialVersionUID = 2509421428346974726L;

	private String id;
	private long lastModified;
	private String text;

	public AlarmTextChanged() {
	}

	public AlarmTextChanged(String id, long lastModified, String text) {
		this.id = id;
		this.lastModified = lastModified;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
