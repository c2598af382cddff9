/*
 * Maps dictionary rows of id, facility, severity and description to the oltSysDic table and to an
 * SNMP table, and sorts them by id read as a number through compareTo.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "oltSysDic")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.23.5.1.1")
public class GPONOltSysDicTableCfg extends Configuration implements Comparable<GPONOltSysDicTableCfg>{

	private static final long serialVersionUID = 1371258578291389511L;

	@Id
	@Column(name = "ID")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.5.1.1.1", index = true)
	private String id;
	
	@Column(name = "FACILITY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.5.1.1.2")
	private String facility;
	
	@Column(name = "SEVERITY")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.5.1.1.3")
	private String severity;
	
	@Column(name = "DESCRIPTION")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.5.1.1.4")
	private String description1;
	
	//----- G E T T E R S /  S E T T E R S ------//
	public String getId() {
		return id;
	}
	
	public void setId(String oltSysDicIdx) {
		this.id = oltSysDicIdx;
	}

	public String getFacility() {
		return facility;
	}

	public void setFacility(String facility) {
		this.facility = facility;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}
	
	public String getDescription() {
		return description1;
	}

	public void setDescription(String description) {
		this.description1 = description;
	}

	/**
	 * Parses both ids as decimal ints, so "9" sorts before "10", where string order would put "10"
	 * first. A null or non-numeric id, or one beyond int range, makes parseInt throw
	 * NumberFormatException.
	 */
	@Override
	public int compareTo(GPONOltSysDicTableCfg o) {
		return Integer.compare(Integer.parseInt(this.getId()), Integer.parseInt(o.getId()));
	}
}
