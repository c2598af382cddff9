/*
 * Small replacement for the outside SNMP library (com.adventnet.snmp), built on SNMP4J.
 * One loaded MIB module and the nodes it defines.
 */
package com.adventnet.snmp.mibs;

import com.adventnet.snmp.snmp2.SnmpOID;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public class MibModule {

	private final String name;
	private final MibOperations operations;
	final Map<String, MibNode> nodes = new LinkedHashMap<String, MibNode>();

	MibModule(String name, MibOperations operations) {
		this.name = name;
		this.operations = operations;
	}

	public String getName() {
		return name;
	}

	/** The nodes in the order the module defines them. */
	public Enumeration<MibNode> getDefinedNodes() {
		return Collections.enumeration(nodes.values());
	}

	/** The first node whose parent the module does not define; the tree root for an empty module. */
	public MibNode getRootNode() {
		for (MibNode n : nodes.values()) {
			if (n.parent == null || !name.equals(n.parent.moduleName)) {
				return n;
			}
		}
		return operations.root;
	}

	/** By label (an instance suffix is allowed) or by numeric OID; null when not in this module. */
	public MibNode getMibNode(String nameOrOid) {
		MibNode n = operations.findNode(nameOrOid);
		return n != null && name.equals(n.moduleName) ? n : null;
	}

	public MibNode getMibNode(SnmpOID oid) {
		return getMibNode(oid.toString());
	}

	/** The numeric OID with its node part given by labels, e.g. ".iso.org...ifDescr.3". */
	public String translateToNames(String oid) {
		return operations.translateToNames(oid);
	}

	@Override
	public String toString() {
		return name;
	}
}
