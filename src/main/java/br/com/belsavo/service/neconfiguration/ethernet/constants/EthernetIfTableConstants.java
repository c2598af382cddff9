/*
 * Holds the fixed vocabularies for Ethernet interface settings. Media and connector labels map to
 * integer codes, string arrays list the labels offered in each context, and two ints give the
 * interface status codes.
 */
package br.com.belsavo.service.neconfiguration.ethernet.constants;

import java.util.HashMap;

public class EthernetIfTableConstants {

	private static final String AUTO = "AUTO";
	private static final String HD10 = "HD-10";
	private static final String FD10 = "FD-10";
	private static final String HD100 = "HD-100";
	private static final String FD100 = "FD-100";
	private static final String FD1000 = "FD-1000";
	private static final String FD10000 = "FD-10000";
        private static final String FD2500 = "FD-2500";
	
	private static final String RJ45 = "RJ45";
	private static final String SFP = "SFP";
	
	/**
	 * Maps each media label to its integer code and is filled once by the static block below when
	 * the class loads. The map is a plain public HashMap, so any put by a caller changes it for
	 * every user. The codes follow insertion order, not the number in the label: FD-2500 gets 8
	 * while FD-10000 gets 7.
	 */
	public static final HashMap<String, Integer> MAPAMEDIA = new HashMap<String, Integer>();
	static { 
		MAPAMEDIA.put(AUTO,Integer.valueOf(1)); 
		MAPAMEDIA.put(HD10,Integer.valueOf(2)); 
		MAPAMEDIA.put(FD10,Integer.valueOf(3));
		MAPAMEDIA.put(HD100,Integer.valueOf(4));
		MAPAMEDIA.put(FD100,Integer.valueOf(5));
		MAPAMEDIA.put(FD1000,Integer.valueOf(6));
		MAPAMEDIA.put(FD10000,Integer.valueOf(7));
                MAPAMEDIA.put(FD2500,Integer.valueOf(8));
	};
	
	/**
	 * Maps connector labels to codes, with RJ45 as 1 and SFP as 2. The keys are the same strings
	 * as VALUES_MEDIA_CONN, so any label from that array finds a code here.
	 */
	public static final HashMap<String, Integer> MAPATYPE = new HashMap<String, Integer>();
	static { 
		MAPATYPE.put(RJ45,Integer.valueOf(1)); 
		MAPATYPE.put(SFP,Integer.valueOf(2));
	};
	
	public static final String[] VALUES_STATUS_INTERFACE = {"UP", "DOWN"};
	/**
	 * Every media array below uses only labels that are keys of MAPAMEDIA, so a label picked from
	 * any of them always resolves to a code. Each starts with AUTO (code 1).
	 */
	public static final String[] VALUES_MEDIA_DEFAULT = {AUTO, HD10, FD10, HD100, FD100};
	public static final String[] VALUES_MEDIA_GE0 = {AUTO, HD10, FD10, HD100, FD100, FD1000};	
	public static final String[] VALUES_MEDIA_RJ45 = {AUTO, HD100, FD100, FD1000};
	public static final String[] VALUES_MEDIA_SFP = {AUTO, FD1000, FD2500};
        /**
         * Same as VALUES_MEDIA_SFP with FD-10000 added at the end.
         */
        public static final String[] VALUES_MEDIA_SFP2 = {AUTO, FD1000, FD2500, FD10000};
	public static final String[] VALUES_MEDIA_CONN = {RJ45, SFP};	
        
	/**
	 * These codes equal the array index plus one in VALUES_STATUS_INTERFACE: "UP" at index 0 gives
	 * 1, and "DOWN" at index 1 gives 2.
	 */
	public static final int STATUS_INTERFACE_DOWN = 2;
        public static final int STATUS_INTERFACE_UP = 1;

}
