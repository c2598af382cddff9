/*
 * Holds the firmware bank data of an equipment, stored in pkcfgflash and mapped to an SNMP table
 * under its own OID. The row key is not a column of that table but the equipment index column of
 * EquipmentCfg, so flash rows are keyed by the equipment index value. The firmware versions of
 * bank 1 and bank 2 are marked readOnly. The boot bank and upgrade bank selections are not.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkcfgflash")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.5.1.1")
public class FlashCfg extends Configuration {

  private static final long serialVersionUID = 7565901610642592586L;
  
  @Id
  @Column(name = "EQUIPMENTDATAINDEX")
  @Snmp(oid = ".1.3.6.1.4.1.3893.2.1.2.1.1", index = true)
  private String equipmentDataIndex;

  @Column(name = "FIRMWAREVERSIONBANK1")
  @Snmp(oid = ".1.3.6.1.4.1.3893.5.1.1.1", readOnly = true)
  private String firmwareVersionBank1;

  @Column(name = "FIRMWAREVERSIONBANK2")
  @Snmp(oid = ".1.3.6.1.4.1.3893.5.1.1.2", readOnly = true)
  private String firmwareVersionBank2;

  /**
   * The boot bank and upgrade bank keep whatever value is set, as a String. The class does not
   * check it against the two banks it reports.
   */
  @Column(name = "BOOTBANK")
  @Snmp(oid = ".1.3.6.1.4.1.3893.5.1.1.3")
  private String bootBank;

  @Column(name = "UPGRADEBANK")
  @Snmp(oid = ".1.3.6.1.4.1.3893.5.1.1.4")
  private String upgradeBank;

  
  
  public String getEquipmentDataIndex() {
    return equipmentDataIndex;
  }

  public void setEquipmentDataIndex(String equipmentDataIndex) {
    this.equipmentDataIndex = equipmentDataIndex;
  }

  public String getFirmwareVersionBank1() {
    return firmwareVersionBank1;
  }

  public void setFirmwareVersionBank1(String firmwareVersionBank1) {
    this.firmwareVersionBank1 = firmwareVersionBank1;
  }

  public String getFirmwareVersionBank2() {
    return firmwareVersionBank2;
  }

  public void setFirmwareVersionBank2(String firmwareVersionBank2) {
    this.firmwareVersionBank2 = firmwareVersionBank2;
  }

  public String getBootBank() {
    return bootBank;
  }

  public void setBootBank(String bootBank) {
    this.bootBank = bootBank;
  }

  public String getUpgradeBank() {
    return upgradeBank;
  }

  public void setUpgradeBank(String upgradeBank) {
    this.upgradeBank = upgradeBank;
  }

  
}
