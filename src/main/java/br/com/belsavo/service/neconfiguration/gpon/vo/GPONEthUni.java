/*
 * Serializable record of one Ethernet UNI, addressed by slot, port, ONU id and physical port
 * number. Alongside the address it holds the Ethernet UNI, VLAN translation, multicast operation
 * and static multicast group profile indexes, plus a loopback GEM port. Equality and hashing use
 * only the four address fields. Two records with different profile indexes therefore still count
 * as the same UNI in sets and maps.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;

public class GPONEthUni implements Serializable {
	private static final long serialVersionUID = -6456081600660465333L;
	private int slotNo;
	private int portNo;
	private int onuID;
	private int physicalPortNo;
	private int ethernetUniProfIndex;
	private int vlanTransProfIndex;
	private int multicastOperationProfIndex;
	private int onuEthUniCfgLoopbackGemPort;
	private int staticMulticastGroupsProfIndex;
																			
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
	public int getOnuID() {
		return onuID;
	}
	public void setOnuID(int onuID) {
		this.onuID = onuID;
	}
	public int getPhysicalPortNo() {
		return physicalPortNo;
	}
	public void setPhysicalPortNo(int physicalPortNo) {
		this.physicalPortNo = physicalPortNo;
	}
	public int getEthernetUniProfIndex() {
		return ethernetUniProfIndex;
	}
	public void setEthernetUniProfIndex(int ethernetUniProfIndex) {
		this.ethernetUniProfIndex = ethernetUniProfIndex;
	}
	public int getVlanTransProfIndex() {
		return vlanTransProfIndex;
	}
	public void setVlanTransProfIndex(int vlanTransProfIndex) {
		this.vlanTransProfIndex = vlanTransProfIndex;
	}
	public int getMulticastOperationProfIndex() {
		return multicastOperationProfIndex;
	}
	public void setMulticastOperationProfIndex(int multicastOperationProfIndex) {
		this.multicastOperationProfIndex = multicastOperationProfIndex;
	}
	public int getOnuEthUniCfgLoopbackGemPort() {
		return onuEthUniCfgLoopbackGemPort;
	}
	public void setOnuEthUniCfgLoopbackGemPort(int onuEthUniCfgGemPort) {
		this.onuEthUniCfgLoopbackGemPort = onuEthUniCfgGemPort;
	}
	public int getStaticMulticastGroupsProfIndex() {
		return staticMulticastGroupsProfIndex;
	}
	public void setStaticMulticastGroupsProfIndex(int staticMulticastGroupsProfIndex) {
		this.staticMulticastGroupsProfIndex = staticMulticastGroupsProfIndex;
	}
	
	/**
	 * Returns false for null or any non-GPONEthUni object, since instanceof is false for null;
	 * otherwise it compares the four address fields only.
	 */
	@Override
	public boolean equals(Object obj) {
	    if(!(obj instanceof GPONEthUni)) {
	      return false;
	    }
	    GPONEthUni ethUni = (GPONEthUni) obj;
	    return this.slotNo == ethUni.getSlotNo() && this.portNo == ethUni.getPortNo() &&
	    this.onuID == ethUni.getOnuID() && this.physicalPortNo == ethUni.getPhysicalPortNo();
	}

	/**
	 * Folds the same four fields as equals, using the usual multiply-by-31 step. For slot 1, port
	 * 2, ONU 3 and physical port 4, the running value is 1, then 33, then 1026, and finally 31810.
	 */
	@Override
	public int hashCode() {
	    int result = slotNo;
	    result = 31 * result + portNo;
	    result = 31 * result + onuID;
	    result = 31 * result + physicalPortNo;
	    return result;
	}

}
