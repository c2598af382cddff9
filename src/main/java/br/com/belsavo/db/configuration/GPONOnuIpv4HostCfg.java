/*
 * Maps one row of an ONU IPv4 host configuration table in two ways: as a JPA entity stored in
 * pkcfggponpononuipv4host, and, through @SnmpTable and @Snmp, as a row under one SNMP table OID.
 * Each column OID extends the table OID by a column number. The slot, port, logical and physical
 * number fields carry index positions 1 to 4 and together identify the row. The other fields are
 * configured or reported values held as plain strings. The accessors copy values in and out with
 * no conversion or checks, so any format rules belong to the code that fills the object, and the
 * row status lives only in memory for the SNMP side.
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
@Table(name = "pkcfggponpononuipv4host")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1")
public class GPONOnuIpv4HostCfg extends Configuration {

    /**
     * Fixed serialization id; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -5359981460170119465L;

    @Id
	@Column(name = "SLOTNO")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.1", index = true, position = 1)
	private String slotNo;
    
    @Id
	@Column(name = "PORTNO")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.2", index = true, position = 2)
	private String portNo;
    
    @Id
	@Column(name = "LOGICALNO")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.3", index = true, position = 3)
    private String logicalPortNo;
    
    /**
     * Unlike the other keys, this field name is all lower case, and the accessors follow that
     * spelling, so bean-style property lookups see it as physicalportno.
     */
    @Id
	@Column(name = "PHYSICALNO")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.4", index = true, position = 4)
    private String physicalportno;
    
    /**
     * Flagged readOnly for SNMP, as are the MAC address, every onuIpHostCurrent* field, the domain
     * name and the host name; the setter below still accepts any value, so the flag only matters
     * to whatever reads the annotation.
     */
    @Column(name = "ONUIPHOSTMEID")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.5", readOnly = true)
    private String onuIpHostMeId;
    
    /**
     * No readOnly flag here, nor on the configured address, mask, gateway, DNS and profile index
     * fields, so these are the columns the annotations leave writable; their text format is not
     * checked in this class.
     */
    @Column(name = "ONUIPHOSTIPOPTIONS")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.6")
    private String onuIpHostIpOptions;
    
    @Column(name = "ONUIPHOSTMACADDRESS")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.7", readOnly = true)
    private String onuIpHostMacAddress;
    
    @Column(name = "ONUIPHOSTONUIDENTIFIER")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.8")
    private String onuIpHostOnuIdentifier;
    
    /**
     * The configured address, mask and gateway are separate from the onuIpHostCurrent* fields
     * further down, which have their own column OIDs; writing one set never touches the other in
     * this class.
     */
    @Column(name = "ONUIPHOSTIPADDRESS")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.9")
    private String onuIpHostIpAddress;
    
    @Column(name = "ONUIPHOSTMASK")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.10")
    private String onuIpHostMask;
    
    @Column(name = "ONUIPHOSTGATEWAY")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.11")
    private String onuIpHostGateway;
    
    @Column(name = "ONUIPHOSTPRIMARYDNS")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.12")
    private String onuIpHostPrimaryDNS;
    
    @Column(name = "ONUIPHOSTSECONDARYDNS")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.13")
    private String onuIpHostSecondaryDNS;
    
    /**
     * Start of the readOnly current-value group, columns 14 to 18, which pairs by name with the
     * configured address, mask, gateway and DNS fields at columns 9 to 13.
     */
    @Column(name = "ONUIPHOSTCURRENTADDRESS")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.14", readOnly = true)
    private String onuIpHostCurrentAddress;
    
    @Column(name = "ONUIPHOSTCURRENTMASK")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.15", readOnly = true)
    private String onuIpHostCurrentMask;
    
    @Column(name = "ONUIPHOSTCURRENTGATEWAY")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.16", readOnly = true)
    private String onuIpHostCurrentGateway;
    
    @Column(name = "ONUIPHOSTCURRENTPRIMARYDNS")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.17", readOnly = true)
    private String onuIpHostCurrentPrimaryDNS;
    
    @Column(name = "ONUIPHOSTCURRENTSECONDARYDNS")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.18", readOnly = true)
    private String onuIpHostCurrentSecondaryDNS;
    
    @Column(name = "ONUIPHOSTDOMAINNAME")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.19", readOnly = true)
    private String onuIpHostDomainName;
    
    @Column(name = "ONUIPHOSTHOSTNAME")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.20", readOnly = true)
    private String onuIpHostHostName;
    
    /**
     * The two profile index fields are plain strings with no reference to another entity, so
     * whatever row they point at is resolved outside this class.
     */
    @Column(name = "ONUIPHOSTONUVLANTRANSLATIONPROFILEINDEX")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.22")
    private String onuIpHostOnuVLANTranslationProfileIndex;
    
    @Column(name = "ONUIPHOSTONUPPPOEPROFINDEX")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.23")
    private String onuIpHostOnuPppoeProfIndex;

    @Transient
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.13.1.1.24")
    private String rowStatus;
    
    /**
     * @return the rowStatus
     */
    public String getRowStatus() {
        // Returns only what setRowStatus last stored on this instance; no database column backs
        // it.
        return rowStatus;
    }

    /**
     * @param rowStatus the rowStatus to set
     */
    public void setRowStatus(String rowStatus) {
        this.rowStatus = rowStatus;
    }

    /**
     * @return the slotNo
     */
    public String getSlotNo() {
        // Key parts are returned exactly as stored, with no trimming or numeric parsing in this
        // class.
        return slotNo;
    }

    /**
     * @param slotNo the slotNo to set
     */
    public void setSlotNo(String slotNo) {
        // JPA expects the key of a managed entity to stay fixed, so set all four key parts before
        // persisting and leave them unchanged afterwards.
        this.slotNo = slotNo;
    }

    /**
     * @return the portNo
     */
    public String getPortNo() {
        return portNo;
    }

    /**
     * @param portNo the portNo to set
     */
    public void setPortNo(String portNo) {
        this.portNo = portNo;
    }

    /**
     * @return the logicalPortNo
     */
    public String getLogicalPortNo() {
        return logicalPortNo;
    }

    /**
     * @param logicalPortNo the logicalPortNo to set
     */
    public void setLogicalPortNo(String logicalPortNo) {
        this.logicalPortNo = logicalPortNo;
    }

    /**
     * @return the physicalportno
     */
    public String getPhysicalportno() {
        return physicalportno;
    }

    /**
     * @param physicalportno the physicalportno to set
     */
    public void setPhysicalportno(String physicalportno) {
        // Setter for the fourth key part; the name keeps the field's lower-case spelling, matching
        // getPhysicalportno.
        this.physicalportno = physicalportno;
    }

    /**
     * @return the onuIpHostMeId
     */
    public String getOnuIpHostMeId() {
        return onuIpHostMeId;
    }

    /**
     * @param onuIpHostMeId the onuIpHostMeId to set
     */
    public void setOnuIpHostMeId(String onuIpHostMeId) {
        // Plain assignment despite the readOnly SNMP flag on this field; nothing here stops a
        // caller from setting it.
        this.onuIpHostMeId = onuIpHostMeId;
    }

    /**
     * @return the onuIpHostIpOptions
     */
    public String getOnuIpHostIpOptions() {
        return onuIpHostIpOptions;
    }

    /**
     * @param onuIpHostIpOptions the onuIpHostIpOptions to set
     */
    public void setOnuIpHostIpOptions(String onuIpHostIpOptions) {
        this.onuIpHostIpOptions = onuIpHostIpOptions;
    }

    /**
     * @return the onuIpHostMacAddress
     */
    public String getOnuIpHostMacAddress() {
        return onuIpHostMacAddress;
    }

    /**
     * @param onuIpHostMacAddress the onuIpHostMacAddress to set
     */
    public void setOnuIpHostMacAddress(String onuIpHostMacAddress) {
        this.onuIpHostMacAddress = onuIpHostMacAddress;
    }

    /**
     * @return the onuIpHostOnuIdentifier
     */
    public String getOnuIpHostOnuIdentifier() {
        return onuIpHostOnuIdentifier;
    }

    /**
     * @param onuIpHostOnuIdentifier the onuIpHostOnuIdentifier to set
     */
    public void setOnuIpHostOnuIdentifier(String onuIpHostOnuIdentifier) {
        this.onuIpHostOnuIdentifier = onuIpHostOnuIdentifier;
    }

    /**
     * @return the onuIpHostIpAddress
     */
    public String getOnuIpHostIpAddress() {
        return onuIpHostIpAddress;
    }

    /**
     * @param onuIpHostIpAddress the onuIpHostIpAddress to set
     */
    public void setOnuIpHostIpAddress(String onuIpHostIpAddress) {
        // Stored as given with no address validation, unlike GPONOnuIpv6HostCfg, whose address
        // setters reformat input that has no colon.
        this.onuIpHostIpAddress = onuIpHostIpAddress;
    }

    /**
     * @return the onuIpHostMask
     */
    public String getOnuIpHostMask() {
        return onuIpHostMask;
    }

    /**
     * @param onuIpHostMask the onuIpHostMask to set
     */
    public void setOnuIpHostMask(String onuIpHostMask) {
        this.onuIpHostMask = onuIpHostMask;
    }

    /**
     * @return the onuIpHostGateway
     */
    public String getOnuIpHostGateway() {
        return onuIpHostGateway;
    }

    /**
     * @param onuIpHostGateway the onuIpHostGateway to set
     */
    public void setOnuIpHostGateway(String onuIpHostGateway) {
        this.onuIpHostGateway = onuIpHostGateway;
    }

    /**
     * @return the onuIpHostPrimaryDNS
     */
    public String getOnuIpHostPrimaryDNS() {
        return onuIpHostPrimaryDNS;
    }

    /**
     * @param onuIpHostPrimaryDNS the onuIpHostPrimaryDNS to set
     */
    public void setOnuIpHostPrimaryDNS(String onuIpHostPrimaryDNS) {
        this.onuIpHostPrimaryDNS = onuIpHostPrimaryDNS;
    }

    /**
     * @return the onuIpHostSecondaryDNS
     */
    public String getOnuIpHostSecondaryDNS() {
        return onuIpHostSecondaryDNS;
    }

    /**
     * @param onuIpHostSecondaryDNS the onuIpHostSecondaryDNS to set
     */
    public void setOnuIpHostSecondaryDNS(String onuIpHostSecondaryDNS) {
        this.onuIpHostSecondaryDNS = onuIpHostSecondaryDNS;
    }

    /**
     * @return the onuIpHostCurrentAddress
     */
    public String getOnuIpHostCurrentAddress() {
        return onuIpHostCurrentAddress;
    }

    /**
     * @param onuIpHostCurrentAddress the onuIpHostCurrentAddress to set
     */
    public void setOnuIpHostCurrentAddress(String onuIpHostCurrentAddress) {
        // Sets the current address on its own; it is neither derived from nor copied to
        // onuIpHostIpAddress here.
        this.onuIpHostCurrentAddress = onuIpHostCurrentAddress;
    }

    /**
     * @return the onuIpHostCurrentMask
     */
    public String getOnuIpHostCurrentMask() {
        return onuIpHostCurrentMask;
    }

    /**
     * @param onuIpHostCurrentMask the onuIpHostCurrentMask to set
     */
    public void setOnuIpHostCurrentMask(String onuIpHostCurrentMask) {
        this.onuIpHostCurrentMask = onuIpHostCurrentMask;
    }

    /**
     * @return the onuIpHostCurrentGateway
     */
    public String getOnuIpHostCurrentGateway() {
        return onuIpHostCurrentGateway;
    }

    /**
     * @param onuIpHostCurrentGateway the onuIpHostCurrentGateway to set
     */
    public void setOnuIpHostCurrentGateway(String onuIpHostCurrentGateway) {
        this.onuIpHostCurrentGateway = onuIpHostCurrentGateway;
    }

    /**
     * @return the onuIpHostCurrentPrimaryDNS
     */
    public String getOnuIpHostCurrentPrimaryDNS() {
        return onuIpHostCurrentPrimaryDNS;
    }

    /**
     * @param onuIpHostCurrentPrimaryDNS the onuIpHostCurrentPrimaryDNS to set
     */
    public void setOnuIpHostCurrentPrimaryDNS(String onuIpHostCurrentPrimaryDNS) {
        this.onuIpHostCurrentPrimaryDNS = onuIpHostCurrentPrimaryDNS;
    }

    /**
     * @return the onuIpHostCurrentSecondaryDNS
     */
    public String getOnuIpHostCurrentSecondaryDNS() {
        return onuIpHostCurrentSecondaryDNS;
    }

    /**
     * @param onuIpHostCurrentSecondaryDNS the onuIpHostCurrentSecondaryDNS to set
     */
    public void setOnuIpHostCurrentSecondaryDNS(String onuIpHostCurrentSecondaryDNS) {
        this.onuIpHostCurrentSecondaryDNS = onuIpHostCurrentSecondaryDNS;
    }

    /**
     * @return the onuIpHostDomainName
     */
    public String getOnuIpHostDomainName() {
        return onuIpHostDomainName;
    }

    /**
     * @param onuIpHostDomainName the onuIpHostDomainName to set
     */
    public void setOnuIpHostDomainName(String onuIpHostDomainName) {
        this.onuIpHostDomainName = onuIpHostDomainName;
    }

    /**
     * @return the onuIpHostHostName
     */
    public String getOnuIpHostHostName() {
        return onuIpHostHostName;
    }

    /**
     * @param onuIpHostHostName the onuIpHostHostName to set
     */
    public void setOnuIpHostHostName(String onuIpHostHostName) {
        this.onuIpHostHostName = onuIpHostHostName;
    }

    /**
     * @return the onuIpHostOnuVLANTranslationProfileIndex
     */
    public String getOnuIpHostOnuVLANTranslationProfileIndex() {
        return onuIpHostOnuVLANTranslationProfileIndex;
    }

    /**
     * @param onuIpHostOnuVLANTranslationProfileIndex the onuIpHostOnuVLANTranslationProfileIndex to set
     */
    public void setOnuIpHostOnuVLANTranslationProfileIndex(String onuIpHostOnuVLANTranslationProfileIndex) {
        // Holds the profile index as text; assignment does no lookup or range check.
        this.onuIpHostOnuVLANTranslationProfileIndex = onuIpHostOnuVLANTranslationProfileIndex;
    }

    /**
     * @return the onuIpHostOnuPppoeProfIndex
     */
    public String getOnuIpHostOnuPppoeProfIndex() {
        return onuIpHostOnuPppoeProfIndex;
    }

    /**
     * @param onuIpHostOnuPppoeProfIndex the onuIpHostOnuPppoeProfIndex to set
     */
    public void setOnuIpHostOnuPppoeProfIndex(String onuIpHostOnuPppoeProfIndex) {
        // Persisted in ONUIPHOSTONUPPPOEPROFINDEX and mapped to column OID .23, with the value
        // stored unchanged.
        this.onuIpHostOnuPppoeProfIndex = onuIpHostOnuPppoeProfIndex;
    }
}
