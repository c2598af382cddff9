/*
 * Plain mutable name/value pair with no validation. Both fields start null and stay null until
 * set, and ERPSRingStatus inherits them for its ring-wide value.
 */
package br.com.belsavo.client.erps.model;

/**
 * One statistics column of an ERPS ring: the column name read from the equipment and its value.
 */
public class ERPSStat {

	private String name;
	private String value;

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
}
