/*
 * Represents one row of a per-port LACP aggregation table in two forms: a JPA entity persisted in
 * table pkcfglacpport, and an SNMP table row. Every field therefore carries both a column name and
 * a column OID, and the column OIDs extend the table OID by one sub-identifier, numbered 1 through
 * 28 in field order. portIndex is the key on both sides. The other 27 values are plain strings
 * that the accessors copy in and out without parsing, trimming or validation. Thirteen fields are
 * flagged readOnly in @Snmp, and eleven carry an @Accounting tag with category category_lacp whose
 * extraInfo names portName.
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
@Table(name = "pkcfglacpport")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1")
public class LacpPortAggCfg extends Configuration {

	/**
	 * Pins the serialization version of this class; changing it makes previously serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = -497061414075323374L;

	@Id
	@Column(name = "PORTINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.1", index = true)
	private String portIndex;

	@Column(name = "PORTNAME")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.2", readOnly = true)
	private String portName;

	@Column(name = "PORTACTORSYSTEMPRIORITY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.3")
	@Accounting(category = "category_lacp", operation = "lacp.actorsystempriority", extraInfo = "portName")
	private String portActorSystemPriority;

	@Column(name = "PORTACTORSYSTEMID")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.4", readOnly = true)
	private String portActorSystemID;

	/**
	 * The field name portActorAdminKey differs from the column PORTADMINKEY, so JPQL refers to the
	 * field name and native SQL to the column name.
	 */
	@Column(name = "PORTADMINKEY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.5")
	@Accounting(category = "category_lacp", operation = "lacp.tableportagg.adminkey", extraInfo = "portName")
	private String portActorAdminKey;

	/**
	 * Writable and tagged for accounting, unlike the partner's operational key at column 12, which
	 * is readOnly.
	 */
	@Column(name = "PORTACTOROPERKEY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.6")
	@Accounting(category = "category_lacp", operation = "lacp.tableagg.actoperkey", extraInfo = "portName")
	private String portActorOperKey;

	/**
	 * Partner admin values at columns 7, 9, 11, 17, 19 and 23 are writable. Each is followed by a
	 * readOnly partner counterpart at the next column number, and only 7 and 9 carry accounting
	 * tags.
	 */
	@Column(name = "PORTPARTNERADMINSYSTEMPRIORITY")
	@Accounting(category = "category_lacp", operation = "lacp.tableagg.prnsystempriority", extraInfo = "portName")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.7")
	private String portPartnerAdminSystemPriority;

	@Column(name = "PORTPARTNEROPERSYSTEMPRIORITY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.8", readOnly = true)
	private String portPartnerOperSystemPriority;

	@Column(name = "PORTPARTNERADMINSYSTEMID")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.9")
	@Accounting(category = "category_lacp", operation = "lacp.tableagg.prnsystemid", extraInfo = "portName")
	private String portPartnerAdminSystemID;

	@Column(name = "PORTPARTNEROPERSYSTEMID")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.10", readOnly = true)
	private String portPartnerOperSystemID;

	/**
	 * A writable partner admin key with no accounting tag, unlike the actor's admin key at column
	 * 5.
	 */
	@Column(name = "PORTPARTNERADMINKEY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.11")
	private String portPartnerAdminKey;

	@Column(name = "PORTPARTNEROPERKEY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.12", readOnly = true)
	private String portPartnerOperKey;

	/**
	 * The selected and attached aggregator IDs, at columns 13 and 14, are both readOnly and
	 * untagged.
	 */
	@Column(name = "PORTSELECTEDAGGID")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.13", readOnly = true)
	private String portSelectedAggID;

	@Column(name = "PORTATTACHEDAGGID")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.14", readOnly = true)
	private String portAttachedAggID;

	/**
	 * The actor port number is readOnly, while the actor port priority at column 16 is writable
	 * and tagged.
	 */
	@Column(name = "PORTACTORPORT")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.15", readOnly = true)
	private String portActorPort;

	@Column(name = "PORTACTORPORTPRIORITY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.16")
	@Accounting(category = "category_lacp", operation = "lacp.tableportagg.portpriority", extraInfo = "portName")
	private String portActorPortPriority;

	@Column(name = "PORTPARTNERADMINPORT")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.17")
	private String portPartnerAdminPort;

	@Column(name = "PORTPARTNEROPERPORT")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.18", readOnly = true)
	private String portPartnerOperPort;

	@Column(name = "PORTPARTNERADMINPORTPRIORITY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.19")
	private String portPartnerAdminPortPriority;

	@Column(name = "PORTPARTNEROPERPORTPRIORITY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.20", readOnly = true)
	private String portPartnerOperPortPriority;

	/**
	 * The actor admin state at column 21 is writable and tagged. Its readOnly counterpart follows
	 * at column 22, matching the admin/oper pairing used for the partner columns.
	 */
	@Column(name = "PORTACTORADMINSTATE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.21")
	@Accounting(category = "category_lacp", operation = "lacp.aggtabletimeout", extraInfo = "portName")
	private String portActorAdminState;

	@Column(name = "PORTACTOROPERSTATE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.22", readOnly = true)
	private String portActorOperState;

	@Column(name = "PORTPARTNERADMINSTATE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.23")
	private String portPartnerAdminState;

	@Column(name = "PORTPARTNEROPERSTATE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.24", readOnly = true)
	private String portPartnerOperState;

	@Column(name = "PORTAGGREGATEORINDIVIDUAL")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.25", readOnly = true)
	@Accounting(category = "category_lacp", operation = "lacp.aggorindividual", extraInfo = "portName")
	private String portAggregateOrIndividual;

	/**
	 * Columns 26 to 28 close the table; all three are writable and tagged with operation keys
	 * under lacp.tableportagg.
	 */
	@Column(name = "PORTCHANNELGROUP")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.26")
	@Accounting(category = "category_lacp", operation = "lacp.tableportagg.chgroup", extraInfo = "portName")
	private String portChannelGroup;

	@Column(name = "PORTCHANNELMODE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.27")
	@Accounting(category = "category_lacp", operation = "lacp.tableportagg.chmode", extraInfo = "portName")
	private String portChannelMode;

	@Column(name = "PORTENABLE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.4.1.1.28")
	@Accounting(category = "category_lacp", operation = "lacp.tableportagg.status", extraInfo = "portName")
	private String portEnable;

	/**
	 * Each getter returns the stored field and each setter assigns it as given, with no null check
	 * or conversion, so null and empty strings reach the column unchanged.
	 */
	public String getPortIndex() {
		return portIndex;
	}

	public void setPortIndex(String portIndex) {
		this.portIndex = portIndex;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public String getPortActorSystemPriority() {
		return portActorSystemPriority;
	}

	public void setPortActorSystemPriority(String portActorSystemPriority) {
		this.portActorSystemPriority = portActorSystemPriority;
	}

	public String getPortActorSystemID() {
		return portActorSystemID;
	}

	public void setPortActorSystemID(String portActorSystemID) {
		this.portActorSystemID = portActorSystemID;
	}

	public String getPortActorAdminKey() {
		return portActorAdminKey;
	}

	public void setPortActorAdminKey(String portActorAdminKey) {
		this.portActorAdminKey = portActorAdminKey;
	}

	public String getPortActorOperKey() {
		return portActorOperKey;
	}

	public void setPortActorOperKey(String portActorOperKey) {
		this.portActorOperKey = portActorOperKey;
	}

	public String getPortPartnerAdminSystemPriority() {
		return portPartnerAdminSystemPriority;
	}

	public void setPortPartnerAdminSystemPriority(String portPartnerAdminSystemPriority) {
		this.portPartnerAdminSystemPriority = portPartnerAdminSystemPriority;
	}

	public String getPortPartnerOperSystemPriority() {
		return portPartnerOperSystemPriority;
	}

	public void setPortPartnerOperSystemPriority(String portPartnerOperSystemPriority) {
		this.portPartnerOperSystemPriority = portPartnerOperSystemPriority;
	}

	public String getPortPartnerAdminSystemID() {
		return portPartnerAdminSystemID;
	}

	public void setPortPartnerAdminSystemID(String portPartnerAdminSystemID) {
		this.portPartnerAdminSystemID = portPartnerAdminSystemID;
	}

	public String getPortPartnerOperSystemID() {
		return portPartnerOperSystemID;
	}

	public void setPortPartnerOperSystemID(String portPartnerOperSystemID) {
		this.portPartnerOperSystemID = portPartnerOperSystemID;
	}

	public String getPortPartnerAdminKey() {
		return portPartnerAdminKey;
	}

	public void setPortPartnerAdminKey(String portPartnerAdminKey) {
		this.portPartnerAdminKey = portPartnerAdminKey;
	}

	public String getPortPartnerOperKey() {
		return portPartnerOperKey;
	}

	public void setPortPartnerOperKey(String portPartnerOperKey) {
		this.portPartnerOperKey = portPartnerOperKey;
	}

	public String getPortSelectedAggID() {
		return portSelectedAggID;
	}

	public void setPortSelectedAggID(String portSelectedAggID) {
		this.portSelectedAggID = portSelectedAggID;
	}

	public String getPortAttachedAggID() {
		return portAttachedAggID;
	}

	public void setPortAttachedAggID(String portAttachedAggID) {
		this.portAttachedAggID = portAttachedAggID;
	}

	public String getPortActorPort() {
		return portActorPort;
	}

	public void setPortActorPort(String portActorPort) {
		this.portActorPort = portActorPort;
	}

	public String getPortActorPortPriority() {
		return portActorPortPriority;
	}

	public void setPortActorPortPriority(String portActorPortPriority) {
		this.portActorPortPriority = portActorPortPriority;
	}

	public String getPortPartnerAdminPort() {
		return portPartnerAdminPort;
	}

	public void setPortPartnerAdminPort(String portPartnerAdminPort) {
		this.portPartnerAdminPort = portPartnerAdminPort;
	}

	public String getPortPartnerOperPort() {
		return portPartnerOperPort;
	}

	public void setPortPartnerOperPort(String portPartnerOperPort) {
		this.portPartnerOperPort = portPartnerOperPort;
	}

	public String getPortPartnerAdminPortPriority() {
		return portPartnerAdminPortPriority;
	}

	public void setPortPartnerAdminPortPriority(String portPartnerAdminPortPriority) {
		this.portPartnerAdminPortPriority = portPartnerAdminPortPriority;
	}

	public String getPortPartnerOperPortPriority() {
		return portPartnerOperPortPriority;
	}

	public void setPortPartnerOperPortPriority(String portPartnerOperPortPriority) {
		this.portPartnerOperPortPriority = portPartnerOperPortPriority;
	}

	public String getPortActorAdminState() {
		return portActorAdminState;
	}

	public void setPortActorAdminState(String portActorAdminState) {
		this.portActorAdminState = portActorAdminState;
	}

	public String getPortActorOperState() {
		return portActorOperState;
	}

	public void setPortActorOperState(String portActorOperState) {
		this.portActorOperState = portActorOperState;
	}

	public String getPortPartnerAdminState() {
		return portPartnerAdminState;
	}

	public void setPortPartnerAdminState(String portPartnerAdminState) {
		this.portPartnerAdminState = portPartnerAdminState;
	}

	public String getPortPartnerOperState() {
		return portPartnerOperState;
	}

	public void setPortPartnerOperState(String portPartnerOperState) {
		this.portPartnerOperState = portPartnerOperState;
	}

	public String getPortAggregateOrIndividual() {
		return portAggregateOrIndividual;
	}

	public void setPortAggregateOrIndividual(String portAggregateOrIndividual) {
		this.portAggregateOrIndividual = portAggregateOrIndividual;
	}

	public String getPortChannelGroup() {
		return portChannelGroup;
	}

	public void setPortChannelGroup(String portChannelGroup) {
		this.portChannelGroup = portChannelGroup;
	}

	public String getPortChannelMode() {
		return portChannelMode;
	}

	public void setPortChannelMode(String portChannelMode) {
		this.portChannelMode = portChannelMode;
	}

	public String getPortEnable() {
		return portEnable;
	}

	public void setPortEnable(String portEnable) {
		this.portEnable = portEnable;
	}
}
