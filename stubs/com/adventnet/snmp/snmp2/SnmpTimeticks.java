/*
 * Small replacement for the outside SNMP library (com.adventnet.snmp), built on SNMP4J.
 * A TimeTicks value (hundredths of a second); toString gives the elapsed time.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.TimeTicks;

public class SnmpTimeticks extends SnmpVar {

	private static final long serialVersionUID = 1L;

	public SnmpTimeticks(long ticks) {
		this(new TimeTicks(ticks));
	}

	SnmpTimeticks(TimeTicks var) {
		super(var);
	}

	@Override
	public Object getVarObject() {
		return ((TimeTicks) var).getValue();
	}
}
