package br.com.belsavo.service.neconfiguration.vlan.vo;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;

import java.io.Serializable;

/**
 * This class contains info about a VLAN.
 *
 */
public class Vlan implements Comparable<Vlan>, Serializable {

	private static final long serialVersionUID = 5048471907617746604L;

	private String vlanID;
	
	private String vlanPriority;
	
	private boolean vlanL2Transparency;
	
	private boolean vlanRegular;
	
	private boolean vlanIsolated;
	
	/**
	 * Empty constructor.
	 */
	public Vlan() {
		super();	
	}

	/**
	 * Constructor with param vlanID.
	 * @param vlanID vlan ID
	 * @param vlanTransparency vlan transparency
	 */
	public Vlan(String vlanID, boolean vlanTransparency) {
		super();
		// Only this constructor checks the ID. The no-argument constructor and setVlanID accept
		// any string, including null.
		if(!InterfaceUtils.isNumber(vlanID)){
			throw new IllegalArgumentException("VlanID invalid");
		}
		
		this.vlanID = vlanID;
		this.vlanL2Transparency = vlanTransparency;
	}

	/**
	 * Constructor with param vlanID.
	 * @param vlanID vlan ID
	 */
	public Vlan(String vlanID) {
		this(vlanID, false);
	}

	/**
	 * Get vlan id.
	 * 
	 * @return vlan id
	 */
	public String getVlanID() {
		return vlanID;
	}

	/**
	 * Sets vlan id.
	 * 
	 * @param vlanID vlan id
	 */
	public void setVlanID(String vlanID) {
		this.vlanID = vlanID;
	}

	/**
	 * Get vlan priority.
	 * 
	 * @return vlan priority
	 */
	public String getVlanPriority() {
		return vlanPriority;
	}
	
	/**
	 * Sets vlan priority.
	 * 
	 * @param vlanPriority vlan priority
	 */
	public void setVlanPriority(String vlanPriority) {
		this.vlanPriority = vlanPriority;
	}
	
	/** Sets vlan transparency.
	 * @param vlanTransparency vlan transparency
	 */
	public void setVlanL2Transparency(boolean vlanTransparency) {
		this.vlanL2Transparency = vlanTransparency;
	}

	/** Returns vlan transparency status.
	 * @return vlan transparency status
	 */
	public boolean isVlanL2Transparency() {
		return vlanL2Transparency;
	}

	/** Returns vlan regular status.
	 * @return vlan regular status
	 */
	public boolean isVlanRegular() {
		return vlanRegular;
	}

	/** Sets vlan regular status.
	 * @param vlanRegular vlan regular status
	 */
	public void setVlanRegular(boolean vlanRegular) {
		this.vlanRegular = vlanRegular;
	}

	/** Returns Vlan isolated status.
	 * @return vlan isolated status
	 */
	public boolean isVlanIsolated() {
		return vlanIsolated;
	}

	/** Sets vlan isolated status.
	 * @param vlanIsolated vlan isolated status
	 */
	public void setVlanIsolated(boolean vlanIsolated) {
		this.vlanIsolated = vlanIsolated;
	}

	/**
	 * compareTo.
	 * 
	 * @param o Object to compare.
	 * @return 1, -1, ou 0.
	 */
	public int compareTo(Vlan o) {
		// Compares numerically, so "9" sorts before "10", where string order would put "10" first.
		// A null or non-numeric ID on either side throws NumberFormatException here.
		return Integer.valueOf(getVlanID())
				.compareTo(Integer.valueOf(o.getVlanID()));
	}

	/**
	 * equals.
	 * 
	 * @param o2 Object.
	 * @return true or false.
	 */
	@Override
	public boolean equals(Object o2) {
		Vlan vlan2 = (Vlan) o2;
		return getVlanID().equals(vlan2.getVlanID());
	}

	/**
	 * hashCode.
	 * 
	 * @return hash of vlan ID.
	 */
	@Override
	public int hashCode() {
		return getVlanID() == null ? 0 : getVlanID().hashCode();
	}

	/**
	 * toString method.
	 * 
	 * @return String vlan ID.
	 */
	public String toString() {
		// Returns the bare ID, so a list of these prints as, for example, [10, 20].
		return vlanID;
	}

}
