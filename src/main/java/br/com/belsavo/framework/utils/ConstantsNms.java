package br.com.belsavo.framework.utils;

/**
 * The operation codes are not contiguous: 5, 7, 10, 14 to 16, 21, 22 and 29 are not defined here.
 */
public interface ConstantsNms {

	public static final String ID_COMUNICATION_CLIENT_SERVER = "PARKS_MODULE";
	/**
	 * No unit is attached to these two timeouts, and their scales differ widely. Check the unit at
	 * each use before comparing or converting them.
	 */
	public static final int TIME_OUT_SERVER_NMS = 400000;
	public static final int TIME_OUT_MODULE = 30;

	/**
	 * Executes a single set on agent.
	 */
	public static final int EXECUTE_SNMP_SET_SNMP = 1;

	/**
	 * Recovers a table from the agent.
	 */
	public static final int EXECUTE_SNMP_GET_SNMP_VALUES = 2;

	/**
	 * Recovers a single value from the agent.
	 */
	public static final int EXECUTE_SNMP_GET_SNMP_VALUE = 3;

	/**
	 * Recovers a table from the agent.
	 */
	public static final int EXECUTE_SNMP_GET_SNMP_SUBTREE = 4;

	/**
	 * Search in the database of all equipment to a given configuration. *
	 */
	public static final int EXECUTE_DAO_GET_ALL_CONFIGURATION_EQUIPMENT_BY_CONFIGURATION = 6;

	/**
	 * Search in database all generic equipment that match selected filter. *
	 */
	public static final int EXECUTE_DAO_GET_ALL_ABSTRACT_EQUIPMENT_BY_CRITERIA = 8;

	/**
	 * Search in database all specific equipment that match selected filter. *
	 */
	public static final int EXECUTE_DAO_GET_ALL_ABSTRACT_CONFIGURATION_EQUIPMENT_BY_CRITERIA = 9;

	/**
	 * Asks a MODULE if it is available. *
	 */
	public static final int EXECUTE_GENERIC_RESPONSE_LOCK_MODULE = 11;

	/**
	 * Ask a MODULE about their situation. *
	 */
	public static final int EXECUTE_GENERIC_REQUEST_LOCK_MODULE = 12;

	/**
	 * Locks a MODULE on the server.
	 */
	public static final int EXECUTE_GENERIC_LOCK_MODULO_SERVER = 13;

	/**
	 * Sets the level for the MODULE Parser.
	 */
	public static final int EXECUTE_GENERIC_SET_PARSER_TRAP_API = 17;

	/**
	 * Search for all Parsers.
	 */
	public static final int EXECUTE_GENERIC_GET_PARSERS_TRAP_API = 18;

	/**
	 * Ping in a host.
	 */
	public static final int EXECUTE_PING = 19;

	/**
	 * Search in database all specific equipment that match selected filter. *
	 */
	public static final int EXECUTE_DAO_GET_ALL_ABSTRACT_CONFIGURATION_EQUIPMENT_BY_CRITERIA_RETURN_MAP = 20;

	/**
	 * Recovers values in bulk from the SNMP agent.
	 */
	public static final int EXECUTE_SNMP_GET_SNMP_BULK = 23;

	/**
	 * Recovers values from the SNMP agent.
	 */
	public static final int EXECUTE_SNMP_GET_SNMP_VALUES_FROM_AGENT = 24;

	/**
	 * Recovers a table from the SNMP agent.
	 */
	public static final int EXECUTE_SNMP_GET_SNMP_SUBTREE_FROM_AGENT = 25;

	/**
	 * Search in database the IPs of all equipment that match selected filter. *
	 */
	public static final int EXECUTE_DAO_GET_ALL_IPS_FROM_EQUIPS_BY_CRITERIA = 26;

	/**
	 * Executes a single set only in SNMP agent.
	 */
	public static final int EXECUTE_SNMP_SET_AGENT_ONLY = 27;

	/**
	 * Recovers a single value from the SNMP agent.
	 */
	public static final int EXECUTE_SNMP_GET_AGENT_ONLY = 28;
	
	/**
	 * Executes a command on agent.
	 */
	public static final int EXECUTE_COMMAND = 30;

}
