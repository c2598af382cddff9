/*
 * Small replacement for the outside SNMP library (com.adventnet.snmp), built on SNMP4J.
 * A Counter64 value; getVarObject gives it as an unsigned BigInteger.
 */
package com.adventnet.snmp.snmp2;

import java.math.BigInteger;

import org.snmp4j.smi.Counter64;

public class SnmpCounter64 extends SnmpVar {

	private static final long serialVersionUID = 1L;

	public SnmpCounter64(BigInteger value) {
		this(new Counter64(value.longValue()));
	}

	SnmpCounter64(Counter64 var) {
		super(var);
	}

	@Override
	public Object getVarObject() {
		return new BigInteger(Long.toUnsignedString(((Counter64) var).getValue()));
	}

	@Override
	public String toString() {
		return getVarObject().toString();
	}
}
