/*
 * Carries a bus message's name and parameter map, plus the id assigned once it is persisted. The
 * map is kept as it was passed in, so later changes by the caller show through.
 */
package br.com.belsavo.service.component;

import br.com.belsavo.service.messaging.NotificationServiceConstants;

import java.util.Map;

/**
 * A message of the message bus: its name, its parameters and the id its persister gave it (0 while
 * not yet persisted).
 */
public class Message {

	private long id;
	private String name;
	private Map<String, Object> params;

	public Message(String name, Map<String, Object> params) {
		this.name = name;
		this.params = params;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	/**
	 * The LAST_VALUE_ID parameter: a newer message with the same value supersedes a queued one.
	 * Null when the message has none.
	 */
	public String getLastValueId() {
		// A null map and a missing key both give null. Any other value is turned into text with
		// toString, so the Integer 42 gives "42".
		Object value = params == null ? null : params.get(NotificationServiceConstants.LAST_VALUE_ID);
		return value == null ? null : value.toString();
	}

	@Override
	public String toString() {
		return "Message [id=" + id + ", name=" + name + "]";
	}

}
