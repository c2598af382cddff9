/*
 * Holds one port row of the RSTP interface table as a serializable value: index, interface name,
 * edge flags, cost, priority, version, role, state and a disable flag. Rows sort by index
 * ascending; equals and hashCode are not overridden, so equality stays object identity.
 */
package br.com.belsavo.service.rstp.vo;

import java.io.Serializable;

public class RstpIfTable implements Serializable, Comparable<RstpIfTable>{

	private static final long serialVersionUID = -3274880532046068983L;
	
	/**
	 * The only key compareTo uses; ifName plays no part in ordering.
	 */
	private int index;
	private String ifName;
	private boolean autoEdge;
	private boolean adminEdge;
	private int portCost;
	private int portPriority;
	private int portVersion;
	private int portRole;
	private int portState;
	private boolean portDisable;
	
	public RstpIfTable() {
		super();
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getIfName() {
		return ifName;
	}

	public void setIfName(String ifName) {
		this.ifName = ifName;
	}

	public int getPortCost() {
		return portCost;
	}

	public void setPortCost(int portCost) {
		this.portCost = portCost;
	}

	public int getPortPriority() {
		return portPriority;
	}

	public void setPortPriority(int portPriority) {
		this.portPriority = portPriority;
	}

	public int getPortVersion() {
		return portVersion;
	}

	public void setPortVersion(int portVersion) {
		this.portVersion = portVersion;
	}

	public int getPortRole() {
		return portRole;
	}

	public void setPortRole(int portRole) {
		this.portRole = portRole;
	}

	public int getPortState() {
		return portState;
	}

	public void setPortState(int portState) {
		this.portState = portState;
	}

	public boolean isAutoEdge() {
		return autoEdge;
	}

	public void setAutoEdge(boolean autoEdge) {
		this.autoEdge = autoEdge;
	}

	public boolean isAdminEdge() {
		return adminEdge;
	}

	public void setAdminEdge(boolean adminEdge) {
		this.adminEdge = adminEdge;
	}

	public boolean isPortDisable() {
		return portDisable;
	}

	public void setPortDisable(boolean portDisable) {
		this.portDisable = portDisable;
	}

	/**
	 * Subtraction gives the order: index 2 against index 7 returns -5, so 2 sorts first, and two
	 * distinct rows with the same index compare as 0 though equals still tells them apart.
	 */
	@Override
	public int compareTo(RstpIfTable obj) {
		return index - obj.getIndex();
	}
}
