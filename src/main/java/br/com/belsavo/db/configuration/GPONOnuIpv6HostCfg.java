/*
 * Maps one row of an ONU IPv6 host configuration table both to the JPA table
 * pkcfggponpononuipv6host and, through @SnmpTable and @Snmp, to an SNMP table whose column OIDs
 * extend the table OID by a column number. Slot, port and logical port number form the three-part
 * key and SNMP index, and the remaining columns are held as strings. Several setters normalize
 * what they store. Address-like values without a colon go through
 * InterfaceUtils.formatStringToIPv6, and the ONU id goes to
 * GponOnuIpv6ServiceUtility.fillWithZerosAtRight unless it is exactly 25 characters long. Most
 * writable fields also carry @Accounting tags that name the three key fields.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;
import br.com.belsavo.service.neconfiguration.gpon.util.GponOnuIpv6ServiceUtility;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "pkcfggponpononuipv6host")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1")
public class GPONOnuIpv6HostCfg extends Configuration {

    private static final long serialVersionUID = 2095041407676881356L;
    
    @Id
    @Column(name = "SLOTNO")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.1", index = true, position = 1)
    private String slotNo;
    
    @Id
    @Column(name = "PORTNO")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.2", index = true, position = 2)
    private String portNo;
    
    @Id
    @Column(name = "LOGICALPORTNO")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.3", index = true, position = 3)
    private String logicalPortNo;
    
    @Column(name = "ADMINISTRATIVESTATE")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.4")
    private String administrativeState;
    
    @Column(name = "RSMODE")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.5")
    @Accounting(category = "ipv6", operation = "ipv6.op.rsmode", extraInfo = "slotNo,portNo,logicalPortNo")
    private String rsMode;
    
    @Column(name = "DHCPV6MODE")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.6")
    @Accounting(category = "ipv6", operation = "ipv6.op.dhcp", extraInfo = "slotNo,portNo,logicalPortNo")
    private String dhcpV6Mode; 
    
    /**
     * readOnly for SNMP and handled by plain accessors, with no reformatting.
     */
    @Column(name = "RESPOND2PINGSMODE")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.7", readOnly = true)
    private String respond2PingsMode;
    
    /**
     * Stored in a 25-character form through setOnuID; see the rule in that setter.
     */
    @Column(name = "ONUID")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.8")
    @Accounting(category = "ipv6", operation = "ipv6.op.onuid", extraInfo = "slotNo,portNo,logicalPortNo")
    private String onuID;
    
    @Column(name = "IPV6ADDRESS")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.9")
    @Accounting(category = "ipv6", operation = "ipv6.op.ipv6address", extraInfo = "slotNo,portNo,logicalPortNo")
    private String ipv6Address;
    
    @Column(name = "DEFAULTROUTER")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.10")
    @Accounting(category = "ipv6", operation = "ipv6.op.defaultrouter", extraInfo = "slotNo,portNo,logicalPortNo")
    private String defaultRouter;
    
    @Column(name = "PRIMARYDNS")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.11", readOnly = true)
    private String primaryDNS;
    
    @Column(name = "SECONDARYDNS")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.12", readOnly = true)
    private String secondaryDNS;
    
    @Column(name = "ONLINKPREFIX")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.13")
    @Accounting(category = "ipv6", operation = "ipv6.op.linkprefix", extraInfo = "slotNo,portNo,logicalPortNo")
    private String onLinkPrefix;
    
    /**
     * The prefix length has a plain setter, so unlike onLinkPrefix it is stored without any
     * reformatting.
     */
    @Column(name = "ONLINKPREFIXLENGTH")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.14")
    @Accounting(category = "ipv6", operation = "ipv6.op.linkprefixlength", extraInfo = "slotNo,portNo,logicalPortNo")
    private String onLinkPrefixLength;
    
    @Column(name = "MACADDRESS")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.15", readOnly = true)
    private String macAddress;
    
    @Column(name = "IPV6LINKLOCALADDRESS")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.16", readOnly = true)
    private String ipv6LinkLocalAddress;
    
    @Column(name = "DUID")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.17", readOnly = true)
    private String duid;
    
    @Transient
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.18", readCreate = true)
    private String rowStatus;

    /**
     * @return the slotNo
     */
    public String getSlotNo() {
        return slotNo;
    }

    /**
     * @param slotNo the slotNo to set
     */
    public void setSlotNo(String slotNo) {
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
     * @return the administrativeState
     */
    public String getAdministrativeState() {
        return administrativeState;
    }

    /**
     * @param administrativeState the administrativeState to set
     */
    public void setAdministrativeState(String administrativeState) {
        this.administrativeState = administrativeState;
    }

    /**
     * @return the rsMode
     */
    public String getRsMode() {
        return rsMode;
    }

    /**
     * @param rsMode the rsMode to set
     */
    public void setRsMode(String rsMode) {
        this.rsMode = rsMode;
    }

    /**
     * @return the dhcpV6Mode
     */
    public String getDhcpV6Mode() {
        return dhcpV6Mode;
    }

    /**
     * @param dhcpV6Mode the dhcpV6Mode to set
     */
    public void setDhcpV6Mode(String dhcpV6Mode) {
        this.dhcpV6Mode = dhcpV6Mode;
    }

    /**
     * @return the respond2PingsMode
     */
    public String getRespond2PingsMode() {
        return respond2PingsMode;
    }

    /**
     * @param respond2PingsMode the respond2PingsMode to set
     */
    public void setRespond2PingsMode(String respond2PingsMode) {
        this.respond2PingsMode = respond2PingsMode;
    }

    /**
     * @return the onuID
     */
    public String getOnuID() {
        return onuID;
    }

    /**
     * @param onuID the onuID to set
     */
    public void setOnuID(String onuID) {
        // A non-null id whose length is not exactly 25 goes through fillWithZerosAtRight with
        // target 25, while null and 25-character ids are stored unchanged; for example, both a
        // 20-character and a 30-character id reach the helper, because the test is inequality, not
        // less-than.
        if (onuID != null && !(onuID.length() == 25)) {
            this.onuID = GponOnuIpv6ServiceUtility.fillWithZerosAtRight(onuID, 25);
        } else {
            this.onuID = onuID;
        }
    }

    /**
     * @return the ipv6Address
     */
    public String getIpv6Address() {
        return ipv6Address;
    }

    /**
     * @param defaultRouter the defaultRouter to set
     */
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.10")
    public void setDefaultRouter(String defaultRouter) {
        // The colon test picks the path: input without ':' is sent to
        // InterfaceUtils.formatStringToIPv6, while text that already contains ':' (for example
        // '2001:db8::1') is stored as given, and null is stored as null without conversion.
        if (defaultRouter != null && !defaultRouter.contains(":")) {
            this.defaultRouter = InterfaceUtils.formatStringToIPv6(defaultRouter);
        } else {
            this.defaultRouter = defaultRouter;
        }
    }

    /**
     * @param ipv6Address the ipv6Address to set
     */
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.9")
    public void setIpv6Address(String ipv6Address) {
        // Same colon rule as setDefaultRouter; the getter returns whichever form this setter
        // stored.
        if (ipv6Address != null && !ipv6Address.contains(":")) {
            this.ipv6Address = InterfaceUtils.formatStringToIPv6(ipv6Address);
        } else {
            this.ipv6Address = ipv6Address;
        }        
    }

    /**
     * @return the defaultRouter
     */
    public String getDefaultRouter() {
        return defaultRouter;
    }
    
    /**
     * @param primaryDNS the primaryDNS to set
     */
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.11")
    public void setPrimaryDNS(String primaryDNS) {
        // The field is readOnly for SNMP, yet this setter still reformats colon-less input the
        // same way as the writable address fields.
        if (primaryDNS != null && !primaryDNS.contains(":")) {
            this.primaryDNS = InterfaceUtils.formatStringToIPv6(primaryDNS);
        } else {
            this.primaryDNS = primaryDNS;
        }        
    }

    /**
     * @return the primaryDNS
     */
    public String getPrimaryDNS() {
        return primaryDNS;
    }
    
    /**
     * @param secondaryDNS the secondaryDNS to set
     */
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.12")
    public void setSecondaryDNS(String secondaryDNS) {
        if (secondaryDNS != null && !secondaryDNS.contains(":")) {
            this.secondaryDNS = InterfaceUtils.formatStringToIPv6(secondaryDNS);
        } else {
            this.secondaryDNS = secondaryDNS;
        }  
    }

    /**
     * @return the secondaryDNS
     */
    public String getSecondaryDNS() {
        return secondaryDNS;
    }
    
    /**
     * @param onLinkPrefix the onLinkPrefix to set
     */
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.13")
    public void setOnLinkPrefix(String onLinkPrefix) {
        // The prefix itself follows the colon rule, while its length lives in onLinkPrefixLength
        // and is stored untouched.
        if (onLinkPrefix != null && !onLinkPrefix.contains(":")) {
            this.onLinkPrefix = InterfaceUtils.formatStringToIPv6(onLinkPrefix);
        } else {
            this.onLinkPrefix = onLinkPrefix;
        }
    }

    /**
     * @return the onLinkPrefix
     */
    public String getOnLinkPrefix() {
        return onLinkPrefix;
    }
    
    /**
     * @param onLinkPrefixLength the onLinkPrefixLength to set
     */
    public void setOnLinkPrefixLength(String onLinkPrefixLength) {
        this.onLinkPrefixLength = onLinkPrefixLength;
    }

    /**
     * @return the onLinkPrefixLength
     */
    public String getOnLinkPrefixLength() {
        return onLinkPrefixLength;
    }

    /**
     * @param macAddress the macAddress to set
     */
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
    
    /**
     * @return the macAddress
     */
    public String getMacAddress() {
        return macAddress;
    }
    
    /**
     * @param ipv6LinkLocalAddress the ipv6LinkLocalAddress to set
     */
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.23.3.1.1.16")
    public void setIpv6LinkLocalAddress(String ipv6LinkLocalAddress) {
        // The link-local address is readOnly for SNMP but is reformatted here like the other
        // address fields.
        if (ipv6LinkLocalAddress != null && !ipv6LinkLocalAddress.contains(":")) {
            this.ipv6LinkLocalAddress = InterfaceUtils.formatStringToIPv6(ipv6LinkLocalAddress);
        } else {
            this.ipv6LinkLocalAddress = ipv6LinkLocalAddress;
        }   
    }
    
    /**
     * @return the ipv6LinkLocalAddress
     */
    public String getIpv6LinkLocalAddress() {
        return ipv6LinkLocalAddress;
    }
    
    /**
     * @param duid the duid to set
     */
    public void setDuid(String duid) {
        // The DUID is stored as given; the colon rule of the address setters is not applied.
        this.duid = duid;
    }
    
    /**
     * @return the duid
     */
    public String getDuid() {
        return duid;
    }
    
    /**
     * @return the rowStatus
     */
    public String getRowStatus() {
        // Returns the in-memory row status only; being @Transient, it is null on entities loaded
        // by JPA until set.
        return rowStatus;
    }

    /**
     * @param rowStatus the rowStatus to set
     */
    public void setRowStatus(String rowStatus) {
        // Only an assignment; the status value is not checked here.
        this.rowStatus = rowStatus;
    }
    
}
