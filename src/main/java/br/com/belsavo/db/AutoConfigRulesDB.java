/*
 * JPA entity for table pkdataautoconfigrules, with one auto-configuration rule per row. The id is
 * generated by the persistence provider, and the other fields are plain columns set through the
 * constructor or the setters.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An ONU auto-configuration rule of one OLT: the comma-separated rule text, the mirror ONU
 * whose configuration is copied and the priority among matching rules. Id 0 means a new rule.
 */
@Entity
@Table(name = "pkdataautoconfigrules")
public class AutoConfigRulesDB implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	@Column(name = "ID")
	private int id;

	@Column(name = "ONUMIRROR")
	private String onuMirror;

	@Column(name = "RULENAME")
	private String ruleName;

	@Column(name = "RULE")
	private String rule;

	@Column(name = "IPADDRESS")
	private String ipAddress;

	/**
	 * The priority is stored as given; nothing in this class bounds it or orders rules by it.
	 */
	@Column(name = "PRIORITY")
	private int priority;

	/**
	 * JPA uses this no-argument constructor to build instances when it loads rows.
	 */
	public AutoConfigRulesDB() {
	}

	public AutoConfigRulesDB(int id, String onuMirror, String ruleName, String rule, String ipAddress, int priority) {
		this.id = id;
		this.onuMirror = onuMirror;
		this.ruleName = ruleName;
		this.rule = rule;
		this.ipAddress = ipAddress;
		this.priority = priority;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOnuMirror() {
		return onuMirror;
	}

	public void setOnuMirror(String onuMirror) {
		this.onuMirror = onuMirror;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
