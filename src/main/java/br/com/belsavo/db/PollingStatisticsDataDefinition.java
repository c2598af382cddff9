/*
 * Persists the definition of one polled statistic in pkdatapollingstatsdef: which NE it comes from
 * (IP address and sysOid), its type, whether polling is active, and the table that currently
 * receives its data. The id is generated, and toString prints every field for logging.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One performance statistic polled from an NE (device or gemport type), with the monthly
 * table its samples currently go to.
 */
@Entity
@Table(name = "pkdatapollingstatsdef")
public class PollingStatisticsDataDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	@Column(name = "ID")
	private long id;

	@Column(name = "IPADDRESS")
	private String ipAddress;

	@Column(name = "TYPE")
	private String type;

	@Column(name = "SYSOID")
	private String sysOid;

	/**
	 * Primitive boolean, so a new definition is inactive until setActive(true) is called.
	 */
	@Column(name = "ACTIVE")
	private boolean active;

	/**
	 * Only a table name as text; this class neither creates nor checks the table it names.
	 */
	@Column(name = "CURRENTDATATABLE")
	private String currentDataTable;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSysOid() {
		return sysOid;
	}

	public void setSysOid(String sysOid) {
		this.sysOid = sysOid;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getCurrentDataTable() {
		return currentDataTable;
	}

	public void setCurrentDataTable(String currentDataTable) {
		this.currentDataTable = currentDataTable;
	}

	@Override
	public String toString() {
		// All six fields are listed, and a null string prints as "null", e.g. "type=null".
		return "PollingStatisticsDataDefinition [id=" + id + ", ipAddress=" + ipAddress + ", type=" + type + ", sysOid=" + sysOid
				+ ", active=" + active + ", currentDataTable=" + currentDataTable + "]";
	}
}
