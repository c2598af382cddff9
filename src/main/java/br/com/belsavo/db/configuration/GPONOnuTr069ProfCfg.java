/*
 * Maps one profile row to the table pkcfggponpononutr069prof through JPA, and to SNMP column OIDs
 * 1 to 12 under the table OID ending in 16.1.1. A single index field forms the whole identifier,
 * so each profile is found by that one value. Eleven persisted String columns hold the profile
 * settings, and rowStatus is kept only in memory. There is no logic beyond the getters and
 * setters.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "pkcfggponpononutr069prof")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.23.16.1.1")
public class GPONOnuTr069ProfCfg extends Configuration{

	private static final long serialVersionUID = -5438392462054173908L;

	@Id
	@Column(name = "TR069INDEX")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.16.1.1.1", index = true, position = 1)
	private String index;

	@Column(name = "NAME")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.16.1.1.2")
	private String name;

	@Column(name = "ACSURL")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.16.1.1.3")
	private String acsUrl;

	@Column(name = "USERTYPE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.16.1.1.4")
	private String userType;

	@Column(name = "USERNAME")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.16.1.1.5")
	private String username;

	@Column(name = "PASSWORD")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.16.1.1.6")
	private String password;

	@Column(name = "VALIDATIONSCHEME")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.16.1.1.7")
	private String validationScheme;

	@Column(name = "REALM")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.16.1.1.8")
	private String realm;

	/**
	 * The three VLAN settings are Strings, and this class checks no numeric range. Any range check
	 * has to happen before the setters are called.
	 */
	@Column(name = "VLANMODE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.16.1.1.9")
	private String vlanMode;

	@Column(name = "VLANID")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.16.1.1.10")
	private String vlanId;

	@Column(name = "VLANPRIORITY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.16.1.1.11")
	private String vlanPriority;

	@Transient
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.16.1.1.12", readCreate = true)
	private String rowStatus;

	/**
	 * JPA needs a no-argument constructor. All fields start as null.
	 */
	public GPONOnuTr069ProfCfg() {
		super();
	}

	/**
	 * @return the rowStatus
	 */
	public String getRowStatus() {
		return rowStatus;
	}

	/**
	 * @param rowStatus the rowStatus to set
	 */
	public void setRowStatus(String rowStatus) {
		this.rowStatus = rowStatus;
	}

	public String getIndex() {
		return index;
	}

	/**
	 * Changing the identifier of a managed entity is not allowed by JPA, so set the index only on
	 * a new instance.
	 */
	public void setIndex(String index) {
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

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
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

	public String getValidationScheme() {
		return validationScheme;
	}

	public void setValidationScheme(String validationScheme) {
		this.validationScheme = validationScheme;
	}

	public String getRealm() {
		return realm;
	}

	public void setRealm(String realm) {
		this.realm = realm;
	}

	public String getVlanMode() {
		return vlanMode;
	}

	public void setVlanMode(String vlanMode) {
		this.vlanMode = vlanMode;
	}

	public String getVlanId() {
		return vlanId;
	}

	public void setVlanId(String vlanId) {
		this.vlanId = vlanId;
	}

	public String getVlanPriority() {
		return vlanPriority;
	}

	public void setVlanPriority(String vlanPriority) {
		this.vlanPriority = vlanPriority;
	}
}
