/*
 * Holds one PPPoE setting of an ONU logical port, located by ipNE, slot, port and logical port
 * plus its own index. It also carries NAT, auth, trigger, timer, credentials, status, counters and
 * the index of the IP host it is tied to. Sorting and toString both depend only on ipHostIndex.
 * There is no equals or hashCode override, so collections compare instances by identity.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;

public class GPONOnuPppoeConfig implements Serializable,
		Comparable<GPONOnuPppoeConfig> {
	private static final long serialVersionUID = 893772532834572629L;

	private String ipNE;
	private int slotNo;
	private int portNo;
	private int logicalPortNo;
	private int index;
	/**
	 * NAT enable, auth type and connection trigger are raw ints, and the class puts no limit on
	 * their values.
	 */
	private int natEnable;
	private int authType;
	private int conTrigger;
	private long idleTimer;
	private String username;
	private String password;
	private int status;
	private long onlineDuration;
	private long proxy;
	private long largeStringIndex;
	/**
	 * Starts at -1 rather than 0. toString treats this, like any value up to 0, as no linked IP
	 * host, and compareTo sorts it before every positive index.
	 */
	private int ipHostIndex = -1;

	public int getIpHostIndex() {
		return ipHostIndex;
	}

	public void setIpHostIndex(int ipHostIndex) {
		this.ipHostIndex = ipHostIndex;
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

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getNatEnable() {
		return natEnable;
	}

	public void setNatEnable(int natEnable) {
		this.natEnable = natEnable;
	}

	public int getAuthType() {
		return authType;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public int getConTrigger() {
		return conTrigger;
	}

	public void setConTrigger(int conTrigger) {
		this.conTrigger = conTrigger;
	}

	public long getIdleTimer() {
		return idleTimer;
	}

	public void setIdleTimer(long idleTimer) {
		this.idleTimer = idleTimer;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getOnlineDuration() {
		return onlineDuration;
	}

	public void setOnlineDuration(long onlineDuration) {
		this.onlineDuration = onlineDuration;
	}

	public long getProxy() {
		return proxy;
	}

	public void setProxy(long proxy) {
		this.proxy = proxy;
	}

	public long getLargeStringIndex() {
		return largeStringIndex;
	}

	public void setLargeStringIndex(long largeStringIndex) {
		this.largeStringIndex = largeStringIndex;
	}

	@Override
	public String toString() {
		// An index up to 0 prints "-", and a positive one prints its number; for example, 5 gives
		// "IP-HOST 5", and the default -1 gives "-".
		return ipHostIndex <= 0 ? "-" : "IP-HOST " + ipHostIndex;
	}

	public int compareTo(GPONOnuPppoeConfig o) {
		// Subtracts the host indexes; for example, the default -1 against 2 returns -3, so entries
		// with no host come first.
		return this.getIpHostIndex() - o.getIpHostIndex();
	}
}
