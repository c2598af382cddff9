/*
 * Adds nothing to AbstractEvent, so every field stays at its default unless set.
 */
package br.com.belsavo.service.alarmsandevents.vo;

/**
 * Returned when an id is found neither among the live events nor in the history.
 */
public class EventAbstractNotFound extends AbstractEvent {

	private static final long serialVersionUID = -1207400286455313040L;
}
