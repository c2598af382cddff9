/*
 * Holds the Protocol enum; because the names are stored, renaming a constant leaves existing
 * stored rows unmatched.
 */
package br.com.belsavo.service.statistics;

/**
 * Constants of the statistics collection.
 */
public class StatisticsConstants {

	/**
	 * How a statistic is collected; StatisticsDB stores it by name.
	 */
	public enum Protocol {
		SNMP, IGMP
	}
}
