/*
 * Shared integer error codes, one error message and a fixed OID used across the SNMP access layer;
 * Utils reads OID_TO_TEST_CONNECT as the probe OID in both testConnectSnmp overloads.
 */
package br.com.belsavo.acesssnmp;

public interface Constants
{
	/**
	 * The codes run from 0 to 10 without gaps or repeats, so each value stands for one case.
	 */
	public static final int SNMP_ERROR_GENERIC = 	   0;
	public static final  int SNMP_ERROR_NOERR = 		   1;
	public static final  int SNMP_ERROR_TIMEOUT = 		   2;
	public static final  int SNMP_ERROR_NODATA = 		   3;
	public static final  int SNMP_ERROR_PARAM_INVALID = 	   4;
	public static final  int SNMP_ERROR_NO_SUCH_NAME = 	   5;
	public static final  int SNMP_ERROR_IO = 		   6;
	public static final  int SNMP_GENERAL_ERROR = 		   7;
	public static final  int ERROR_LOCK_CONFIGURATION = 	   8;
	public static final  int NO_WRITE_PERMISSION = 		   9;
	public static final  int SNMP_ERROR_INCONSISTENT_VALUE = 10;

	
	public static final String SNMP_WRONG_VALUE = "A wrong value error occurred";
	
	/**OID que pode ser usado para testar se um equipamento esta conectado*/
	public static final String OID_TO_TEST_CONNECT = ".1.3.6.1.2.1.1.1.0";
	
	
}
