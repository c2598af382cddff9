/*
 * Maps rows of an IGMP client table onto a database table and an SNMP table, keyed by interface
 * index plus address, with the interface name as a read-only column. Values are Strings and the
 * accessors are plain get/set pairs.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entidade Igmp Client Table representa o mib pkcfgigmpclienttable do equipamento.
 */
@Entity
@Table(name = "pkcfgigmpclienttable")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.11.5.1")
public class IgmpClientTableCfg extends Configuration {

	private static final long serialVersionUID = 1925999597774490909L;

	/**
	 * Unlike the other two columns, whose OIDs extend the table OID, this index OID lies outside
	 * the table's prefix.
	 */
	@Id 
	@Column(name = "IFINDEX")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.1", index = true)
	private String ifIndex;

	@Id
	@Column(name = "ADDRESS")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.11.5.1.1")
	private String address;
	
	@Column(name = "IFNAME")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.11.5.1.2", readOnly = true)
	private String ifName;
	
	public String getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(String ifIndex) {
		this.ifIndex = ifIndex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getIfName() {
		return ifName;
	}

	
	public void setIfName(String ifName) {
		this.ifName = ifName;
	}

}
