/*
 * Tree-node payload that tells an NE from a PON by the shape of its id and derives a PON's alias
 * from that id.
 */
package br.com.belsavo.service.topo.vo;

import java.io.Serializable;

import br.com.belsavo.service.topo.TopoServiceConstants;

/**
 * User object of an NE or PON node in the client's topology trees. The id of an NE is its IP;
 * the id of a PON is "ip:GPON_PON:slot.port", and its alias is the PON's interface name
 * (gpon slot/port). The severity is the status the tree colours the node with.
 */
public class ParksTreeNode implements Serializable {

	private static final long serialVersionUID = -3526381826471880930L;

	/**
	 * Built from the enum constant's toString, so the separator follows whatever that constant
	 * prints as.
	 */
	private static final String PON_SEPARATOR = ":" + TopoServiceConstants.DescriptionMO.GPON_PON.toString() + ":";

	private String id;
	private String alias;
	private int severity;

	public ParksTreeNode(String id) {
		this.id = id;
		// isPon reads the id just assigned, so the id must be set before this check; a null id
		// leaves the alias null.
		if (isPon()) {
			this.alias = "gpon" + id.substring(id.indexOf(PON_SEPARATOR) + PON_SEPARATOR.length()).replace(".", "/");
		}
	}

	public String getId() {
		return id;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public boolean isPon() {
		return id != null && id.contains(PON_SEPARATOR);
	}

	public boolean isNE() {
		// Any colon makes a node a non-NE, so an id with a colon but no PON separator is neither
		// an NE nor a PON.
		return id != null && !id.contains(":");
	}

	@Override
	public String toString() {
		return id;
	}
}
