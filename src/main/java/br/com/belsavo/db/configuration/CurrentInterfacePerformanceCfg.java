/*
 * Holds one row of an SNMP interface statistics table whose columns 1 to 19 map in order onto the
 * fields below, each kept as a String. Column 1 is the only index field and has no position, since
 * there is just one index part; every other column, including the name, is flagged readOnly. Like
 * the GEM port statistics class, it has no JPA annotations, so it is an SNMP row holder on top of
 * Configuration. The accessors only store and return the text, so no counter, rate or load value
 * is parsed or range-checked here.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

@SnmpTable(oid = ".1.3.6.1.4.1.3893.4.2.1.1")
public class CurrentInterfacePerformanceCfg extends Configuration  {

	private static final long serialVersionUID = 8140920194737642042L;

	/**
	 * Sole index part of the row; its value is the suffix that tells one interface row from the
	 * next.
	 */
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.2.1.1.1", index = true)
	private String index;
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.2.1.1.2", readOnly = true)
	private String name;
	/**
	 * Octet, packet, collision, utilization, drop and error totals from columns 3 to 12, all
	 * read-only text as returned for the row.
	 */
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.2.1.1.3", readOnly = true)
	private String inOctets;
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.2.1.1.4", readOnly = true)
	private String inPkts;
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.2.1.1.5", readOnly = true)
	private String outOctets;
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.2.1.1.6", readOnly = true)
	private String outPkts;
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.2.1.1.7", readOnly = true)
	private String collisions;
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.2.1.1.8", readOnly = true)
	private String utilization;
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.2.1.1.9", readOnly = true)
	private String inDrop;
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.2.1.1.10", readOnly = true)
	private String inError;
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.2.1.1.11", readOnly = true)
	private String outDrop;
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.2.1.1.12", readOnly = true)
	private String outError;
	/**
	 * Column 13 is flagged readOnly like the counters, so by these annotations it is read with the
	 * row and not marked as a writable column.
	 */
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.2.1.1.13", readOnly = true)
	private String clearStats;
	/**
	 * Per-direction rate and load columns 14 to 19, again read-only strings with no unit
	 * conversion done in this class.
	 */
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.2.1.1.14", readOnly = true)
	private String inOctetRate;
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.2.1.1.15", readOnly = true)
	private String inPktRate;
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.2.1.1.16", readOnly = true)
	private String rxLoad;
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.2.1.1.17", readOnly = true)
	private String outOctetRate;
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.2.1.1.18", readOnly = true)
	private String outPktRate;
	@Snmp(oid = ".1.3.6.1.4.1.3893.4.2.1.1.19", readOnly = true)
	private String txLoad;

	/**
	 * The accessors are declared name before index, which differs from the field order but does
	 * not affect the column mapping, since that comes from the annotations.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getInOctets() {
		return inOctets;
	}

	public void setInOctets(String inOctets) {
		this.inOctets = inOctets;
	}

	public String getInPkts() {
		return inPkts;
	}

	public void setInPkts(String inPkts) {
		this.inPkts = inPkts;
	}

	public String getOutOctets() {
		return outOctets;
	}

	public void setOutOctets(String outOctets) {
		this.outOctets = outOctets;
	}

	public String getOutPkts() {
		return outPkts;
	}

	public void setOutPkts(String outPkts) {
		this.outPkts = outPkts;
	}

	public String getCollisions() {
		return collisions;
	}

	public void setCollisions(String collisions) {
		this.collisions = collisions;
	}

	public String getUtilization() {
		return utilization;
	}

	public void setUtilization(String utilization) {
		this.utilization = utilization;
	}

	public String getInDrop() {
		return inDrop;
	}

	public void setInDrop(String inDrop) {
		this.inDrop = inDrop;
	}

	public String getInError() {
		return inError;
	}

	public void setInError(String inError) {
		this.inError = inError;
	}

	public String getOutDrop() {
		return outDrop;
	}

	public void setOutDrop(String outDrop) {
		this.outDrop = outDrop;
	}

	public String getOutError() {
		return outError;
	}

	public void setOutError(String outError) {
		this.outError = outError;
	}

	public String getClearStats() {
		return clearStats;
	}

	public void setClearStats(String clearStats) {
		this.clearStats = clearStats;
	}

	public String getInOctetRate() {
		return inOctetRate;
	}

	public void setInOctetRate(String inOctetRate) {
		this.inOctetRate = inOctetRate;
	}

	public String getInPktRate() {
		return inPktRate;
	}

	public void setInPktRate(String inPktRate) {
		this.inPktRate = inPktRate;
	}

	public String getRxLoad() {
		return rxLoad;
	}

	public void setRxLoad(String rxLoad) {
		this.rxLoad = rxLoad;
	}

	public String getOutOctetRate() {
		return outOctetRate;
	}

	public void setOutOctetRate(String outOctetRate) {
		this.outOctetRate = outOctetRate;
	}

	public String getOutPktRate() {
		return outPktRate;
	}

	public void setOutPktRate(String outPktRate) {
		this.outPktRate = outPktRate;
	}

	public String getTxLoad() {
		return txLoad;
	}

	public void setTxLoad(String txLoad) {
		this.txLoad = txLoad;
	}
}
