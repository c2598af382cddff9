/*
 * Maps one row of a per-port table to the database table pkcfggponpononupppoe through JPA, and to
 * SNMP column OIDs through the @Snmp and @SnmpTable annotations. Each field's OID is the table OID
 * with a column number from 1 to 15 appended. Four String fields are marked both as SNMP index
 * fields, at positions 1 to 4, and as JPA @Id fields, so slot, port, logical port and index
 * together identify a row. Every value is held as a String, and the class has no logic beyond its
 * accessors.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "pkcfggponpononupppoe")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.23.15.1.1")
public class GPONOnuPppoeCfg extends Configuration{

	private static final long serialVersionUID = -1409798437425792023L;

	/**
	 * First of the four key fields. Its position and column number are both 1, and the other three
	 * follow the same pattern up to 4, so keep position and column number in step when adding or
	 * moving an index field.
	 */
	@Id
	@Column(name = "PPPSLOTNO")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.15.1.1.1", index = true, position = 1)
	private String slotNo;

	@Id
	@Column(name = "PPPPORTNO")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.15.1.1.2", index = true, position = 2)
	private String portNo;

	@Id
	@Column(name = "PPPLOGICALNO")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.15.1.1.3", index = true, position = 3)
	private String logicalPortNo;

	@Id
	@Column(name = "PPPINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.15.1.1.4", index = true, position = 4)
	private String index;

	@Column(name = "NATENABLE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.15.1.1.5")
	private String natEnable;

	@Column(name = "AUTHTYPE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.15.1.1.6")
	private String authType;

	@Column(name = "CONTRIGGER")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.15.1.1.7")
	private String conTrigger;

	@Column(name = "IDLETIMER")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.15.1.1.8")
	private String idleTimer;

	@Column(name = "USERNAME")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.15.1.1.9")
	private String username;

	/**
	 * Kept in the PASSWORD column exactly as the String passed to the setter; this class does not
	 * transform it.
	 */
	@Column(name = "PASSWORD")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.15.1.1.10")
	private String password;

	/**
	 * Status and online duration are the only non-index columns flagged readOnly, yet both are
	 * still persisted in their own columns.
	 */
	@Column(name = "STATUS")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.15.1.1.11", readOnly = true)
	private String status;

	@Column(name = "ONLINEDURATION")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.15.1.1.12", readOnly = true)
	private String onlineDuration;

	@Column(name = "PROXY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.15.1.1.13")
	private String proxy;

	/**
	 * The field name is largeStringIndex but the column is LARGESTRINGINDEX, so JPQL queries must
	 * use the field name.
	 */
	@Column(name = "LARGESTRINGINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.15.1.1.14")
	private String largeStringIndex;

	@Transient
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.15.1.1.15", readCreate = true)
	private String rowStatus;
	
	/**
	 * JPA needs a no-argument constructor for entities. Every field starts as null.
	 */
	public GPONOnuPppoeCfg() {
		super();
	}

	/**
	 * @return the rowStatus
	 */
	public String getRowStatus() {
		return rowStatus;
	}

	/**
	 * @param rowStatus the rowStatus to set
	 */
	public void setRowStatus(String rowStatus) {
		this.rowStatus = rowStatus;
	}

	public String getSlotNo() {
		return slotNo;
	}

	/**
	 * JPA does not allow the identifier of a managed entity to change, so set the key fields only
	 * before a new instance is persisted.
	 */
	public void setSlotNo(String slotNo) {
		this.slotNo = slotNo;
	}

	public String getPortNo() {
		return portNo;
	}

	public void setPortNo(String portNo) {
		this.portNo = portNo;
	}

	public String getLogicalPortNo() {
		return logicalPortNo;
	}

	public void setLogicalPortNo(String logicalPortNo) {
		this.logicalPortNo = logicalPortNo;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getNatEnable() {
		return natEnable;
	}

	public void setNatEnable(String natEnable) {
		this.natEnable = natEnable;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getConTrigger() {
		return conTrigger;
	}

	public void setConTrigger(String conTrigger) {
		this.conTrigger = conTrigger;
	}

	public String getIdleTimer() {
		return idleTimer;
	}

	public void setIdleTimer(String idleTimer) {
		this.idleTimer = idleTimer;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * A setter exists even though status is flagged readOnly. The flag lives only in the
	 * annotation, and this class enforces nothing.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getOnlineDuration() {
		return onlineDuration;
	}

	public void setOnlineDuration(String onlineDuration) {
		this.onlineDuration = onlineDuration;
	}

	public String getProxy() {
		return proxy;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public String getLargeStringIndex() {
		return largeStringIndex;
	}

	public void setLargeStringIndex(String largeStringIndex) {
		this.largeStringIndex = largeStringIndex;
	}
}
