/*
 * Persists one trap filter row in pkdatatrapfilter, keyed by the trap OID, with a display name,
 * description, class name, severity and two flags.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Maps a trap OID to the filter class (service/trap/filter) that handles it.
 */
@Entity
@Table(name = "pkdatatrapfilter")
public class TrapFilterInfor implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Because it is the primary key, each trap OID has at most one filter row.
	 */
	@Id
	@Column(name = "TRAPOID")
	private String trapOid;

	@Column(name = "NAME")
	private String name;

	/**
	 * Kept as a plain string; this entity never loads or checks the class it names.
	 */
	@Column(name = "CLASSNAME")
	private String className;

	@Column(name = "DESCRIPTION")
	private String description;

	@Column(name = "SEVERITY")
	private int severity;

	/**
	 * Both flags are primitive booleans and default to false on a new object, so a filter built
	 * without setEnable(true) starts out disabled.
	 */
	@Column(name = "ENABLE")
	private boolean enable;

	@Column(name = "DINAMIC")
	private boolean dinamic;

	public String getTrapOid() {
		return trapOid;
	}

	public void setTrapOid(String trapOid) {
		this.trapOid = trapOid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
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
