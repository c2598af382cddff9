/*
 * Maps a single-key SNMP table onto the database table pkcfggpontcont, one instance per row. Four
 * columns are stored through JPA, and the fifth, the row status, is @Transient and exists only in
 * the SNMP mapping. Both upstream columns declare a default of "0" in their SNMP mapping.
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
@Table(name = "pkcfggpontcont")
@SnmpTable(oid = ".1.3.6.1.4.1.6771.10.2.2.1")
public class GPONTcontServiceCfg extends Configuration
{
	private static final long serialVersionUID = -6107152369419485370L;

	@Id
	@Column(name = "PROFINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.2.1.1", index = true)
	private String onuTcontServiceProfileIndex;

	@Column(name = "PROFNAME")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.2.1.2")
	private String onuTcontSvcProfileName;

	/**
	 * The defaultValue "0" belongs to the SNMP mapping only. The Java field itself stays null
	 * until a setter or a loader fills it.
	 */
	@Column(name = "USBWDPROF")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.2.1.3", defaultValue = "0")
	private String upstreamBandwidthProfileIndex;

	@Column(name = "USQUEUINGSCHEDTYPE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.2.1.4", defaultValue = "0")
	private String upstreamQueuingSchedulingType;

	/**
	 * This class declares no getter or setter for this field, so the row status can be reached
	 * only through the field and its annotation.
	 */
	@Transient
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.2.1.5", readCreate = true)
	private String onuTcontSvcProfRowStatus;

	/**
	 * The parameter name differs from the field, but the assignment goes to
	 * onuTcontServiceProfileIndex, the key column.
	 */
	public void setOnuTcontServiceProfileIndex(String profileIndex)
	{
		this.onuTcontServiceProfileIndex = profileIndex;
	}

	public String getOnuTcontServiceProfileIndex()
	{
		return onuTcontServiceProfileIndex;
	}

	public void setUpstreamBandwidthProfileIndex(String upstreamBandwidthProfileIndex)
	{
		this.upstreamBandwidthProfileIndex = upstreamBandwidthProfileIndex;
	}

	public void setUpstreamQueuingSchedulingType(String upstreamQueuingSchedulingType)
	{
		this.upstreamQueuingSchedulingType = upstreamQueuingSchedulingType;
	}

	public void setOnuTcontSvcProfileName(String onuTcontSvcProfileName)
	{
		this.onuTcontSvcProfileName = onuTcontSvcProfileName;
	}

	public String getUpstreamBandwidthProfileIndex()
	{
		return upstreamBandwidthProfileIndex;
	}

	public String getUpstreamQueuingSchedulingType()
	{
		return upstreamQueuingSchedulingType;
	}

	public String getOnuTcontSvcProfileName()
	{
		return onuTcontSvcProfileName;
	}
}
