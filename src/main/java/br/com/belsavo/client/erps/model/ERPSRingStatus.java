/*
 * Data holder that adds two per-port values to the name/value pair inherited from ERPSStat, one
 * value for each ring port. Which of value, valuePort1 and valuePort2 gets filled is up to the
 * code that builds the object.
 */
package br.com.belsavo.client.erps.model;

/**
 * One status column of an ERPS ring: a ring-wide column holds its value as an ERPSStat does; a
 * per-port column (status, node id, BPR bit) holds the value of each of the two ring ports.
 */
public class ERPSRingStatus extends ERPSStat {

	private String valuePort1;
	private String valuePort2;

	public String getValuePort1() {
		return valuePort1;
	}

	public void setValuePort1(String valuePort1) {
		this.valuePort1 = valuePort1;
	}

	public String getValuePort2() {
		return valuePort2;
	}

	public void setValuePort2(String valuePort2) {
		this.valuePort2 = valuePort2;
	}
}
