/*
 * Holds one in-band VLAN row, keyed by its tag id, persisted to a table and mapped to an SNMP
 * table. The interface index is marked read-only for SNMP. The row status exists only on the SNMP
 * side.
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
@Table(name = "pkcfgvlaninband")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.24.4.1.1")
public class VlanInBandCfg extends Configuration {
    private static final long serialVersionUID = -7989319180970124795L;
    /**
     * The tag id is both the primary key and the SNMP row index.
     */
    @Id
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.4.1.1.1", index = true)
    @Column(name = "VLANINBANDTAGID")
    private String tagId;
    /**
     * Flagged readOnly for SNMP but still a normal persisted column.
     */
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.4.1.1.2", readOnly = true)
    @Column(name = "VLANINBANDIFINDEX")
    private String vlanInBandifIndex;
    @Column(name = "VLANINBANDPRIORITY")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.4.1.1.3")
    private String priority;

    /**
     * Transient, so it is never written to or read from the database and is lost on reload; it
     * exists only to carry the read-create SNMP row status.
     */
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.4.1.1.4", readCreate = true)
    @Transient
    private String rowStatus;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /**
     * Exposed as ifIndex over the vlanInBandifIndex field.
     */
    public String getIfIndex() {
        return vlanInBandifIndex;
    }

    public void setIfIndex(String ifIndex) {
        this.vlanInBandifIndex = ifIndex;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getRowStatus() {
        return rowStatus;
    }

    public void setRowStatus(String rowStatus) {
        this.rowStatus = rowStatus;
    }

}
