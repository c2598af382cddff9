/*
 * Maps one profile row with its authentication server address, key, timeout and proxy between an
 * SNMP table and the pkcfgdot1xprofile database table. The profile index is both the single @Id
 * and the single SNMP index, so it needs no position. Columns 2 to 6 are not flagged readOnly and
 * each maps to its own database column, while the row status in column 7 is held only in memory.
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
@Table(name="pkcfgdot1xprofile")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.26.1.1.1")
public class Dot1xProfileCfg extends Configuration {

	private static final long serialVersionUID = -4179870017400893503L;

	@Id
	@Column(name = "DOT1XPROFILEINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.26.1.1.1.1", index = true)
	private String profileIndex;
	@Column(name = "DOT1XPROFILENAME")	
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.26.1.1.1.2")
	private String profileName;
	@Column(name = "DOT1XAUTHSERVERADDRESS")	
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.26.1.1.1.3")
	private String authServerAddress;
	/**
	 * The server key is stored as given, like the other settings, with no transformation in this
	 * class.
	 */
	@Column(name = "DOT1XAUTHSERVERKEY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.26.1.1.1.4")
	private String authServerKey;
	@Column(name = "DOT1XAUTHSERVERTIMEOUT")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.26.1.1.1.5")
	private String authServerTimeout;
	@Column(name = "DOT1XAUTHSERVERPROXY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.26.1.1.1.6")
	private String authServerProxy;
	@Transient
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.26.1.1.1.7", readCreate = true)
	private String rowStatus;
	
	public String getProfileIndex() {
		return profileIndex;
	}
	
	public void setProfileIndex(String profileIndex) {
		this.profileIndex = profileIndex;
	}
	
	public String getProfileName() {
		return profileName;
	}
	
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}
	
	public String getAuthServerAddress() {
		return authServerAddress;
	}
	
	public void setAuthServerAddress(String authServerAddress) {
		this.authServerAddress = authServerAddress;
	}
	
	public String getAuthServerKey() {
		return authServerKey;
	}
	
	public void setAuthServerKey(String authServerKey) {
		this.authServerKey = authServerKey;
	}
	
	public String getAuthServerTimeout() {
		return authServerTimeout;
	}
	
	public void setAuthServerTimeout(String authServerTimeout) {
		this.authServerTimeout = authServerTimeout;
	}
	
	public String getAuthServerProxy() {
		return authServerProxy;
	}
	
	public void setAuthServerProxy(String authServerProxy) {
		this.authServerProxy = authServerProxy;
	}
	
	public String getRowStatus() {
		return rowStatus;
	}
		
	public void setRowStatus(String rowStatus) {
		this.rowStatus = rowStatus;
	}

}
