/*
 * Maps entries of a MAC table to JPA table pkcfgmactable and to an SNMP table row with a single
 * index. It holds a MAC address, a VLAN and a port as strings, and the accessors copy values with
 * no conversion.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkcfgmactable")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.700.3.1")
public class MACTableCfg extends Configuration {

	/**
	 * The Java name pkMacIndex maps to the column PROFINDEX, so JPQL queries use the field name
	 * while native SQL uses the column name. It is also the only SNMP index field.
	 */
	@Id
	@Column(name = "PROFINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.3893.700.3.1.1", index = true)
	private String pkMacIndex;

	@Column(name = "MACADDRESS")
	@Snmp(oid = ".1.3.6.1.4.1.3893.700.3.1.2")
	private String pkMacMacAddr;

	@Column(name = "MACVLAN")
	@Snmp(oid = ".1.3.6.1.4.1.3893.700.3.1.3")
	private String pkMacVlan;

	@Column(name = "MACPORT")
	@Snmp(oid = ".1.3.6.1.4.1.3893.700.3.1.4")
	private String pkMacPort;

	public void setPkMacIndex(String pkMacIndex) {
		this.pkMacIndex = pkMacIndex;
	}

	public void setPkMacMacAddr(String pkMacMacAddr) {
		this.pkMacMacAddr = pkMacMacAddr;
	}

	public void setPkMacVlan(String pkMacVlan) {
		this.pkMacVlan = pkMacVlan;
	}

	public void setPkMacPort(String pkMacPort) {
		this.pkMacPort = pkMacPort;
	}

	public String getPkMacIndex() {
		return pkMacIndex;
	}

	public String getPkMacMacAddr() {
		return pkMacMacAddr;
	}

	public String getPkMacVlan() {
		return pkMacVlan;
	}
	public String getPkMacPort() {
		return pkMacPort;
	}
}
