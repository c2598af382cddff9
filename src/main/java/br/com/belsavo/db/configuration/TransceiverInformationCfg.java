/*
 * Maps one row per interface of a transceiver information table to JPA table
 * pkcfgtransceiverinformation, keyed by ifIndex. Column OIDs run from .2 to .17 under the table
 * OID, one per field in declaration order. The index reuses the ifIndex column OID of the standard
 * interfaces table. No field is marked readOnly and none carries @Accounting, unlike the status
 * columns in the RSTP interface table. Every value is stored as an unparsed string, including the
 * wavelength, bit rate and diagnostic readings, and this class does no parsing or unit conversion.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="pkcfgtransceiverinformation")
@SnmpTable(oid=".1.3.6.1.4.1.3893.1.21.1.1.1")
public class TransceiverInformationCfg extends Configuration{

	private static final long serialVersionUID = 7618023752750956082L;

	@Id
	@Column(name="IFINDEX")
	@Snmp(oid=".1.3.6.1.2.1.2.2.1.1", index=true)
	private String ifIndex;
	
	/**
	 * Stored independently of the descriptive columns below. Nothing in this class links the other
	 * fields to it, so they are not cleared when it changes.
	 */
	@Column(name="PRESENT")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.21.1.1.1.2")
	private String present;
	
	@Column(name="TRANSCEIVERCONNECTOR")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.21.1.1.1.3")
	private String transceiverConnector;
	
	@Column(name="TRANSCEIVERLASERWAVELENGTH")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.21.1.1.1.4")
	private String transceiverLaserWavelength;
	
	@Column(name="TRANSCEIVERENCODINGMECHANISM")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.21.1.1.1.5")
	private String transceiverEncodingMechanism;

	@Column(name="TRANSCEIVERNOMINALBITRATE")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.21.1.1.1.6")
	private String transceiverNominalBitRate;
	
	@Column(name="VENDORNAME")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.21.1.1.1.7")
	private String vendorName;
	
	@Column(name="VENDORPN")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.21.1.1.1.8")
	private String vendorPN;
	
	@Column(name="VENDORREV")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.21.1.1.1.9")
	private String vendorRev;
	
	@Column(name="VENDORSN")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.21.1.1.1.10")
	private String vendorSN;
	
	@Column(name="VENDORDATACODE")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.21.1.1.1.11")
	private String vendorDataCode;
	
	@Column(name="LINKLENGTHSUPPORTED")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.21.1.1.1.12")
	private String linkLengthSupported;
	
	/**
	 * Sits at .13, ahead of the four diag readings at .14 to .17, and nothing in this class makes
	 * those readings depend on it.
	 */
	@Column(name="DIAGNOSTICS")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.21.1.1.1.13")
	private String diagnostics;
	
	@Column(name="DIAGTEMPERATURE")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.21.1.1.1.14")
	private String diagTemperature;
	
	@Column(name="DIAGSUPPLYVOLTAGE")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.21.1.1.1.15")
	private String diagSupplyVoltage;
	
	@Column(name="DIAGTXOUTPUTPOWER")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.21.1.1.1.16")
	private String diagTXOutputPower;
	
	@Column(name="DIAGRXINPUTPOWER")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.21.1.1.1.17")
	private String diagRXInputPower;

	/**
	 * Each accessor is a bare field read or write with no checks, so null or empty strings pass
	 * straight through to the entity.
	 */
	public String getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(String ifIndex) {
		this.ifIndex = ifIndex;
	}

	public String getPresent() {
		return present;
	}

	public void setPresent(String present) {
		this.present = present;
	}

	public String getTransceiverConnector() {
		return transceiverConnector;
	}

	public void setTransceiverConnector(String transceiverConnector) {
		this.transceiverConnector = transceiverConnector;
	}

	public String getTransceiverLaserWavelength() {
		return transceiverLaserWavelength;
	}

	public void setTransceiverLaserWavelength(String transceiverLaserWavelength) {
		this.transceiverLaserWavelength = transceiverLaserWavelength;
	}

	public String getTransceiverEncodingMechanism() {
		return transceiverEncodingMechanism;
	}

	public void setTransceiverEncodingMechanism(String transceiverEncodingMechanism) {
		this.transceiverEncodingMechanism = transceiverEncodingMechanism;
	}

	public String getTransceiverNominalBitRate() {
		return transceiverNominalBitRate;
	}

	public void setTransceiverNominalBitRate(String transceiverNominalBitRate) {
		this.transceiverNominalBitRate = transceiverNominalBitRate;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public String getVendorPN() {
		return vendorPN;
	}

	public void setVendorPN(String vendorPN) {
		this.vendorPN = vendorPN;
	}

	public String getVendorRev() {
		return vendorRev;
	}

	public void setVendorRev(String vendorRev) {
		this.vendorRev = vendorRev;
	}

	public String getVendorSN() {
		return vendorSN;
	}

	public void setVendorSN(String vendorSN) {
		this.vendorSN = vendorSN;
	}

	public String getVendorDataCode() {
		return vendorDataCode;
	}

	public void setVendorDataCode(String vendorDataCode) {
		this.vendorDataCode = vendorDataCode;
	}

	public String getLinkLengthSupported() {
		return linkLengthSupported;
	}

	public void setLinkLengthSupported(String linkLengthSupported) {
		this.linkLengthSupported = linkLengthSupported;
	}

	public String getDiagnostics() {
		return diagnostics;
	}

	public void setDiagnostics(String diagnostics) {
		this.diagnostics = diagnostics;
	}

	public String getDiagTemperature() {
		return diagTemperature;
	}

	public void setDiagTemperature(String diagTemperature) {
		this.diagTemperature = diagTemperature;
	}

	public String getDiagSupplyVoltage() {
		return diagSupplyVoltage;
	}

	public void setDiagSupplyVoltage(String diagSupplyVoltage) {
		this.diagSupplyVoltage = diagSupplyVoltage;
	}

	public String getDiagTXOutputPower() {
		return diagTXOutputPower;
	}

	public void setDiagTXOutputPower(String diagTXOutputPower) {
		this.diagTXOutputPower = diagTXOutputPower;
	}

	public String getDiagRXInputPower() {
		return diagRXInputPower;
	}

	public void setDiagRXInputPower(String diagRXInputPower) {
		this.diagRXInputPower = diagRXInputPower;
	}
}
