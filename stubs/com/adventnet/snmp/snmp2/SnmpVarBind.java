/*
 * Small replacement for the outside SNMP library (com.adventnet.snmp), built on SNMP4J.
 * An OID with its value.
 */
package com.adventnet.snmp.snmp2;

import java.io.Serializable;

import org.snmp4j.smi.VariableBinding;

public class SnmpVarBind implements Serializable {

	private static final long serialVersionUID = 1L;

	private SnmpOID objectID;

	private SnmpVar variable;

	public SnmpVarBind(SnmpOID objectID, SnmpVar variable) {
		this.objectID = objectID;
		this.variable = variable;
	}

	public SnmpVarBind(VariableBinding vb) {
		this(new SnmpOID(vb.getOid()), SnmpVar.wrap(vb.getVariable()));
	}

	public SnmpOID getObjectID() {
		return objectID;
	}

	public SnmpVar getVariable() {
		return variable;
	}

	@Override
	public String toString() {
		return objectID + " = " + variable;
	}
}
