/*
 * Small replacement for the outside SNMP library (com.adventnet.snmp), built on SNMP4J.
 * The variable bindings of a received PDU.
 */
package com.adventnet.snmp.snmp2;

import java.util.Vector;

import org.snmp4j.PDU;
import org.snmp4j.smi.VariableBinding;

public class SnmpPDU {

	private Vector<SnmpVarBind> bindings = new Vector<SnmpVarBind>();

	public SnmpPDU(PDU pdu) {
		for (VariableBinding vb : pdu.getVariableBindings()) {
			bindings.add(new SnmpVarBind(vb));
		}
	}

	/** The value of the binding at the given position, or null past the end. */
	public SnmpVar getVariable(int index) {
		return index < bindings.size() ? bindings.get(index).getVariable() : null;
	}

	public Vector<SnmpVarBind> getVariableBindings() {
		return bindings;
	}
}
