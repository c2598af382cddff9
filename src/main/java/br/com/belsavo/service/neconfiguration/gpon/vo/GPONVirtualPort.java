/*
 * Represents one virtual port, addressed by slot, port, logical port and virtual port numbers,
 * along with its GEM port number and its state flags. equals and hashCode use exactly those four
 * address numbers. compareTo sorts by virtualPortNo alone.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;

public class GPONVirtualPort implements Serializable, Comparable<GPONVirtualPort>{
	
	private static final long serialVersionUID = 1577853973984107949L;
	private int slotNo;
	private int portNo;
	private int logicalPortNo;
	private int virtualPortNo;
	private boolean administrativeState;
	private boolean operationalState;
	private int oltGEMPortNo;
	private boolean encryptionMode;
	
	public int getSlotNo() {
		return slotNo;
	}
	public void setSlotNo(int slotNo) {
		this.slotNo = slotNo;
	}
	public int getPortNo() {
		return portNo;
	}
	public void setPortNo(int portNo) {
		this.portNo = portNo;
	}
	public int getLogicalPortNo() {
		return logicalPortNo;
	}
	public void setLogicalPortNo(int logicalPortNo) {
		this.logicalPortNo = logicalPortNo;
	}
	public int getVirtualPortNo() {
		return virtualPortNo;
	}
	public void setVirtualPortNo(int virtualPortNo) {
		this.virtualPortNo = virtualPortNo;
	}
	public boolean isAdministrativeState() {
		return administrativeState;
	}
	public void setAdministrativeState(boolean administrativeState) {
		this.administrativeState = administrativeState;
	}
	public boolean isOperationalState() {
		return operationalState;
	}
	public void setOperationalState(boolean operationalState) {
		this.operationalState = operationalState;
	}
	public int getOltGEMPortNo() {
		return oltGEMPortNo;
	}
	public void setOltGEMPortNo(int oltGEMPortNo) {
		this.oltGEMPortNo = oltGEMPortNo;
	}
	public boolean isEncryptionMode() {
		return encryptionMode;
	}
	public void setEncryptionMode(boolean encryptionMode) {
		this.encryptionMode = encryptionMode;
	}
	/**
	 * Only the four numbering fields decide equality. The state flags, oltGEMPortNo and
	 * encryptionMode are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		GPONVirtualPort vp = (GPONVirtualPort)obj;
		return (this.slotNo == vp.getSlotNo() && 
				this.portNo == vp.getPortNo() &&
				this.logicalPortNo == vp.getLogicalPortNo() &&
				this.virtualPortNo == vp.getVirtualPortNo());
	}
	/**
	 * Folds the four address fields with multiplier 31. For example, slot 1, port 2, logical 3 and
	 * virtual 4 go 1 → 33 → 1026 → 31810.
	 */
	@Override
	public int hashCode() {
		int result = slotNo;
		result = 31 * result + portNo;
		result = 31 * result + logicalPortNo;
		result = 31 * result + virtualPortNo;
		return result;
	}
	/**
	 * Returns the difference of virtualPortNo, so only its sign matters. Ports on different slots
	 * that share a virtualPortNo compare as 0 even when equals returns false.
	 */
	@Override
	public int compareTo(GPONVirtualPort g2) {
		return this.getVirtualPortNo() - g2.getVirtualPortNo();
	}
	
	
	

}
