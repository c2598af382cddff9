/*
 * Describes a multicast profile row. profIndex is the JPA key for pkcfgmulticastoper and is
 * flagged as the SNMP index, and every other field holds one profile setting tied to a column and
 * an @Snmp oid. Values are kept as raw strings with no parsing or range checks, so each setter
 * stores whatever it is given, null included. rowStatus is excluded from persistence and flagged
 * readCreate, so it exists only on the SNMP side.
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
@Table(name = "pkcfgmulticastoper")
@SnmpTable(oid = ".1.3.6.1.4.1.6771.10.2.19.1")
public class GPONMulticastOperCfg extends Configuration {

	private static final long serialVersionUID = 1251757987140444778L;

	/**
	 * Public no-argument constructor, which JPA needs in order to instantiate the entity when it
	 * loads rows.
	 */
	public GPONMulticastOperCfg() {}

	/**
	 * Single-column key, also flagged as the SNMP index.
	 */
	@Id
	@Column(name = "PROFINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.19.1.1", index = true)
	private String profIndex;
	
	@Column(name = "PROFNAME")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.19.1.2")
	private String profName;
	
	@Column(name = "IGMPVERSION")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.19.1.3")
	private String igmpVersion;
	
	@Column(name = "MULTICASTCONTROLMODE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.19.1.4")
	private String multicastControlMode;
	
	@Column(name = "FASTLEAVEMODE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.19.1.5")
	private String fastLeaveMode;
	
	@Column(name = "UPSTREAMIGMPTCI")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.19.1.6")
	private String upstreamIGMPTCI;
	
	@Column(name = "UPSTREAMIGMPTAGCONTROL")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.19.1.7")
	private String upstreamIGMPTagControl;
	
	/**
	 * Held as text like every other field, so a limit of 64 is stored as the string "64" and never
	 * range-checked here.
	 */
	@Column(name = "MAXSIMULTANEOUSGROUP")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.19.1.8")
	private String maxSimultaneousGroup;
	
	@Column(name = "MULTICASTTAGSTRIP")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.19.1.9")
	private String multicastTagStrip;
	
	@Transient
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.19.1.10", readCreate = true)
	private String rowStatus;

	public String getProfIndex() {
		return profIndex;
	}

	public void setProfIndex(String profIndex) {
		this.profIndex = profIndex;
	}

	public String getProfName() {
		return profName;
	}

	public void setProfName(String profName) {
		this.profName = profName;
	}

	public String getIgmpVersion() {
		return igmpVersion;
	}

	public void setIgmpVersion(String igmpVersion) {
		this.igmpVersion = igmpVersion;
	}

	public String getMulticastControlMode() {
		return multicastControlMode;
	}

	public void setMulticastControlMode(String multicastControlMode) {
		this.multicastControlMode = multicastControlMode;
	}

	public String getFastLeaveMode() {
		return fastLeaveMode;
	}

	public void setFastLeaveMode(String fastLeaveMode) {
		this.fastLeaveMode = fastLeaveMode;
	}

	public String getUpstreamIGMPTCI() {
		return upstreamIGMPTCI;
	}

	public void setUpstreamIGMPTCI(String upstreamIGMPTCI) {
		this.upstreamIGMPTCI = upstreamIGMPTCI;
	}

	public String getUpstreamIGMPTagControl() {
		return upstreamIGMPTagControl;
	}

	public void setUpstreamIGMPTagControl(String upstreamIGMPTagControl) {
		this.upstreamIGMPTagControl = upstreamIGMPTagControl;
	}

	public String getMaxSimultaneousGroup() {
		return maxSimultaneousGroup;
	}

	public void setMaxSimultaneousGroup(String maxSimultaneousGroup) {
		this.maxSimultaneousGroup = maxSimultaneousGroup;
	}

	public String getMulticastTagStrip() {
		return multicastTagStrip;
	}

	public void setMulticastTagStrip(String multicastTagStrip) {
		this.multicastTagStrip = multicastTagStrip;
	}
}
