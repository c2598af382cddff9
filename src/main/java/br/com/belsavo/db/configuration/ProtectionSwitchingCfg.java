/*
 * Describes one protection switching group, mapping pkcfgprotectionswitching to an SNMP table
 * keyed by id. A group pairs an initial working slot and port with an initial protect slot and
 * port, plus a switch-over timeout and a force-switch value. Link slot, port and status are marked
 * read-only. All values are kept as strings with no conversion, and the row status travels with
 * SNMP only.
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
@Table(name = "pkcfgprotectionswitching")
@SnmpTable(oid = ".1.3.6.1.4.1.6771.10.1.14.1")
public class ProtectionSwitchingCfg extends Configuration {

    private static final long serialVersionUID = 4141081742119872844L;

    /**
     * Single key for both the database row and the SNMP index.
     */
    @Id
    @Column(name = "ID")
    @Snmp(oid = ".1.3.6.1.4.1.6771.10.1.14.1.1", index = true)
    private String id;

    @Column(name = "NAME")
    @Snmp(oid = ".1.3.6.1.4.1.6771.10.1.14.1.2")
    private String name;

    @Column(name = "TYPE")
    @Snmp(oid = ".1.3.6.1.4.1.6771.10.1.14.1.3")
    private String type;

    /**
     * Stored as given; this class applies no unit or range.
     */
    @Column(name = "SWITCHOVERTIMEOUT")
    @Snmp(oid = ".1.3.6.1.4.1.6771.10.1.14.1.4")
    private String switchOverTimeout;

    @Column(name = "FORCESWITCH")
    @Snmp(oid = ".1.3.6.1.4.1.6771.10.1.14.1.5")
    private String forceSwitch;

    /**
     * In the slot and port pairs, the fields ending in 1 are the working side and the fields
     * ending in 2 are the protect side, as their column names show.
     */
    @Column(name = "INITWORKINGSLOT1")
    @Snmp(oid = ".1.3.6.1.4.1.6771.10.1.14.1.6")
    private String initWorkingSlot1;
    
    @Column(name = "INITWORKINGPORT1")
    @Snmp(oid = ".1.3.6.1.4.1.6771.10.1.14.1.7")
    private String initWorkingPort1;
    
    @Column(name = "INITPROTECTSLOT2")
    @Snmp(oid = ".1.3.6.1.4.1.6771.10.1.14.1.8")
    private String initProtectSlot2;
    
    @Column(name = "INITPROTECTPORT2")
    @Snmp(oid = ".1.3.6.1.4.1.6771.10.1.14.1.9")
    private String initProtectPort2;
    
    /**
     * The readOnly mark is only on the SNMP annotation. These three columns are still persisted
     * like the rest, and their setters still accept any value.
     */
    @Column(name = "LINKSLOTID")
    @Snmp(oid = ".1.3.6.1.4.1.6771.10.1.14.1.10", readOnly = true)
    private String linkSlotId;
    
    @Column(name = "LINKPORTID")
    @Snmp(oid = ".1.3.6.1.4.1.6771.10.1.14.1.11", readOnly = true)
    private String linkPortId;
    
    @Column(name = "LINKSTATUS")
    @Snmp(oid = ".1.3.6.1.4.1.6771.10.1.14.1.12", readOnly = true)
    private String linkStatus;

    @Snmp(oid = ".1.3.6.1.4.1.6771.10.1.14.1.13", readCreate = true)
    @Transient
    private String rowStatus;

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getSwitchOverTimeout() {
        return switchOverTimeout;
    }

    public void setSwitchOverTimeout(final String switchOverTimeout) {
        this.switchOverTimeout = switchOverTimeout;
    }

    public String getForceSwitch() {
        return forceSwitch;
    }

    public void setForceSwitch(final String forceSwitch) {
        this.forceSwitch = forceSwitch;
    }

    public String getInitWorkingSlot1() {
        return initWorkingSlot1;
    }

    public void setInitWorkingSlot1(final String initWorkingSlot1) {
        this.initWorkingSlot1 = initWorkingSlot1;
    }

    public String getInitWorkingPort1() {
        return initWorkingPort1;
    }

    public void setInitWorkingPort1(final String initWorkingPort1) {
        this.initWorkingPort1 = initWorkingPort1;
    }

    public String getInitProtectSlot2() {
        return initProtectSlot2;
    }

    public void setInitProtectSlot2(final String initProtectSlot2) {
        this.initProtectSlot2 = initProtectSlot2;
    }

    public String getInitProtectPort2() {
        return initProtectPort2;
    }

    public void setInitProtectPort2(final String initProtectPort2) {
        this.initProtectPort2 = initProtectPort2;
    }

    public String getLinkSlotId() {
        return linkSlotId;
    }

    /**
     * A plain assignment like the other setters; nothing here blocks setting a value whose SNMP
     * mapping is marked read-only.
     */
    public void setLinkSlotId(final String linkSlotId) {
        this.linkSlotId = linkSlotId;
    }

    public String getLinkPortId() {
        return linkPortId;
    }

    public void setLinkPortId(final String linkPortId) {
        this.linkPortId = linkPortId;
    }

    public String getRowStatus() {
        return rowStatus;
    }

    public void setRowStatus(final String rowStatus) {
        this.rowStatus = rowStatus;
    }

    /**
     * Declared after the row status accessors, but it belongs with linkSlotId and linkPortId as
     * the third read-only link column.
     */
    public String getLinkStatus() {
        return linkStatus;
    }

    public void setLinkStatus(final String linkStatus) {
        this.linkStatus = linkStatus;
    }

}
