/*
 * Serializable tree node: a named operation whose children list, null until set, holds nested
 * operations. Nothing here prevents a cycle, so recursive walks depend on the data really forming
 * a tree.
 */
package br.com.belsavo.service.security.vo;

import java.io.Serializable;
import java.util.List;

/**
 * An operation a group may be permitted (the entity is OperationDB), with its sub-operations.
 */
public class Operation implements Serializable {

	private static final long serialVersionUID = 3014452238001968706L;

	private String name;
	private List<Operation> children;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Operation> getChildren() {
		return children;
	}

	public void setChildren(List<Operation> children) {
		this.children = children;
	}
}
