/*
 * Serializable bean for a virtual port service profile. It holds upstream and downstream traffic
 * settings, most of which are indexes of other profiles. The profile's identity is index alone:
 * equals and hashCode both use it, so two profiles with the same index are one entry in hash-based
 * collections whatever their other settings. Each setter stores its argument unchanged, and each
 * getter returns it.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;

public class GPONVirtualPortSvc implements Serializable{

	private static final long serialVersionUID = -1384671772313125063L;
	
	/**
	 * This is the sole identity key, compared by equals and returned by hashCode.
	 */
	private int index;
	private String name;
	private int upstreamTrafficMappingType;
	private int typeOfService;
	/**
	 * Primitive boolean, false until set, read through isEncryptionMode.
	 */
	private boolean encryptionMode;
	private int upstreamBandwidthProfileIndex;
	private int upstreamFlowPriority;
	private int upstreamFlowWeight;
	/**
	 * This field and uSRateControlSchedulerProfileIndex are separate fields with separate
	 * accessors. Nothing here copies one into the other, so each must be set on its own.
	 */
	private int upstreamRateControlSchedulerProfileIndex;
	private int downstreamBandwidthProfileIndex;
	private int downstreamQueuingSchedulingType;
	private int downstreamFlowPriority;
	/**
	 * Starts with a lowercase u followed by an uppercase S, so its accessors are
	 * getUSRateControlSchedulerProfileIndex and setUSRateControlSchedulerProfileIndex. JavaBeans
	 * naming then gives the property name USRateControlSchedulerProfileIndex rather than the field
	 * name.
	 */
	private int uSRateControlSchedulerProfileIndex;
	private int upstreamPriorityQueueProfileIndex;
	private int downstreamPriorityQueueProfileIndex;
	private int upstreamQosMethod;
	
	/**
	 * Checks run in this order: same reference returns true, null returns false, and non-instances
	 * return false. instanceof lets subclass instances pass. The rest compares index only, so
	 * profiles with different names or bandwidth indexes but the same index are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof GPONVirtualPortSvc)) {
			return false;
		}
		GPONVirtualPortSvc other = (GPONVirtualPortSvc) obj;
		return (this.index == other.getIndex());
	}

	/**
	 * Returns index so that equal objects always hash the same. For example, two profiles with
	 * index 7 both hash to 7.
	 */
	@Override
	public int hashCode() {
		return index;
	}
	

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getUpstreamTrafficMappingType() {
		return upstreamTrafficMappingType;
	}

	public void setUpstreamTrafficMappingType(int upstreamTrafficMappingType) {
		this.upstreamTrafficMappingType = upstreamTrafficMappingType;
	}

	public int getTypeOfService() {
		return typeOfService;
	}

	public void setTypeOfService(int typeOfService) {
		this.typeOfService = typeOfService;
	}

	public boolean isEncryptionMode() {
		return encryptionMode;
	}

	public void setEncryptionMode(boolean encryptionMode) {
		this.encryptionMode = encryptionMode;
	}

	public int getUpstreamBandwidthProfileIndex() {
		return upstreamBandwidthProfileIndex;
	}

	public void setUpstreamBandwidthProfileIndex(int upstreamBandwidthProfileIndex) {
		this.upstreamBandwidthProfileIndex = upstreamBandwidthProfileIndex;
	}

	public int getUpstreamFlowPriority() {
		return upstreamFlowPriority;
	}

	public void setUpstreamFlowPriority(int upstreamFlowPriority) {
		this.upstreamFlowPriority = upstreamFlowPriority;
	}

	public int getUpstreamFlowWeight() {
		return upstreamFlowWeight;
	}

	public void setUpstreamFlowWeight(int upstreamFlowWeight) {
		this.upstreamFlowWeight = upstreamFlowWeight;
	}

	public int getUpstreamRateControlSchedulerProfileIndex() {
		return upstreamRateControlSchedulerProfileIndex;
	}

	public void setUpstreamRateControlSchedulerProfileIndex(
			int upstreamRateControlSchedulerProfileIndex) {
		this.upstreamRateControlSchedulerProfileIndex = upstreamRateControlSchedulerProfileIndex;
	}

	public int getDownstreamBandwidthProfileIndex() {
		return downstreamBandwidthProfileIndex;
	}

	public void setDownstreamBandwidthProfileIndex(
			int downstreamBandwidthProfileIndex) {
		this.downstreamBandwidthProfileIndex = downstreamBandwidthProfileIndex;
	}

	public int getDownstreamQueuingSchedulingType() {
		return downstreamQueuingSchedulingType;
	}

	public void setDownstreamQueuingSchedulingType(
			int downstreamQueuingSchedulingType) {
		this.downstreamQueuingSchedulingType = downstreamQueuingSchedulingType;
	}

	public int getDownstreamFlowPriority() {
		return downstreamFlowPriority;
	}

	public void setDownstreamFlowPriority(int downstreamFlowPriority) {
		this.downstreamFlowPriority = downstreamFlowPriority;
	}

	/**
	 * Renaming this accessor pair changes the bean property name that serializers and mappers use
	 * for this field.
	 */
	public int getUSRateControlSchedulerProfileIndex() {
		return uSRateControlSchedulerProfileIndex;
	}

	public void setUSRateControlSchedulerProfileIndex(
			int uSRateControlSchedulerProfileIndex) {
		this.uSRateControlSchedulerProfileIndex = uSRateControlSchedulerProfileIndex;
	}

	public int getUpstreamPriorityQueueProfileIndex() {
		return upstreamPriorityQueueProfileIndex;
	}

	public void setUpstreamPriorityQueueProfileIndex(
			int upstreamPriorityQueueProfileIndex) {
		this.upstreamPriorityQueueProfileIndex = upstreamPriorityQueueProfileIndex;
	}

	public int getDownstreamPriorityQueueProfileIndex() {
		return downstreamPriorityQueueProfileIndex;
	}

	public void setDownstreamPriorityQueueProfileIndex(
			int downstreamPriorityQueueProfileIndex) {
		this.downstreamPriorityQueueProfileIndex = downstreamPriorityQueueProfileIndex;
	}


	/**
	 * Stores an int code with no range check. It starts at 0, like every other int field here.
	 */
	public int getUpstreamQosMethod() {
		return upstreamQosMethod;
	}


	public void setUpstreamQosMethod(int upstreamQosMethod) {
		this.upstreamQosMethod = upstreamQosMethod;
	}
	
	
	
	
}
