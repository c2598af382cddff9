/*
 * Holds shared constants and lookups for the alarm and event screens: integer codes for each kind
 * of panel, translated column headers for the alarm, filtered, history and event tables, and the
 * I18N message keys behind those headers. getSeverityName turns a severity number into a
 * translated name using the values held by ClientSeverityCache. getTitle turns a panel code into a
 * translated title, reusing the tree's label keys. The header arrays are built once, when the
 * class is first initialised, in whatever language I18N serves at that moment.
 */
package br.com.belsavo.alarmsandevents;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.severity.ClientSeverityCache;

/**
 * 
 * Fault Management Util
 *
 */
public final class AlarmsAndEventsUtils {

	/**
	 * Literals 00 to 07 are octal in Java, and single digits 0 to 7 have the same value in octal
	 * and decimal; the last code is decimal 8, so the codes run 0 to 8 with no gaps.
	 */
	public static final int FAULT_IMAGE_PANEL = 00;
	public static final int EVENT_PANEL = 01;
	public static final int ALARM_PANEL = 02;
	public static final int ALARM_HISTORY_ACTIVE_PANEL = 03;
	public static final int ALARM_HISTORY_INACTIVE_PANEL = 04;
	public static final int FILTERED_PANEL = 05;
	public static final int EVENTS_RELATED_PANEL = 06;
	public static final int ALARMS_RELATED_PANEL = 07;
	public static final int EVENT_HISTORY_PANEL = 8;
	
