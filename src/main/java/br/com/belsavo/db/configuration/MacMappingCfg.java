/*
 * Maps one row of a MAC-to-VLAN table both to the pkmacmapping database table and to an SNMP
 * table, pairing each field's column with its column OID. The row key is the MAC index, which is
 * set through one of two converting setters. The row status is carried for SNMP only and is not
 * persisted.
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
@Table(name = "pkmacmapping")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.24.3.3.1")
public class MacMappingCfg extends Configuration {

    private static final long serialVersionUID = -2526160877719146504L;

    /**
     * Row key for both JPA and SNMP, and marked as the SNMP index.
     */
    @Id
    @Column(name = "macmapindex")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.3.3.1.1", index = true)
    private String macMapIndex;

    @Column(name = "macmapvlanid")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.3.3.1.2")
    private String macMapVlanId;

    @Transient
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.3.3.1.3", readCreate = true)
    private String rowStatus;

    public String getMacMapIndex() {
        return macMapIndex;
    }

    /**
     * Stores the value returned by InterfaceUtils.convertMacDecToHex, not the raw input.
     */
    public void setMacMapIndex(final String macMapIndex) {
        this.macMapIndex = InterfaceUtils.convertMacDecToHex(macMapIndex);
    }

    /**
     * Writes the same field as setMacMapIndex but through convertMacHexToDec, so whichever setter
     * runs last decides the form that getMacMapIndex returns.
     */
    public void setMacMapIndexDecimal(final String macMapIndex) {
        this.macMapIndex = InterfaceUtils.convertMacHexToDec(macMapIndex);
    }

    public String getMacMapVlanId() {
        return macMapVlanId;
    }

    public void setMacMapVlanId(final String macMapVlanId) {
        this.macMapVlanId = macMapVlanId;
    }

    public String getRowStatus() {
        return rowStatus;
    }

    public void setRowStatus(final String rowStatus) {
        this.rowStatus = rowStatus;
    }

}
