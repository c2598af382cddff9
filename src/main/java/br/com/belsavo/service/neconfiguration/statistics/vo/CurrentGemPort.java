/*
 * Holds one snapshot of GEM port counters as a serializable value object. Four int fields locate
 * the port: slot, port, logical port and OLT GEM port. Seven long fields carry the receive and
 * transmit frame, packet and block counts. Each field is read and written only through its plain
 * accessor pair, with no validation, so a field stays zero until its setter runs. toString renders
 * every field for logging.
 */
package br.com.belsavo.service.neconfiguration.statistics.vo;

import java.io.Serializable;

/**
 * The Class CurrentGemPort.
 * 
 * @category VO
 */
public class CurrentGemPort implements Serializable {

	/**
	 * Fixed stream version for Java serialization; changing it makes instances serialized under
	 * the old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8456291307213095476L;
	
	/** The slotNo. */
	private int slot;
	
	/** The portNo. */
	private int port;
	
	/** The logicalPortNo. */
	private int logicalPort;
	
	/** The oltGemPortNo. */
	private int oltGemPort;
	
	/** The rxTotalFrames. */
	private long rxTotalFrames;
	
	/** The rxLostPackets. */
	private long rxLostPackets;
	
	/** The rxMisinsertedPackets. */
	private long rxMisinsertedPackets;
	
	/** The rxTotalPackets. */
	private long rxTotalPackets;
	
	/** The rxTotalBlocks. */
	private long rxTotalBlocks;
	
	/** The txTotalBlocks. */
	private long txTotalBlocks;
	
	/** The rxImpairedBlocks. */
	private long rxImpairedBlocks;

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

	public int getLogicalPort() {
		return logicalPort;
	}

	public void setLogicalPort(int logicalPort) {
		this.logicalPort = logicalPort;
	}

	public int getOltGemPort() {
		return oltGemPort;
	}

	public void setOltGemPort(int oltGemPort) {
		this.oltGemPort = oltGemPort;
	}

	public long getRxTotalFrames() {
		return rxTotalFrames;
	}

	/**
	 * Counters are stored exactly as given; negative values or values lower than a previous
	 * reading are not rejected.
	 */
	public void setRxTotalFrames(long rxTotalFrames) {
		this.rxTotalFrames = rxTotalFrames;
	}

	public long getRxLostPackets() {
		return rxLostPackets;
	}

	public void setRxLostPackets(long rxLostPackets) {
		this.rxLostPackets = rxLostPackets;
	}

	public long getRxMisinsertedPackets() {
		return rxMisinsertedPackets;
	}

	public void setRxMisinsertedPackets(long rxMisinsertedPackets) {
		this.rxMisinsertedPackets = rxMisinsertedPackets;
	}

	public long getRxTotalPackets() {
		return rxTotalPackets;
	}

	public void setRxTotalPackets(long rxTotalPackets) {
		this.rxTotalPackets = rxTotalPackets;
	}

	public long getRxTotalBlocks() {
		return rxTotalBlocks;
	}

	public void setRxTotalBlocks(long rxTotalBlocks) {
		this.rxTotalBlocks = rxTotalBlocks;
	}

	public long getTxTotalBlocks() {
		return txTotalBlocks;
	}

	public void setTxTotalBlocks(long txTotalBlocks) {
		this.txTotalBlocks = txTotalBlocks;
	}

	public long getRxImpairedBlocks() {
		return rxImpairedBlocks;
	}

	public void setRxImpairedBlocks(long rxImpairedBlocks) {
		this.rxImpairedBlocks = rxImpairedBlocks;
	}

	@Override
	public String toString() {
		// The output uses the suffixed labels slotNo, portNo, logicalPortNo and oltGemPortNo
		// instead of the field names, so anything that parses this text must match those labels;
		// the counters keep their field names.
		return "CurrentGemPort [slotNo=" + slot + ", portNo=" + port
				+ ", logicalPortNo=" + logicalPort + ", oltGemPortNo="
				+ oltGemPort + ", rxTotalFrames=" + rxTotalFrames
				+ ", rxLostPackets=" + rxLostPackets
				+ ", rxMisinsertedPackets=" + rxMisinsertedPackets
				+ ", rxTotalPackets=" + rxTotalPackets + ", rxTotalBlocks="
				+ rxTotalBlocks + ", txTotalBlocks=" + txTotalBlocks
				+ ", rxImpairedBlocks=" + rxImpairedBlocks + "]";
	}
}