	/**
	 * Header text for the live alarm table, eleven columns. The I18N_ keys declared below are
	 * compile-time constants, so using them above their declarations reads their literal values;
	 * translation happens once, at class initialisation.
	 */
	public static final String[] COLUMNS_TABLE_ALARM_PANEL = {
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_SEVERITY),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_DESCRIPTION),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_TYPE),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_NE),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_SUBNE),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18_HOSTNAME),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_COUNTER),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_DATE_CREATED),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_PICK_UP), 
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_LAST_MODIFIED),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_ASSIGNED_TO),
	};
	
	/**
	 * The same eleven headers, in the same order as the live alarm table, kept as a separate array
	 * for the filtered panel.
	 */
	public static final String[] COLUMNS_TABLE_FILTERED_PANEL = {
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_SEVERITY),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_DESCRIPTION),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_TYPE),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_NE),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_SUBNE),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18_HOSTNAME),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_COUNTER),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_DATE_CREATED),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_PICK_UP),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_LAST_MODIFIED),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_ASSIGNED_TO),
	};

	/**
	 * The history tables drop the hostname and counter columns, leaving nine headers; the active
	 * and inactive arrays hold the same entries.
	 */
	public static final String[] COLUMNS_TABLE_ALARM_HISTORY_ACTIVE_PANEL = {
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_SEVERITY),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_DESCRIPTION),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_TYPE),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_NE),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_SUBNE),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_DATE_CREATED),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_PICK_UP),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_LAST_MODIFIED),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_ASSIGNED_TO),
	};
	
	public static final String[] COLUMNS_TABLE_ALARM_HISTORY_INACTIVE_PANEL = {
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_SEVERITY),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_DESCRIPTION),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_TYPE),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_NE),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_SUBNE),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_DATE_CREATED),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_PICK_UP),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_LAST_MODIFIED),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_ASSIGNED_TO),
	};

	
	/**
	 * The event table has six columns in its own order, with a single date column in place of the
	 * created and modified times.
	 */
	public static final String[] COLUMNS_TABLE_EVENT_PANEL = {
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_SEVERITY),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_NE),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_SUBNE),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18_HOSTNAME),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_DATE),
		I18N.getInstance().getMessage(AlarmsAndEventsUtils.I18N_DESCRIPTION),
	};
	
	/**
	 * One column class per event header, all String, six entries to match the six headers of
	 * COLUMNS_TABLE_EVENT_PANEL.
	 */
	public static final Class<?>[] CLASS_TABLE_EVENT_PANEL = {
		String.class, String.class, String.class, String.class, String.class, String.class
	};
	
	/**
	 * Message keys, not display text; each is passed to I18N.getMessage wherever a header or label
	 * is built.
	 */
	public static final String I18N_DETAIL = "generic.details";
	public static final String I18N_DESCRIPTION = "generic.description";
	public static final String I18N_SEVERITY = "severity";
	public static final String I18N_LAST_MODIFIED = "generic.lastmodified";
	public static final String I18N_ACK = "alarmsandevents.acknowledge";
	public static final String I18N_DATE_CREATED = "generic.datetime.created";
	public static final String I18N_PICK_UP = "alarmsandevents.pickupack";
	public static final String I18N_NE = "generic.ne";
	public static final String I18_HOSTNAME = "generic.hostname";
	public static final String I18N_SUBNE = "interface";
	public static final String I18N_ASSIGNED_TO = "alarmsandevents.assignedto";
	public static final String I18N_COUNTER = "generic.counter";
	public static final String I18N_TYPE = "type";
	public static final String I18N_DATE = "generic.date";
	
	/**
	 * Gets a string representing the severity.
	 * 
	 * @param severity The id of the severity to get the string.
	 * @return The string.
	 */
	public static String getSeverityName(final int severity) {
		String ret;
		// Compares against the cache's values in a fixed order, clear first and info last, so if
		// two of them were equal the earlier name would win. A number matching none is returned as
		// its decimal digits: a severity of 9 that no cache value equals yields "9".
		if (severity == ClientSeverityCache.getInstance().getClear()) {
			ret = I18N.getInstance().getMessage("severity.clear");
		} else if (severity == ClientSeverityCache.getInstance().getCritical()) {
			ret = I18N.getInstance().getMessage("severity.critical");
		} else if (severity == ClientSeverityCache.getInstance().getMajor()) {
			ret = I18N.getInstance().getMessage("severity.major");
		} else if (severity == ClientSeverityCache.getInstance().getMinor()) {
			ret = I18N.getInstance().getMessage("severity.minor");
		} else if (severity == ClientSeverityCache.getInstance().getWarning()) {
			ret = I18N.getInstance().getMessage("severity.warning");
		} else if (severity == ClientSeverityCache.getInstance().getInfo()) {
			ret = I18N.getInstance().getMessage("severity.info");
		} else {
			ret = Integer.toString(severity);
		}
		return ret;
	}
	
	/**
	 * Get the title for the alarm panel.
	 * 
	 * @param typePanel Type of the panel.
	 * @return The title.
	 */
	public static String getTitle(final int typePanel) {
		// Maps six panel codes to the tree's label keys. The remaining codes, FAULT_IMAGE_PANEL
		// and the two related panels, match no branch and get an empty string.
		final StringBuilder ret = new StringBuilder();
		if (typePanel == AlarmsAndEventsUtils.ALARM_HISTORY_ACTIVE_PANEL) {
			ret.append(I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_ALARM_HISTORY_ACTIVE));
		} else if (typePanel == AlarmsAndEventsUtils.ALARM_HISTORY_INACTIVE_PANEL) {
			ret.append(I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_ALARM_HISTORY_INACTIVE));
		} else if (typePanel == AlarmsAndEventsUtils.EVENT_PANEL) {
			ret.append(I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_EVENTS));
		} else if (typePanel == AlarmsAndEventsUtils.ALARM_PANEL) {
			ret.append(I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_ALARMS));
		} else if (typePanel == AlarmsAndEventsUtils.FILTERED_PANEL) {
			ret.append(I18N.getInstance().getMessage(AlarmsAndEventsTree.ALARM_FILTERS));
		} else if (typePanel == AlarmsAndEventsUtils.EVENT_HISTORY_PANEL) {
			ret.append(I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_EVENTS_HISTORY));
		}
		return ret.toString();
	}
	
}
