/*
 * Maps one row of the standard SNMP interfaces table to the JPA table pkcfgiftable. Each field
 * carries both its database column and the SNMP column oid under the table oid given on the class.
 * Most fields are plain strings passed through getters and setters. setSpeed, setPhysAddress,
 * setAdminStatus and setOperStatus instead rewrite incoming text into a fixed form before storing
 * it, and those four setters repeat their field's oid on @Snmp without readOnly. ifIndex is both
 * the entity key and the SNMP row index, so each interface index maps to one row.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkcfgiftable")
@SnmpTable(oid = ".1.3.6.1.2.1.2.2.1")
public class InterfacesCfg extends Configuration {

	private static final long serialVersionUID = -3535013793556337691L;

	// "1" - Interface is available and the port is up.
	private static final String STATUS_UP = "1";

	// "2" - Interface is not available and the port is down.
	private static final String STATUS_DOWN = "2";

	// "5" - Interface is available, but the port is dormant.
	private static final String STATUS_DORMANT = "5";

	// strings to compare
	private static final String UP = "up";
	/**
	 * The status setters test these strings with String.contains, which is case-sensitive, so text
	 * such as "UP" matches none of them and is stored unchanged.
	 */
	private static final String DOWN = "down";
	private static final String DORMANT = "dormant";
	private static final String COLON = ":";


	/**
	 * Serves as the JPA primary key and as the SNMP row index, so two entries with the same
	 * ifIndex refer to the same row.
	 */
	@Id
	@Column(name = "IFINDEX")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.1", index = true)
	private String ifIndex;

	@Column(name = "DESCRIPTION")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.2", readOnly = true)
	private String description;

	@Column(name = "PKTYPE")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.3", readOnly = true)
	private String pktype;

	@Column(name = "MTU")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.4", readOnly = true)
	private String mtu;

	@Column(name = "SPEED")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.5", readOnly = true)
	private String speed;

	@Column(name = "PHYSADDRESS")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.6", readOnly = true)
	private String physAddress;

	@Column(name = "ADMINSTATUS")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.7")
	private String adminStatus;

	@Column(name = "OPERSTATUS")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.8", readOnly = true)
	private String operStatus;

	@Column(name = "LASTCHANGE")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.9", readOnly = true)
	private String lastChange;

	@Column(name = "INOCTETS")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.10", readOnly = true)
	private String inOctets;

	@Column(name = "INUCASTPKTS")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.11", readOnly = true)
	private String inUcastPkts;

	@Column(name = "INNUCASTPKTS")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.12", readOnly = true)
	private String inNUcastPkts;

	@Column(name = "INDISCARDS")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.13", readOnly = true)
	private String inDiscards;

	@Column(name = "INERRORS")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.14", readOnly = true)
	private String inErrors;

	@Column(name = "INUNKNOWNPROTOS")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.15", readOnly = true)
	private String inUnknownProtos;

	@Column(name = "OUTOCTETS")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.16", readOnly = true)
	private String outOctets;

	@Column(name = "OUTUCASTPKTS")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.17", readOnly = true)
	private String outUcastPkts;

	@Column(name = "OUTNUCASTPKTS")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.18", readOnly = true)
	private String outNUcastPkts;

	@Column(name = "OUTDISCARDS")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.19", readOnly = true)
	private String outDiscards;

	@Column(name = "OUTERRORS")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.20", readOnly = true)
	private String outErrors;

	@Column(name = "OUTQLEN")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.21", readOnly = true)
	private String outQLen;

	@Column(name = "PKSPECIFIC")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.22", readOnly = true)
	private String pkspecific;

	public String getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(String ifIndex) {
		this.ifIndex = ifIndex;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The Type accessors read and write pktype, so the property name and the field name differ.
	 */
	public String getType() {
		return pktype;
	}

	public void setType(String pktype) {
		this.pktype = pktype;
	}

	public String getMtu() {
		return mtu;
	}

	public void setMtu(String mtu) {
		this.mtu = mtu;
	}

	public String getSpeed() {
		return speed;
	}

	/**
	 * Stores the speed re-rendered as a decimal int: "100" stays "100" and "0100" becomes "100".
	 * Text that Integer.parseInt rejects becomes "2147483647"; this includes null, a non-number,
	 * and a value past the int range such as "4294967295".
	 */
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.5")
	public void setSpeed(String speed) {
		int i = 0;
		try {
			i = Integer.parseInt(speed);

		} catch (NumberFormatException e) {
			i = Integer.MAX_VALUE;
		}
		this.speed = Integer.toString(i);
	}

	public String getPhysAddress() {
		return physAddress;
	}

	/**
	 * Null, empty or blank input, and input that already contains a colon, are stored unchanged.
	 * Anything else is treated as raw bytes, one char each, and written as lower-case hex pairs
	 * joined by colons: chars with codes 0x00, 0x1A and 0xFF give "00:1a:ff". A char above 0xFF
	 * yields three or four hex digits in its group.
	 */
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.6")
	public void setPhysAddress(String physAddress) {
		if (physAddress == null || physAddress.trim().isEmpty()) {
			this.physAddress = physAddress;
		} else if (physAddress.contains(COLON)) {
			this.physAddress = physAddress;
		} else {
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < physAddress.length(); i++) {
				String value = Integer.toString(physAddress.charAt(i), 16);
				// Pads single-digit values, so code 0x0A gives "0a" rather than "a" and every byte
				// below 0x100 fills exactly two places.
				if (value.length() == 1) {
					stringBuilder.append("0").append(value).append(COLON);
				} else {
					stringBuilder.append(value).append(COLON);
				}
			}
			// Drops the colon appended after the last group; the builder is never empty here
			// because blank input took the first branch.
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			this.physAddress = stringBuilder.toString();
		}
	}

	public String getAdminStatus() {
		return adminStatus;
	}

	/**
	 * Rewrites text containing "up" to "1" and text containing "down" to "2", testing "up" first.
	 * Anything else, such as an already numeric "1", is kept as given. The argument must not be
	 * null, since contains is called on it.
	 */
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.7")
	public void setAdminStatus(String adminStatus) {
		if (adminStatus.contains(UP)) {
			this.adminStatus = STATUS_UP;
		} else if (adminStatus.contains(DOWN)) {
			this.adminStatus = STATUS_DOWN;
		} else {
			this.adminStatus = adminStatus;
		}
	}

	public String getOperStatus() {
		return operStatus;
	}

	/**
	 * Works like setAdminStatus with a third test: "up(1)" gives "1", "down(2)" gives "2" and
	 * "dormant(5)" gives "5". Text matching none of them, such as "testing(3)", is kept as given,
	 * and a null argument fails on the first contains call.
	 */
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.8")
	public void setOperStatus(String operStatus) {
		if (operStatus.contains(UP)) {
			this.operStatus = STATUS_UP;
		} else if (operStatus.contains(DOWN)) {
			this.operStatus = STATUS_DOWN;
		} else if (operStatus.contains(DORMANT)) {
			this.operStatus = STATUS_DORMANT;
		} else {
			this.operStatus = operStatus;
		}
	}

	public String getLastChange() {
		return lastChange;
	}

	public void setLastChange(String lastChange) {
		this.lastChange = lastChange;
	}

	public String getInOctets() {
		return inOctets;
	}

	public void setInOctets(String inOctets) {
		this.inOctets = inOctets;
	}

	public String getInUcastPkts() {
		return inUcastPkts;
	}

	public void setInUcastPkts(String inUcastPkts) {
		this.inUcastPkts = inUcastPkts;
	}

	public String getInNUcastPkts() {
		return inNUcastPkts;
	}

	public void setInNUcastPkts(String inNUcastPkts) {
		this.inNUcastPkts = inNUcastPkts;
	}

	public String getInDiscards() {
		return inDiscards;
	}

	public void setInDiscards(String inDiscards) {
		this.inDiscards = inDiscards;
	}

	public String getInErrors() {
		return inErrors;
	}

	public void setInErrors(String inErrors) {
		this.inErrors = inErrors;
	}

	public String getInUnknownProtos() {
		return inUnknownProtos;
	}

	public void setInUnknownProtos(String inUnknownProtos) {
		this.inUnknownProtos = inUnknownProtos;
	}

	public String getOutOctets() {
		return outOctets;
	}

	public void setOutOctets(String outOctets) {
		this.outOctets = outOctets;
	}

	public String getOutUcastPkts() {
		return outUcastPkts;
	}

	public void setOutUcastPkts(String outUcastPkts) {
		this.outUcastPkts = outUcastPkts;
	}

	public String getOutNUcastPkts() {
		return outNUcastPkts;
	}

	public void setOutNUcastPkts(String outNUcastPkts) {
		this.outNUcastPkts = outNUcastPkts;
	}

	public String getOutDiscards() {
		return outDiscards;
	}

	public void setOutDiscards(String outDiscards) {
		this.outDiscards = outDiscards;
	}

	public String getOutErrors() {
		return outErrors;
	}

	public void setOutErrors(String outErrors) {
		this.outErrors = outErrors;
	}

	public String getOutQLen() {
		return outQLen;

	}

	public void setOutQLen(String outQLen) {
		this.outQLen = outQLen;
	}

	/**
	 * The Specific accessors map to the pkspecific field, again under a different name.
	 */
	public String getSpecific() {
		return pkspecific;
	}

	public void setSpecific(String specific) {
		this.pkspecific = specific;
	}


}
