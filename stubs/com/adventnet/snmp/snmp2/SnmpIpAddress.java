/*
 * Small replacement for the outside SNMP library (com.adventnet.snmp), built on SNMP4J.
 * An IpAddress value.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.IpAddress;

public class SnmpIpAddress extends SnmpVar {

	private static final long serialVersionUID = 1L;

	public SnmpIpAddress(byte[] address) {
		this(new IpAddress(address));
	}

	SnmpIpAddress(IpAddress var) {
		super(var);
	}

	/** The dotted address text. */
	@Override
	public Object toValue() {
		return toString();
	}
}
