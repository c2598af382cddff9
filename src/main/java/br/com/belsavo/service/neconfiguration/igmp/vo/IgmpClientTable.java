/*
 * Three serializable strings for one IGMP client: the interface's index and name and the client
 * address. The index is text, so nothing here checks that it is numeric, and every field is null
 * until set.
 */
package br.com.belsavo.service.neconfiguration.igmp.vo;

import java.io.Serializable;

/**
 * An IGMP client seen on an interface.
 */
public class IgmpClientTable implements Serializable {

	private static final long serialVersionUID = 2676923783086005054L;

	private String ifIndex;
	private String ifName;
	private String address;

	public IgmpClientTable() {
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
