/*
 * Event carrying a list of KeyValue entries that map a String to an Integer.
 */
package br.com.belsavo.service.messaging.event;

import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;

public class NeManagedChanged extends Event {

	private static final long serialVersionUID = -5756564397013954565L;

	private List<KeyValue<String, Integer>> neAndSubNEsStatus;

	public NeManagedChanged() {
	}

	/**
	 * Stores the given list itself. There is no setter, so the no-argument constructor leaves the
	 * list null for good.
	 */
	public NeManagedChanged(List<KeyValue<String, Integer>> neAndSubNEsStatus) {
		this.neAndSubNEsStatus = neAndSubNEsStatus;
	}

	public List<KeyValue<String, Integer>> getNeAndSubNEsStatus() {
		return neAndSubNEsStatus;
	}

}
