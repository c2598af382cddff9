/*
 * Serializable bean for one 802.1X status entry on an ONU port. It holds int slot, port, logical
 * port, index and connected-port numbers, a long connected time and the authorized MAC as text.
 * Numeric fields read 0 until set.
 */
package br.com.belsavo.service.neconfiguration.dot1x.vo;

import java.io.Serializable;

public class Dot1xStatus implements Serializable {

	private static final long serialVersionUID = -5969860601651417057L;

	/**
	 * These three ints match the slot, port and logical port arguments that
	 * Dot1xService.getDot1xStatusOnONU takes.
	 */
	private int onuDot1xStatsSlotNo;
	private int onuDot1xStatsPortNo;
	private int onuDot1xStatsLogicalPortNo;
	private int onuDot1xStatsIndex;
	/**
	 * Kept as text, so this bean does not check or normalize its format.
	 */
	private String onuDot1xAuthorizedMacAddress;
	private int onuDot1xConnectedPort;
	/**
	 * The only long field, so it can hold values beyond the int range.
	 */
	private long onuDot1xConnectedTime;

	public int getOnuDot1xStatsSlotNo() {
		return onuDot1xStatsSlotNo;
	}

	public void setOnuDot1xStatsSlotNo(int onuDot1xStatsSlotNo) {
		this.onuDot1xStatsSlotNo = onuDot1xStatsSlotNo;
	}

	public int getOnuDot1xStatsPortNo() {
		return onuDot1xStatsPortNo;
	}

	public void setOnuDot1xStatsPortNo(int onuDot1xStatsPortNo) {
		this.onuDot1xStatsPortNo = onuDot1xStatsPortNo;
	}

	public int getOnuDot1xStatsLogicalPortNo() {
		return onuDot1xStatsLogicalPortNo;
	}

	public void setOnuDot1xStatsLogicalPortNo(int onuDot1xStatsLogicalPortNo) {
		this.onuDot1xStatsLogicalPortNo = onuDot1xStatsLogicalPortNo;
	}

	public int getOnuDot1xStatsIndex() {
		return onuDot1xStatsIndex;
	}

	public void setOnuDot1xStatsIndex(int onuDot1xStatsIndex) {
		this.onuDot1xStatsIndex = onuDot1xStatsIndex;
	}

	public String getOnuDot1xAuthorizedMacAddress() {
		return onuDot1xAuthorizedMacAddress;
	}

	public void setOnuDot1xAuthorizedMacAddress(
			String onuDot1xAuthorizedMacAddress) {
		this.onuDot1xAuthorizedMacAddress = onuDot1xAuthorizedMacAddress;
	}

	public int getOnuDot1xConnectedPort() {
		return onuDot1xConnectedPort;
	}

	public void setOnuDot1xConnectedPort(int onuDot1xConnectedPort) {
		this.onuDot1xConnectedPort = onuDot1xConnectedPort;
	}

	public long getOnuDot1xConnectedTime() {
		return onuDot1xConnectedTime;
	}

	public void setOnuDot1xConnectedTime(long onuDot1xConnectedTime) {
		this.onuDot1xConnectedTime = onuDot1xConnectedTime;
	}

}
