/*
 * Small replacement for the outside SNMP library (com.adventnet.snmp), built on SNMP4J.
 * An SNMP value: wraps an org.snmp4j.smi.Variable.
 */
package com.adventnet.snmp.snmp2;

import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Opaque;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;

public class SnmpVar implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Variable var;

	protected SnmpVar(Variable var) {
		this.var = var;
	}

	/** Builds the value of the given type (SnmpAPI constants) from its text. */
	public static SnmpVar createVariable(String value, byte type) {
		String v = value == null ? "" : value;
		// Bad input ends here in an unchecked exception: NumberFormatException from the number
		// parses, or IllegalArgumentException for an unknown type. The library's createVariable
		// instead declares SnmpException for a value or type it cannot build.
		switch (type) {
		case SnmpAPI.INTEGER:
			return wrap(new Integer32(Integer.parseInt(v.trim())));
		case SnmpAPI.STRING:
		case SnmpAPI.BITSTRING:
			return wrap(new OctetString(v.getBytes(StandardCharsets.ISO_8859_1)));
		case SnmpAPI.NULLOBJ:
			return wrap(new Null());
		case SnmpAPI.OBJID:
			return wrap(new OID(v.trim().startsWith(".") ? v.trim().substring(1) : v.trim()));
		case SnmpAPI.IPADDRESS:
			return wrap(new IpAddress(v.trim()));
		case SnmpAPI.COUNTER:
			return wrap(new Counter32(Long.parseLong(v.trim())));
		case SnmpAPI.GAUGE:
			return wrap(new Gauge32(Long.parseLong(v.trim())));
		case SnmpAPI.TIMETICKS:
			return wrap(new TimeTicks(Long.parseLong(v.trim())));
		case SnmpAPI.OPAQUE:
			return wrap(new Opaque(v.getBytes(StandardCharsets.ISO_8859_1)));
		case SnmpAPI.COUNTER64:
			return wrap(new Counter64(new BigInteger(v.trim()).longValue()));
		default:
			throw new IllegalArgumentException("Unknown SNMP type " + type);
		}
	}

	/** Wraps an SNMP4J value in the matching class. */
	public static SnmpVar wrap(Variable v) {
		if (v == null) {
			return null;
		}
		switch (v.getSyntax()) {
		case SMIConstants.SYNTAX_OCTET_STRING:
			return new SnmpString((OctetString) v);
		case SMIConstants.SYNTAX_OBJECT_IDENTIFIER:
			return new SnmpOID((OID) v);
		case SMIConstants.SYNTAX_IPADDRESS:
			return new SnmpIpAddress((IpAddress) v);
		case SMIConstants.SYNTAX_COUNTER64:
			return new SnmpCounter64((Counter64) v);
		case SMIConstants.SYNTAX_TIMETICKS:
			return new SnmpTimeticks((TimeTicks) v);
		default:
			return new SnmpVar(v);
		}
	}

	public Variable toVariable() {
		return var;
	}

	public byte getType() {
		return (byte) var.getSyntax();
	}

	/** The value as a Java object: Integer, Long, BigInteger or String. */
	public Object getVarObject() {
		if (var instanceof Integer32) {
			return ((Integer32) var).getValue();
		}
		if (var instanceof UnsignedInteger32) {
			return ((UnsignedInteger32) var).getValue();
		}
		return toString();
	}

	public Object toValue() {
		return getVarObject();
	}

	@Override
	public String toString() {
		// A null value, or an agent's noSuchObject, noSuchInstance or endOfMibView, reads "NULL",
		// which the callers test for a missing row.
		return var.getSyntax() == SMIConstants.SYNTAX_NULL || var.isException() ? "NULL" : var.toString();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SnmpVar && var.equals(((SnmpVar) o).var);
	}

	@Override
	public int hashCode() {
		return var.hashCode();
	}
}
