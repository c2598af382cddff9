/*
 * Carries one row of the ONU table both as a JPA entity of pkcfggpononu and as SNMP columns under
 * the table OID; each field is tied to its column by the last arc of its @Snmp OID. The three @Id
 * fields form the key on both sides: the JPA composite identity and the SNMP index positions 1 to
 * 3. readOnly columns (vendor id, status, power level, serial, hardware type, uptime, image
 * versions) sit alongside columns without the flag, and every value, numeric or not, is kept as a
 * String. The serial number is reached both through its field and through an annotated setter that
 * decodes it.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * An ONU of a PON, indexed by slot, port and ONU id (logical port). The serial number is written
 * by SnmpOnuCfgStrategy in the hex form the OLT expects and read back through its setter.
 */
@Entity
@Table(name = "pkcfggpononu")
@SnmpTable(oid = ".1.3.6.1.4.1.6771.10.1.5.1")
public class GPONOnuCfg extends Configuration {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "SLOTNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.1", index = true, position = 1)
	private String slotNo;

	@Id
	@Column(name = "PORTNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.2", index = true, position = 2)
	private String portNo;

	/**
	 * Column LOGICALNO and field logicalPortNo both refer to the ONU id, arc .3 of the table.
	 */
	@Id
	@Column(name = "LOGICALNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.3", index = true, position = 3)
	private String logicalPortNo;

	@Column(name = "VENDORID")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.4", readOnly = true)
	private String vendorID;

	@Column(name = "PRIMARYSTATUS")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.5", readOnly = true)
	private String primaryStatus;

	@Column(name = "EQUIPMENTID")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.6")
	private String equipmentID;

	@Column(name = "FLOWPROFILEINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.7")
	private String flowProfileIndex;

	@Column(name = "TOTALTCONTNUMBER")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.8")
	private String totalTCONTNumber;

	@Column(name = "PASSWORD")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.9")
	private String password;

	@Column(name = "ENABLEPM")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.10")
	private String enablePm;

	@Column(name = "TCONTVPBINDINGPROFILEINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.11")
	private String tcontVirtualPortBindingProfileIndex;

	/**
	 * As far as this class goes, IP address, mask and gateway are plain text; no format is
	 * checked.
	 */
	@Column(name = "ONUIPADDRESS")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.12")
	private String onuIPAddress;

	@Column(name = "ONUIPMASK")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.13")
	private String onuIPMask;

	@Column(name = "ONUDEFAULTGATEWAY")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.14")
	private String onuDefaultGateway;

	/**
	 * Kept as the raw string read over SNMP; no unit conversion happens here.
	 */
	@Column(name = "POWERLEVEL")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.15", readOnly = true)
	private String powerLevel;

	@Column(name = "ONUDHCPMODE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.16")
	private String onuDHCPMode;

	@Column(name = "L2TRANSPARENCY")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.17")
	private String l2Transparency;

	/**
	 * Both this field and the one-argument setSerialNumber carry OID .18, and only values passed
	 * through that setter get the hex decoding.
	 */
	@Column(name = "SERIALNUMBER")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.18", readOnly = true)
	private String serialNumber;

	@Column(name = "ONUALIAS")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.19")
	private String alias;

	@Column(name = "ONUMACADDRESS")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.20")
	private String onuMacAddress;

	@Column(name = "ONUHARDWARETYPE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.25", readOnly = true)
	private String onuHardwareType;

	@Column(name = "SYSUPTIME")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.35", readOnly = true)
	private String sysUpTime;

	/**
	 * Two image slots, 0 and 1, each have a readOnly version column (.36, .40) and an activate
	 * column without that flag (.38, .42).
	 */
	@Column(name = "ONUIMAGEINSTANCE0VERSION")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.36", readOnly = true)
	private String onuImageInstance0Version;

	@Column(name = "ONUIMAGEINSTANCE0ACTIVATE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.38")
	private String onuImageInstance0Activate;

	@Column(name = "ONUIMAGEINSTANCE1VERSION")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.40", readOnly = true)
	private String onuImageInstance1Version;

	@Column(name = "ONUIMAGEINSTANCE1ACTIVATE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.42")
	private String onuImageInstance1Activate;

	@Transient
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.50", readCreate = true)
	private String rowStatus;

	public String getSlotNo() {
		return slotNo;
	}

	public void setSlotNo(String slotNo) {
		this.slotNo = slotNo;
	}

	public String getPortNo() {
		return portNo;
	}

	public void setPortNo(String portNo) {
		this.portNo = portNo;
	}

	public String getLogicalPortNo() {
		return logicalPortNo;
	}

	public void setLogicalPortNo(String logicalPortNo) {
		this.logicalPortNo = logicalPortNo;
	}

	public String getVendorID() {
		return vendorID;
	}

	public void setVendorID(String vendorID) {
		this.vendorID = vendorID;
	}

	public String getPrimaryStatus() {
		return primaryStatus;
	}

	public void setPrimaryStatus(String primaryStatus) {
		this.primaryStatus = primaryStatus;
	}

	public String getEquipmentID() {
		return equipmentID;
	}

	public void setEquipmentID(String equipmentID) {
		this.equipmentID = equipmentID;
	}

	public String getFlowProfileIndex() {
		return flowProfileIndex;
	}

	public void setFlowProfileIndex(String flowProfileIndex) {
		this.flowProfileIndex = flowProfileIndex;
	}

	public String getTotalTCONTNumber() {
		return totalTCONTNumber;
	}

	public void setTotalTCONTNumber(String totalTCONTNumber) {
		this.totalTCONTNumber = totalTCONTNumber;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEnablePm() {
		return enablePm;
	}

	public void setEnablePm(String enablePm) {
		this.enablePm = enablePm;
	}

	public String getTcontVirtualPortBindingProfileIndex() {
		return tcontVirtualPortBindingProfileIndex;
	}

	public void setTcontVirtualPortBindingProfileIndex(String tcontVirtualPortBindingProfileIndex) {
		this.tcontVirtualPortBindingProfileIndex = tcontVirtualPortBindingProfileIndex;
	}

	public String getOnuIPAddress() {
		return onuIPAddress;
	}

	public void setOnuIPAddress(String onuIPAddress) {
		this.onuIPAddress = onuIPAddress;
	}

	public String getOnuIPMask() {
		return onuIPMask;
	}

	public void setOnuIPMask(String onuIPMask) {
		this.onuIPMask = onuIPMask;
	}

	public String getOnuDefaultGateway() {
		return onuDefaultGateway;
	}

	public void setOnuDefaultGateway(String onuDefaultGateway) {
		this.onuDefaultGateway = onuDefaultGateway;
	}

	public String getPowerLevel() {
		return powerLevel;
	}

	public void setPowerLevel(String powerLevel) {
		this.powerLevel = powerLevel;
	}

	public String getOnuDHCPMode() {
		return onuDHCPMode;
	}

	public void setOnuDHCPMode(String onuDHCPMode) {
		this.onuDHCPMode = onuDHCPMode;
	}

	public String getL2Transparency() {
		return l2Transparency;
	}

	public void setL2Transparency(String l2Transparency) {
		this.l2Transparency = l2Transparency;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getOnuMacAddress() {
		return onuMacAddress;
	}

	public void setOnuMacAddress(String onuMacAddress) {
		this.onuMacAddress = onuMacAddress;
	}

	public String getOnuHardwareType() {
		return onuHardwareType;
	}

	public void setOnuHardwareType(String onuHardwareType) {
		this.onuHardwareType = onuHardwareType;
	}

	public String getSysUpTime() {
		return sysUpTime;
	}

	public void setSysUpTime(String sysUpTime) {
		this.sysUpTime = sysUpTime;
	}

	public String getOnuImageInstance0Version() {
		return onuImageInstance0Version;
	}

	public void setOnuImageInstance0Version(String onuImageInstance0Version) {
		this.onuImageInstance0Version = onuImageInstance0Version;
	}

	public String getOnuImageInstance0Activate() {
		return onuImageInstance0Activate;
	}

	public void setOnuImageInstance0Activate(String onuImageInstance0Activate) {
		this.onuImageInstance0Activate = onuImageInstance0Activate;
	}

	public String getOnuImageInstance1Version() {
		return onuImageInstance1Version;
	}

	public void setOnuImageInstance1Version(String onuImageInstance1Version) {
		this.onuImageInstance1Version = onuImageInstance1Version;
	}

	public String getOnuImageInstance1Activate() {
		return onuImageInstance1Activate;
	}

	public void setOnuImageInstance1Activate(String onuImageInstance1Activate) {
		this.onuImageInstance1Activate = onuImageInstance1Activate;
	}

	/**
	 * Returns the decoded form when the value came through the one-argument setter, and the stored
	 * text otherwise.
	 */
	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * Takes the serial as the OLT reports it: a 16-digit hex serial has its first four bytes
	 * (the vendor id) turned back into text, e.g. "50524B5300112233" becomes "PRKS00112233".
	 */
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.5.1.18", readOnly = true)
	public void setSerialNumber(String serialNumber) {
		// Decoding is on by default, so every value arriving through this annotated setter is
		// checked for the hex form.
		setSerialNumber(serialNumber, true);
	}

	/**
	 * With fromHex false the serial is kept as given.
	 */
	public void setSerialNumber(String serialNumber, boolean fromHex) {
		// Only a value of exactly 16 hex digits is decoded. Null, shorter or longer strings, and
		// strings with non-hex characters go straight to the plain assignment; a 15-digit serial,
		// for example, is stored unchanged.
		if (fromHex && serialNumber != null && serialNumber.matches("[0-9A-Fa-f]{16}")) {
			StringBuilder sb = new StringBuilder();
			// i takes the values 0, 2, 4 and 6, so the first eight hex digits are read as four
			// two-digit pairs, and each pair becomes one char whose code is the pair's value, from
			// 0 to 255.
			for (int i = 0; i < 8; i += 2) {
				sb.append((char) Integer.parseInt(serialNumber.substring(i, i + 2), 16));
			}
			// Digits 8 to 15 are appended as they are, giving 4 + 8 = 12 characters. Feeding that
			// result back in does not decode it again, because 12 characters no longer match the
			// pattern.
			serialNumber = sb.append(serialNumber.substring(8)).toString();
		}
		// The field ends up with either the decoded 12-character form or the input unchanged.
		this.serialNumber = serialNumber;
	}
}
