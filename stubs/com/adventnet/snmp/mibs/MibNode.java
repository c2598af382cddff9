/*
 * Small replacement for the outside SNMP library (com.adventnet.snmp), built on SNMP4J.
 * One node of the OID tree defined by the loaded MIB modules.
 */
package com.adventnet.snmp.mibs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MibNode implements Serializable {

	private static final long serialVersionUID = 1L;

	String label;
	int subId;
	String moduleName;
	MibNode parent;
	final List<MibNode> children = new ArrayList<MibNode>();
	/** OBJECT-TYPE only. */
	LeafSyntax syntax;
	String access;
	String status;
	String description;
	String defval;
	List<String> index;
	/** NOTIFICATION-TYPE only. */
	Vector<String> objects;

	MibNode(String label, int subId, String moduleName, MibNode parent) {
		this.label = label;
		this.subId = subId;
		this.moduleName = moduleName;
		this.parent = parent;
		if (parent != null) {
			int i = 0;
			while (i < parent.children.size() && parent.children.get(i).subId < subId) {
				i++;
			}
			parent.children.add(i, this);
		}
	}

	public String getLabel() {
		return label;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getDescription() {
		return description;
	}

	public String getStatus() {
		return status;
	}

	public String getDefval() {
		return defval;
	}

	public LeafSyntax getSyntax() {
		return syntax;
	}

	/** The OBJECTS of a notification, else null. */
	public Vector<String> getObjects() {
		return objects;
	}

	public MibNode getParent() {
		return parent;
	}

	public List<MibNode> getChildList() {
		return children;
	}

	/** Labels from the root, e.g. ".iso.org.dod.internet.mgmt.mib-2.system.sysDescr". */
	public String getOIDString() {
		return parent == null ? "." + label : parent.getOIDString() + "." + label;
	}

	/** Numbers from the root, e.g. ".1.3.6.1.2.1.1.1". */
	public String getNumberedOIDString() {
		return parent == null ? "." + subId : parent.getNumberedOIDString() + "." + subId;
	}

	public boolean isTable() {
		return syntax != null && syntax.description.startsWith("SEQUENCE OF");
	}

	public boolean isTableEntry() {
		return syntax != null && parent != null && parent.isTable();
	}

	public boolean isTableColumn() {
		return syntax != null && parent != null && parent.isTableEntry();
	}

	public boolean isLeaf() {
		return syntax != null && !isTable() && !isTableEntry();
	}

	public boolean isScalar() {
		return isLeaf() && !isTableColumn();
	}

	/** A column named in the INDEX of its entry. */
	public boolean isIndex() {
		return isTableColumn() && parent.index != null && parent.index.contains(label);
	}

	public boolean isWriteable() {
		return access != null && (access.contains("write") || access.contains("create"));
	}

	/** The next leaf after this node in OID order, or null. */
	public MibNode getNextLeafNode() {
		MibNode n = this;
		while (true) {
			n = next(n);
			if (n == null || n.isLeaf()) {
				return n;
			}
		}
	}

	private static MibNode next(MibNode n) {
		if (!n.children.isEmpty()) {
			return n.children.get(0);
		}
		while (n.parent != null) {
			List<MibNode> sib = n.parent.children;
			int i = sib.indexOf(n);
			if (i + 1 < sib.size()) {
				return sib.get(i + 1);
			}
			n = n.parent;
		}
		return null;
	}

	@Override
	public String toString() {
		return label;
	}
}
