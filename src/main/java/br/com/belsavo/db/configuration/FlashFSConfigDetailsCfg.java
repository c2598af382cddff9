/*
 * Adds readOnly detail columns (version, product code, serial number, firmware version, type and
 * date) to rows keyed like FlashFSConfigurationCfg, and stores them in pkcfgflashfsconfigdetails.
 * Both key fields reuse existing column OIDs: the equipment index of EquipmentCfg and the FCINDEX
 * column of the configuration table.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The persistent class for the pkcfgflashfsconfigdetails database table.
 * 
 */
@Entity
@Table(name = "pkcfgflashfsconfigdetails")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.7.4.1")
public class FlashFSConfigDetailsCfg extends Configuration {
  /**
   * The position values number the two index parts: equipment index first and file index second.
   */
  @Id
  @Column(name = "DATAINDEX")
  @Snmp(oid = ".1.3.6.1.4.1.3893.2.1.2.1.1", index = true, position = 1)
  private String dataIndex;

  @Id
  @Column(name = "FCINDEX")
  @Snmp(oid = ".1.3.6.1.4.1.3893.7.3.1.1", index = true, position = 2)
  private String index;

  @Column(name = "FCDVERSION")
  @Snmp(oid = ".1.3.6.1.4.1.3893.7.4.1.1", readOnly = true)
  private String version;

  @Column(name = "FCDPRODCODE")
  @Snmp(oid = ".1.3.6.1.4.1.3893.7.4.1.2", readOnly = true)
  private String productCode;

  @Column(name = "FCDSN")
  @Snmp(oid = ".1.3.6.1.4.1.3893.7.4.1.3", readOnly = true)
  private String serialNumber;

  @Column(name = "FCDFWVERSION")
  @Snmp(oid = ".1.3.6.1.4.1.3893.7.4.1.4", readOnly = true)
  private String fwVersion;

  @Column(name = "FCDTYPE")
  @Snmp(oid = ".1.3.6.1.4.1.3893.7.4.1.5", readOnly = true)
  private String type;

  @Column(name = "FCDDATE")
  @Snmp(oid = ".1.3.6.1.4.1.3893.7.4.1.6", readOnly = true)
  private String date;

}
