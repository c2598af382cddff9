/*
 * Maps entries of a MAC table to JPA table pkcfgmac2table and to an SNMP table row whose index is
 * built from three fields: interface index, MAC address and MAC index. The two VLAN values are the
 * only non-key columns, and all accessors copy strings through unchanged.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkcfgmac2table")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.701.3.1")
public class MACTable2Cfg extends Configuration {

	@Id
	@Column(name = "IFINDEX")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.1", index = true, position = 1)
	private String ifIndex;

	@Id
	@Column(name = "MACMACADDR")
	@Snmp(oid = ".1.3.6.1.4.1.3893.701.3.1.1", index = true, position = 2)
	private String macMacAddr;

	@Id
	@Column(name = "MACINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.3893.701.3.1.2", index = true, position = 3)
	private String macIndex;

	@Column(name = "MACOUTERVLAN")
	@Snmp(oid = ".1.3.6.1.4.1.3893.701.3.1.3")
	private String macOuterVlan;

	@Column(name = "MACINNERVLAN")
	@Snmp(oid = ".1.3.6.1.4.1.3893.701.3.1.4")
	private String macInnerVlan;

	public String getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(String ifIndex) {
		this.ifIndex = ifIndex;
	}

	public String getMacMacAddr() {
		return macMacAddr;
	}

	public void setMacMacAddr(String macMacAddr) {
		this.macMacAddr = macMacAddr;
	}

	public String getMacIndex() {
		return macIndex;
	}

	public void setMacIndex(String macIndex) {
		this.macIndex = macIndex;
	}

	public String getMacOuterVlan() {
		return macOuterVlan;
	}

	public void setMacOuterVlan(String macOuterVlan) {
		this.macOuterVlan = macOuterVlan;
	}

	public String getMacInnerVlan() {
		return macInnerVlan;
	}

	public void setMacInnerVlan(String macInnerVlan) {
		this.macInnerVlan = macInnerVlan;
	}

}
