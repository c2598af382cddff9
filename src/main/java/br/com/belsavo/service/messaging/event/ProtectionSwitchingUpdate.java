/*
 * Event holding a list of ProtectionSwitching values, built empty, from a given list, or around a
 * single value.
 */
package br.com.belsavo.service.messaging.event;

import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;

import java.util.ArrayList;
import java.util.List;

public class ProtectionSwitchingUpdate extends Event {

	private static final long serialVersionUID = -770203907401702578L;

	private List<ProtectionSwitching> listProtectionSwitching;

	/**
	 * Begins with an empty ArrayList, so entries can be added to the returned list at once.
	 */
	public ProtectionSwitchingUpdate() {
		listProtectionSwitching = new ArrayList<ProtectionSwitching>();
	}

	/**
	 * The list is stored as passed, with no copy, so changes made by either holder show through
	 * the other.
	 */
	public ProtectionSwitchingUpdate(List<ProtectionSwitching> listProtectionSwitching) {
		this.listProtectionSwitching = listProtectionSwitching;
	}

	/**
	 * Places the single value into a new list of size one. A null value becomes a null element.
	 */
	public ProtectionSwitchingUpdate(ProtectionSwitching protectionSwitching) {
		listProtectionSwitching = new ArrayList<ProtectionSwitching>();
		listProtectionSwitching.add(protectionSwitching);
	}

	public List<ProtectionSwitching> getListProtectionSwitching() {
		return listProtectionSwitching;
	}

	public void setListProtectionSwitching(List<ProtectionSwitching> listProtectionSwitching) {
		this.listProtectionSwitching = listProtectionSwitching;
	}

}
