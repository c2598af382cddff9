/*
 * Maps one row of an SNMP table, keyed by two index columns, onto the database table
 * pkcfgmultigroup, using JPA annotations for storage and @Snmp annotations for the device side.
 * Every column is held as a String with a plain getter and setter, so values pass unchanged
 * between the device, the entity and the database. The rowStatus column is @Transient, so JPA
 * never stores it and it exists only in the SNMP mapping. This class declares no getter or setter
 * for it.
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
@Table(name = "pkcfgmultigroup")
@SnmpTable(oid = ".1.3.6.1.4.1.6771.10.2.14.1")
public class GPONStaticMultiGroupCfg extends Configuration
{
	/**
	 * Pins the serialization version so that adding or renaming fields does not change it.
	 * Instances serialized before such a change will still be accepted, but may then deserialize
	 * with mismatched fields.
	 */
	private static final long serialVersionUID = 7813745067427677491L;

	@Id
	@Column(name = "INDEX1")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.14.1.1", index = true, position = 1)
	private String index1;

	@Id
	@Column(name = "INDEX2")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.14.1.2", index = true, position = 2)
	private String index2;

	@Column(name = "PROFNAME")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.14.1.3")
	private String profName;

	@Column(name = "MULTICASTGEMPORTNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.14.1.4")
	private String multicastGemPortNo;

	@Column(name = "MULTICASTVLANID")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.14.1.5")
	private String multicastVLANID;

	@Column(name = "SOURCEIPADDRESS")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.14.1.6")
	private String sourceIPAddress;

	/**
	 * Start and stop are separate columns. This class does not check that they parse as addresses
	 * or that start is not above stop; each is stored as given.
	 */
	@Column(name = "MULTICASTGROUPADDRESSSTART")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.14.1.7")
	private String multicastGroupAddressStart;

	@Column(name = "MULTICASTGROUPADDRESSSTOP")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.14.1.8")
	private String multicastGroupAddressStop;

	@Column(name = "IMPUTEDGROUPBANDWIDTH")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.14.1.9")
	private String imputedGroupBandwidth;

	@Transient
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.14.1.10", readCreate = true)
	private String rowStatus;

	public String getIndex1()
	{
		return index1;
	}

	public void setIndex1(String index1)
	{
		this.index1 = index1;
	}

	public String getIndex2()
	{
		return index2;
	}

	public void setIndex2(String index2)
	{
		this.index2 = index2;
	}

	public String getProfName()
	{
		return profName;
	}

	public void setProfName(String profName)
	{
		this.profName = profName;
	}

	public String getMulticastGemPortNo()
	{
		return multicastGemPortNo;
	}

	public void setMulticastGemPortNo(String multicastGemPortNo)
	{
		this.multicastGemPortNo = multicastGemPortNo;
	}

	public String getMulticastVLANID()
	{
		return multicastVLANID;
	}

	public void setMulticastVLANID(String multicastVLANID)
	{
		this.multicastVLANID = multicastVLANID;
	}

	public String getSourceIPAddress()
	{
		return sourceIPAddress;
	}

	public void setSourceIPAddress(String sourceIPAddress)
	{
		this.sourceIPAddress = sourceIPAddress;
	}

	public String getMulticastGroupAddressStart()
	{
		return multicastGroupAddressStart;
	}

	public void setMulticastGroupAddressStart(String multicastGroupAddressStart)
	{
		this.multicastGroupAddressStart = multicastGroupAddressStart;
	}

	public String getMulticastGroupAddressStop()
	{
		return multicastGroupAddressStop;
	}

	public void setMulticastGroupAddressStop(String multicastGroupAddressStop)
	{
		this.multicastGroupAddressStop = multicastGroupAddressStop;
	}

	public String getImputedGroupBandwidth()
	{
		return imputedGroupBandwidth;
	}

	/**
	 * Like every setter here, this stores the argument as given, including null, and applies no
	 * conversion, so any numeric meaning is left to the code that reads the text.
	 */
	public void setImputedGroupBandwidth(String imputedGroupBandwidth)
	{
		this.imputedGroupBandwidth = imputedGroupBandwidth;
	}
}
