/*
 * Maps a scheduler profile row to the table pkcfggponratecontrol through JPA, and to SNMP columns
 * 1 to 6 under the table OID ending in 10.2.5.1. The profile index is the single identifier. Name,
 * SIR, PIR and weight are persisted Strings, and rowStatus is transient and flagged readCreate.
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
@Table(name = "pkcfggponratecontrol")
@SnmpTable(oid = ".1.3.6.1.4.1.6771.10.2.5.1")
public class GPONRateControlSchedulerCfg extends Configuration {

	private static final long serialVersionUID = -6538597154237503446L;

	@Id
	@Column(name = "PROFINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.5.1.1", index = true)
	private String schedulerProfileIndex;

	@Column(name = "PROFNAME")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.5.1.2")
	private String profileName;

	/**
	 * SIR and PIR are kept as raw Strings, and this class neither compares them nor checks their
	 * units.
	 */
	@Column(name = "SIR")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.5.1.3")
	private String sir;

	@Column(name = "PIR")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.5.1.4")
	private String pir;

	/**
	 * The column WEIGHT is exposed as schedulerWeight, so queries must use that field name.
	 */
	@Column(name = "WEIGHT")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.5.1.5")
	private String schedulerWeight;

	@Transient
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.5.1.6", readCreate = true)
	private String rowStatus;

	public GPONRateControlSchedulerCfg() {
		super();
	}
	
	public String getSchedulerProfileIndex() {
		return schedulerProfileIndex;
	}

	/**
	 * JPA does not allow the identifier of a managed entity to change, so set it only before a new
	 * instance is persisted.
	 */
	public void setSchedulerProfileIndex(String schedulerProfileIndex) {
		this.schedulerProfileIndex = schedulerProfileIndex;
	}
	
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public void setSir(String sir) {
		this.sir = sir;
	}

	public void setPir(String pir) {
		this.pir = pir;
	}

	public void setSchedulerWeight(String schedulerWeight) {
		this.schedulerWeight = schedulerWeight;
	}
	
	public String getProfileName() {
		return profileName;
	}

	public String getSir() {
		return sir;
	}

	public String getPir() {
		return pir;
	}

	public String getSchedulerWeight() {
		return schedulerWeight;
	}
}
