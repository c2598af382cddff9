/*
 * Describes one QinQ mapping row, keyed by a VLAN tag id and an interface index together, and
 * mapped to qinqmappingtable and to an SNMP table. Besides the SVlan priority, it holds a CVlan
 * bitmap, which the setter reformats through VlanServiceUtils before storing. The row status is
 * not persisted.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;
import br.com.belsavo.utils.VlanServiceUtils;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "qinqmappingtable")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.24.3.4.1")
public class QinQMappingTableCfg extends Configuration {

    private static final long serialVersionUID = -353387650297315565L;

    /**
     * First of the two key parts; position 1 places it before the interface index.
     */
    @Id
    @Column(name = "QINQMAPVLANTAGID")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.3.4.1.1", index = true, position = 1)
    private String qinQMapVlanTagID;

    @Id
    @Column(name = "QINQMAPIFINDEX")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.3.4.1.2", index = true, position = 2)
    private String qinQMapIfIndex;

    @Column(name = "QINQMAPSVLANPRIORITY")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.3.4.1.3")
    private String qinQMapSVlanPriority;

    /**
     * The column is widened to 1540 characters to hold the bitmap text.
     */
    @Column(name = "QINQMAPCVLANBITMAP", length = 1540)
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.3.4.1.4")
    private String qinQMapCVlanBitMap;

    @Transient
    @Column(name = "QINQMAPROWSTATUS")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.3.4.1.5", readCreate = true)
    private String qinQMapRowStatus;

    public String getQinQMapVlanTagID() {
        return qinQMapVlanTagID;
    }

    public void setQinQMapVlanTagID(final String qinQMapVlanTagID) {
        this.qinQMapVlanTagID = qinQMapVlanTagID;
    }

    public String getQinQMapIfIndex() {
        return qinQMapIfIndex;
    }

    public void setQinQMapIfIndex(final String qinQMapIfIndex) {
        this.qinQMapIfIndex = qinQMapIfIndex;
    }

    public String getQinQMapSVlanPriority() {
        return qinQMapSVlanPriority;
    }

    public void setQinQMapSVlanPriority(final String qinQMapSVlanPriority) {
        this.qinQMapSVlanPriority = qinQMapSVlanPriority;
    }

    public String getQinQMapCVlanBitMap() {
        return qinQMapCVlanBitMap;
    }

    /**
     * Repeats the field's OID on the setter. Each value passed in is stored in the form that
     * VlanServiceUtils.formatBitMap returns, so the getter gives back that formatted text, which
     * may differ from the raw input.
     */
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.3.4.1.4")
    public void setQinQMapCVlanBitMap(final String qinQMapCVlanBitMap) {
        this.qinQMapCVlanBitMap = VlanServiceUtils.formatBitMap(qinQMapCVlanBitMap);
    }

    public String getQinQMapRowStatus() {
        return qinQMapRowStatus;
    }

    public void setQinQMapRowStatus(final String qinQMapRowStatus) {
        this.qinQMapRowStatus = qinQMapRowStatus;
    }

}
