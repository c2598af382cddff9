/*
 * Adds no fields or behaviour; only its type sets it apart from the other events.
 */
package br.com.belsavo.service.alarmsandevents.vo;

/**
 * An event moved to the history (the entity is EventHistoryDB).
 */
public class EventHistory extends AbstractEvent {

	private static final long serialVersionUID = 2036880587127153411L;
}
