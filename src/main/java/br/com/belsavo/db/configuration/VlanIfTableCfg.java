/*
 * Maps one row of a VLAN interface table to both a database table and an SNMP table, so the same
 * object can be filled from an SNMP walk and saved by Hibernate. Each field carries a column name
 * and the SNMP column OID under the table OID. The interface index is the primary key and the SNMP
 * row index at once. Only the three bitmap setters alter what they are given: they pass it through
 * VlanServiceUtils.formatBitMap before storing it, while every other setter stores the raw string.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;
import br.com.belsavo.utils.VlanServiceUtils;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkcfgvlaniftable")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.24.2.1.1")
public class VlanIfTableCfg extends Configuration {

    private static final long serialVersionUID = -1365190536771348502L;

    /**
     * Key of both worlds: the database identity and the SNMP row index, so two rows with the same
     * index collapse into one entity on saveOrUpdate.
     */
    @Id
    @Column(name = "VLANIFINDEX")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.2.1.1.1", index = true)
    private String vlanIfIndex;
    @Column(name = "VLANIFMODE")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.2.1.1.2")
    private String mode;
    /**
     * The three bitmap columns are widened to 1535 characters, unlike the default-length columns,
     * because they hold the formatted port bitmaps.
     */
    @Column(name = "VLANIFMEMBERBITMAP", length = 1535)
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.2.1.1.3")
    private String memberBitMap;
    @Column(name = "VLANIFEXCEPTIONBITMAP", length = 1535)
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.2.1.1.4")
    private String exceptionBitMap;
    @Column(name = "VLANIFUPLINKBITMAP", length = 1535)
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.2.1.1.5")
    private String uplinkBitMap;
    @Column(name = "VLANIFPORTBRIDGING")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.2.1.1.6")
    private String portBridging;
    @Column(name = "VLANIFETHERTYPE")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.2.1.1.7")
    private String etherType;
    @Column(name = "VLANIFETHERTYPEALLOWED")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.2.1.1.8")
    private String etherTypeAllowed;
    @Column(name = "VLANIFTPIDSELECTION")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.2.1.1.9")
    private String tpidSelection;

    /**
     * Exposed as ifIndex although the field is vlanIfIndex, so code looking for a vlanIfIndex
     * property through these accessors will not find it.
     */
    public String getIfIndex() {
        return vlanIfIndex;
    }

    public void setIfIndex(String ifIndex) {
        this.vlanIfIndex = ifIndex;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMemberBitMap() {
        return memberBitMap;
    }

    /**
     * The setter repeats the field's OID, so whichever path fills the value by this OID goes
     * through the formatting below rather than writing the field directly.
     */
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.2.1.1.3")
    public void setMemberBitMap(String memberBitMap) {
        this.memberBitMap = VlanServiceUtils.formatBitMap(memberBitMap);
    }

    public String getExceptionBitMap() {
        return exceptionBitMap;
    }

    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.2.1.1.4")
    public void setExceptionBitMap(String exceptionBitMap) {
        this.exceptionBitMap = VlanServiceUtils.formatBitMap(exceptionBitMap);
    }

    public String getUplinkBitMap() {
        return uplinkBitMap;
    }

    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.2.1.1.5")
    public void setUplinkBitMap(String uplinkBitMap) {
        this.uplinkBitMap = VlanServiceUtils.formatBitMap(uplinkBitMap);
    }

    public String getPortBridging() {
        return portBridging;
    }

    /**
     * Stored exactly as received, like etherType, etherTypeAllowed and tpidSelection; no
     * normalisation is applied.
     */
    public void setPortBridging(String portBridging) {
        this.portBridging = portBridging;
    }

    public String getEtherType() {
        return etherType;
    }

    public void setEtherType(String etherType) {
        this.etherType = etherType;
    }

    public String getEtherTypeAllowed() {
        return etherTypeAllowed;
    }

    public void setEtherTypeAllowed(String etherTypeAllowed) {
        this.etherTypeAllowed = etherTypeAllowed;
    }

    public String getTpidSelection() {
        return tpidSelection;
    }

    public void setTpidSelection(String tpidSelection) {
        this.tpidSelection = tpidSelection;
    }

}
