/*
 * Maps one row of the LACP aggregator table at the class oid to the JPA table pkcfglacpagg, keyed
 * by aggIndex. Every field other than the index carries a column, an SNMP oid under the table oid,
 * and an @Accounting tag in category_lacp with its own operation key. The getters and setters only
 * copy values, with no conversion, so whatever string is passed in is what gets stored.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * No field here carries readOnly, unlike most columns of the interface tables, so none is flagged
 * read-only to the SNMP mapping.
 */
@Entity
@Table(name = "pkcfglacpagg")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.17.3.1.1")
public class LacpAggCfg extends Configuration {
	
	private static final long serialVersionUID = -497061414075323374L;
	
	/**
	 * Uses the same index oid as aggIndex in LacpIFTableCfg, and acts as both the JPA key and the
	 * SNMP row index.
	 */
	@Id
	@Column(name = "AGGINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.2.1.1", index = true)
	private String aggIndex;
	
	@Column(name = "ATTACHEDAGGID")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.3.1.1.2")
	@Accounting(category="category_lacp", operation="lacp.tablesummary.attachedaggid")
	private String attachedAggID;
	
	/**
	 * The field name starts with capitals, so its accessors are getMACAddress and setMACAddress.
	 * The setter assigns it without this because the parameter is spelled mACAddress.
	 */
	@Column(name = "MACADDRESS")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.3.1.1.3")
	@Accounting(category="category_lacp", operation="lacp.tableagg.macadd")
	private String MACAddress;
	
	@Column(name = "ACTORSYSTEMPRIORITY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.3.1.1.4")
	@Accounting(category="category_lacp", operation="lacp.actorsystempriority")
	private String actorSystemPriority;
	
	@Column(name = "ACTORSYSTEMID")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.3.1.1.5")
	@Accounting(category="category_lacp", operation="lacp.actorsystemid")
	private String actorSystemID;
	
	@Column(name = "AGGREGATEORINDIVIDUAL")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.3.1.1.6")
	@Accounting(category="category_lacp", operation="lacp.aggorindividual")
	private String aggregateOrIndividual;
	
	@Column(name = "ACTORADMINKEY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.3.1.1.7")
	@Accounting(category="category_lacp", operation="lacp.tableportagg.adminkey")
	private String actorAdminKey;
	
	@Column(name = "ACTOROPERKEY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.3.1.1.8")
	@Accounting(category="category_lacp", operation="lacp.tableagg.actoperkey")
	private String actorOperKey;
	
	@Column(name = "PARTNERSYSTEMID")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.3.1.1.9")
	@Accounting(category="category_lacp", operation="lacp.aggtablesysid")
	private String partnerSystemID;
	
	@Column(name = "PARTNERSYSTEMPRIORITY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.3.1.1.10")
	@Accounting(category="category_lacp", operation="lacp.aggtablesyspriority")
	private String partnerSystemPriority;
	
	@Column(name = "PARTNEROPERKEY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.3.1.1.11")
	@Accounting(category="category_lacp", operation="lacp.aggtablepartner")
	private String partnerOperKey;
	
	@Column(name = "COLLECTORMAXDELAY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.3.1.1.12")
	@Accounting(category="category_lacp", operation="lacp.maxdelay")
	private String collectorMaxDelay;
	
	/**
	 * The port list is kept as one opaque string; this class does no parsing or validation of it.
	 */
	@Column(name = "PORTLIST")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.3.1.1.13")
	@Accounting(category="category_lacp", operation="lacp.tableagg.portlist")
	private String portList;
	
	@Column(name = "SELECTIONCRITERIA")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.3.1.1.14")
	@Accounting(category="category_lacp", operation="lacp.selectioncriteria")
	private String selectionCriteria;

	
	
	/**
	 * The accessors below copy values straight through; no setter here trims, converts or checks
	 * for null.
	 */
	public String getAggIndex() {
		return aggIndex;
	}

	public void setAggIndex(String aggIndex) {
		this.aggIndex = aggIndex;
	}

	public String getAttachedAggID() {
		return attachedAggID;
	}

	public void setAttachedAggID(String attachedAggID) {
		this.attachedAggID = attachedAggID;
	}

	public String getMACAddress() {
		return MACAddress;
	}

	public void setMACAddress(String mACAddress) {
		MACAddress = mACAddress;
	}

	public String getActorSystemPriority() {
		return actorSystemPriority;
	}
	
	public void setActorSystemPriority(String pactorSystemPriority) {
		this.actorSystemPriority = pactorSystemPriority;
	}

	public String getActorSystemID() {
		return actorSystemID;
	}

	public void setActorSystemID(String actorSystemID) {
		this.actorSystemID = actorSystemID;
	}

	public String getAggregateOrIndividual() {
		return aggregateOrIndividual;
	}

	public void setAggregateOrIndividual(String aggregateOrIndividual) {
		this.aggregateOrIndividual = aggregateOrIndividual;
	}

	public String getActorAdminKey() {
		return actorAdminKey;
	}

	public void setActorAdminKey(String actorAdminKey) {
		this.actorAdminKey = actorAdminKey;
	}

	public String getActorOperKey() {
		return actorOperKey;
	}

	public void setActorOperKey(String actorOperKey) {
		this.actorOperKey = actorOperKey;
	}

	public String getPartnerSystemID() {
		return partnerSystemID;
	}

	public void setPartnerSystemID(String partnerSystemID) {
		this.partnerSystemID = partnerSystemID;
	}

	public String getPartnerSystemPriority() {
		return partnerSystemPriority;
	}

	public void setPartnerSystemPriority(String partnerSystemPriority) {
		this.partnerSystemPriority = partnerSystemPriority;
	}

	public String getPartnerOperKey() {
		return partnerOperKey;
	}

	public void setPartnerOperKey(String partnerOperKey) {
		this.partnerOperKey = partnerOperKey;
	}

	public String getCollectorMaxDelay() {
		return collectorMaxDelay;
	}

	public void setCollectorMaxDelay(String collectorMaxDelay) {
		this.collectorMaxDelay = collectorMaxDelay;
	}

	public String getPortList() {
		return portList;
	}

	public void setPortList(String portList) {
		this.portList = portList;
	}

	public String getSelectionCriteria() {
		return selectionCriteria;
	}

	public void setSelectionCriteria(String selectionCriteria) {
		this.selectionCriteria = selectionCriteria;
	}

	
}
