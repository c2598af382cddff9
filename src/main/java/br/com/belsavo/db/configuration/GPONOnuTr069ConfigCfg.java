/*
 * Maps one row to the database table pkcfggponpononutr069config through JPA, and to SNMP OIDs
 * formed from columns 1 to 7 under the table OID ending in 17.1.1. Four index fields at positions
 * 1 to 4 together form the composite JPA identifier. The profile index and admin state have
 * neither a readOnly nor a readCreate flag, and rowStatus exists only in memory. All values are
 * Strings.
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
@Table(name = "pkcfggponpononutr069config")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.23.17.1.1")
public class GPONOnuTr069ConfigCfg extends Configuration{

	private static final long serialVersionUID = -2840903513309043895L;

	/**
	 * The key fields keep position equal to their column number, 1 through 4, so a new key field
	 * needs both numbers kept in step.
	 */
	@Id
	@Column(name = "TR069SLOTNO")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.17.1.1.1", index = true, position = 1)
	private String tr069slotno;

	@Id
	@Column(name = "TR069PORTNO")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.17.1.1.2", index = true, position = 2)
	private String tr069portno;

	@Id
	@Column(name = "TR069LOGICALNO")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.17.1.1.3", index = true, position = 3)
	private String tr069logicalno;

	@Id
	@Column(name = "TR069PORTNOINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.17.1.1.4", index = true, position = 4)
	private String tr069portnoindex;

	@Column(name = "TR069PROFINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.17.1.1.5")
	private String tr069profindex;

	@Column(name = "ADMINSTATE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.17.1.1.6")
	private String adminState;

	/**
	 * Transient, so it is never persisted. It is the only field in this class flagged readCreate.
	 */
	@Transient
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.17.1.1.7", readCreate = true)
	private String rowStatus;

	/**
	 * No-argument constructor for JPA. It has no explicit super() call, but Java still invokes the
	 * superclass no-argument constructor implicitly.
	 */
	public GPONOnuTr069ConfigCfg() {
	}

	/**
	 * @return the rowStatus
	 */
	public String getRowStatus() {
		return rowStatus;
	}

	/**
	 * @param rowStatus the rowStatus to set
	 */
	public void setRowStatus(String rowStatus) {
		this.rowStatus = rowStatus;
	}

	public String getTr069slotno() {
		return tr069slotno;
	}

	public void setTr069slotno(String tr069slotno) {
		this.tr069slotno = tr069slotno;
	}

	public String getTr069portno() {
		return tr069portno;
	}

	public void setTr069portno(String tr069portno) {
		this.tr069portno = tr069portno;
	}

	public String getTr069logicalno() {
		return tr069logicalno;
	}

	public void setTr069logicalno(String tr069logicalno) {
		this.tr069logicalno = tr069logicalno;
	}

	public String getTr069portnoindex() {
		return tr069portnoindex;
	}

	public void setTr069portnoindex(String tr069portnoindex) {
		this.tr069portnoindex = tr069portnoindex;
	}

	public String getTr069profindex() {
		return tr069profindex;
	}

	public void setTr069profindex(String tr069profindex) {
		this.tr069profindex = tr069profindex;
	}

	public String getAdminState() {
		return adminState;
	}

	public void setAdminState(String adminState) {
		this.adminState = adminState;
	}

}
