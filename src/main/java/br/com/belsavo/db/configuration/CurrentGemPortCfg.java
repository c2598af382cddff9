/*
 * Holds one row of an SNMP table rooted at the OID on the class annotation, with every column kept
 * as a String. The four fields marked index, in positions 1 to 4, identify the row, and the seven
 * fields marked readOnly carry counters read from the device. Each field's @Snmp OID is the table
 * OID plus its column number, so the field order follows columns 1 to 11. The class carries no JPA
 * annotations of its own, so unlike the entity classes beside it this row is not mapped to a
 * database table here.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

/**
 * Representa os dados para as configurações de CurrentGemPortCfg.
 * 
 *
 */
@SnmpTable(oid = ".1.3.6.1.4.1.6771.10.4.5.1")
public class CurrentGemPortCfg extends Configuration {

	private static final long serialVersionUID = -7974501094806341774L;

	/**
	 * The position values 1 to 4 give the order of the index parts, slot first and oltGemPort
	 * last, so renumbering them reorders the index.
	 */
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.4.5.1.1", index = true, position = 1)
	private String slot;
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.4.5.1.2", index = true, position = 2)
	private String port;
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.4.5.1.3", index = true, position = 3)
	private String logicalPort;
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.4.5.1.4", index = true, position = 4)
	private String oltGemPort;
	/**
	 * Counters from columns 5 to 11 are flagged readOnly and kept as raw text; nothing here parses
	 * them, so callers must convert them to numbers themselves.
	 */
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.4.5.1.5", readOnly = true)
	private String rxTotalFrames;
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.4.5.1.6", readOnly = true)
	private String rxLostPackets;
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.4.5.1.7", readOnly = true)
	private String rxMisinsertedPackets;
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.4.5.1.8", readOnly = true)
	private String rxTotalPackets;
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.4.5.1.9", readOnly = true)
	private String rxTotalBlocks;
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.4.5.1.10", readOnly = true)
	private String txTotalBlocks;
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.4.5.1.11", readOnly = true)
	private String rxImpairedBlocks;
	

	public String getSlot() {
		return slot;
	}
	
	public void setSlot(String slot) {
		this.slot = slot;
	}
	
	public String getPort() {
		return port;
	}
	
	public void setPort(String port) {
		this.port = port;
	}
	
	public String getLogicalPort() {
		return logicalPort;
	}
	
	public void setLogicalPort(String logicalPort) {
		this.logicalPort = logicalPort;
	}
	
	public String getOltGemPort() {
		return oltGemPort;
	}
	
	public void setOltGemPort(String oltGemPort) {
		this.oltGemPort = oltGemPort;
	}
	
	public String getRxTotalFrames() {
		return rxTotalFrames;
	}

	public void setRxTotalFrames(String rxTotalFrames) {
		this.rxTotalFrames = rxTotalFrames;
	}

	public String getRxLostPackets() {
		return rxLostPackets;
	}

	public void setRxLostPackets(String rxLostPackets) {
		this.rxLostPackets = rxLostPackets;
	}

	public String getRxMisinsertedPackets() {
		return rxMisinsertedPackets;
	}

	public void setRxMisinsertedPackets(String rxMisinsertedPackets) {
		this.rxMisinsertedPackets = rxMisinsertedPackets;
	}

	public String getRxTotalPackets() {
		return rxTotalPackets;
	}

	public void setRxTotalPackets(String rxTotalPackets) {
		this.rxTotalPackets = rxTotalPackets;
	}

	public String getRxTotalBlocks() {
		return rxTotalBlocks;
	}

	public void setRxTotalBlocks(String rxTotalBlocks) {
		this.rxTotalBlocks = rxTotalBlocks;
	}

	public String getTxTotalBlocks() {
		return txTotalBlocks;
	}

	public void setTxTotalBlocks(String txTotalBlocks) {
		this.txTotalBlocks = txTotalBlocks;
	}

	public String getRxImpairedBlocks() {
		return rxImpairedBlocks;
	}

	public void setRxImpairedBlocks(String rxImpairedBlocks) {
		this.rxImpairedBlocks = rxImpairedBlocks;
	}
	
}
