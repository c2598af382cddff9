/*
 * Carries one IPv6 host entry of an ONU: its slot, port and logical port location, four on/off
 * switches, and string fields for the address, default router, two DNS servers, on-link prefix,
 * MAC, link-local address and duid. The class has only plain accessors and does not override
 * equals or hashCode, so collections compare instances by identity. Nothing parses or validates
 * the address strings.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;

public class GPONOnuIpv6Host implements Serializable,
		Comparable<GPONOnuIpv6Host> {
	private static final long serialVersionUID = 6735393964638595107L;
	private int slotNo;
	private int portNo;
	private int logicalPortNo;
	/**
	 * The four boolean switches default to false, so an entry built without setting them reads as
	 * all off.
	 */
	private boolean administrativeState;
	private boolean rsMode;
	private boolean dhcpV6Mode;
	private boolean respond2PingsMode;
	/**
	 * The ONU id is a String here, while GPONOnuInfo keeps its id as an int; callers moving values
	 * between the two must convert.
	 */
	private String onuID;
	private String ipv6Address;
	private String defaultRouter;
	private String primaryDNS;
	private String secondaryDNS;
	/**
	 * The prefix and its length are stored separately and never joined or checked against each
	 * other. The length defaults to 0 when unset.
	 */
	private String onLinkPrefix;
	private int onLinkPrefixLength;
	private String macAddress;
	private String ipv6LinkLocalAddress;
	private String duid;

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

	public boolean isAdministrativeState() {
		return administrativeState;
	}

	public void setAdministrativeState(boolean administrativeState) {
		this.administrativeState = administrativeState;
	}

	public boolean isRsMode() {
		return rsMode;
	}

	public void setRsMode(boolean rsMode) {
		this.rsMode = rsMode;
	}

	public boolean isDhcpV6Mode() {
		return dhcpV6Mode;
	}

	public void setDhcpV6Mode(boolean dhcpV6Mode) {
		this.dhcpV6Mode = dhcpV6Mode;
	}

	public boolean isRespond2PingsMode() {
		return respond2PingsMode;
	}

	public void setRespond2PingsMode(boolean respond2PingsMode) {
		this.respond2PingsMode = respond2PingsMode;
	}

	public String getOnuID() {
		return onuID;
	}

	public void setOnuID(String onuID) {
		this.onuID = onuID;
	}

	public String getIpv6Address() {
		return ipv6Address;
	}

	public void setIpv6Address(String ipv6Address) {
		this.ipv6Address = ipv6Address;
	}

	public String getDefaultRouter() {
		return defaultRouter;
	}

	public void setDefaultRouter(String defaultRouter) {
		this.defaultRouter = defaultRouter;
	}

	public String getPrimaryDNS() {
		return primaryDNS;
	}

	public void setPrimaryDNS(String primaryDNS) {
		this.primaryDNS = primaryDNS;
	}

	public String getSecondaryDNS() {
		return secondaryDNS;
	}

	public void setSecondaryDNS(String secondaryDNS) {
		this.secondaryDNS = secondaryDNS;
	}

	public String getOnLinkPrefix() {
		return onLinkPrefix;
	}

	public void setOnLinkPrefix(String onLinkPrefix) {
		this.onLinkPrefix = onLinkPrefix;
	}

	public int getOnLinkPrefixLength() {
		return onLinkPrefixLength;
	}

	public void setOnLinkPrefixLength(int onLinkPrefixLength) {
		this.onLinkPrefixLength = onLinkPrefixLength;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getIpv6LinkLocalAddress() {
		return ipv6LinkLocalAddress;
	}

	public void setIpv6LinkLocalAddress(String ipv6LinkLocalAddress) {
		this.ipv6LinkLocalAddress = ipv6LinkLocalAddress;
	}

	public String getDuid() {
		return duid;
	}

	public void setDuid(String duid) {
		this.duid = duid;
	}

	public int compareTo(GPONOnuIpv6Host o) {
		return 0;
	}
}
