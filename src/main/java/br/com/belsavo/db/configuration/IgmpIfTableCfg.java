/*
 * Maps per-interface IGMP settings onto a database table and an SNMP table, one row per interface
 * index. The interface name is read-only and a mode column is writable.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entidade Igmp If Table representa o mib pkcfgigmpiftable do equipamento.
 */
@Entity
@Table(name = "pkcfgigmpiftable")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.11.2.1")
public class IgmpIfTableCfg extends Configuration {

	private static final long serialVersionUID = -2167913192752091909L;

	/**
	 * As in the client and member tables, the index OID lies outside this table's OID prefix,
	 * while the other columns extend it.
	 */
	@Id 
	@Column(name = "IFINDEX")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.1", index = true)
	private String ifIndex;

	@Column(name = "IFNAME")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.11.2.1.2", readOnly = true)
	private String ifName;
	
	/**
	 * The field igmpMode is exposed through getMode and setMode. Bean-style code therefore sees a
	 * property named mode, while field-based mapping sees igmpMode stored in column MODE.
	 */
	@Column(name = "MODE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.11.2.1.3")
	private String igmpMode;
	
	public String getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(String ifIndex) {
		this.ifIndex = ifIndex;
	}

	public String getIfName() {
		return ifName;
	}

	public void setIfName(String ifName) {
		this.ifName = ifName;
	}

	public String getMode() {
		return igmpMode;
	}

	public void setMode(String mode) {
		this.igmpMode = mode;
	}
}
