/*
 * Serializable record of one ONU: its slot, port and id, identity and password, IP settings, image
 * versions, hardware type, status and optical power level. Equality, hashing and ordering all use
 * slot, port and id, and getFullIndex joins the same three as a dotted string. Two setters reshape
 * their input before storing it: setPowerLevel turns a raw reading into a dBm string, and
 * setMacAddress normalizes MAC text. getMode derives Bridge or Router from the last digit of the
 * hardware type.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class GPONOnu implements Serializable, Comparable<GPONOnu> {
	private static final long serialVersionUID = 481578461958010120L;
	
	private String ipNE;
	private int slot;
	private int port;
	private int id;
	private String alias;
	private String serial;
	private String password;
	private String mask;
	private String gateway;
	private String vendorID;
	private String equipmentID;
	private int flowIndex;
	private int tcontVPIndex;
	private boolean giga;
	private String ipv4Onu;
	private boolean l2Transparency;
	private boolean pmEnabled;
	private String imageInstance0Version;
	private String imageInstance1Version;
	private int totalTCONTNumber;
	private String macAddress;
	private String hwType;
	/**
	 * Holds either the formatted dBm string or, when the raw value cannot be parsed, the raw text
	 * as given.
	 */
	private String powerLevel;
	private String primaryStatus;
	private boolean DHCPenabled;
	private int rev;
	
	public GPONOnu() {
		
	}
	
	public int getRev() {
		return rev;
	}
	public void setRev(int rev) {
		this.rev = rev;
	}
	public boolean isDHCPenable() {
		return DHCPenabled;
	}
	/**
	 * Returns the value it was given, not the previous setting.
	 */
	public boolean setDHCPenable(boolean enable) {
		this.DHCPenabled = enable;
		return enable;
	}
	public String getIpNE() {
		return ipNE;
	}
	public void setIpNE(String ipNE) {
		this.ipNE = ipNE;
	}


	public String getPowerLevel() {
		return powerLevel;
	}
	
	public void setPowerLevel(String powerLevel) {
		// The raw string is stored first so that it stays in place when parsing fails and the
		// exception is swallowed.
		this.powerLevel = powerLevel;
		// Raw value is in hundredths; shown as a negative dBm value
		if(powerLevel != null && !powerLevel.isEmpty()) {
			try {
				// For "2350" this gives 23.5, which is formatted as "-23.50 dBm". DecimalFormat
				// uses the default locale, so the decimal separator may be a comma.
				double plValue = Double.valueOf(powerLevel) / 100;
				DecimalFormat df = new DecimalFormat("0.00");
				this.powerLevel = "-" + df.format(plValue) + " dBm";
			} catch(Exception e) {
				
			}
		}
	}
	
	public String getImageInstance0Version() {
		return imageInstance0Version;
	}
	
	public void setImageInstance0Version(String imageInstance0Version) {
		this.imageInstance0Version = imageInstance0Version;
	}
	
	public String getImageInstance1Version() {
		return imageInstance1Version;
	}
	
	public void setImageInstance1Version(String imageInstance1Version) {
		this.imageInstance1Version = imageInstance1Version;
	}
		
	public String getVendorID() {
		return vendorID;
	}
	public void setVendorID(String vendorID) {
		this.vendorID = vendorID;
	}
	public String getEquipmentID() {
		return equipmentID;
	}
	public void setEquipmentID(String equipmentID) {
		this.equipmentID = equipmentID;
	}
	public int getTcontVPIndex() {
		return tcontVPIndex;
	}
	public void setTcontVPIndex(int tcontVPIndex) {
		this.tcontVPIndex = tcontVPIndex;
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
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	public int getFlowIndex() {
		return flowIndex;
	}
	public void setFlowIndex(int flowIndex) {
		this.flowIndex = flowIndex;
	}
	
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getMask() {
		return mask;
	}
	public void setMask(String mask) {
		this.mask = mask;
	}
	public String getGateway() {
		return gateway;
	}
	public void setGateway(String gateway) {
		this.gateway = gateway;
	}
	

	public String getIpv4Onu() {
		return ipv4Onu;
	}

	public void setIpv4Onu(String ip) {
		this.ipv4Onu = ip;
	}	
	
	public boolean isL2Transparency() {
		return l2Transparency;
	}
	
	public void setL2Transparency(boolean l2Transparency) {
		this.l2Transparency = l2Transparency;
	}
	
	public boolean isPmEnabled() {
		return this.pmEnabled;
	}
	public void setPmEnabled(boolean pmEnabled) {
		this.pmEnabled = pmEnabled;
	}	
	
	public String getHwType() {
		return this.hwType;
	}
	public void setHwType(String hwType) {
		this.hwType = hwType;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + port;
		result = prime * result + slot;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// GPONOnu.
		if (getClass() != obj.getClass())
			return false;
		GPONOnu other = (GPONOnu) obj;
		if (id != other.id)
			return false;
		if (port != other.port)
			return false;
		if (slot != other.slot)
			return false;
		return true;
	}
	
	/**
	 * Sorts by slot, then port, then id. ONUs 1.2.5 and 1.3.1 first differ on port, giving -1.
	 */
	@Override
	public int compareTo(GPONOnu o) {
		int slotDiff = (this.getSlot() - o.getSlot());
		int portDiff = (this.getPort() - o.getPort());
		int idDiff = (this.getId() - o.getId());
		if (slotDiff != 0) {
			return slotDiff;
		} else if (portDiff != 0) {
			return portDiff;
		} else {
			return idDiff;
		}
	}
	
	public int getTotalTCONTNumber() {
		return this.totalTCONTNumber;
	}
	public void setTotalTCONTNumber(int totalTCONTNumber) {
		this.totalTCONTNumber = totalTCONTNumber;
	}
	
	public boolean isGiga() {
		return giga;
	}

	public void setGiga(boolean giga) {
		this.giga = giga;
	}
	
	/**
	 * Returns the alias, which is null until set.
	 */
	@Override
	public String toString() {
		return this.alias;
	}
	
	public String getMacAddress() {
	    return macAddress;
	}
	/**
	 * Builds a dotted slot.port.id string; for example, slot 1, port 2 and id 3 give "1.2.3".
	 */
	public String getFullIndex() {
		return slot +"."+ port +"."+ id;
	}
	/**
	 * Stores the text as is, skipping the quote stripping and the separator and case changes made
	 * by setMacAddress.
	 */
	public void setMacAddressWithoutValidation(String macAddress) {
        this.macAddress = macAddress;
    }
	/**
	 * A null argument is ignored and leaves the current value in place.
	 */
	public void setMacAddress(String macAddress) {
		if(macAddress != null) {
			// Single quotes are removed before the validity check, so quoted input is judged on
			// its bare text.
			macAddress = macAddress.replace("'", "");
			// When InterfaceUtils rejects the text, spaces become colons before upper-casing. If
			// it rejects "00 1a 2b 3c 4d 5e", the stored value is "00:1A:2B:3C:4D:5E". Text it
			// accepts is only upper-cased.
			if (!InterfaceUtils.isValidMacAddress(macAddress)) {
				    this.macAddress = macAddress.replace(" ", ":").toUpperCase();
			} else {
			    this.macAddress = macAddress.toUpperCase();
			}
		}
	}
	
	public String getPrimaryStatus() {
		return this.primaryStatus;
	}
	
	public void setPrimaryStatus(String primaryStatus) {
		this.primaryStatus = primaryStatus;
	}
	/**
	 * Reads a hardware type of exactly four characters and checks its last character: an even
	 * digit gives Bridge and an odd one gives Router. For example, "1234" yields Bridge and "1235"
	 * yields Router.
	 */
	public String getMode() {
		String mode = "Unknown" ;
		String hwt = this.getHwType();
		
		if(hwt != null && !hwt.isEmpty() && hwt.length() == 4) {				
			try {
				int par = -1;
				if(hwt != null && !hwt.isEmpty()) {
					// A non-digit last character makes parseInt throw; the catch leaves mode as
					// "Unknown", which is also the result for any other length or a null type.
					int parImpar = Integer.parseInt(String.valueOf(hwt.charAt(hwt.length() - 1)));
					par = parImpar % 2;
				}
				if(par == 0)
					mode = "Bridge";
				else if(par > 0)
					mode = "Router";
			} catch(Exception e) {
				
			}
		}
		
		return mode;				
	}
	
}
