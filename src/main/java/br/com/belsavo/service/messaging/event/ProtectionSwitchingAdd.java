/*
 * Event holding a list of ProtectionSwitching values. It can be built empty, from an existing
 * list, or from a single value.
 */
package br.com.belsavo.service.messaging.event;

import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProtectionSwitchingAdd extends Event implements Serializable {

	private static final long serialVersionUID = 9093998111530285403L;

	private List<ProtectionSwitching> listProtectionSwitching;

	/**
	 * Starts with an empty ArrayList, so getListProtectionSwitching never returns null unless the
	 * setter is later given null.
	 */
	public ProtectionSwitchingAdd() {
		listProtectionSwitching = new ArrayList<ProtectionSwitching>();
	}

	/**
	 * Uses the given list directly, so later changes made by the caller show through
	 * getListProtectionSwitching.
	 */
	public ProtectionSwitchingAdd(List<ProtectionSwitching> listProtectionSwitching) {
		this.listProtectionSwitching = listProtectionSwitching;
	}

	/**
	 * Wraps one value in a new one-element list. A null argument gives a list holding a single
	 * null.
	 */
	public ProtectionSwitchingAdd(ProtectionSwitching protectionSwitching) {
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
