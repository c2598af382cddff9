/*
 * Collects the string keys used as message names for network element, category, splitter,
 * protection switching, event, alarm, trap, severity and user notifications. All of them are
 * compile-time constants, so classes that use them inline the literal text, and changing a value
 * requires recompiling those classes. Most values are space-separated words, but several use
 * underscores, so a value cannot be derived from its constant name by swapping underscores for
 * spaces.
 */
package br.com.belsavo.service.messaging;

public interface MessagingConstants {
	
	public static final String NE_ADDED = "NE ADDED";
	public static final String NE_REMOVED = "NE REMOVED";
	public static final String NE_STARTED = "NE STARTED";
	public static final String NE_SHUTDOWN = "NE SHUTDOWN";
	public static final String NE_STATUS_CHANGED = "NE STATUS CHANGED";
	public static final String SUB_NE_ADDED = "SUB NE ADDED";
	public static final String SUB_NE_REMOVED = "SUB NE REMOVED";
	public static final String NE_NAME_CHANGED = "NE NAME CHANGED";
	public static final String SUB_NE_NAME_CHANGED = "SUB NE NAME CHANGED";
	/**
	 * These two values use underscores, unlike the space-separated NE keys above, so a listener
	 * matching on the text must use this exact form.
	 */
	public static final String NE_MANAGED_CHANGED = "NE_MANAGED_CHANGED";
	public static final String NE_PARAMETERS_CHANGED = "NE_PARAMETERS_CHANGED";
	
	public static final String CATEGORY_ADDED = "CATEGORY ADDED";
	/**
	 * CATEGORY_CHANGED2 and CATEGORY_CHANGED are separate keys whose values differ only by the
	 * trailing " 2".
	 */
	public static final String CATEGORY_CHANGED2 = "CATEGORY CHANGED 2";
	public static final String CATEGORY_CHANGED = "CATEGORY CHANGED";
	public static final String CATEGORY_REMOVED = "CATEGORY REMOVED";
	public static final String DEFAULT_CATEGORY_CREATED = "DEFAULT CATEGORY CREATED";
	public static final String DEFAULT_CATEGORY_REMOVED = "DEFAULT CATEGORY REMOVED";
	public static final String CATEGORY_MAP_REMOVED = "CATEGORY MAP REMOVED";
	
	public static final String UPDATE_STATUS_SUCCESSFUL = "UPDATE STATUS SUCCESSFUL";
	public static final String RESYNC_SUCCESSFUL = "RESYNC SUCCESSFUL";
	public static final String UPDATE_STATUS_ERROR_SNMP_TIMEOUT = "UPDATE STATUS ERROR - SNMP TIMEOUT";
	
	public static final String NE_ADDED_TO_CATEGORY = "NE ADDED TO CATEGORY";
	public static final String NE_REMOVED_FROM_CATEGORY = "NE REMOVED FROM CATEGORY";
	
	public static final String SPLITTER_ADDED = "SPLITTER ADDED";
	public static final String SPLITTER_CHANGED = "SPLITTER CHANGED";
	public static final String SPLITTER_REMOVED = "SPLITTER REMOVED";
	/**
	 * The value mixes a space and an underscore, "SPLITTER CARDINALITY_CHANGED".
	 */
	public static final String SPLITTER_CARDINALITY_CHANGED = "SPLITTER CARDINALITY_CHANGED";
	public static final String SUB_NE_ATTACHED_TO_SPLITTER = "SUB NE ATTACHED TO SPLITTER";
	public static final String SUB_NE_UPDATE_SLOT_INFO = "SUB NE UPDATE SLOT INFO";
	public static final String SLOTS_CHANGED = "SLOTS CHANGED";
	
	public static final String PROTECTION_SWITCHING_REMOVED = "PROTECTION SWITCHING REMOVED";
	public static final String PROTECTION_SWITCHING_ADDED = "PROTECTION SWITCHING ADDED";
	/**
	 * These two values use underscores, while the two above use spaces.
	 */
	public static final String PROTECTION_SWITCHING_UPDATE_BY_TRAP = "PROTECTION_SWITCHING_UPDATE_BY_TRAP";
	public static final String PROTECTION_SWITCHING_FORCE_SWITCH = "PROTECTION_SWITCHING_FORCE_SWITCH";
	
	public static final String FIX_ONUS_ON_MAP = "FIX ONUS ON MAP";
	
	public static final String EVENT_ADDED = "EVENT ADDED";
	public static final String EVENT_LIST_UPDATED = "EVENT LIST UPDATED";
	
	public static final String CORRELATED_ALARM_EVENT = "CORRELATED ALARM EVENT";
	
	public static final String ALARM_ADDED = "ALARM ADDED";
	public static final String ALARM_ACKNOWLEDGED = "ALARM ACKNOWLEDGED";
	public static final String ALARM_UNACKNOWLEDGED = "ALARM UNACKNOWLEDGED";
	public static final String ALARM_SENT_TO_HISTORY = "ALARM SENT TO HISTORY";
	/**
	 * The value is "ALARM SEVERITY", without "CHANGED", so it does not follow the constant name.
	 */
	public static final String ALARM_SEVERITY_CHANGED = "ALARM SEVERITY";
	public static final String ALARM_LIST_UPDATED = "ALARM LIST UPDATED";
	public static final String ALARM_HISTORY_ACTIVE_UPDATED = "ALARM HISTORY ACTIVE UPDATED";
	public static final String ALARM_HISTORY_INACTIVE_UPDATED = "ALARM HISTORY INACTIVE UPDATED";
	/**
	 * The constant says UPDATE, but the value reads "ALARM SUMMARY UPDATED".
	 */
	public static final String ALARM_SUMMARY_UPDATE = "ALARM SUMMARY UPDATED";
	public static final String ALARM_FILTER_ADDED = "ALARM FILTER ADDED";
	public static final String ALARM_FILTER_REMOVED = "ALARM FILTER REMOVED";
	public static final String ALARM_TEXT_CHANGED = "ALARM TEXT CHANGED";
	public static final String ALARM_ASSIGNED_USER_CHANGED = "ALARM ASSIGNED USER CHANGED";
	
	public static final String REMOVED_FROM_BLACKLIST = "REMOVED FROM BLACKLIST";
	
	/**
	 * The constant is named RECEIVER_TRAP, but its value is "RECEIVED_TRAP", so senders and
	 * receivers should both refer to the constant rather than retype the text.
	 */
	public static final String RECEIVER_TRAP = "RECEIVED_TRAP";
	
	public static final String SEVERITY_UPDATE = "SEVERITY UPDATE";
	
	/**
	 * These last two values use underscores instead of spaces.
	 */
	public static final String SECURITY_ADMIN_USER_UPDATE = "SECURITY_ADMIN_USER_UPDATE";
	public static final String LOGIN_LOGOUT_USER = "LOGIN_LOGOUT_USER";
}
