/*
 * Serializable value object holding one interface's transceiver details: identity, plug state,
 * connector and encoding, vendor data, supported link length and diagnostic readings. Every field
 * is a string and is stored exactly as set, with no conversion or validation. Equality and hash
 * code rest on ifIndex alone. toString and natural ordering use ifDescr, so sorted collections
 * order entries by that description.
 */
package br.com.belsavo.service.sfp.vo;

import java.io.Serializable;

public class TransceiverInformation implements Serializable, Comparable<TransceiverInformation> {
    
    /**
     * The UID is fixed, so changing fields does not by itself change it, and instances serialized
     * earlier can still be read after recompiling.
     */
    private static final long serialVersionUID = 3995415137613902358L;
    
    public TransceiverInformation() {
    }
    
    /**
     * Sets only the identity field, which is enough for equals and hashCode lookups; every other
     * field stays null.
     */
    public TransceiverInformation(String ifIndex) {
        this.ifIndex = ifIndex;
    }
    
    /**
     * Compares only ifIndex, so an object built with just the index matches a fully populated one
     * when searched for in lists, sets or maps.
     */
    @Override
    public boolean equals(Object obj) {
        TransceiverInformation ti = (TransceiverInformation) obj;
        return ti.getIfIndex().equals(this.ifIndex);
    }
    
    /**
     * Uses the same single field as equals, so equal objects share a hash; a null ifIndex hashes
     * to 0.
     */
    @Override
    public int hashCode() {
        return ifIndex == null ? 0 : ifIndex.hashCode();
    }
    
	private String ifIndex;
	/**
	 * Used for display and ordering; compareTo needs it non-null on both objects, because
	 * String.compareTo throws NullPointerException on a null argument.
	 */
	private String ifDescr;
    private String present;
    private String transceiverConnector;
    private String transceiverLaserWavelength;
    private String transceiverEncodingMechanism;
    private String transceiverNominalBitRate;
    private String vendorName;
    private String vendorPN;
    private String vendorRev;
    private String vendorSN;
    private String vendorDataCode;
    private String linkLengthSupported;
    
	/**
	 * Diagnostic readings are held as plain strings, so any units or formatting come from whoever
	 * calls the setters.
	 */
	private String diagnostics;
	private String diagTemperature;
	private String diagSupplyVoltage;
	private String diagTXOutputPower;
	private String diagRXInputPower;
	
	public String getIfIndex() {
		return ifIndex;
	}
	public void setIfIndex(String ifIndex) {
		this.ifIndex = ifIndex;
	}
    public String getIfDescr() {
        return ifDescr;
    }
    public void setIfDescr(String ifDescr) {
        this.ifDescr = ifDescr;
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
    
    /**
     * Returns ifDescr, which is still null when only ifIndex has been set.
     */
    @Override
    public String toString() {
        return ifDescr;
    }
    
    /**
     * Orders lexicographically and case-sensitively by ifDescr; for example, "Gi0/10" sorts before
     * "Gi0/2" because '1' precedes '2'. Two entries with the same ifDescr compare as 0 even when
     * their ifIndex values differ and equals returns false.
     */
    @Override
    public int compareTo(TransceiverInformation o) {
        return this.ifDescr.compareTo(o.ifDescr);
    }
}
