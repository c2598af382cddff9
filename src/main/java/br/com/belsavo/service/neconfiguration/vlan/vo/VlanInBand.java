/*
 * Holds one in-band VLAN as text and orders instances by id, so sorted lists follow VLAN numbers;
 * ifIndex is not a constructor argument and stays null until its setter runs.
 */
package br.com.belsavo.service.neconfiguration.vlan.vo;

import java.io.Serializable;

/**
 * A management in-band VLAN: its VLAN id, 802.1p priority and the interface index the OLT gives it.
 */
public class VlanInBand implements Serializable, Comparable<VlanInBand> {

	private static final long serialVersionUID = -3068659934095585702L;

	private String id;
	private String priority;
	private String ifIndex;

	public VlanInBand() {
	}

	public VlanInBand(String id, String priority) {
		this.id = id;
		this.priority = priority;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(String ifIndex) {
		this.ifIndex = ifIndex;
	}

	/**
	 * In-band VLANs are listed by their numeric VLAN id.
	 */
	@Override
	public int compareTo(VlanInBand o) {
		try {
			// Numeric order puts "9" before "10", where text order would put "10" first.
			return Integer.compare(Integer.parseInt(id), Integer.parseInt(o.id));
		} catch (NumberFormatException e) {
			// If either id is not an integer, or is null, both ids are compared as text instead,
			// with a null id read as "null".
			return String.valueOf(id).compareTo(String.valueOf(o.id));
		}
	}
}
