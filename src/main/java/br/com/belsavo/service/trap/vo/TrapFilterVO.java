/*
 * Serializable value object for one trap filter, with plain getters and setters and no checks, so
 * any field stays null, zero or false until it is set.
 */
package br.com.belsavo.service.trap.vo;

import java.io.Serializable;

/**
 * A trap filter: the trap OID it handles and the severity of the events it creates, mirroring
 * TrapFilterInfor.
 */
public class TrapFilterVO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable by the other side as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 1298075954174292974L;

	private String name;
	private String trapOid;
	private String description;
	/**
	 * A raw int; no range is checked here.
	 */
	private int severity;
	private boolean enable;
	private boolean dinamic;

	public TrapFilterVO() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTrapOid() {
		return trapOid;
	}

	public void setTrapOid(String trapOid) {
		this.trapOid = trapOid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isDinamic() {
		return dinamic;
	}

	public void setDinamic(boolean dinamic) {
		this.dinamic = dinamic;
	}
}
