/*
 * Maps a profile row to the table pkcfggponprotocolprof, and to three SNMP columns, 1, 19 and 23,
 * under the table OID ending in 10.1.4.1. The column numbers in between have no field here. The
 * index is the only identifier, and rowStatus is not persisted.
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
@Table(name = "pkcfggponprotocolprof")
@SnmpTable(oid = ".1.3.6.1.4.1.6771.10.1.4.1")

public class GPONProtocolCfg extends Configuration {

	private static final long serialVersionUID = 8206862375223869614L;

	/**
	 * Marked as an index with no position given. The field name keeps the spelling Pofile, so JPQL
	 * queries must use protocolPofileIndex.
	 */
	@Id
	@Column(name = "PROTOCOLPOFILEINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.4.1.1", index = true)
	private String protocolPofileIndex;

	@Column(name = "FECTXENABLE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.4.1.19")
	private String fecTxEnable;

	@Transient
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.4.1.23", readCreate = true)
	private String rowStatus;

	public GPONProtocolCfg() {
		super();
	}

	public String getProtocolPofileIndex() {
		return protocolPofileIndex;
	}

	public void setProtocolPofileIndex(String protocolPofileIndex) {
		this.protocolPofileIndex = protocolPofileIndex;
	}

	public String getFecTxEnable() {
		return fecTxEnable;
	}

	public void setFecTxEnable(String fecTxEnable) {
		this.fecTxEnable = fecTxEnable;
	}

	public String getRowStatus() {
		return rowStatus;
	}

	/**
	 * Changes only the in-memory, transient value.
	 */
	public void setRowStatus(String rowStatus) {
		this.rowStatus = rowStatus;
	}
}
