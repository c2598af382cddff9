package br.com.belsavo.service.neconfiguration.vlan.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-interface VLAN state. The three lists start empty, so their getters return null only after a
 * setter was given null.
 */
public class VlanIface implements Comparable<VlanIface>, Serializable {

	private static final long serialVersionUID = -6427046324781021486L;

	/** ifindex value */
	private String ifIndex;

	/** iface mode */
	private String mode;

	/** list of vlans which are memberof */
	private List<Vlan> listMember = new ArrayList<Vlan>();

	/** list of vlans which are not memberof */
	private List<Vlan> listException = new ArrayList<Vlan>();

	/** list of vlans configured in uplink */
	private List<Vlan> listUplink = new ArrayList<Vlan>();

	/** port bridging value */
	private String portBridging;

	/**ethertype ifindex */
	private String etherType;

	/** ethertypeWhiteList - allowed ethertypes */
	private String etherTypeAllowed;

	/**ethertypeTpidSelection */
	private String tpidSelection;

	/**
	 * 
	 * @param vlan vlan
	 * @return true if uplink
	 */
	public boolean hasVlanInlistUplink(String vlan) {
		// Matches by exact string, so "010" does not match a stored "10". An empty uplink list
		// yields false. A stored Vlan with a null ID throws NullPointerException here.
		for (Vlan vlanU : listUplink) {
			if (vlanU.getVlanID().equals(vlan)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * @return pkVlanIfIndex
	 */
	public String getPkVlanIfIndex() {
		return ifIndex;
	}

	/**
	 * 
	 * @param pkVlanIfIndex pkVlanIfIndex
	 */
	public void setPkVlanIfIndex(String pkVlanIfIndex) {
		this.ifIndex = pkVlanIfIndex;
	}

	/**
	 * 
	 * @return pkVlanIfMode
	 */
	public String getPkVlanIfMode() {
		return mode;
	}

	/**
	 * 
	 * @param pkVlanIfMode pkVlanIfMode
	 */
	public void setPkVlanIfMode(String pkVlanIfMode) {
		this.mode = pkVlanIfMode;
	}

	/**
	 * 
	 * @return listMember
	 */
	public List<Vlan> getListMember() {
		return listMember;
	}

	/**
	 * 
	 * @param listMember listMember
	 */
	public void setListMember(List<Vlan> listMember) {
		// Stores the given list itself, so later changes through either reference are seen by
		// both.
		this.listMember = listMember;
	}

	/**
	 * 
	 * @return list exceptions
	 */
	public List<Vlan> getListException() {
		return listException;
	}

	/**
	 * 
	 * @param listException listException
	 */
	public void setListException(List<Vlan> listException) {
		this.listException = listException;
	}

	/**
	 * 
	 * @return list of Uplink
	 */
	public List<Vlan> getListUplink() {
		return listUplink;
	}

	/**
	 * 
	 * @param listUplink listUplink
	 */
	public void setListUplink(List<Vlan> listUplink) {
		this.listUplink = listUplink;
	}

	/**
	 * 
	 * @return pkVlanIfPortBridging
	 */
	public String getPkVlanIfPortBridging() {
		return portBridging;
	}

	/**
	 * 
	 * @param pkVlanIfPortBridging pkVlanIfPortBridging
	 */
	public void setPkVlanIfPortBridging(String pkVlanIfPortBridging) {
		this.portBridging = pkVlanIfPortBridging;
	}

	/**
	 * 
	 * @return pkVlanEtherType
	 */
	public String getPkVlanIfEtherType() {
		return etherType;
	}

	/**
	 * 
	 * @param pkVlanIfEtherType pkVlanIfEtherType
	 */
	public void setPkVlanIfEtherType(String pkVlanIfEtherType) {
		this.etherType = pkVlanIfEtherType;
	}

	/**
	 * 
	 * @return pkVlanIfEtherTypeAllowed
	 */
	public String getPkVlanIfEtherTypeAllowed() {
		return etherTypeAllowed;
	}

	/**
	 * 
	 * @param pkVlanIfEtherTypeAllowed pkVlanIfEtherTypeAllowed
	 */
	public void setPkVlanIfEtherTypeAllowed(String pkVlanIfEtherTypeAllowed) {
		this.etherTypeAllowed = pkVlanIfEtherTypeAllowed;
	}

	/**
	 * 
	 * @return pkVlanIfTpidSelection
	 */
	public String getPkVlanIfTpidSelection() {
		return tpidSelection;
	}

	/**
	 * 
	 * @param pkVlanIfTpidSelection pkVlanIfTpidSelection
	 */
	public void setPkVlanIfTpidSelection(String pkVlanIfTpidSelection) {
		this.tpidSelection = pkVlanIfTpidSelection;
	}

	/**
	 * @return the presentation of the Vlan
	 */
	@Override
	public String toString() {
		StringBuilder vlanIfaceDisplayString = new StringBuilder();
		
		// Lists and ethertype fields are left out of this text. A null field prints as "null".
		vlanIfaceDisplayString.append("[VlanIface: ").append(ifIndex)
				.append(" Mode: ").append(mode).append(" Bridging: ")
				.append(portBridging).append("]");
		return vlanIfaceDisplayString.toString();
	}

	/**
	 * compare to
	 * @param o o
	 * @return the comparison result
	 */
	public int compareTo(VlanIface o) {
		// Compares ifIndex as text, so "10" sorts before "9". Both ifIndex values must be
		// non-null.
		return this.getPkVlanIfIndex().compareTo(o.getPkVlanIfIndex());
	}

}
