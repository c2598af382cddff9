/*
 * Serializable fields tying an interface, by index and name as strings, to an int snooping mode
 * code; the mode is 0 until setMode is called, and the code is kept without translation.
 */
package br.com.belsavo.service.neconfiguration.igmp.vo;

import java.io.Serializable;

/**
 * IGMP snooping mode of one interface.
 */
public class IgmpIfTable implements Serializable {

	private static final long serialVersionUID = 2519999215644758100L;

	private String ifIndex;
	private String ifName;
	private int mode;

	public IgmpIfTable() {
	}

	public String getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(String ifIndex) {
		this.ifIndex = ifIndex;
	}

	public String getIfName() {
		return ifName;
	}

	public void setIfName(String ifName) {
		this.ifName = ifName;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
