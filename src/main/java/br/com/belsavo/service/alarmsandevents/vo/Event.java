/*
 * Adds a single int category to the shared event fields; the category reads 0 until it is set.
 */
package br.com.belsavo.service.alarmsandevents.vo;

/**
 * A live event (the entity is EventDB). The category is the one the client's EventAdd carries.
 */
public class Event extends AbstractEvent {

	private static final long serialVersionUID = -5174006217939377437L;

	private int category;

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}
}
