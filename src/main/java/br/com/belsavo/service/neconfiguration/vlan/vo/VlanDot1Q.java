package br.com.belsavo.service.neconfiguration.vlan.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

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
		// listCVlan stays null after either constructor until setListCVlan is called.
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
			l = Integer.compare(Integer.parseInt(this.ifIndex),
					Integer.parseInt(o.getIfIndex()));
			if (l == 0) {
				l = Integer.compare(Integer.parseInt(this.sVlan),
						Integer.parseInt(o.getsVlan()));
			}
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
		try {
			return Integer.parseInt(this.ifIndex) == Integer.parseInt(param.getIfIndex())
					&& Integer.parseInt(this.sVlan) == Integer.parseInt(param.getsVlan());
		} catch (Exception e) {
			return param != null && Objects.equals(this.ifIndex, param.getIfIndex())
					&& Objects.equals(this.sVlan, param.getsVlan());
		}
	}

	/**
	 * hashCode
	 * @return hash consistent with equals
	 */
	@Override
	public int hashCode() {
		try {
			return 31 * Integer.parseInt(this.ifIndex) + Integer.parseInt(this.sVlan);
		} catch (Exception e) {
			return Objects.hash(this.ifIndex, this.sVlan);
		}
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

		// Prints null when listCVlan was never set. Each C VLAN prints through
		// Vlan.toString, so a list of VLANs 10 and 20 appears as "CVlans: [10, 20]".
		vlanDisplayString.append(" CVlans: ").append(String.valueOf(listCVlan))
				.append("]");
		return vlanDisplayString.toString();
	}

}
