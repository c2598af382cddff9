/*
 * JPA entity for the table pkredundancyequip, keyed by the master IP, that pairs a master with a
 * slave IP. It records the PON active on each side and who last changed the record. Every setter
 * calls updateDate after assigning, so lastChangeDate always reflects the JVM clock at the most
 * recent mutation of any field.
 */
package br.com.belsavo.db;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkredundancyequip")
public class RedundancyParksEquipmentDB implements Serializable {

	private static final long serialVersionUID = -4663316252081673148L;

	@Id
	@Column(name = "MASTERIP", length = 100)
	private String masterIp;

	@Column(name = "SLAVEIP", length = 100)
	private String slaveIp;

	@Column(name = "MASTERPONACTIVE", length = 100)
	private String masterPonActive;
	
	@Column(name = "SLAVEPONACTIVE", length = 100)
	private String slavePonActive;
	
	/**
	 * Column is limited to 5 characters, shorter than the other PON columns.
	 */
	@Column(name = "LASTCHANGEPON", length = 5)
	private String lastChangePon;
	
	@Column(name = "LASTCHANGEBY", length = 50)
	private String lastChangeBy;
	
	@Column(name = "LASTCHANGEDATE")
	private Date lastChangeDate;
	
	/**
	 * Package-private no-argument constructor for JPA; it leaves every field null.
	 */
	RedundancyParksEquipmentDB(){}
	
	/**
	 * A new pairing starts with pons as the master's active PON and an empty slave PON.
	 * lastChangeBy is "system", lastChangePon stays null, and the date is set to now.
	 */
	public RedundancyParksEquipmentDB(String masterIp, String slaveIp, String pons){
		this.masterIp = masterIp;
		this.slaveIp = slaveIp;
		this.lastChangeBy = "system";
		this.masterPonActive = pons;
		this.slavePonActive = "";
		updateDate();
	}
	
	private void updateDate(){
		this.lastChangeDate = new Date();
	}
	
	public String getMasterIp() {
		return masterIp;
	}

	public String getMasterPonActive() {
		return masterPonActive;
	}

	public void setMasterPonActive(String masterPonActive) {
		this.masterPonActive = masterPonActive;
		updateDate();
	}

	public void setMasterIp(String masterIp) {
		this.masterIp = masterIp;
		updateDate();
	}

	public String getSlaveIp() {
		return slaveIp;
	}

	public void setSlaveIp(String slaveIp) {
		this.slaveIp = slaveIp;
		updateDate();
	}

	public String getSlavePonActive() {
		return slavePonActive;
	}

	public void setSlavePonActive(String slavePonActive) {
		this.slavePonActive = slavePonActive;
		updateDate();
	}

	public String getLastChangePon() {
		return lastChangePon;
	}

	public void setLastChangePon(String lastChangePon) {
		this.lastChangePon = lastChangePon;
		updateDate();
	}

	public String getLastChangeBy() {
		return lastChangeBy;
	}

	public void setLastChangeBy(String lastChangeBy) {
		this.lastChangeBy = lastChangeBy;
		updateDate();
	}

	public Date getLastChangeDate() {
		return lastChangeDate;
	}

	public void setLastChangeDate(Date lastChangeDate) {
		this.lastChangeDate = lastChangeDate;
		updateDate();
	}
}
