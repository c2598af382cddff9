/*
 * Maps the GPON system settings of the OLT to a single database row and to SNMP scalars rather
 * than a table; the SCALAR type on the table annotation marks the difference from the per-port
 * entities. Each field is a String setting with its own scalar OID, read and written through plain
 * accessors.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * GPON system settings of the OLT (scalars).
 */
@Entity
@Table(name = "pkcfggponsys")
@SnmpTable(oid = ".1.3.6.1.4.1.6771.10.1.1", type = "SCALAR")
public class GPONSysCfg extends Configuration {

	private static final long serialVersionUID = 1L;

	/**
	 * Each OID ends in ".0", the instance suffix of an SNMP scalar, placed under the group OID
	 * given on the class.
	 */
	@Column(name = "AUTHENTICATIONMETHOD")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.1.1.0")
	private String authenticationMethod;

	@Column(name = "ENCRYPTIONMODE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.1.2.0")
	private String encryptionMode;

	@Column(name = "KEYEXCHANGEINTERVAL")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.1.3.0")
	private String keyExchangeInterval;

	/**
	 * The accessors hold values as given, with no parsing or validation.
	 */
	public String getAuthenticationMethod() {
		return authenticationMethod;
	}

	public void setAuthenticationMethod(String authenticationMethod) {
		this.authenticationMethod = authenticationMethod;
	}

	public String getEncryptionMode() {
		return encryptionMode;
	}

	public void setEncryptionMode(String encryptionMode) {
		this.encryptionMode = encryptionMode;
	}

	public String getKeyExchangeInterval() {
		return keyExchangeInterval;
	}

	public void setKeyExchangeInterval(String keyExchangeInterval) {
		this.keyExchangeInterval = keyExchangeInterval;
	}
}
