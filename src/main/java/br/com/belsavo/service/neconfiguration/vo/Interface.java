/*
 * Plain serializable bean for one row of an interface table: a caller creates it empty, fills it
 * through the setters and passes it on whole. Only the index and the two states are ints; every
 * counter and descriptive value is kept as a String and is never parsed or checked here. Fields
 * never set keep Java defaults, null for the strings and 0 for the ints, so a reader cannot tell
 * an unset status from a status of 0. The getters and setters only read and write their field,
 * with no shared state or required call order.
 */
package br.com.belsavo.service.neconfiguration.vo;

import java.io.Serializable;

/**
 * An entry of the equipment's interface table (ifTable), mirroring InterfacesCfg with index and
 * states parsed.
 */
public class Interface implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable while the class changes in
	 * serialization-compatible ways.
	 */
	private static final long serialVersionUID = 80324544192977226L;

	/**
	 * Primitive int, so it reads 0 until setIfIndex is called.
	 */
	private int ifIndex;
	private String description;
	private String pktype;
	private String mtu;
	private String speed;
	private String physAddress;
	/**
	 * Both status fields are ints defaulting to 0; callers holding these values as text must
	 * convert them before setting them.
	 */
	private int adminStatus;
	private int operStatus;
	private String lastChange;
	/**
	 * All traffic counters from here on are strings, so callers must parse them before any
	 * arithmetic or numeric comparison; no size limit applies to them here.
	 */
	private String inOctets;
	private String inUcastPkts;
	private String inNUcastPkts;
	private String inDiscards;
	private String inErrors;
	private String inUnknownProtos;
	private String outOctets;
	private String outUcastPkts;
	private String outNUcastPkts;
	private String outDiscards;
	private String outErrors;
	private String outQLen;
	private String pkspecific;

	/**
	 * Leaves every field at its default; the object is meant to be filled through the setters.
	 */
	public Interface() {
	}

	public int getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(int ifIndex) {
		this.ifIndex = ifIndex;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPktype() {
		return pktype;
	}

	public void setPktype(String pktype) {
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

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getPhysAddress() {
		return physAddress;
	}

	public void setPhysAddress(String physAddress) {
		this.physAddress = physAddress;
	}

	public int getAdminStatus() {
		return adminStatus;
	}

	public void setAdminStatus(int adminStatus) {
		this.adminStatus = adminStatus;
	}

	public int getOperStatus() {
		return operStatus;
	}

	public void setOperStatus(int operStatus) {
		this.operStatus = operStatus;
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

	public String getPkspecific() {
		return pkspecific;
	}

	public void setPkspecific(String pkspecific) {
		this.pkspecific = pkspecific;
	}
}
