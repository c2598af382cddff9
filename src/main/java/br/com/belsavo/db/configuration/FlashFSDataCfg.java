/*
 * Keeps one row per FDINDEX value under each equipment index in pkcfgflashfsdata. It follows the
 * same two-part key pattern as FlashFSConfigurationCfg: the equipment index column of EquipmentCfg
 * at position 1 and this table's own index at position 2. Name, size, date and version are all
 * marked readOnly, and the accessors copy each value unchanged.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The persistent class for the pkcfgflashfsdata database table.
 * 
 */
@Entity
@Table(name = "pkcfgflashfsdata")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.7.2.1")
public class FlashFSDataCfg extends Configuration {
  /**
   * The database key columns here are FDATAINDEX and FDINDEX, not DATAINDEX and FCINDEX as in the
   * configuration tables, although the first maps to the same SNMP OID.
   */
  @Id
  @Column(name = "FDATAINDEX")
  @Snmp(oid = ".1.3.6.1.4.1.3893.2.1.2.1.1", index = true, position = 1)
  private String dataIndex;

  @Id
  @Column(name = "FDINDEX")
  @Snmp(oid = ".1.3.6.1.4.1.3893.7.2.1.1", index = true, position = 2)
  private String index;

  @Column(name = "FDNAME")
  @Snmp(oid = ".1.3.6.1.4.1.3893.7.2.1.2", readOnly = true)
  private String name;

  @Column(name = "FDSIZE")
  @Snmp(oid = ".1.3.6.1.4.1.3893.7.2.1.3", readOnly = true)
  private String size;

  @Column(name = "FDDATE")
  @Snmp(oid = ".1.3.6.1.4.1.3893.7.2.1.4", readOnly = true)
  private String date;

  /**
   * Version is column .5 under this table's OID, one column beyond the date column that closes the
   * configuration file table.
   */
  @Column(name = "FDVERSION")
  @Snmp(oid = ".1.3.6.1.4.1.3893.7.2.1.5", readOnly = true)
  private String version;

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

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }



}
