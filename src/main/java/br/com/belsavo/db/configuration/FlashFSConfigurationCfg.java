/*
 * Stores one row per FCINDEX value under each equipment index in pkcfgflashfsconfig, with readOnly
 * name, size and date columns. FlashFSConfigDetailsCfg reuses this table's FCINDEX column OID as
 * its second index, so a details row carries the same key pair as a row here.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The persistent class for the pkcfgflashfsconfig database table.
 * 
 */
@Entity
@Table(name = "pkcfgflashfsconfig")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.7.3.1")
public class FlashFSConfigurationCfg extends Configuration {
  /**
   * The equipment index from EquipmentCfg comes first (position 1). All rows of one equipment
   * share that value and differ only by the file index.
   */
  @Id
  @Column(name = "DATAINDEX")
  @Snmp(oid = ".1.3.6.1.4.1.3893.2.1.2.1.1", index = true, position = 1)
  private String dataIndex;

  @Id
  @Column(name = "FCINDEX")
  @Snmp(oid = ".1.3.6.1.4.1.3893.7.3.1.1", index = true, position = 2)
  private String index;

  @Column(name = "FCNAME")
  @Snmp(oid = ".1.3.6.1.4.1.3893.7.3.1.2", readOnly = true)
  private String name;

  @Column(name = "FCSIZE")
  @Snmp(oid = ".1.3.6.1.4.1.3893.7.3.1.3", readOnly = true)
  private String size;

  @Column(name = "FCDATE")
  @Snmp(oid = ".1.3.6.1.4.1.3893.7.3.1.4", readOnly = true)
  private String date;


  public String getDataIndex() {
    return dataIndex;
  }

  public void setDataIndex(String dataIndex) {
    this.dataIndex = dataIndex;
  }

  public String getIndex() {
    return index;
  }

  public void setIndex(String index) {
    this.index = index;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getSize() {
    return size;
  }

  public void setSize(String size) {
    this.size = size;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

}
