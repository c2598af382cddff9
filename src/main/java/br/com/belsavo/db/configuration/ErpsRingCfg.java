/*
 * Represents one ring within an ERPS context, stored in pkcfgerpsring with a two-part key of
 * context id and ring id, both also flagged as SNMP row indexes. The ring's name is column .3 of
 * the ring table.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkcfgerpsring")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.19.2.1.1")
public class ErpsRingCfg extends Configuration {

  private static final long serialVersionUID = -354597922007341352L;

  /**
   * The context index is mapped to the column OID of ErpsContextCfg's context id, not to a column
   * under this table's OID. A ring row is therefore keyed by the same value as its parent context
   * row.
   */
  @Id
  @Column(name = "CONTEXT_ID")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.19.1.1.1.1", index=true)
  private String contextId;
  
  @Id
  @Column(name = "RING_ID")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.19.2.1.1.1", index=true)
  private String ringId;

  @Column(name = "NAME")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.19.2.1.1.3")
  private String name;

  public String getContextId() {
    return contextId;
  }

  public void setContextId(String contextId) {
    this.contextId = contextId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

}
