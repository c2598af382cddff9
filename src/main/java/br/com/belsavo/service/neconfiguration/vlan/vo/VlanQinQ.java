package br.com.belsavo.service.neconfiguration.vlan.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Vlan QinQ object.
 * 
 * 
 */
public class VlanQinQ implements Comparable<VlanQinQ>, Serializable {

	private static final long serialVersionUID = 541758294495245285L;

	/** S vlan */
	private String sVlan;

	/** ifindex */
	private String ifIndex;

	/**
	 * Empty constructor.
	 */
	public VlanQinQ() {
	}

	/**
	 * VlanQinQ constructor.
	 * 
	 * @param vlan S vlan
	 * @param ifIndex ifIndex
	 */
	public VlanQinQ(String vlan, String ifIndex) {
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
	 * @param sVlan S vlan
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
	 * 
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

	public int compareTo(VlanQinQ o) {
		int l = compareField(this.ifIndex, o.getIfIndex());
		if (l == 0) {
			l = compareField(this.sVlan, o.getsVlan());
		}

		return l;
	}

	private static int compareField(String a, String b) {
		try {
			return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
		}
		catch (NumberFormatException e) {
			if (a == null || b == null) {
				return a == null ? (b == null ? 0 : -1) : 1;
			}
			return a.compareTo(b);
		}
	}

	public boolean equals(Object o) {
		VlanQinQ param = (VlanQinQ) o;
		return compareTo(param) == 0;
	}

	/**
	 * toString method.
	 * 
	 * @return String QinQ Vlan.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder("");
		sb.append("[QinQ: ").append(ifIndex).append(" Svlan: ").append(sVlan);
		
		// Throws NullPointerException when listCVlan was never set. For ifIndex 3, S VLAN 100 and
		// C VLANs 10 and 20 this yields "[QinQ: 3 Svlan: 100 CVlans: [10, 20]]".
		sb.append(" CVlans: ").append(listCVlan.toString()).append("]");
		return sb.toString();
	}
}
