/*
 * A collected value whose three fields are set once in the constructor and have no setters.
 */
package br.com.belsavo.service.statistics.vo;

import java.io.Serializable;

/**
 * One value collected for a statistic: the value, what identifies it (the OID it was read
 * from) and the statistic it was collected for.
 */
public class CollectStatistics implements Serializable {

	private static final long serialVersionUID = -7014850113920839263L;

	private String value;
	private String identificator;
	/**
	 * Back-reference to the statistic that produced the value. Serializing a collect also
	 * serializes that Statistics and, through it, its thresholds.
	 */
	private Statistics fromStatistics;

	public CollectStatistics(String value, String identificator, Statistics fromStatistics) {
		this.value = value;
		this.identificator = identificator;
		this.fromStatistics = fromStatistics;
	}

	public String getValue() {
		return value;
	}

	public String getIdentificator() {
		return identificator;
	}

	public Statistics getFromStatistics() {
		return fromStatistics;
	}

	@Override
	public String toString() {
		// Renders as identificator=value, for example an OID and its reading joined by "=".
		return identificator + "=" + value;
	}
}
