/*
 * Persists one loopback entry per interface in table pkcfgloopback and maps it to an SNMP table
 * row keyed by ifIndex, holding a MAC string and a PON string; only the MAC setter normalises its
 * input.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkcfgloopback")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.20.1.1.1")
public class LoopBackCfg extends Configuration {

	private static final long serialVersionUID = 8118112771986736314L;

	@Id
	@Column(name = "IFINDEX")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.1", index = true)
	private String ifIndex;

	@Column(name = "LOOPBACKMAC")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.20.1.1.1.2")
	private String pkLoopbackMac;

	@Column(name = "LOOPBACKPON")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.20.1.1.1.3")
	private String pkLoopbackPon;

	public String getPkLoopbackMac() {
		return pkLoopbackMac;
	}

	/**
	 * Strips single quotes first. If InterfaceUtils.isValidMacAddress rejects the result, spaces
	 * become colons and letter case is kept; otherwise the value is upper-cased. A null argument
	 * throws NullPointerException at the first replace.
	 */
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.20.1.1.1.2")
	public void setPkLoopbackMac(String mac) {
		pkLoopbackMac = mac.replace("'", "");
		if(!InterfaceUtils.isValidMacAddress(pkLoopbackMac)) {
			pkLoopbackMac = pkLoopbackMac.replace(" ", ":");
		} else {
			pkLoopbackMac = pkLoopbackMac.toUpperCase();
		}
	}

	public String getPkLoopbackPon() {
		return pkLoopbackPon;
	}

	public void setPkLoopbackPon(String pkLoopbackPon) {
		this.pkLoopbackPon = pkLoopbackPon;
	}

	public String getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(String ifIndex) {
		this.ifIndex = ifIndex;
	}

}
