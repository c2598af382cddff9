/*
 * Represents one entry of a port security profile, mapped to pkcfgportsecurityprofile and to an
 * SNMP table indexed by two parts: the profile index, then the entry index. Each entry names an
 * allowed MAC address and a port bitmap. The MAC setter normalises the text it receives before
 * storing it, and the row status is SNMP-only.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "pkcfgportsecurityprofile")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.26.2.1.1")
public class PortSecurityProfileCfg extends Configuration {

    private static final long serialVersionUID = -4928492679982712136L;

    /**
     * Colon-separated six-octet form, the same shape the MAC setter produces from space-separated
     * input.
     */
    public static final String PORT_SECURITY_ALLOWED_MACADDRESS_VALUE_DEFAULT = "00:00:00:00:00:00";

    @Id
    @Column(name = "PORTSECURITYPROFILEINDEX")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.26.2.1.1.1", index = true, position = 1)
    private String portSecurityProfileIndex;

    @Id
    @Column(name = "PORTSECURITYENTRYINDEX")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.26.2.1.1.2", index = true, position = 2)
    private String portSecurityEntryIndex;

    @Column(name = "PORTSECURITYPROFILENAME")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.26.2.1.1.3")
    private String portSecurityProfileName;

    @Column(name = "PORTSECURITYALLOWEDMACADDRESS")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.26.2.1.1.4")
    private String portSecurityAllowedMacAddress;

    @Column(name = "PORTSECURITYPORTBITMAP")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.26.2.1.1.5")
    private String portSecurityPortBitmap;

    @Transient
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.26.2.1.1.6", readCreate = true)
    private String rowStatus;

    public String getPortSecurityProfileIndex() {
        return portSecurityProfileIndex;
    }

    public void setPortSecurityProfileIndex(final String portSecurityProfileIndex) {
        this.portSecurityProfileIndex = portSecurityProfileIndex;
    }

    public String getPortSecurityEntryIndex() {
        return portSecurityEntryIndex;
    }

    public void setPortSecurityEntryIndex(final String portSecurityEntryIndex) {
        this.portSecurityEntryIndex = portSecurityEntryIndex;
    }

    public String getPortSecurityProfileName() {
        return portSecurityProfileName;
    }

    public void setPortSecurityProfileName(final String portSecurityProfileName) {
        this.portSecurityProfileName = portSecurityProfileName;
    }

    public String getPortSecurityAllowedMacAddress() {
        return portSecurityAllowedMacAddress;
    }

    /**
     * Single quotes are stripped first. If InterfaceUtils.isValidMacAddress then rejects the text,
     * spaces become colons, so a rejected "00 1a 2b 3c 4d 5e" is stored as "00:1a:2b:3c:4d:5e"
     * with its case untouched. If the check accepts the text, it is only upper-cased. A null
     * argument fails at the first replace call.
     */
    public void setPortSecurityAllowedMacAddress(final String portSecurityAllowedMacAddress) {
        this.portSecurityAllowedMacAddress = portSecurityAllowedMacAddress.replace("'", "");
        if (!InterfaceUtils.isValidMacAddress(this.portSecurityAllowedMacAddress)) {
            this.portSecurityAllowedMacAddress = this.portSecurityAllowedMacAddress.replace(" ", ":");
        } else {
            this.portSecurityAllowedMacAddress = this.portSecurityAllowedMacAddress.toUpperCase();
        }
    }

    public String getPortSecurityPortBitmap() {
        return portSecurityPortBitmap;
    }

    public void setPortSecurityPortBitmap(final String portSecurityPortBitmap) {
        this.portSecurityPortBitmap = portSecurityPortBitmap;
    }

    public String getRowStatus() {
        return rowStatus;
    }

    public void setRowStatus(final String rowStatus) {
        this.rowStatus = rowStatus;
    }

}
