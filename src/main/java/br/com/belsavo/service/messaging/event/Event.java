/*
 * Common base of every event type here, which makes each one Serializable.
 */
package br.com.belsavo.service.messaging.event;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonTypeInfo;

/**
 * Jackson writes the concrete class name into each serialized event and uses that name to choose
 * the subclass when reading it back.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public abstract class Event implements Serializable {

	private static final long serialVersionUID = -7402341519256303047L;

	public Event() {
	}

}
