/*
 * Event wrapping a list of SplitterAdded entries. It has no explicit constructor, so the list is
 * null until setSplitterAddeds is called.
 */
package br.com.belsavo.service.messaging.event;

import java.util.List;

public class ListSplitterAdded extends Event {

	private static final long serialVersionUID = 5551759285515982427L;

	private List<SplitterAdded> splitterAddeds;

	public List<SplitterAdded> getSplitterAddeds() {
		return splitterAddeds;
	}

	public void setSplitterAddeds(List<SplitterAdded> splitterAddeds) {
		this.splitterAddeds = splitterAddeds;
	}

}
