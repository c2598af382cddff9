/*
 * Holds one auto-configuration rule as plain serializable fields: an id, the onu mirror, the rule
 * name and text, the equipment IP and a priority. Values are stored as given, and no accessor
 * checks or converts anything except setId.
 */
package br.com.belsavo.service.neconfiguration.autoconfig.vo;

import java.io.Serializable;

/**
 * An ONU auto-configuration rule, mirroring AutoConfigRulesDB.
 */
public class AutoConfigVO implements Serializable {

	private static final long serialVersionUID = -3105365543848862951L;

	private int id;
	private String onuMirror;
	private String ruleName;
	private String rule;
	private String ipAddress;
	private int priority;

	public AutoConfigVO() {
	}

	/**
	 * The id is not among the constructor's arguments, so a rule built this way has id 0 until
	 * setId is called.
	 */
	public AutoConfigVO(String onuMirror, String ruleName, String rule, String ipAddress, int priority) {
		this.onuMirror = onuMirror;
		this.ruleName = ruleName;
		this.rule = rule;
		this.ipAddress = ipAddress;
		this.priority = priority;
	}

	public int getId() {
		return id;
	}

	/**
	 * Takes a long, as the view passes 0L for a new rule; ids are ints in the database.
	 */
	public void setId(long id) {
		// The cast keeps the low 32 bits: 0L gives 0, but a long above Integer.MAX_VALUE comes
		// back as a different int.
		this.id = (int) id;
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
