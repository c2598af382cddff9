/*
 * Small replacement for the outside SNMP library (com.adventnet.snmp), built on SNMP4J.
 * An OCTET STRING value.
 */
package com.adventnet.snmp.snmp2;

import java.nio.charset.StandardCharsets;

import org.snmp4j.smi.OctetString;

public class SnmpString extends SnmpVar {

	private static final long serialVersionUID = 1L;

	public SnmpString(String value) {
		this(new OctetString(value.getBytes(StandardCharsets.ISO_8859_1)));
	}

	SnmpString(OctetString var) {
		super(var);
	}

	/** The raw bytes, one char per byte. */
	public String toByteString() {
		return new String(((OctetString) var).getValue(), StandardCharsets.ISO_8859_1);
	}

	/** Printable text as it is; other values as hex bytes separated by spaces. */
	@Override
	public String toString() {
		OctetString s = (OctetString) var;
		return s.isPrintable() ? new String(s.getValue(), StandardCharsets.ISO_8859_1) : s.toHexString(' ');
	}
}
