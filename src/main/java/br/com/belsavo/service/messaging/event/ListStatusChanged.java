/*
 * Event that batches StatusChanged entries in one list.
 */
package br.com.belsavo.service.messaging.event;

import java.util.ArrayList;
import java.util.List;

public class ListStatusChanged extends Event {

	private static final long serialVersionUID = 8435652972818550478L;

	private List<StatusChanged> listStatusChanged;

	/**
	 * Starts with an empty ArrayList so that addStatusChanged can be called right away.
	 */
	public ListStatusChanged() {
		listStatusChanged = new ArrayList<StatusChanged>();
	}

	/**
	 * Keeps the caller's list itself, not a copy. A null argument makes later addStatusChanged
	 * calls throw NullPointerException.
	 */
	public ListStatusChanged(List<StatusChanged> listStatusChanged) {
		this.listStatusChanged = listStatusChanged;
	}

	public void addStatusChanged(StatusChanged status) {
		listStatusChanged.add(status);
	}

	public List<StatusChanged> getListStatusChanged() {
		return listStatusChanged;
	}

	public void setListStatusChanged(List<StatusChanged> listStatusChanged) {
		this.listStatusChanged = listStatusChanged;
	}

}
