/*
 * Serializable row describing an IGMP group membership. It holds the interface index and group
 * address as strings, plus the group VLAN id and a member count, with plain accessors and no
 * validation.
 */
package br.com.belsavo.service.neconfiguration.igmp.vo;

import java.io.Serializable;

public class IgmpMemberTable implements Serializable{
	
	private static final long serialVersionUID = -7393309733503008074L;
	private String ifIndex;
	private String groupAddress;
	/**
	 * Both int fields default to 0 when never set.
	 */
	private int groupVlanID;
	private int members;

	public String getIfIndex() {
		return this.ifIndex;
	}

	public void setIfIndex(String ifIndex) {
		this.ifIndex = ifIndex;
	}

	public String getGroupAddress() {
		return this.groupAddress;
	}

	public void setGroupAddress(String groupAddress) {
		this.groupAddress = groupAddress;
	}

	public int getGroupVlanID() {
		return this.groupVlanID;
	}

	public void setGroupVlanID(int groupVlanID) {
		this.groupVlanID = groupVlanID;
	}

	public int getMembers() {
		return this.members;
	}

	public void setMembers(int members) {
		this.members = members;
	}
}
