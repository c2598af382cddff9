package br.com.belsavo.client.erps.model;

/**
 * One status column of an ERPS ring. A ring-wide column holds its value; a per-port column
 * (status, node id, BPR bit) holds the value of each of the two ring ports.
 */
public class ERPSRingStatus {

	private String name;
	private String value;
	private String valuePort1;
	private String valuePort2;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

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
