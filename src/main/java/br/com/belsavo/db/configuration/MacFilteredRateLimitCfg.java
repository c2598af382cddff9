/*
 * Stores per-MAC rate limit rows in table pkcfgmacfilteredratelimit and maps them to an SNMP table
 * row keyed by id, holding a MAC, a rate and an interface as strings. The MAC setter normalises
 * its input, and rowStatus exists only on the SNMP side.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "pkcfgmacfilteredratelimit")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.25.1.1")
public class MacFilteredRateLimitCfg extends Configuration {

	private static final long serialVersionUID = 5627552530624938212L;

	@Id
	@Column(name = "ID")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.25.1.1.1", index = true)
	private String id;

	@Column(name = "MAC")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.25.1.1.2")
	private String mac;

	@Column(name = "RATE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.25.1.1.3")
	private String rate;

	@Column(name = "IFACE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.25.1.1.4")
	private String iface;

	@Transient
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.25.1.1.5", readCreate = true)
	private String rowStatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMac() {
		return mac;
	}

	/**
	 * Removes single quotes and upper-cases on both branches; only a value that
	 * InterfaceUtils.isValidMacAddress rejects also has its spaces turned into colons. The
	 * parameter is reassigned before use, and a null argument throws NullPointerException.
	 */
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.25.1.1.2")
	public void setMac(String mac) {
		mac = mac.replace("'", "");
		if(!InterfaceUtils.isValidMacAddress(mac)) {
			this.mac = mac.replace(" ", ":").toUpperCase();
		} else {
			this.mac = mac.toUpperCase();
		}
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getIface() {
		return iface;
	}

	public void setIface(String iface) {
		this.iface = iface;
	}

	public String getRowStatus() {
		return rowStatus;
	}

	public void setRowStatus(String rowStatus) {
		this.rowStatus = rowStatus;
	}

}
