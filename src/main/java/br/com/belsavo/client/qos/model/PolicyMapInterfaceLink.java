/*
 * Pairs a policy map, by name, with an interface given by id and name, plus an index of its own;
 * links sort by interface id and then by policy map name.
 */
package br.com.belsavo.client.qos.model;

import java.io.Serializable;

public class PolicyMapInterfaceLink implements Serializable, Comparable<PolicyMapInterfaceLink>  {
	/**
	 * A public cap of 5 for callers; nothing in this class checks it.
	 */
	public static final int MAX_LINK_ALLOWED = 5;
	private static final long serialVersionUID = 5943007654819436447L;
	private int index;
	private String policyMapName;
	private int interfaceId;
	private String interfaceName;
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getPolicyMapName() {
		return policyMapName;
	}
	public void setPolicyMapName(String policyMapName) {
		this.policyMapName = policyMapName;
	}
	public int getInterfaceId() {
		return interfaceId;
	}
	public void setInterfaceId(int interfaceId) {
		this.interfaceId = interfaceId;
	}
	public String getInterfaceName() {
		return interfaceName;
	}
	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}
	/**
	 * Ids 3 and 7 give 3 - 7 = -4, so interface 3 comes first; equal ids fall back to name order,
	 * which needs both names set.
	 */
	@Override
	public int compareTo(PolicyMapInterfaceLink o) {
		int itfc = getInterfaceId() - o.getInterfaceId();
		if (itfc != 0) {
			return itfc;
		} else {
			return getPolicyMapName().compareTo(o.getPolicyMapName());
		}
	}
}
