/*
 * Maps one profile row onto the database table pkcfggponvirtualportsvc, with columns drawn from
 * two SNMP table roots listed together in the table annotation. Twelve columns, including the row
 * status, sit under the first root and four more under the second. All values share the single
 * PROFINDEX key. Most stored columns declare a default of "0" in their SNMP mapping, and one is
 * flagged readOnly. Unlike the related configuration classes, this one exposes both a getter and a
 * setter for its @Transient row status.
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
@Table(name = "pkcfggponvirtualportsvc")
@SnmpTable(oid = ".1.3.6.1.4.1.6771.10.2.3.1,.1.3.6.1.4.1.3893.1.23.1.1.1")
public class GPONVirtualPortServiceCfg extends Configuration
{
	private static final long serialVersionUID = 7136780708773266170L;
	@Id
	@Column(name = "PROFINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.3.1.1", index = true)
	private String profIndex;

	@Column(name = "PROFNAME")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.3.1.2")
	private String profName;

	/**
	 * Flagged readOnly with defaultValue "0" in the SNMP mapping. Its accessors are named
	 * getUpstreamTrafficMappingType and setUpstreamTrafficMappingType, not after the field.
	 */
	@Column(name = "MAPPINGTYPE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.3.1.3", readOnly = true, defaultValue = "0")
	private String mappingType;

	@Column(name = "TYPEOFSERVICE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.3.1.4", defaultValue = "0")
	private String typeOfService;

	@Column(name = "ENCRYPTIONMODE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.3.1.5", defaultValue = "0")
	private String encryptionMode;

	/**
	 * From here on, each stored column except the profile name carries defaultValue "0"; like
	 * elsewhere, that default lives in the annotation, and the Java field starts as null.
	 */
	@Column(name = "USBWDPROF")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.3.1.6", defaultValue = "0")
	private String upstreamBandwidthProfileIndex;

	@Column(name = "USFLOWPRIORITY")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.3.1.7", defaultValue = "0")
	private String upstreamFlowPriority;

	@Column(name = "USFLOWWEIGHT")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.3.1.8", defaultValue = "0")
	private String upstreamFlowWeight;

	/**
	 * USRCSCHEDPROF, under the first root, and USRCSCHEDPROF2, under the second root, are separate
	 * columns with separate fields. A value set on one does not affect the other.
	 */
	@Column(name = "USRCSCHEDPROF")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.3.1.9", defaultValue = "0")
	private String upstreamRateControlSchedulerProfileIndex;

	@Column(name = "DSBWDPROF")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.3.1.10", defaultValue = "0")
	private String downstreamBandwidthProfileIndex;

	@Column(name = "DSQUEUINGSCHEDTYPE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.3.1.11", defaultValue = "0")
	private String downstreamQueuingSchedulingType;

	@Column(name = "DSFLOWPRIORITY")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.3.1.12", defaultValue = "0")
	private String downstreamFlowPriority;

	/**
	 * The first of four columns whose OIDs come from the second table root (final arcs .2 to .5).
	 * No field here maps arc .1 of that root.
	 */
	@Column(name = "USRCSCHEDPROF2")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.1.1.1.2", defaultValue = "0")
	private String uSRateControlSchedulerProfileIndex;

	@Column(name = "USPRIORITYQUEUEPROF")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.1.1.1.3", defaultValue = "0")
	private String upstreamPriorityQueueProfileIndex;

	@Column(name = "DSPRIORITYQUEUEPROF")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.1.1.1.4", defaultValue = "0")
	private String downstreamPriorityQueueProfileIndex;

	@Column(name = "USQOSMETHOD")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.1.1.1.5", defaultValue = "0")
	private String upstreamQosMethod;

	@Transient
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.3.1.13", readCreate = true)
	private String rowStatus;

	public String getProfIndex()
	{
		return profIndex;
	}

	public void setProfIndex(String profIndex)
	{
		this.profIndex = profIndex;
	}

	public String getProfName()
	{
		return profName;
	}

	public void setProfName(String profName)
	{
		this.profName = profName;
	}

	/**
	 * Returns the mappingType field; the name mismatch means searches for the field name will not
	 * find this accessor.
	 */
	public String getUpstreamTrafficMappingType()
	{
		return mappingType;
	}

	public void setUpstreamTrafficMappingType(String upstreamTrafficMappingType)
	{
		this.mappingType = upstreamTrafficMappingType;
	}

	public String getTypeOfService()
	{
		return typeOfService;
	}

	public void setTypeOfService(String typeOfService)
	{
		this.typeOfService = typeOfService;
	}

	public String getEncryptionMode()
	{
		return encryptionMode;
	}

	public void setEncryptionMode(String encryptionMode)
	{
		this.encryptionMode = encryptionMode;
	}

	public String getUpstreamBandwidthProfileIndex()
	{
		return upstreamBandwidthProfileIndex;
	}

	public void setUpstreamBandwidthProfileIndex(String upstreamBandwidthProfileIndex)
	{
		this.upstreamBandwidthProfileIndex = upstreamBandwidthProfileIndex;
	}

	public String getUpstreamFlowPriority()
	{
		return upstreamFlowPriority;
	}

	public void setUpstreamFlowPriority(String upstreamFlowPriority)
	{
		this.upstreamFlowPriority = upstreamFlowPriority;
	}

	public String getUpstreamFlowWeight()
	{
		return upstreamFlowWeight;
	}

	public void setUpstreamFlowWeight(String upstreamFlowWeight)
	{
		this.upstreamFlowWeight = upstreamFlowWeight;
	}

	public String getUpstreamRateControlSchedulerProfileIndex()
	{
		return upstreamRateControlSchedulerProfileIndex;
	}

	public void setUpstreamRateControlSchedulerProfileIndex(String upstreamRateControlSchedulerProfileIndex)
	{
		this.upstreamRateControlSchedulerProfileIndex = upstreamRateControlSchedulerProfileIndex;
	}

	public String getDownstreamBandwidthProfileIndex()
	{
		return downstreamBandwidthProfileIndex;
	}

	public void setDownstreamBandwidthProfileIndex(String downstreamBandwidthProfileIndex)
	{
		this.downstreamBandwidthProfileIndex = downstreamBandwidthProfileIndex;
	}

	public String getDownstreamQueuingSchedulingType()
	{
		return downstreamQueuingSchedulingType;
	}

	public void setDownstreamQueuingSchedulingType(String downstreamQueuingSchedulingType)
	{
		this.downstreamQueuingSchedulingType = downstreamQueuingSchedulingType;
	}

	public String getDownstreamFlowPriority()
	{
		return downstreamFlowPriority;
	}

	public void setDownstreamFlowPriority(String downstreamFlowPriority)
	{
		this.downstreamFlowPriority = downstreamFlowPriority;
	}

	/**
	 * The only row status getter among these configuration classes. It returns null until
	 * setRowStatus or some other code sets the field.
	 */
	public String getRowStatus()
	{
		return rowStatus;
	}

	/**
	 * The lowercase u follows the field name uSRateControlSchedulerProfileIndex. This getter
	 * belongs to the second-root USRCSCHEDPROF2 column, not to
	 * getUpstreamRateControlSchedulerProfileIndex.
	 */
	public String getuSRateControlSchedulerProfileIndex()
	{
		return uSRateControlSchedulerProfileIndex;
	}

	public void setuSRateControlSchedulerProfileIndex(String uSRateControlSchedulerProfileIndex)
	{
		this.uSRateControlSchedulerProfileIndex = uSRateControlSchedulerProfileIndex;
	}

	public String getUpstreamPriorityQueueProfileIndex()
	{
		return upstreamPriorityQueueProfileIndex;
	}

	public void setUpstreamPriorityQueueProfileIndex(String upstreamPriorityQueueProfileIndex)
	{
		this.upstreamPriorityQueueProfileIndex = upstreamPriorityQueueProfileIndex;
	}

	public String getDownstreamPriorityQueueProfileIndex()
	{
		return downstreamPriorityQueueProfileIndex;
	}

	public void setDownstreamPriorityQueueProfileIndex(String downstreamPriorityQueueProfileIndex)
	{
		this.downstreamPriorityQueueProfileIndex = downstreamPriorityQueueProfileIndex;
	}

	public String getUpstreamQosMethod()
	{
		return upstreamQosMethod;
	}

	public void setUpstreamQosMethod(String upstreamQosMethod)
	{
		this.upstreamQosMethod = upstreamQosMethod;
	}

	public void setRowStatus(String rowStatus)
	{
		this.rowStatus = rowStatus;
	}

}
