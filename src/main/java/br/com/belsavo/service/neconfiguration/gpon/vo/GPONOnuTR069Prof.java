/*
 * Holds one ACS access profile: the owning equipment's IP, the profile index and name, the ACS URL
 * with its credentials and realm, and the user type, validation scheme and VLAN settings as ints.
 * Values are stored as set. toString reduces the profile to its index, so anything that renders
 * the object as text shows only that number.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;

/**
 * A TR-069 ACS access profile of the OLT, mirroring GPONOnuTr069ProfCfg with its numbers parsed.
 */
public class GPONOnuTR069Prof implements Serializable {

	private static final long serialVersionUID = -3940119254508354510L;

	private String ipNE;
	private int index;
	private String name;
	private String acsUrl;
	private String username;
	private String password;
	private String realm;
	/**
	 * userType, validationScheme and vlanMode are numeric codes kept as ints without mapping to
	 * names.
	 */
	private int userType;
	private int validationScheme;
	private int vlanId;
	private int vlanMode;
	private int vlanPriority;

	public GPONOnuTR069Prof() {
	}

	public String getIpNE() {
		return ipNE;
	}

	public void setIpNE(String ipNE) {
		this.ipNE = ipNE;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAcsUrl() {
		return acsUrl;
	}

	public void setAcsUrl(String acsUrl) {
		this.acsUrl = acsUrl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRealm() {
		return realm;
	}

	public void setRealm(String realm) {
		this.realm = realm;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getValidationScheme() {
		return validationScheme;
	}

	public void setValidationScheme(int validationScheme) {
		this.validationScheme = validationScheme;
	}

	public int getVlanId() {
		return vlanId;
	}

	public void setVlanId(int vlanId) {
		this.vlanId = vlanId;
	}

	public int getVlanMode() {
		return vlanMode;
	}

	public void setVlanMode(int vlanMode) {
		this.vlanMode = vlanMode;
	}

	public int getVlanPriority() {
		return vlanPriority;
	}

	public void setVlanPriority(int vlanPriority) {
		this.vlanPriority = vlanPriority;
	}

	/**
	 * The profile combo box shows the index.
	 */
	@Override
	public String toString() {
		// Index 3 gives "3"; the name plays no part, so two profiles with the same index print the
		// same.
		return String.valueOf(index);
	}
}
