/*
 * Serializable row holding one GEM port's index parts and performance counters, all as strings,
 * filled by GemStatsModel from SNMP values. Every field starts as "-", so any counter the walk did
 * not return keeps that placeholder.
 */
package br.com.belsavo.componentsEnxofre.model;

import java.io.Serializable;

public class GemStatsObject implements Serializable {

	/**
	 * Fixed so serialized rows stay readable between builds while the fields stay compatible.
	 */
	private static final long serialVersionUID = 6539444532527582650L;

	/**
	 * The index parts (slot, port, ONU, GEM port, interval) are stored as text, just as they
	 * appear in the SNMP variable name.
	 */
	private String slotNo = "-";
	
	private String portNo = "-";
	
	private String logicalPortNo = "-";
	
	private String gemPortNo = "-";
	
	private String intervalID = "-";
	
	/**
	 * Counters keep the raw value string returned by SNMP; nothing here parses them as numbers.
	 */
	private String totalFrames = "-";
	
	private String lostPackets = "-";
	
	private String misinsertedPackets = "-";
	
	private String totalPackets = "-";
	
	private String totalBlocks = "-";
	
	/**
	 * Filled from the only transmit-side variable; the other counters come from receive-side
	 * variables.
	 */
	private String txTotalBlocks = "-";
	
	private String impairedBlocks = "-";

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

	/**
	 * GemStatsModel stores the ONU id from the variable name here.
	 */
	public void setLogicalPortNo(String logicalPortNo) {
		this.logicalPortNo = logicalPortNo;
	}

	public String getGemPortNo() {
		return gemPortNo;
	}

	public void setGemPortNo(String gemPortNo) {
		this.gemPortNo = gemPortNo;
	}

	public String getIntervalID() {
		return intervalID;
	}

	public void setIntervalID(String intervalID) {
		this.intervalID = intervalID;
	}

	public String getTotalFrames() {
		return totalFrames;
	}

	/**
	 * Like every setter here, it stores the value as given, so null replaces the "-" placeholder.
	 */
	public void setTotalFrames(String totalFrames) {
		this.totalFrames = totalFrames;
	}

	public String getLostPackets() {
		return lostPackets;
	}

	public void setLostPackets(String lostPackets) {
		this.lostPackets = lostPackets;
	}

	public String getMisinsertedPackets() {
		return misinsertedPackets;
	}

	public void setMisinsertedPackets(String misinsertedPackets) {
		this.misinsertedPackets = misinsertedPackets;
	}

	public String getTotalPackets() {
		return totalPackets;
	}

	public void setTotalPackets(String totalPackets) {
		this.totalPackets = totalPackets;
	}

	public String getTotalBlocks() {
		return totalBlocks;
	}

	public void setTotalBlocks(String totalBlocks) {
		this.totalBlocks = totalBlocks;
	}

	public String getTxTotalBlocks() {
		return txTotalBlocks;
	}

	public void setTxTotalBlocks(String txTotalBlocks) {
		this.txTotalBlocks = txTotalBlocks;
	}

	public String getImpairedBlocks() {
		return impairedBlocks;
	}

	public void setImpairedBlocks(String impairedBlocks) {
		this.impairedBlocks = impairedBlocks;
	}
	
}
