/*
 * Holds one VLAN mapping keyed by a protocol index and a MAC index, with the VLAN ID as its
 * payload. Ordering and equality use only the two index fields, each turned into a string, so a
 * null index acts like the text "null".
 */
package br.com.belsavo.service.neconfiguration.vlan.vo;

import java.io.Serializable;

public class VlanProtocolMacMapping implements
		Comparable<VlanProtocolMacMapping>, Serializable {

	private static final long serialVersionUID = -1754899896061811246L;

	private String vlan;

	private String macIndex;

	private String protocolIndex;

	public VlanProtocolMacMapping() {
	}

	public VlanProtocolMacMapping(String vlan) {
		this.vlan = vlan;
	}

	public String getVlan() {
		return vlan;
	}

	public void setVlan(String vlan) {
		this.vlan = vlan;
	}

	public String getMacIndex() {
		return macIndex;
	}

	public void setMacIndex(String macIndex) {
		this.macIndex = macIndex;
	}

	public String getProtocolIndex() {
		return protocolIndex;
	}

	public void setProtocolIndex(String protocolIndex) {
		this.protocolIndex = protocolIndex;
	}

	public int compareTo(VlanProtocolMacMapping o) {
		// The argument's key is compared against this one's, so ordering is descending by
		// protocolIndex followed by macIndex, each compared as a string. A null field compares as "null".
		int c = String.valueOf(o.getProtocolIndex()).compareTo(String.valueOf(this.protocolIndex));
		// The comparison is by string, not by number: with this at "9" and o at "10",
		// "10".compareTo("9") is negative, so "9" sorts before "10".
		return c != 0 ? c : String.valueOf(o.getMacIndex()).compareTo(String.valueOf(macIndex));
	}

	public boolean equals(Object o) {
		// The VLAN field is ignored here, so two mappings with the same indexes but different
		// VLANs are equal.
		VlanProtocolMacMapping m = (VlanProtocolMacMapping) o;
		return String.valueOf(m.getProtocolIndex()).equals(String.valueOf(this.protocolIndex))
				&& String.valueOf(m.getMacIndex()).equals(String.valueOf(this.macIndex));
	}

	public String toString() {
		// Returns null when the no-arg constructor was used and setVlan was never called.
		return vlan;
	}

}
