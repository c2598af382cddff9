/*
 * Serializable bean for an ONU T-CONT service profile. It is identified by
 * onuTcontServiceProfileIndex and refers to an upstream bandwidth profile by index. equals and
 * hashCode both depend only on the profile index, so the name and other settings do not affect
 * identity.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;

public class GPONTcontSvc implements Serializable {
	private static final long serialVersionUID = 4116077798299270158L;
	
	private int onuTcontServiceProfileIndex;
	private String onuTcontSvcProfileName;
	private int upstreamBandwidthProfileIndex;
	private int upstreamQueuingSchedulingType;
	
	public int getOnuTcontServiceProfileIndex() {
		return onuTcontServiceProfileIndex;
	}
	public void setOnuTcontServiceProfileIndex(int onuTcontServiceProfileIndex) {
		this.onuTcontServiceProfileIndex = onuTcontServiceProfileIndex;
	}
	public String getOnuTcontSvcProfileName() {
		return onuTcontSvcProfileName;
	}
	public void setOnuTcontSvcProfileName(String onuTcontSvcProfileName) {
		this.onuTcontSvcProfileName = onuTcontSvcProfileName;
	}
	public int getUpstreamBandwidthProfileIndex() {
		return upstreamBandwidthProfileIndex;
	}
	public void setUpstreamBandwidthProfileIndex(int upstreamBandwidthProfileIndex) {
		this.upstreamBandwidthProfileIndex = upstreamBandwidthProfileIndex;
	}
	public int getUpstreamQueuingSchedulingType() {
		return upstreamQueuingSchedulingType;
	}
	public void setUpstreamQueuingSchedulingType(
			int upstreamQueuingSchedulingType) {
		this.upstreamQueuingSchedulingType = upstreamQueuingSchedulingType;
	}
	
	/**
	 * Returns true for the same reference and false for null. It uses instanceof, so a subclass
	 * instance can equal a base instance. After those checks, only onuTcontServiceProfileIndex is
	 * compared.
	 */
	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof GPONTcontSvc)) {
			return false;
		}
		
		final GPONTcontSvc from = (GPONTcontSvc)obj;
		
		return from.getOnuTcontServiceProfileIndex() == this.getOnuTcontServiceProfileIndex();
	}
	
	/**
	 * Returns the profile index directly, matching the single field that equals compares.
	 */
	@Override
	public int hashCode() {
		return onuTcontServiceProfileIndex;
	}
	
}
