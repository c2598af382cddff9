/*
 * Maps one protocol-to-VLAN mapping row to pkprotocolmapping and to an SNMP table keyed by the
 * protocol map index. It holds only the VLAN id for that index and a row status. The row status is
 * carried for SNMP and never written to the database. Values are stored exactly as set.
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
@Table(name = "pkprotocolmapping")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.24.3.2.1")
public class ProtocolMappingCfg extends Configuration {

    private static final long serialVersionUID = -6547928887409985892L;

    /**
     * Sole key for both JPA and SNMP.
     */
    @Id
    @Column(name = "PROTOMAPINDEX")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.3.2.1.1", index = true)
    private String protoMapIndex;

    @Column(name = "PROTOMAPVLANID")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.3.2.1.2")
    private String protoMapVlanId;

    @Transient
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.24.3.2.1.3", readCreate = true)
    private String rowStatus;

    public String getProtoMapIndex() {
        return protoMapIndex;
    }

    public void setProtoMapIndex(final String protoMapIndex) {
        this.protoMapIndex = protoMapIndex;
    }

    public String getProtoMapVlanId() {
        return protoMapVlanId;
    }

    public void setProtoMapVlanId(final String protoMapVlanId) {
        this.protoMapVlanId = protoMapVlanId;
    }

    public String getRowStatus() {
        return rowStatus;
    }

    public void setRowStatus(final String rowStatus) {
        this.rowStatus = rowStatus;
    }

}
