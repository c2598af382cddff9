/*
 * Serializable row of a MAC address table holding index, MAC, outer VLAN, VLAN and port, all as
 * strings.
 */
package br.com.belsavo.service.neconfiguration.mactable.vo;

import java.io.Serializable;

public class MACAddress implements Serializable{

	private static final long serialVersionUID = 7445426882639577355L;
	private String index;

	private String pkMaMacAddr;

	private String pkMacOuterVlan;

	private String pkMacVlan;

	private String pkMacPort;

	public String getPkMaMacAddr() {
		return this.pkMaMacAddr;
	}

	public void setPkMaMacAddr(String pkMaMacAddr) {
		this.pkMaMacAddr = pkMaMacAddr;
	}

	public String getPkMacOuterVlan() {
		return this.pkMacOuterVlan;
	}

	public void setPkMacOuterVlan(String pkMacOuterVlan) {
		this.pkMacOuterVlan = pkMacOuterVlan;
	}

	/**
	 * The value is stored in the index field and returned by getIndex.
	 */
	public void setIndex(String pkMacIndex) {
		this.index = pkMacIndex;
	}

	public String getIndex() {
		return this.index;
	}

	/**
	 * This pair and the getPkMaMacAddr/setPkMaMacAddr pair read and write the same pkMaMacAddr
	 * field, so a value set through either pair is returned by both.
	 */
	public void setPkMacMacAddr(String pkMacMacAddr) {
		this.pkMaMacAddr = pkMacMacAddr;
	}

	public String getPkMacMacAddr() {
		return this.pkMaMacAddr;
	}

	public void setPkMacVlan(String pkMacVlan) {
		this.pkMacVlan = pkMacVlan;
	}

	public String getPkMacVlan() {
		return this.pkMacVlan;
	}

	public void setPkMacPort(String pkMacPort) {
		this.pkMacPort = pkMacPort;
	}

	public String getPkMacPort() {
		return this.pkMacPort;
	}
}
