/*
 * Small replacement for the outside SNMP library (com.adventnet.snmp), built on SNMP4J.
 * The SYNTAX of a MIB object: its name as written, the base type it comes down to, its tag,
 * and its enumeration, range and size.
 */
package com.adventnet.snmp.mibs;

import java.io.Serializable;

public class LeafSyntax implements Serializable {

	private static final long serialVersionUID = 1L;

	String name;
	String equivname;
	String description;
	byte type;
	String[] enumlabels;
	int[] enumint;
	long min = Integer.MIN_VALUE;
	long max = Integer.MAX_VALUE;
	int size = Integer.MAX_VALUE;
	String[] rangeItems;

	/** The type name as written in the SYNTAX clause, e.g. "InetAddress" or "INTEGER". */
	public String getName() {
		return name;
	}

	/** The standard type it stands for, e.g. "OCTET STRING", "DisplayString", "Integer32". */
	public String getEquivname() {
		return equivname;
	}

	/** The SYNTAX clause text. */
	public String getDescription() {
		return description;
	}

	/** The ASN.1 tag of the base type (SnmpAPI constants). */
	public byte getType() {
		return type;
	}

	public String[] getEnumlabels() {
		return enumlabels;
	}

	public int[] getEnumint() {
		return enumint;
	}

	public long getMin() {
		return min;
	}

	public long getMax() {
		return max;
	}

	/** The largest SIZE, for strings. */
	public int getSize() {
		return size;
	}

	/** The range or size items as written, e.g. "0..255". */
	public String[] getRangeItems() {
		return rangeItems;
	}

	@Override
	public String toString() {
		return description;
	}
}
