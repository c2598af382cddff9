/*
 * Maps one row of the pkcfgequipment table to one row of an SNMP table, so the same object can be
 * persisted with JPA and matched to SNMP columns through the @Snmp OID on each field. Each column
 * OID is the @SnmpTable OID plus a trailing column number, from .1 for the index to .10 for board
 * status. Serial number, hardware id, software version, board OID and board status are marked
 * readOnly. The four upgrade fields carry no such flag. Every value is kept as a String, whatever
 * its SNMP type, and the accessors copy it without checks.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The persistent class for the pkcfgequipment
 */
@Entity
@Table(name = "pkcfgequipment")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.2.1.2.1")
public class EquipmentCfg extends Configuration {

  private static final long serialVersionUID = -5906422292732990476L;

  /**
   * The equipment index is both the JPA primary key and the SNMP row index, so one string
   * identifies the row in the database and in the SNMP table. FlashCfg and the three flash
   * file-system tables reuse this column OID for their first index.
   */
  @Id
  @Column(name = "EQUIPINDEX")
  @Snmp(oid = ".1.3.6.1.4.1.3893.2.1.2.1.1", index = true)
  private String equipIndex;
  
  @Column(name = "SERIALNO")
  @Snmp(oid = ".1.3.6.1.4.1.3893.2.1.2.1.2", readOnly = true)
  private String serialNo;

  @Column(name = "HWID")
  @Snmp(oid = ".1.3.6.1.4.1.3893.2.1.2.1.3", readOnly = true)
  private String hwID;

  @Column(name = "SWVERSION")
  @Snmp(oid = ".1.3.6.1.4.1.3893.2.1.2.1.4", readOnly = true)
  private String swVersion;

  @Column(name = "UPGRADEFILENAME")
  @Snmp(oid = ".1.3.6.1.4.1.3893.2.1.2.1.5")
  private String upgradeFileName;

  @Column(name = "UPGRADEFILETYPE")
  @Snmp(oid = ".1.3.6.1.4.1.3893.2.1.2.1.6")
  private String upgradeFileType;

  @Column(name = "UPGRADESERVER")
  @Snmp(oid = ".1.3.6.1.4.1.3893.2.1.2.1.7")
  private String upgradeServer;

  @Column(name = "UPGRADEADMINSTATE")
  @Snmp(oid = ".1.3.6.1.4.1.3893.2.1.2.1.8")
  private String upgradeAdminState;

  @Column(name = "BOARDOID")
  @Snmp(oid = ".1.3.6.1.4.1.3893.2.1.2.1.9", readOnly = true)
  private String boardOID;

  @Column(name = "BOARDSTATUS")
  @Snmp(oid = ".1.3.6.1.4.1.3893.2.1.2.1.10", readOnly = true)
  private String boardStatus;

  public String getEquipIndex() {
    return equipIndex;
  }

  /**
   * The parameter is called index, but it sets equipIndex, the key field of this entity.
   */
  public void setEquipIndex(String index) {
    this.equipIndex = index;
  }

  public String getSerialNo() {
    return serialNo;
  }

  public void setSerialNo(String serialNo) {
    this.serialNo = serialNo;
  }

  public String getHwID() {
    return hwID;
  }

  public void setHwID(String hwID) {
    this.hwID = hwID;
  }

  public String getSwVersion() {
    return swVersion;
  }

  public void setSwVersion(String swVersion) {
    this.swVersion = swVersion;
  }

  public String getUpgradeFileName() {
    return upgradeFileName;
  }

  public void setUpgradeFileName(String upgradeFileName) {
    this.upgradeFileName = upgradeFileName;
  }

  public String getUpgradeFileType() {
    return upgradeFileType;
  }

  public void setUpgradeFileType(String upgradeFileType) {
    this.upgradeFileType = upgradeFileType;
  }

  public String getUpgradeServer() {
    return upgradeServer;
  }

  public void setUpgradeServer(String upgradeServer) {
    this.upgradeServer = upgradeServer;
  }

  public String getUpgradeAdminState() {
    return upgradeAdminState;
  }

  public void setUpgradeAdminState(String upgradeAdminState) {
    this.upgradeAdminState = upgradeAdminState;
  }

  public String getBoardOID() {
    return boardOID;
  }

  public void setBoardOID(String boardOID) {
    this.boardOID = boardOID;
  }

  public String getBoardStatus() {
    return boardStatus;
  }

  public void setBoardStatus(String boardStatus) {
    this.boardStatus = boardStatus;
  }
}
