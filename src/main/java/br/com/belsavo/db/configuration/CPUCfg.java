/*
 * Maps the CPU description scalars of the device to the pkcfgcpu table; each field is both a
 * column and a readOnly SNMP object under one scalar group OID. The SCALAR type goes with single
 * values rather than an indexed table, and no field is flagged as an index. Every value, clocks
 * and idle included, is held as a string.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * CPU information of the equipment (read-only scalars).
 */
@Entity
@Table(name = "pkcfgcpu")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.4.4.1", type = "SCALAR")
public class CPUCfg extends Configuration {

	private static final long serialVersionUID = 1L;

	/**
	 * Scalar instances end in .0 after the column arc. This one is arc 1 of the group, and the
	 * others follow up to arc 6.
	 */
	@Column(name = "MACHINE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.4.1.1.0", readOnly = true)
	private String machine;

	@Column(name = "CHIPSET")
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.4.1.2.0", readOnly = true)
	private String chipset;

	/**
	 * The field system maps to column SYSTEMNAME, not SYSTEM.
	 */
	@Column(name = "SYSTEMNAME")
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.4.1.3.0", readOnly = true)
	private String system;

	@Column(name = "CORECLK")
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.4.1.4.0", readOnly = true)
	private String coreClk;

	@Column(name = "BUSCLK")
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.4.1.5.0", readOnly = true)
	private String busClk;

	@Column(name = "IDLE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.4.1.6.0", readOnly = true)
	private String idle;

	public String getMachine() {
		return machine;
	}

	public void setMachine(String machine) {
		this.machine = machine;
	}

	public String getChipset() {
		return chipset;
	}

	public void setChipset(String chipset) {
		this.chipset = chipset;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public String getCoreClk() {
		return coreClk;
	}

	public void setCoreClk(String coreClk) {
		this.coreClk = coreClk;
	}

	public String getBusClk() {
		return busClk;
	}

	public void setBusClk(String busClk) {
		this.busClk = busClk;
	}

	public String getIdle() {
		return idle;
	}

	public void setIdle(String idle) {
		this.idle = idle;
	}
}
