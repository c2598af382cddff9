/*
 * Maps each row of a per-interface RSTP table to JPA table pkcfgrstpiftable, with one entity per
 * interface keyed by ifIndex. The column OIDs are the table OID plus a column number from .2 to
 * .10, with no .0 scalar suffix. The index column reuses the ifIndex column OID of the standard
 * interfaces table. Fields whose @Snmp is marked readOnly (name, version, role and state) sit
 * beside the writable port settings. Four of the writable fields carry @Accounting entries that
 * name ifName as extra information.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="pkcfgrstpiftable")
@SnmpTable(oid=".1.3.6.1.4.1.3893.1.12.2.1")
public class RstpIfTableCfg extends Configuration{

	private static final long serialVersionUID = 5364525037215048172L;
	
	@Id
	@Column(name="IFINDEX")
	@Snmp(oid=".1.3.6.1.2.1.2.2.1.1", index=true)
	private String ifIndex;
	
	@Column(name="IFNAME")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.12.2.1.2",readOnly=true)
	private String ifName;
	
	/**
	 * extraInfo holds the field name ifName as a plain string, so the compiler will not flag it if
	 * that field is renamed.
	 */
	@Column(name="AUTOEDGE")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.12.2.1.3")
	@Accounting(category="category_rstp", operation="rstp_edge_discovery", extraInfo="ifName")
	private String autoEdge;
	
	@Column(name="ADMINEDGE")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.12.2.1.4")
	@Accounting(category="category_rstp", operation="rstp_edge_status", extraInfo="ifName")
	private String adminEdge;
	
	@Column(name="PORTCOST")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.12.2.1.5")
	@Accounting(category="category_rstp", operation="rstp_port_cost", extraInfo="ifName")
	private String portCost;
	
	@Column(name="PORTPRIORITY")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.12.2.1.6")
	@Accounting(category="category_rstp", operation="rstp_port_priority", extraInfo="ifName")
	private String portPriority;
	
	@Column(name="PORTVERSION")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.12.2.1.7", readOnly=true)
	private String portVersion;
	
	@Column(name="PORTROLE")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.12.2.1.8", readOnly=true)
	private String portRole;
	
	@Column(name="PORTSTATE")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.12.2.1.9", readOnly=true)
	private String portState;
	
	@Column(name="PORTDISABLED")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.12.2.1.10")
	private String portDisabled;

	public String getIfName() {
		return ifName;
	}

	public void setIfName(String ifName) {
		this.ifName = ifName;
	}

	public String getAutoEdge() {
		return autoEdge;
	}

	public void setAutoEdge(String autoEdge) {
		this.autoEdge = autoEdge;
	}

	public String getAdminEdge() {
		return adminEdge;
	}

	public void setAdminEdge(String adminEdge) {
		this.adminEdge = adminEdge;
	}

	public String getPortCost() {
		return portCost;
	}

	public void setPortCost(String portCost) {
		this.portCost = portCost;
	}

	public String getPortPriority() {
		return portPriority;
	}

	public void setPortPriority(String portPriority) {
		this.portPriority = portPriority;
	}

	public String getPortVersion() {
		return portVersion;
	}

	public void setPortVersion(String portVersion) {
		this.portVersion = portVersion;
	}

	public String getPortRole() {
		return portRole;
	}

	public void setPortRole(String portRole) {
		this.portRole = portRole;
	}

	public String getPortState() {
		return portState;
	}

	public void setPortState(String portState) {
		this.portState = portState;
	}

	public String getPortDisabled() {
		return portDisabled;
	}

	public void setPortDisabled(String portDisabled) {
		this.portDisabled = portDisabled;
	}

	public String getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(String ifIndex) {
		this.ifIndex = ifIndex;
	}
}
