/*
 * Maps one row of the LACP aggregation interface table at the class oid to the JPA table
 * pkcfglacpiftable, keyed by aggIndex. Descriptive and counter columns are marked readOnly. That
 * leaves adminState, linkUpNotification, linkDownNotification, aggName and aggReset as the
 * non-index fields without the flag, and the first four of these also carry @Accounting with
 * extraInfo naming the lacpName field. Only setMACAddress changes its input, tidying the address
 * text with InterfaceUtils before storing it.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkcfglacpiftable")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.17.2.1")
public class LacpIFTableCfg extends Configuration {

	private static final long serialVersionUID = 3757892942205195580L;

	/**
	 * Shares its index oid with aggIndex in LacpAggCfg and is both the JPA key and the SNMP row
	 * index.
	 */
	@Id
	@Column(name = "AGGINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.2.1.1", index = true)
	private String aggIndex;

	@Column(name = "LACPNAME")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.2.1.2", readOnly = true)
	private String lacpName;

	@Column(name = "AGGDESCRIPTION")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.2.1.3", readOnly = true)
	private String aggDescription;

	@Column(name = "DATARATE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.2.1.4", readOnly = true)
	private String dataRate;

	@Column(name = "MACADDRESS")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.2.1.5", readOnly = true)
	private String macAddress;

	/**
	 * extraInfo holds the string "lacpName", the name of a field in this class. Renaming lacpName
	 * without updating these four annotations leaves them pointing at a field that no longer
	 * exists.
	 */
	@Column(name = "ADMINSTATE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.2.1.6")
	@Accounting(category = "category_lacp", operation = "lacp.adminstate", extraInfo = "lacpName")
	private String adminState;

	@Column(name = "OPERSTATE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.2.1.7", readOnly = true)
	private String operState;

	@Column(name = "TIMEOFLASTOPERCHANGE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.2.1.8", readOnly = true)
	private String timeOfLastOperChange;

	@Column(name = "INUCASTPKTS")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.2.1.9", readOnly = true)
	private String inUcastPkts;

	@Column(name = "OUTUCASTPKTS")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.2.1.10", readOnly = true)
	private String outUcastPkts;

	@Column(name = "LINKUPNOTIFICATION")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.2.1.11")
	@Accounting(category = "category_lacp", operation = "lacp.tableparam.notificationlinkup", extraInfo = "lacpName")
	private String linkUpNotification;

	@Column(name = "LINKDOWNNOTIFICATION")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.2.1.12")
	@Accounting(category = "category_lacp", operation = "lacp.tableparam.notificationlinkdown", extraInfo = "lacpName")
	private String linkDownNotification;

	@Column(name = "AGGNAME")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.2.1.13")
	@Accounting(category = "category_lacp", operation = "lacp.tableparam.aggregationname", extraInfo = "lacpName")
	private String aggName;

	@Column(name = "AGGRESET")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.2.1.14")
	private String aggReset;

	public String getAggIndex() {
		return aggIndex;
	}

	public void setAggIndex(String pkLacpAggIndex) {
		this.aggIndex = pkLacpAggIndex;
	}

	public String getLacpName() {
		return lacpName;
	}

	public void setLacpName(String pkLacpName) {
		this.lacpName = pkLacpName;
	}

	public String getAggDescription() {
		return aggDescription;
	}

	public void setAggDescription(String pkLacpAggDescription) {
		this.aggDescription = pkLacpAggDescription;
	}

	public String getDataRate() {
		return dataRate;
	}

	public void setDataRate(String pkLacpAggDataRate) {
		this.dataRate = pkLacpAggDataRate;
	}

	public String getMACAddress() {
		return macAddress;
	}

	/**
	 * Strips single quotes, then branches on InterfaceUtils.isValidMacAddress: a valid address is
	 * upper-cased, while an invalid one only has its spaces turned into colons and keeps its
	 * letter case. For example, "'00 1a 2b 3c 4d 5e'" loses its quotes; if the check rejects the
	 * spaced form, it is stored as "00:1a:2b:3c:4d:5e", not upper-cased and not checked again. A
	 * null argument fails at the first replace.
	 */
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.2.1.5")
	public void setMACAddress(String pkLacpAggMACAddress) {
		macAddress = pkLacpAggMACAddress.replace("'", "");
		if (!InterfaceUtils.isValidMacAddress(macAddress)) {
			macAddress = macAddress.replace(" ", ":");
		} else {
			macAddress = macAddress.toUpperCase();
		}

	}

	public String getAdminState() {
		return adminState;
	}

	public void setAdminState(String pkLacpAggAdminState) {
		this.adminState = pkLacpAggAdminState;
	}

	public String getOperState() {
		return operState;
	}

	public void setOperState(String pkLacpAggOperState) {
		this.operState = pkLacpAggOperState;
	}

	public String getTimeOfLastOperChange() {
		return timeOfLastOperChange;
	}

	public void setTimeOfLastOperChange(String pkLacpAggTimeOfLastOperChange) {
		this.timeOfLastOperChange = pkLacpAggTimeOfLastOperChange;
	}

	public String getInUcastPkts() {
		return inUcastPkts;
	}

	public void setInUcastPkts(String pkLacpAggInUcastPkts) {
		this.inUcastPkts = pkLacpAggInUcastPkts;
	}

	public String getOutUcastPkts() {
		return outUcastPkts;
	}

	public void setOutUcastPkts(String pkLacpAggOutUcastPkts) {
		this.outUcastPkts = pkLacpAggOutUcastPkts;
	}

	public String getLinkUpNotification() {
		return linkUpNotification;
	}

	public void setLinkUpNotification(String pkLacpAggLinkUpNotification) {
		this.linkUpNotification = pkLacpAggLinkUpNotification;
	}

	public String getLinkDownNotification() {
		return linkDownNotification;
	}

	public void setLinkDownNotification(String pkLacpAggLinkDownNotification) {
		this.linkDownNotification = pkLacpAggLinkDownNotification;
	}

	public String getAggName() {
		return aggName;
	}

	public void setAggName(String pkLacpAggName) {
		this.aggName = pkLacpAggName;
	}

	public String getAggReset() {
		return aggReset;
	}

	public void setAggReset(String pkLacpAggReset) {
		this.aggReset = pkLacpAggReset;
	}

	/**
	 * Static accessor for the serialization constant, so it returns the same value whichever
	 * instance or class reference is used.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
