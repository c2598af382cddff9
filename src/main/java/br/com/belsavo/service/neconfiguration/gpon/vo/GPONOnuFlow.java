/*
 * Serializable record of one ONU flow entry keyed by two indexes. It carries a profile name,
 * virtual port, priority, VLAN id range, UNI ports as both an array and a bitmap, upstream map and
 * UNI type codes, rate limit, encryption mode and the chosen bandwidth profile. Sorting uses
 * index1 and then index2. equals and hashCode are inherited from Object, so hash-based collections
 * tell flows apart by instance rather than by index.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;

public class GPONOnuFlow implements Serializable, Comparable<GPONOnuFlow> {

	private static final long serialVersionUID = 2223675865019232725L;
	
	private int index1;
	private int index2;
	private String profileName;
	private int virtualPortNo;
	private int priority;
	private int vlanIdStart;
	private int vlanIdStop;
	/**
	 * The array and uniPortBitmap are set separately, and nothing here keeps them in step; the
	 * array is also held by reference.
	 */
	private int[] uniPorts;
	private int uniPortBitmap;
	private int upstreamMapType;
	private int uniType;
	private int rateLimit;
	private int encryptionMode;
	/**
	 * The index and the name of the chosen bandwidth profile are independent fields, each set on
	 * its own.
	 */
	private int selectedBandwidthProfIndex;
	private String selectedBandwidthProfName;
	private String ipNe;
	
	public GPONOnuFlow() {
		
	}

	public int getIndex1() {
		return index1;
	}

	public void setIndex1(int index1) {
		this.index1 = index1;
	}

	public int getIndex2() {
		return index2;
	}

	public void setIndex2(int index2) {
		this.index2 = index2;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public int getVirtualPortNo() {
		return virtualPortNo;
	}

	public void setVirtualPortNo(int virtualPortNo) {
		this.virtualPortNo = virtualPortNo;
	}
	
	public int getSelectedBandwidthProfIndex() {
		return selectedBandwidthProfIndex;
	}

	public void setSelectedBandwidthProfIndex(int selectedBandwidthProfIndex) {
		this.selectedBandwidthProfIndex = selectedBandwidthProfIndex;
	}	

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getVlanIdStart() {
		return vlanIdStart;
	}

	public void setVlanIdStart(int vlanIdStart) {
		this.vlanIdStart = vlanIdStart;
	}

	public int getUniPortBitmap() {
		return uniPortBitmap;
	}

	public void setUniPortBitmap(int uniPortBitmap) {
		this.uniPortBitmap = uniPortBitmap;
	}

	public int getUpstreamMapType() {
		return upstreamMapType;
	}

	public void setUpstreamMapType(int upstreamMapType) {
		this.upstreamMapType = upstreamMapType;
	}

	public int getVlanIdStop() {
		return vlanIdStop;
	}

	public void setVlanIdStop(int vlanIdStop) {
		this.vlanIdStop = vlanIdStop;
	}
	
	public int getUniType() {
		return uniType;
	}
	
	public void setUniType(int uniType) {
		this.uniType = uniType;
	}

	public int getRateLimit() {
		return rateLimit;
	}

	public void setRateLimit(int rateLimit) {
		this.rateLimit = rateLimit;
	}

	public int getEncryptionMode() {
		return encryptionMode;
	}

	public void setEncryptionMode(int encryptionMode) {
		this.encryptionMode = encryptionMode;
	}
	
	public String getSelectedBandwidthProfName() {
		return selectedBandwidthProfName;
	}

	public void setSelectedBandwidthProfName(String selectedBandwidthProfName) {
		this.selectedBandwidthProfName = selectedBandwidthProfName;
	}	

	/**
	 * Orders by index1 and falls back to index2 only on a tie. Flows (1, 4) and (1, 9) give -5,
	 * while (2, 0) against (1, 9) gives 1.
	 */
	@Override
	public int compareTo(GPONOnuFlow o) {
		if (this.getIndex1() != o.getIndex1()){
			return (this.getIndex1() - o.getIndex1());
		} else {
			return (this.getIndex2() - o.getIndex2());
		}
	}

	public int[] getUniPorts() {
		return uniPorts;
	}

	public void setUniPorts(int[] uniPorts) {
		this.uniPorts = uniPorts;
	}
	
	/**
	 * Returns the profile name, which is null until set.
	 */
	@Override
	public String toString() {
		return this.getProfileName();
	}
	
	public void setIpNe(String ip) {
		this.ipNe = ip;
	}
	
	public String getIpNe() {
		return this.ipNe;
	}

}
