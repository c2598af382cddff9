/*
 * Holds one TR-069 setting of an ONU logical port: ipNE, slot, port and logical port, a TR-069
 * port index, a profile index and an admin state. The two constructors allow the object to be
 * filled either in one call or through setters.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;

public class GPONOnuTR069Config implements Serializable, Comparable<GPONOnuTR069Config> {
	private static final long serialVersionUID = -5477259392442790901L;

	private String ipNE;
	private int slotNo;
	private int portNo;
	private int logicalPortNo;
	private int tr069PortNoIndex;
	private int profIndex;
	private int adminState;

	/**
	 * Leaves every int field at 0 and ipNE null, so callers fill the object through the setters.
	 */
	public GPONOnuTR069Config() {

	}

	/**
	 * Sets every field except ipNE, which stays null until setIpNE is called.
	 */
	public GPONOnuTR069Config(int slotNo, int portNo, int logicalPortNo, int tr069PortNoIndex, int profIndex,
			int adminState) {
		super();
		this.slotNo = slotNo;
		this.portNo = portNo;
		this.logicalPortNo = logicalPortNo;
		this.tr069PortNoIndex = tr069PortNoIndex;
		this.profIndex = profIndex;
		this.adminState = adminState;
	}

	@Override
	public int compareTo(GPONOnuTR069Config o) {
		return 0;
	}

	public String getIpNE() {
		return ipNE;
	}

	public void setIpNE(String ipNE) {
		this.ipNE = ipNE;
	}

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

	public int getTr069PortNoIndex() {
		return tr069PortNoIndex;
	}

	public void setTr069PortNoIndex(int tr069PortNoIndex) {
		this.tr069PortNoIndex = tr069PortNoIndex;
	}

	public int getProfIndex() {
		return profIndex;
	}

	public void setProfIndex(int profIndex) {
		this.profIndex = profIndex;
	}

	public int getAdminState() {
		return adminState;
	}

	public void setAdminState(int adminState) {
		this.adminState = adminState;
	}

	/**
	 * A static accessor that returns the class's fixed serialization constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
