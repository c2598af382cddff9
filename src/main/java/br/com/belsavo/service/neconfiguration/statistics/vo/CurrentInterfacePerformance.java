/*
 * Carries one interface's performance figures as a serializable value object. An int index and a
 * name identify the interface; long fields hold octet, packet, drop, error and collision totals
 * plus per-direction rates and load; a short holds a clear-stats value. The accessors store and
 * return values unchanged, with no checks. Instances compare by index alone, so Collections.sort
 * or a sorted collection puts them in descending index order, and toString dumps every field for
 * logging.
 */
package br.com.belsavo.service.neconfiguration.statistics.vo;

import java.io.Serializable;

/**
 * The Class CurrentInterfacePerformance.
 * 
 * @category VO
 */
public class CurrentInterfacePerformance implements Serializable, Comparable<CurrentInterfacePerformance> {

	/**
	 * Fixed stream version for Java serialization; changing it breaks reading instances that were
	 * written with the old value.
	 */
	private static final long serialVersionUID = 1152148537387128200L;
	
	/** The index. */
	private int index;
	
	/** The name. */
	private String name;
	
	/** The inOctets. */
	private long inOctets;
	
	/** The inPkts. */
	private long inPkts;
	
	/** The outOctets. */
	private long outOctets;
	
	/** The outPkts. */
	private long outPkts;
	
	/** The collisions. */
	private long collisions;
	
	/** The utilization. */
	private long utilization;
	
	/** The inDrop. */
	private long inDrop;
	
	/** The inError. */
	private long inError;
	
	/** The outDrop. */
	private long outDrop;
	
	/** The outError. */
	private long outError;
	
	/** The clearStats. */
	private short clearStats;
	
	/** The inOctetRate. */
	private long inOctetRate;
	
	/** The inPktRate. */
	private long inPktRate;
	
	/** The rxLoad. */
	private long rxLoad;
	
	/** The outOctetRate. */
	private long outOctetRate;
	
	/** The outPktRate. */
	private long outPktRate;
	
	/** The txLoad. */
	private long txLoad;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	/**
	 * The name may be null; toString then prints the text null in its place.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public long getInOctets() {
		return inOctets;
	}

	public void setInOctets(long inOctets) {
		this.inOctets = inOctets;
	}

	public long getInPkts() {
		return inPkts;
	}

	public void setInPkts(long inPkts) {
		this.inPkts = inPkts;
	}

	public long getOutOctets() {
		return outOctets;
	}

	public void setOutOctets(long outOctets) {
		this.outOctets = outOctets;
	}

	public long getOutPkts() {
		return outPkts;
	}

	public void setOutPkts(long outPkts) {
		this.outPkts = outPkts;
	}

	public long getCollisions() {
		return collisions;
	}

	public void setCollisions(long collisions) {
		this.collisions = collisions;
	}

	public long getUtilization() {
		return utilization;
	}

	public void setUtilization(long utilization) {
		this.utilization = utilization;
	}

	public long getInDrop() {
		return inDrop;
	}

	public void setInDrop(long inDrop) {
		this.inDrop = inDrop;
	}

	public long getInError() {
		return inError;
	}

	public void setInError(long inError) {
		this.inError = inError;
	}

	public long getOutDrop() {
		return outDrop;
	}

	public void setOutDrop(long outDrop) {
		this.outDrop = outDrop;
	}

	public long getOutError() {
		return outError;
	}

	public void setOutError(long outError) {
		this.outError = outError;
	}

	public short getClearStats() {
		return clearStats;
	}

	/**
	 * Kept as a short with no range check; this class gives its values no meaning of its own.
	 */
	public void setClearStats(short clearStats) {
		this.clearStats = clearStats;
	}

	public long getInOctetRate() {
		return inOctetRate;
	}

	public void setInOctetRate(long inOctetRate) {
		this.inOctetRate = inOctetRate;
	}

	public long getInPktRate() {
		return inPktRate;
	}

	public void setInPktRate(long inPktRate) {
		this.inPktRate = inPktRate;
	}

	public long getRxLoad() {
		return rxLoad;
	}

	public void setRxLoad(long rxLoad) {
		this.rxLoad = rxLoad;
	}

	public long getOutOctetRate() {
		return outOctetRate;
	}

	public void setOutOctetRate(long outOctetRate) {
		this.outOctetRate = outOctetRate;
	}

	public long getOutPktRate() {
		return outPktRate;
	}

	public void setOutPktRate(long outPktRate) {
		this.outPktRate = outPktRate;
	}

	public long getTxLoad() {
		return txLoad;
	}

	public void setTxLoad(long txLoad) {
		this.txLoad = txLoad;
	}

	@Override
	public String toString() {
		// Every field appears under its own name, in declaration order.
		return "CurrentInterfacePerformance [index=" + index + ", name=" + name
				+ ", inOctets=" + inOctets + ", inPkts=" + inPkts
				+ ", outOctets=" + outOctets + ", outPkts=" + outPkts
				+ ", collisions=" + collisions + ", utilization=" + utilization
				+ ", inDrop=" + inDrop + ", inError=" + inError + ", outDrop="
				+ outDrop + ", outError=" + outError + ", clearStats="
				+ clearStats + ", inOctetRate=" + inOctetRate + ", inPktRate="
				+ inPktRate + ", rxLoad=" + rxLoad + ", outOctetRate="
				+ outOctetRate + ", outPktRate=" + outPktRate + ", txLoad="
				+ txLoad + "]";
	}

	/**
	 * Orders by index only, in descending order: the other fields are ignored, so two interfaces
	 * with the same index compare as 0 even when their names differ.
	 */
	@Override
	public int compareTo(CurrentInterfacePerformance iface) {
		// Subtracts this index from the other's. With this.index 2 and iface.index 5 the result is
		// 3, which is positive, so this sorts after iface and higher indexes come first. A null
		// argument throws NullPointerException on getIndex.
		return (iface.getIndex() - this.getIndex());
	}
	


}
