/*
 * Serializable holder of one interface's state for the front-panel views, filled through its
 * setters. Ordering uses the ifIndex alone, and toString supplies the text shown when an instance
 * sits in a combo.
 */
package br.com.belsavo.abstractcomponent.utils;

import java.io.Serializable;

/**
 * One interface of an equipment as the front panels (bayface) show it: ifIndex, name, the
 * short name for the panel, admin and oper status (1 = up), speed and whether an SFP is in.
 * Sorted by ifIndex.
 */
public class InterfaceEquipmentData implements Serializable, Comparable<InterfaceEquipmentData> {

	private static final long serialVersionUID = 4315732818806915341L;

	/**
	 * The ifIndex: the only key used by compareTo.
	 */
	private int index;

	private String name;

	/**
	 * Short label for the panel. When it is null or empty, toString falls back to name.
	 */
	private String visualName;

	/**
	 * Compared as numbers, with 1 meaning up.
	 */
	private int adminStatus;

	private int operStatus;

	private String speed;

	/**
	 * Whether a module is plugged into the port.
	 */
	private boolean sfpPresent;

	/**
	 * Marks a PON interface that is virtual; kept apart from the physical flags above.
	 */
	private boolean virtualPon;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVisualName() {
		return visualName;
	}

	public void setVisualName(String visualName) {
		this.visualName = visualName;
	}

	public int getAdminStatus() {
		return adminStatus;
	}

	public void setAdminStatus(int adminStatus) {
		this.adminStatus = adminStatus;
	}

	public int getOperStatus() {
		return operStatus;
	}

	public void setOperStatus(int operStatus) {
		this.operStatus = operStatus;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public boolean isSfpPresent() {
		return sfpPresent;
	}

	public void setSfpPresent(boolean sfpPresent) {
		this.sfpPresent = sfpPresent;
	}

	public boolean isVirtualPon() {
		return virtualPon;
	}

	public void setIsVirtualPon(boolean virtualPon) {
		this.virtualPon = virtualPon;
	}

	@Override
	public int compareTo(InterfaceEquipmentData o) {
		// Integer.compare avoids the overflow a subtraction could give. Two entries with the same
		// index compare as equal, so a TreeSet keeps only one of them.
		return Integer.compare(index, o.getIndex());
	}

	/**
	 * The panel name, or the interface name when it has none (shown in combos).
	 */
	@Override
	public String toString() {
		// The visual name is used only when it is non-empty; otherwise the interface name is
		// shown, which may itself be null.
		return (visualName == null || visualName.isEmpty()) ? name : visualName;
	}
}
