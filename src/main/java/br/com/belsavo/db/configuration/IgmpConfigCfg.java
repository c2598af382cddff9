/*
 * Maps the device's single set of IGMP settings onto one database table. The SnmpTable type is
 * SCALAR, and each field OID ends in .0, the SNMP instance suffix for a scalar, rather than naming
 * a table column. No field here carries @Id. The four values are Strings passed through unchanged.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Entidade Igmp Config representa o mib pkcfgigmpconfig do equipamento.
 */
@Entity
@Table(name = "pkcfgigmpconfig")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.11.1", type = "SCALAR")
public class IgmpConfigCfg extends Configuration {

	private static final long serialVersionUID = 2795414044089744689L;

	@Column(name = "STATUS")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.11.1.1.0")
	private String status;
	
	@Column(name = "IMMEDIATELEAVE")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.11.1.2.0")
	private String immediateLeave;
	
	/**
	 * The field and accessors use maxSimultaneousGroups while the column is SIMULTANEOUSGROUPS;
	 * renaming either side alone breaks name-based lookups.
	 */
	@Column(name = "SIMULTANEOUSGROUPS")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.11.1.3.0")
	private String maxSimultaneousGroups;
	
	@Column(name = "REPORTSUPRESSION")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.11.1.4.0")
	private String reportSupression;
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getImmediateLeave() {
		return immediateLeave;
	}

	public void setImmediateLeave(String immediateLeave) {
		this.immediateLeave = immediateLeave;
	}

	public String getReportSupression() {
		return reportSupression;
	}

	public void setReportSupression(String reportSupression) {
		this.reportSupression = reportSupression;
	}

	/**
	 * The accessor order differs from the field order. This has no effect, because the mapping
	 * annotations sit on the fields.
	 */
	public String getMaxSimultaneousGroups() {
		return maxSimultaneousGroups;
	}

	public void setMaxSimultaneousGroups(String maxSimultaneousGroups) {
		this.maxSimultaneousGroups = maxSimultaneousGroups;
	}

}
