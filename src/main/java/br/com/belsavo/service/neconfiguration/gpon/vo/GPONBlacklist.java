/*
 * Four serializable fields naming a blacklisted unit by slot, port and serial number, plus the
 * cause as the raw int reported for it. The cause is kept without mapping it to text, and unset
 * numbers read 0.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;

/**
 * An ONU held in the blacklist of a PON, with the cause the OLT reports for it.
 */
public class GPONBlacklist implements Serializable {

	private static final long serialVersionUID = -3492859846933981843L;

	private int slot;
	private int port;
	private String serialNumber;
	private int cause;

	public GPONBlacklist() {
	}

	public int getSlot() {
		return slot;
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public int getCause() {
		return cause;
	}

	public void setCause(int cause) {
		this.cause = cause;
	}
}
