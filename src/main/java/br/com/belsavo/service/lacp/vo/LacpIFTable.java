/*
 * Holds one aggregation interface row: an int index plus string fields for name, rate, MAC,
 * states, counters, notification settings, aggregation name, description and reset. Two setters
 * normalise their input before storing it; the rest store values unchanged. Rows sort by index and
 * print as the interface name, so a row shows null in lists until setIFName is called.
 */
package br.com.belsavo.service.lacp.vo;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class LacpIFTable implements Serializable, Comparable<LacpIFTable> {
	
	private static final long serialVersionUID = -2264700911083155085L;
	
	private int index;
	private String ifName;
	/**
	 * Every reading except the index is kept as the string it arrived as; nothing here parses
	 * rates, counters or states.
	 */
	private String dataRate;
	private String mACAddress;
	private String adminState;
	private String operState;
	private String timeOfLastOperChange;
	private String ifInUcastPkts;
	private String ifOutUcastPkts;
	private String linkUpNotification;
	private String linkDownNotification;
	private String aggName;
	private String description;
	private String reset;
	private static Logger log = Logger.getLogger(LacpIFTable.class);
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	
	public String getIFName() {
		return ifName;
	}
	public void setIFName(String pkLacpIFName) {
		this.ifName = pkLacpIFName;
	}
	
	public String getDataRate() {
		return dataRate;
	}
	public void setDataRate(String pkaAggDataRate) {
		this.dataRate = pkaAggDataRate;
	}
	
	public String getMACAddress() {
		return mACAddress;
	}
	public void setMACAddress(String pkaAggMACAddress) {
		
		// A value that isValidMacAddress accepts is stored unchanged. Any other value is passed
		// through HexToString and then convertToMacAddrees, so callers may hand in either form and
		// always read back the converted result.
		if(InterfaceUtils.isValidMacAddress(pkaAggMACAddress)){
			this.mACAddress = pkaAggMACAddress;
		} else {
			
			String address = InterfaceUtils.HexToString(pkaAggMACAddress);
			this.mACAddress = InterfaceUtils.convertToMacAddrees(address);
		}
	}

	public String getAdminState() {
		return adminState;
	}
	public void setAdminState(String pkaAggAdminState) {
		this.adminState = pkaAggAdminState;
	}
	
	public String getOperState() {
		return operState;
	}
	public void setOperState(String pkaAggOperState) {
		this.operState = pkaAggOperState;
	}
	
	public String getTimeOfLastOperChange() {
		return timeOfLastOperChange;
	}
	public void setTimeOfLastOperChange(String pkaAggTimeOfLastOperChange) {
		this.timeOfLastOperChange = pkaAggTimeOfLastOperChange;
	}
	
	public String getIFInUcastPkts() {
		return ifInUcastPkts;
	}
	public void setIFInUcastPkts(String pkaAggIFInUcastPkts) {
		this.ifInUcastPkts = pkaAggIFInUcastPkts;
	}
	
	public String getIFOutUcastPkts() {
		return ifOutUcastPkts;
	}
	public void setIFOutUcastPkts(String pkaAggIFOutUcastPkts) {
		this.ifOutUcastPkts = pkaAggIFOutUcastPkts;
	}

	public String getLinkUpNotification() {
		return linkUpNotification;
	}
	public void setLinkUpNotification(String pknAggLinkUpNotification) {
		this.linkUpNotification = pknAggLinkUpNotification;
	}

	public String getLinkDownNotification() {
		return linkDownNotification;
	}
	public void setLinkDownNotification(String pknAggLinkDownNotification) {
		this.linkDownNotification = pknAggLinkDownNotification;
	}

	public String getAggName() {
		return aggName;
	}
	public void setAggName(String pkaAggName) {
		
		// The comparison is made on the literal, so null is stored as null and only the exact
		// string "Undefined" becomes "--".
		if("Undefined".equals(pkaAggName)){
			this.aggName = "--";
		} else {
			this.aggName = pkaAggName;
		}	
	}
	
	@Override
	public String toString() {
		return ifName;
	}
	
	@Override
	public int compareTo(LacpIFTable table) {
		// Subtracting the indexes gives ascending index order. For example, 3 compared with 7
		// returns -4, so index 3 sorts first.
		return this.getIndex() - table.getIndex();
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		// Stored unchanged, with no normalisation, unlike setMACAddress and setAggName.
		this.description = description;
	}
	
	public String getReset() {
		return reset;
	}
	
	public void setReset(String reset) {
		this.reset = reset;
	}
	
}
