/*
 * Serializable record tying one policy map, by name, to one interface by id and name, with its own
 * index. Links sort by interface id first and then by policy map name.
 */
package br.com.belsavo.service.qos.vo;

import java.io.Serializable;

public class PolicyMapInterfaceLink implements Serializable, Comparable<PolicyMapInterfaceLink> {
	
	/**
	 * A public limit of five links; these accessors never check it.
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

	@Override
	public int compareTo(PolicyMapInterfaceLink o) {
		// Interface id difference decides first: ids 10 and 12 give -2, so 10 sorts first; equal
		// ids fall through to a name comparison.
		int itfc = getInterfaceId() - o.getInterfaceId();
		if (itfc != 0) {
			return itfc;
		} 
		return getPolicyMapName().compareTo(o.getPolicyMapName());
	}
}
