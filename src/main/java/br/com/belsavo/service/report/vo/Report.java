/*
 * Serializable pair of an int id and a name. The id is 0 until set, and toString returns the name
 * as is, so a report with no name prints as null.
 */
package br.com.belsavo.service.report.vo;

import java.io.Serializable;

/**
 * A report the server can generate: the id of its descriptor and its display name.
 */
public class Report implements Serializable {

	private static final long serialVersionUID = -990722363793779204L;

	private int id;
	private String name;

	public Report() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The report combo box shows the name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
