/*
 * Maps one PON port of the OLT between a database row and a row of an SNMP table, with each field
 * carrying both its column name and its SNMP column OID. Slot and port together form the key on
 * both sides, while the remaining fields are plain String settings or read-only status values. The
 * class adds only fields and accessors to Configuration, so whatever reads the annotations decides
 * how values move between the device, this object and the table.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A PON port of the OLT, indexed by slot and port.
 */
@Entity
@Table(name = "pkcfggponpon")
@SnmpTable(oid = ".1.3.6.1.4.1.6771.10.1.3.1")
public class GPONPonCfg extends Configuration {

	private static final long serialVersionUID = 1L;

	/**
	 * The slot is the first of the two key columns, both for the database and for the SNMP row
	 * index (position 1), so a port is only identified by slot and port together.
	 */
	@Id
	@Column(name = "SLOTNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.3.1.1", index = true, position = 1)
	private String slotNo;

	/**
	 * The port is the second key column (position 2); the position values give the order in which
	 * the index parts are taken, and swapping them would change that order.
	 */
	@Id
	@Column(name = "PORTNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.3.1.2", index = true, position = 2)
	private String portNo;

	/**
	 * Every column OID is the table OID plus the column number, so this one is column 3 and
	 * vlanMode is column 19; a new column needs the next number under the same table OID.
	 */
	@Column(name = "ADMINISTRATIVESTATE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.3.1.3")
	private String administrativeState;

	/**
	 * Marked readOnly, unlike administrativeState, so this status value is kept apart from the
	 * writable settings by whatever reads the annotation.
	 */
	@Column(name = "OPERATIONALSTATE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.3.1.4", readOnly = true)
	private String operationalState;

	/**
	 * Also readOnly, and stored as text like every other field here, with no numeric conversion in
	 * this class.
	 */
	@Column(name = "AVAILABLEBANDWIDTH")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.3.1.5", readOnly = true)
	private String availableBandwidth;

	@Column(name = "BROADCASTGEMPORTNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.3.1.6")
	private String broadcastGEMPortNo;

	@Column(name = "DESCRIPTION")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.3.1.7")
	private String description;

	@Column(name = "ENABLEPM")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.3.1.8")
	private String enablePm;

	@Column(name = "LINKSET")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.3.1.9")
	private String linkSet;

	@Column(name = "MACADDRESSAGETIME")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.3.1.10")
	private String macAddressAgeTime;

	/**
	 * readOnly, as are operationalState, availableBandwidth and transceiverType; every other
	 * non-key field is writable.
	 */
	@Column(name = "NEARESTONU")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.3.1.11", readOnly = true)
	private String nearestOnu;

	@Column(name = "ONUDISCOVERYINTERVAL")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.3.1.12")
	private String onuDiscoveryInterval;

	@Column(name = "ONUDISCOVERYMODE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.3.1.13")
	private String onuDiscoveryMode;

	@Column(name = "PMTHRESHOLDDATAINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.3.1.14")
	private String pmThresholdDataIndex;

	@Column(name = "PROTOCOLPROFILEINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.3.1.15")
	private String protocolProfileIndex;

	@Column(name = "SERIALNUMBER")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.3.1.16")
	private String serialNumber;

	/**
	 * Not marked readOnly, unlike operationalState, even though both are states.
	 */
	@Column(name = "ONUOPERSTATE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.3.1.17")
	private String onuOperState;

	@Column(name = "TRANSCEIVERTYPE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.3.1.18", readOnly = true)
	private String transceiverType;

	@Column(name = "VLANMODE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.3.1.19")
	private String vlanMode;

	/**
	 * The accessors store and return values exactly as given, with no parsing, trimming or null
	 * checks, so an unset field stays null.
	 */
	public String getSlotNo() {
		return slotNo;
	}

	public void setSlotNo(String slotNo) {
		this.slotNo = slotNo;
	}

	public String getPortNo() {
		return portNo;
	}

	public void setPortNo(String portNo) {
		this.portNo = portNo;
	}

	public String getAdministrativeState() {
		return administrativeState;
	}

	public void setAdministrativeState(String administrativeState) {
		this.administrativeState = administrativeState;
	}

	public String getOperationalState() {
		return operationalState;
	}

	public void setOperationalState(String operationalState) {
		this.operationalState = operationalState;
	}

	public String getAvailableBandwidth() {
		return availableBandwidth;
	}

	public void setAvailableBandwidth(String availableBandwidth) {
		this.availableBandwidth = availableBandwidth;
	}

	public String getBroadcastGEMPortNo() {
		return broadcastGEMPortNo;
	}

	public void setBroadcastGEMPortNo(String broadcastGEMPortNo) {
		this.broadcastGEMPortNo = broadcastGEMPortNo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEnablePm() {
		return enablePm;
	}

	public void setEnablePm(String enablePm) {
		this.enablePm = enablePm;
	}

	public String getLinkSet() {
		return linkSet;
	}

	public void setLinkSet(String linkSet) {
		this.linkSet = linkSet;
	}

	public String getMacAddressAgeTime() {
		return macAddressAgeTime;
	}

	public void setMacAddressAgeTime(String macAddressAgeTime) {
		this.macAddressAgeTime = macAddressAgeTime;
	}

	public String getNearestOnu() {
		return nearestOnu;
	}

	public void setNearestOnu(String nearestOnu) {
		this.nearestOnu = nearestOnu;
	}

	public String getOnuDiscoveryInterval() {
		return onuDiscoveryInterval;
	}

	public void setOnuDiscoveryInterval(String onuDiscoveryInterval) {
		this.onuDiscoveryInterval = onuDiscoveryInterval;
	}

	public String getOnuDiscoveryMode() {
		return onuDiscoveryMode;
	}

	public void setOnuDiscoveryMode(String onuDiscoveryMode) {
		this.onuDiscoveryMode = onuDiscoveryMode;
	}

	public String getPmThresholdDataIndex() {
		return pmThresholdDataIndex;
	}

	public void setPmThresholdDataIndex(String pmThresholdDataIndex) {
		this.pmThresholdDataIndex = pmThresholdDataIndex;
	}

	public String getProtocolProfileIndex() {
		return protocolProfileIndex;
	}

	public void setProtocolProfileIndex(String protocolProfileIndex) {
		this.protocolProfileIndex = protocolProfileIndex;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getOnuOperState() {
		return onuOperState;
	}

	public void setOnuOperState(String onuOperState) {
		this.onuOperState = onuOperState;
	}

	public String getTransceiverType() {
		return transceiverType;
	}

	public void setTransceiverType(String transceiverType) {
		this.transceiverType = transceiverType;
	}

	public String getVlanMode() {
		return vlanMode;
	}

	public void setVlanMode(String vlanMode) {
		this.vlanMode = vlanMode;
	}
}
