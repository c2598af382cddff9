/*
 * Small replacement for the outside SNMP library (com.adventnet.snmp), built on SNMP4J.
 * IPv6 addresses are sent as the 16 address bytes in an OCTET STRING.
 */
package com.adventnet.snmp.snmp2;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.snmp4j.smi.OctetString;

public class SnmpIpv6Address extends SnmpString {

	private static final long serialVersionUID = 1L;

	SnmpIpv6Address(OctetString var) {
		super(var);
	}

	/**
	 * Builds the value from an IPv6 text such as "2001:db8::1". An empty text gives an empty
	 * string, and a prefix length after "/" is left out. The type is that of the MIB node.
	 */
	public static SnmpVar createVariable(String value, byte type) {
		String v = value == null ? "" : value.trim();
		if (v.contains("/")) {
			v = v.substring(0, v.indexOf('/'));
		}
		if (v.isEmpty()) {
			return new SnmpIpv6Address(new OctetString());
		}
		try {
			return new SnmpIpv6Address(new OctetString(InetAddress.getByName(v).getAddress()));
		} catch (UnknownHostException e) {
			throw new IllegalArgumentException("Invalid IPv6 address " + value, e);
		}
	}
}
