/*
 * Represents one ERPS context row, kept in pkcfgerpscontext and tied to an SNMP table whose
 * columns are the table OID plus .1 to .4 and .7. The context id is both the JPA key and the SNMP
 * row index. ErpsRingCfg reuses its column OID as its own first index.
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
@Table(name = "pkcfgerpscontext")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.19.1.1.1")
public class ErpsContextCfg extends Configuration {

  private static final long serialVersionUID = 703535947658210890L;

  @Id
  @Column(name = "CONTEXT_ID")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.19.1.1.1.1", index=true)
  private String contextId;

  @Column(name = "NAME")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.19.1.1.1.2")
  private String name;

  @Column(name = "SYSTEM_CONTROL")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.19.1.1.1.3")
  private String systemControl;

  @Column(name = "MODULE_STATUS")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.19.1.1.1.4")
  private String moduleStatus;

  @Transient
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.19.1.1.1.7", readCreate = true)
  private String readCreate;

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

  public String getSystemControl() {
    return systemControl;
  }

  public void setSystemControl(String systemControl) {
    this.systemControl = systemControl;
  }

  public String getModuleStatus() {
    return moduleStatus;
  }

  public void setModuleStatus(String moduleStatus) {
    this.moduleStatus = moduleStatus;
  }

  public String getReadCreate() {
    return readCreate;
  }

  public void setReadCreate(String readCreate) {
    this.readCreate = readCreate;
  }
}
