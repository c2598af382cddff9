/*
 * Small replacement for the outside SNMP library (com.adventnet.snmp), built on SNMP4J.
 * Holds the variable type constants the callers pass, with their standard ASN.1 tag values.
 */
package com.adventnet.snmp.snmp2;

public class SnmpAPI {

	public static final byte INTEGER = 0x02;
	public static final byte BITSTRING = 0x03;
	public static final byte STRING = 0x04;
	public static final byte NULLOBJ = 0x05;
	public static final byte OBJID = 0x06;
	public static final byte IPADDRESS = 0x40;
	public static final byte COUNTER = 0x41;
	public static final byte GAUGE = 0x42;
	public static final byte UNSIGNED32 = 0x42;
	public static final byte TIMETICKS = 0x43;
	public static final byte OPAQUE = 0x44;
	public static final byte COUNTER64 = 0x46;
}
