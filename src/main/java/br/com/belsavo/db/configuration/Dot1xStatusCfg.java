/*
 * Maps one authentication status row between an SNMP table and the pkcfgdot1xstatus database
 * table. A four-part key of slot, port, logical port and a stats index is declared both as @Id
 * fields and as SNMP index parts 1 to 4. The authorized MAC address, connected port and connected
 * time are flagged readOnly on the SNMP side yet still mapped to their own database columns, so
 * whatever values were read can be persisted.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="pkcfgdot1xstatus")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.23.6.2.1")
public class Dot1xStatusCfg extends Configuration {

	private static final long serialVersionUID = 4612883026326639020L;
	
	@Id
	@Column(name = "ONUDOT1XSTATSSLOTNO")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.6.2.1.1", index = true, position = 1)
	private String onuDot1xStatsSlotNo;
	@Id
	@Column(name = "ONUDOT1XSTATSPORTNO")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.6.2.1.2", index = true, position = 2)
	private String onuDot1xStatsPortNo;
	@Id
	@Column(name = "ONUDOT1XSTATSLOGICALPORTNO")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.6.2.1.3", index = true, position = 3)
	private String onuDot1xStatsLogicalPortNo;
	/**
	 * The fourth key part separates several status entries under the same slot, port and logical
	 * port; without it those entries would share one key.
	 */
	@Id
	@Column(name = "ONUDOT1XSTATSINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.6.2.1.4", index = true, position = 4)
	private String onuDot1xStatsIndex;
	/**
	 * Read-only status values are kept as text exactly as received, so the MAC and time formats
	 * are whatever the source supplies.
	 */
	@Column(name = "ONUDOT1XAUTHORIZEDMACADDRESS")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.6.2.1.5", readOnly = true)
	private String onuDot1xAuthorizedMacAddress;
	@Column(name = "ONUDOT1XCONNECTEDPORT")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.6.2.1.6", readOnly = true)
	private String onuDot1xConnectedPort;
	@Column(name = "ONUDOT1XCONNECTEDTIME")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.6.2.1.7", readOnly = true)
	private String onuDot1xConnectedTime;

	/**
	 * The setters for the read-only columns are still public, so the readOnly flag limits only the
	 * SNMP side, not Java callers.
	 */
	public String getOnuDot1xStatsSlotNo() {
		return onuDot1xStatsSlotNo;
	}

	public void setOnuDot1xStatsSlotNo(String onuDot1xStatsSlotNo) {
		this.onuDot1xStatsSlotNo = onuDot1xStatsSlotNo;
	}

	public String getOnuDot1xStatsPortNo() {
		return onuDot1xStatsPortNo;
	}

	public void setOnuDot1xStatsPortNo(String onuDot1xStatsPortNo) {
		this.onuDot1xStatsPortNo = onuDot1xStatsPortNo;
	}

	public String getOnuDot1xStatsLogicalPortNo() {
		return onuDot1xStatsLogicalPortNo;
	}

	public void setOnuDot1xStatsLogicalPortNo(String onuDot1xStatsLogicalPortNo) {
		this.onuDot1xStatsLogicalPortNo = onuDot1xStatsLogicalPortNo;
	}

	public String getOnuDot1xStatsIndex() {
		return onuDot1xStatsIndex;
	}

	public void setOnuDot1xStatsIndex(String onuDot1xStatsIndex) {
		this.onuDot1xStatsIndex = onuDot1xStatsIndex;
	}

	public String getOnuDot1xAuthorizedMacAddress() {
		return onuDot1xAuthorizedMacAddress;
	}

	public void setOnuDot1xAuthorizedMacAddress(String onuDot1xAuthorizedMacAddress) {
		this.onuDot1xAuthorizedMacAddress = onuDot1xAuthorizedMacAddress;
	}

	public String getOnuDot1xConnectedPort() {
		return onuDot1xConnectedPort;
	}

	public void setOnuDot1xConnectedPort(String onuDot1xConnectedPort) {
		this.onuDot1xConnectedPort = onuDot1xConnectedPort;
	}

	public String getOnuDot1xConnectedTime() {
		return onuDot1xConnectedTime;
	}

	public void setOnuDot1xConnectedTime(String onuDot1xConnectedTime) {
		this.onuDot1xConnectedTime = onuDot1xConnectedTime;
	}
	

}
