/*
 * Holds per-OLT ONU counters for a summary report: active, inactive, unknown and low-signal
 * counts, with the OLT's ip and alias. Setters return this so calls can be chained, and setStatus
 * and the two-string setLow increment counters one ONU at a time. Two summaries are equal when
 * their OLT ips match.
 */
package br.com.belsavo.service.report.jasper.model;

import java.io.Serializable;

public class ReportInventarioOnuModelSummary implements Serializable {

	private static final long serialVersionUID = 1400978591238659143L;

	private int active;

	private int inactive;

	private int unknown;

	private int low;

	private String oltIp;

	private String oltAlias;

	public ReportInventarioOnuModelSummary() {
	}

	public ReportInventarioOnuModelSummary(String ip) {
		this.oltIp = ip;
	}

	public String getOltIp() {
		return oltIp;
	}

	public ReportInventarioOnuModelSummary setOltIp(String oltIp) {
		this.oltIp = oltIp;
		return this;
	}

	public String getOltAlias() {
		return oltAlias;
	}

	public ReportInventarioOnuModelSummary setOltAlias(String oltAlias) {
		this.oltAlias = oltAlias;
		return this;
	}

	public int getActive() {
		return active;
	}

	public ReportInventarioOnuModelSummary setActive(int active) {
		this.active = active;
		return this;
	}

	public int getInactive() {
		return inactive;
	}

	public ReportInventarioOnuModelSummary setInactive(int inactive) {
		this.inactive = inactive;
		return this;
	}

	public int getUnknown() {
		return unknown;
	}

	public ReportInventarioOnuModelSummary setUnknown(int unknown) {
		this.unknown = unknown;
		return this;
	}

	public int getTotal() {
		// The low count is not added, because low-signal ONUs are already counted under a status.
		return active + inactive + unknown;
	}

	public int getLow() {
		return low;
	}

	public ReportInventarioOnuModelSummary setLow(int low) {
		this.low = low;
		return this;
	}

	public boolean equals(Object obj) {
		// Compares only oltIp. oltIp must be non-null, and the argument must be a summary, or the
		// cast fails.
		return this.oltIp.equals(((ReportInventarioOnuModelSummary) obj).getOltIp());
	}

	public ReportInventarioOnuModelSummary setStatus(String status) {
		// Matching ignores case. Any status other than "active" or "inactive", null included,
		// counts as unknown.
		if ( "active".equalsIgnoreCase(status) ) {
			active++;
		} else if ("inactive".equalsIgnoreCase(status)) {
			inactive++;
		} else {
			unknown++;
		}
		return this;
	}

	public ReportInventarioOnuModelSummary setLow(String rxRef, String signal) {
		double rx = 0d;
		int ref = 0;

		try {
			// Reads the four characters after the first one: "-27.5 dBm" gives "27.5", or 27.5. A
			// short or null signal leaves rx at 0.
			rx = Double.parseDouble(signal.substring(1,5));
		} catch (Exception e) {}

		try {
			// Turns a negative reference into a positive one: "-25" gives 25. Unparseable text
			// leaves ref at 0.
			ref = Integer.parseInt(rxRef) * -1;
		} catch (Exception e) {}

		// A zero or negative rx or ref skips counting. With rx 27.5 and ref 25, the signal is
		// weaker than the reference, so low goes up by one.
		if( rx > 0d && ref > 0 && rx > ref )
			low++;
		return this;
	}
}
