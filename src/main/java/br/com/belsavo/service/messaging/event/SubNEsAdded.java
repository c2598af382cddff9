/*
 * Event wrapping a list of SubNEAdded entries. It has no explicit constructor, so the list is null
 * until setListSubNEAdded runs.
 */
package br.com.belsavo.service.messaging.event;

import java.util.List;

public class SubNEsAdded extends Event {

	private static final long serialVersionUID = 9200250097404987025L;

	private List<SubNEAdded> listSubNEAdded;

	public List<SubNEAdded> getListSubNEAdded() {
		return listSubNEAdded;
	}

	public void setListSubNEAdded(List<SubNEAdded> listSubNEAdded) {
		this.listSubNEAdded = listSubNEAdded;
	}

}
