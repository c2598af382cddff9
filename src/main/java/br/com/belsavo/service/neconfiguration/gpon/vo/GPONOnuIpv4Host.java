/*
 * Describes one IPv4 host entry on an ONU, with its configured address settings, a separate set of
 * Current* values, DNS, domain and host names, three profile indexes and a row status. Identity
 * rests on ipNE and the slot, port, logical port and physical port numbers. equals and hashCode
 * use exactly these five fields, so two entries with different addresses at the same location
 * count as the same entry. Sorting and toString use only the physical port number, and toString
 * adds a PPPoE marker driven by the PPPoE profile index.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;
import java.util.Objects;

/**
 * compareTo looks only at physicalportno, while equals checks five fields. Two entries on
 * different slots with the same physical port therefore compare as 0 but are not equal, and a
 * TreeSet or TreeMap keeps just one of them.
 */
public class GPONOnuIpv4Host implements Serializable,
		Comparable<GPONOnuIpv4Host> {
	private static final long serialVersionUID = 8117880800643019826L;
	private int slotNo;
	private int portNo;
	private int logicalPortNo;
	private int physicalportno;
	private String ipNE;
	private String onuIpHostMeId;
	private int onuIpHostIpOptions;
	private String onuIpHostMacAddress;
	private String onuIpHostOnuIdentifier;
	private String onuIpHostIpAddress;
	private String onuIpHostMask;
	private String onuIpHostGateway;
	private String onuIpHostPrimaryDNS = "0.0.0.0";
	private String onuIpHostSecondaryDNS = "0.0.0.0";

	/**
	 * These Current* fields are separate from the configured address, mask, gateway and DNS fields
	 * above, so setting one group never changes the other.
	 */
	private String onuIpHostCurrentAddress;
	private String onuIpHostCurrentMask;
	private String onuIpHostCurrentGateway;
	private String onuIpHostCurrentPrimaryDNS;
	private String onuIpHostCurrentSecondaryDNS;
	private String onuIpHostDomainName;
	private String onuIpHostHostName;

	private int onuIpHostRelayAgentOptionsIndex;
	private int onuIpHostOnuVLANTranslationProfileIndex;
	/**
	 * Any value above 0 here makes toString append the PPPoE marker.
	 */
	private int onuIpHostOnuPppoeProfIndex;
	private String rowStatus;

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

	public String getOnuIpHostMeId() {
		return onuIpHostMeId;
	}

	public void setOnuIpHostMeId(String onuIpHostMeId) {
		this.onuIpHostMeId = onuIpHostMeId;
	}

	public String getOnuIpHostMacAddress() {
		return onuIpHostMacAddress;
	}

	public void setOnuIpHostMacAddress(String onuIpHostMacAddress) {
		this.onuIpHostMacAddress = onuIpHostMacAddress;
	}

	public String getOnuIpHostOnuIdentifier() {
		return onuIpHostOnuIdentifier;
	}

	public void setOnuIpHostOnuIdentifier(String onuIpHostOnuIdentifier) {
		this.onuIpHostOnuIdentifier = onuIpHostOnuIdentifier;
	}

	public String getOnuIpHostIpAddress() {
		return onuIpHostIpAddress;
	}

	public void setOnuIpHostIpAddress(String onuIpHostIpAddress) {
		this.onuIpHostIpAddress = onuIpHostIpAddress;
	}

	public String getOnuIpHostMask() {
		return onuIpHostMask;
	}

	public void setOnuIpHostMask(String onuIpHostMask) {
		this.onuIpHostMask = onuIpHostMask;
	}

	public String getOnuIpHostGateway() {
		return onuIpHostGateway;
	}

	public void setOnuIpHostGateway(String onuIpHostGateway) {
		this.onuIpHostGateway = onuIpHostGateway;
	}

	public String getOnuIpHostPrimaryDNS() {
		return onuIpHostPrimaryDNS;
	}

	public void setOnuIpHostPrimaryDNS(String onuIpHostPrimaryDNS) {
		this.onuIpHostPrimaryDNS = onuIpHostPrimaryDNS;
	}

	public String getOnuIpHostSecondaryDNS() {
		return onuIpHostSecondaryDNS;
	}

	public void setOnuIpHostSecondaryDNS(String onuIpHostSecondaryDNS) {
		this.onuIpHostSecondaryDNS = onuIpHostSecondaryDNS;
	}

	public String getOnuIpHostCurrentAddress() {
		return onuIpHostCurrentAddress;
	}

	public void setOnuIpHostCurrentAddress(String onuIpHostCurrentAddress) {
		this.onuIpHostCurrentAddress = onuIpHostCurrentAddress;
	}

	public String getOnuIpHostCurrentMask() {
		return onuIpHostCurrentMask;
	}

	public void setOnuIpHostCurrentMask(String onuIpHostCurrentMask) {
		this.onuIpHostCurrentMask = onuIpHostCurrentMask;
	}

	public String getOnuIpHostCurrentGateway() {
		return onuIpHostCurrentGateway;
	}

	public void setOnuIpHostCurrentGateway(String onuIpHostCurrentGateway) {
		this.onuIpHostCurrentGateway = onuIpHostCurrentGateway;
	}

	public String getOnuIpHostCurrentPrimaryDNS() {
		return onuIpHostCurrentPrimaryDNS;
	}

	public void setOnuIpHostCurrentPrimaryDNS(String onuIpHostCurrentPrimaryDNS) {
		this.onuIpHostCurrentPrimaryDNS = onuIpHostCurrentPrimaryDNS;
	}

	public String getOnuIpHostCurrentSecondaryDNS() {
		return onuIpHostCurrentSecondaryDNS;
	}

	public void setOnuIpHostCurrentSecondaryDNS(
			String onuIpHostCurrentSecondaryDNS) {
		this.onuIpHostCurrentSecondaryDNS = onuIpHostCurrentSecondaryDNS;
	}

	public String getOnuIpHostDomainName() {
		return onuIpHostDomainName;
	}

	public void setOnuIpHostDomainName(String onuIpHostDomainName) {
		this.onuIpHostDomainName = onuIpHostDomainName;
	}

	public String getOnuIpHostHostName() {
		return onuIpHostHostName;
	}

	public void setOnuIpHostHostName(String onuIpHostHostName) {
		this.onuIpHostHostName = onuIpHostHostName;
	}

	public int getPhysicalportno() {
		return physicalportno;
	}

	public void setPhysicalportno(int physicalportno) {
		this.physicalportno = physicalportno;
	}

	public int getOnuIpHostIpOptions() {
		return onuIpHostIpOptions;
	}

	public void setOnuIpHostIpOptions(int onuIpHostIpOptions) {
		this.onuIpHostIpOptions = onuIpHostIpOptions;
	}

	public int getOnuIpHostRelayAgentOptionsIndex() {
		return onuIpHostRelayAgentOptionsIndex;
	}

	public void setOnuIpHostRelayAgentOptionsIndex(
			int onuIpHostRelayAgentOptionsIndex) {
		this.onuIpHostRelayAgentOptionsIndex = onuIpHostRelayAgentOptionsIndex;
	}

	public int getOnuIpHostOnuVLANTranslationProfileIndex() {
		return onuIpHostOnuVLANTranslationProfileIndex;
	}

	public void setOnuIpHostOnuVLANTranslationProfileIndex(
			int onuIpHostOnuVLANTranslationProfileIndex) {
		this.onuIpHostOnuVLANTranslationProfileIndex = onuIpHostOnuVLANTranslationProfileIndex;
	}

	public int getOnuIpHostOnuPppoeProfIndex() {
		return onuIpHostOnuPppoeProfIndex;
	}

	public void setOnuIpHostOnuPppoeProfIndex(int onuIpHostOnuPppoeProfIndex) {
		this.onuIpHostOnuPppoeProfIndex = onuIpHostOnuPppoeProfIndex;
	}

	public String getRowStatus() {
		return rowStatus;
	}

	public void setRowStatus(String rowStatus) {
		this.rowStatus = rowStatus;
	}

	/**
	 * Subtracts the physical port numbers, so the sign gives the order; for example, 2 against 4
	 * returns -2, and port 2 sorts first.
	 */
	public int compareTo(GPONOnuIpv4Host o) {
		return this.getPhysicalportno() - o.getPhysicalportno();
	}

	@Override
	public String toString() {
		// Only a positive profile index counts as PPPoE, and 0 or a negative index prints no
		// marker. For example, physicalportno 3 with index 1 gives "IP Host 3 (PPPoE)", and with
		// index 0 it gives "IP Host 3".
		boolean pppoe = this.onuIpHostOnuPppoeProfIndex > 0;
		String p = pppoe ? " (PPPoE)" : "";
		return "IP Host " + this.physicalportno + p;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so an instance of a subclass is never equal to a
		// plain instance, even with matching fields.
		if (getClass() != obj.getClass())
			return false;
		GPONOnuIpv4Host other = (GPONOnuIpv4Host) obj;
		// Objects.equals lets a null ipNE match another null ipNE without throwing. The remaining
		// four checks are plain int comparisons.
		if (Objects.equals(other.getIpNE(), this.ipNE)
				&& (other.getSlotNo() == this.slotNo)
				&& (other.getPortNo() == this.portNo)
				&& (other.getLogicalPortNo() == this.logicalPortNo)
				&& (other.getPhysicalportno() == this.physicalportno))
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the same five fields that equals compares, so equal entries share a hash.
		// Changing any of them while the object sits in a HashSet or HashMap key leaves it under
		// the old hash.
		return Objects.hash(ipNE, slotNo, portNo, logicalPortNo, physicalportno);
	}

}
