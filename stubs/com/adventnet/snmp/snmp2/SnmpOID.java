/*
 * Small replacement for the outside SNMP library (com.adventnet.snmp), built on SNMP4J.
 * An OBJECT IDENTIFIER, written with a leading dot (".1.3.6.1...").
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OID;

public class SnmpOID extends SnmpVar {

	private static final long serialVersionUID = 1L;

	public SnmpOID(String oid) {
		this(new OID(oid.trim().startsWith(".") ? oid.trim().substring(1) : oid.trim()));
	}

	SnmpOID(OID var) {
		super(var);
	}

	public int[] toIntArray() {
		return ((OID) var).getValue();
	}

	@Override
	public String toString() {
		return "." + ((OID) var).toDottedString();
	}
}
