/*
 * Holds the Telnet and SSH access settings, stored in pkcfgequipmentconfiguration and mapped to an
 * SNMP group of type SCALAR rather than to a table, so the class declares no @Id or index field of
 * its own. The telnet and SSH switches map to single instances whose OIDs end in .0. The Telnet
 * user, password and port have no @Snmp mapping and live only in the database. Every field is
 * tagged for accounting under category_olt, with operation telnet or ssh.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "pkcfgequipmentconfiguration")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.5.2", type = "SCALAR")
public class EquipmentConfigurationCfg extends Configuration {
  private static final long serialVersionUID = 5606044945980102555L;

  @Column(name = "TELNET")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.5.2.4.0")
  @Accounting(category = "category_olt", operation = "telnet")
  private String telnet;

  @Column(name = "SSH")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.5.2.5.0")
  @Accounting(category = "category_olt", operation = "ssh")
  private String SSH;

  @Column(name = "TELNET_USER")
  @Accounting(category = "category_olt", operation = "telnet")
  private String telnetUser;

  @Column(name = "TELNET_PASS")
  @Accounting(category = "category_olt", operation = "telnet")
  private String telnetPass;

  /**
   * A new instance starts with port "23", the standard Telnet port, until a stored value or the
   * setter replaces it.
   */
  @Column(name = "TELNET_PORT")
  @Accounting(category = "category_olt", operation = "telnet")
  private String telnetPort = "23";


  public String getTelnetPort() {
    return telnetPort;
  }

  public void setTelnetPort(String telnetPort) {
    this.telnetPort = telnetPort;
  }

  public String getTelnetUser() {
    return telnetUser;
  }

  public void setTelnetUser(String telnetUser) {
    this.telnetUser = telnetUser;
  }

  public String getTelnetPass() {
    return telnetPass;
  }

  public void setTelnetPass(String telnetPass) {
    this.telnetPass = telnetPass;
  }

  public String getTelnet() {
    return telnet;
  }

  public void setTelnet(String telnet) {
    this.telnet = telnet;
  }

  public String getSSH() {
    return SSH;
  }

  public void setSSH(String sSH) {
    SSH = sSH;
  }

}
