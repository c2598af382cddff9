/*
 * Event holding a list of ProtectionSwitching values. It can be built empty, from a caller's list,
 * or from one value.
 */
package br.com.belsavo.service.messaging.event;

import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProtectionSwitchingRemoved extends Event implements
		Serializable {

	private static final long serialVersionUID = -5870203732402809346L;

	private List<ProtectionSwitching> listProtectionSwitching;

	/**
	 * The no-argument form creates an empty ArrayList rather than leaving the field null.
	 */
	public ProtectionSwitchingRemoved() {
		listProtectionSwitching = new ArrayList<ProtectionSwitching>();
	}

	/**
	 * Keeps the reference it is given, with no copy, so the event and the caller share one list.
	 */
	public ProtectionSwitchingRemoved(List<ProtectionSwitching> listProtectionSwitching) {
		this.listProtectionSwitching = listProtectionSwitching;
	}

	/**
	 * Creates a fresh list containing only this value. Passing null still yields a one-element
	 * list whose element is null.
	 */
	public ProtectionSwitchingRemoved(ProtectionSwitching protectionSwitching) {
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
