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
		// protocolIndex followed by macIndex, joined as strings. A null field joins as "null".
		return (o.getProtocolIndex() + o.getMacIndex())
				.compareTo(this.protocolIndex + macIndex);
	}

	public boolean equals(Object o) {
		// The vlan field takes no part in equality.
		return (((VlanProtocolMacMapping) o).getProtocolIndex() + ((VlanProtocolMacMapping) o)
				.getMacIndex()).equals(this.protocolIndex + this.macIndex);
	}

	public String toString() {
		return vlan;
	}

}
