package br.com.belsavo.service.neconfiguration.vlan.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Vlan Dot1Q object.
 * 
 * 
 */
public class VlanDot1Q implements Comparable<VlanDot1Q>, Serializable {

	private static final long serialVersionUID = -5553784945596672415L;

	/** S vlan */
	private String sVlan;

	/** ifindex */
	private String ifIndex;

	/**
	 * Empty constructor.
	 */
	public VlanDot1Q() {
	}

	/**
	 * VlanDot1Q constructor.
	 * 
	 * @param vlan vlan vlan
	 * @param ifIndex ifIndex
	 */
	public VlanDot1Q(String vlan, String ifIndex) {
		this.ifIndex = ifIndex;
		// listCVlan stays null after either constructor. Set it before calling toString.
		this.sVlan = vlan;
	}

	/** list of CVlans */
	private List<Vlan> listCVlan;

	/**
	 * getSVlan.
	 * 
	 * @return S vlan
	 */
	public String getsVlan() {
		return sVlan;
	}

	/**
	 * Set sVlan
	 * 
	 * @param sVlan Vlan number
	 */
	public void setsVlan(String sVlan) {
		this.sVlan = sVlan;
	}

	/**
	 * 
	 * @return ifIndex
	 */
	public String getIfIndex() {
		return ifIndex;
	}

	/**
	 * @param ifIndex ifIndex
	 */
	public void setIfIndex(String ifIndex) {
		this.ifIndex = ifIndex;
	}

	/**
	 * Get list of CVLans
	 * 
	 * @return cVlans
	 */
	public List<Vlan> getListCVlan() {
		return listCVlan;
	}

	/**
	 * 
	 * @param listCVlan cVlan list
	 */
	public void setListCVlan(List<Vlan> listCVlan) {
		this.listCVlan = listCVlan;
	}

	/** compareTo
	 * @param o o
	 * @return the comparison result
	 */
	public int compareTo(VlanDot1Q o) {
		int l = 0;
		try {
			int thisSum = Integer.parseInt(this.ifIndex)
					+ Integer.parseInt(this.sVlan);
			int otherSum = Integer.parseInt(o.getIfIndex())
					+ Integer.parseInt(o.getsVlan());
			l = thisSum - otherSum;
		} catch (Exception e) {
		}

		return l;
	}

	/**
	 * equals
	 * @param o o
	 * @return true if equal
	 */
	public boolean equals(Object o) {
		VlanDot1Q param = (VlanDot1Q) o;
		int l = 0;
		try {
			int thisSum = Integer.parseInt(this.ifIndex)
					+ Integer.parseInt(this.sVlan);
			int otherSum = Integer.parseInt(param.getIfIndex())
					+ Integer.parseInt(param.getsVlan());
			l = thisSum - otherSum;
		} catch (Exception e) {
		}
		return l == 0;
	}

	/**
	 * toString method.
	 * @return the presentation of the Dot1Q
	 */
	@Override
	public String toString() {
		StringBuilder vlanDisplayString = new StringBuilder();
		vlanDisplayString.append("[QinQ: ").append(ifIndex).append(" Svlan: ")
				.append(sVlan);

		// Throws NullPointerException when listCVlan was never set. Each C VLAN prints through
		// Vlan.toString, so a list of VLANs 10 and 20 appears as "CVlans: [10, 20]".
		vlanDisplayString.append(" CVlans: ").append(listCVlan.toString())
				.append("]");
		return vlanDisplayString.toString();
	}

}
