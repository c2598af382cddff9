/*
 * Holds the device's RSTP global settings as one JPA entity row in table pkcfgrstp, and ties each
 * field to a scalar SNMP object through @Snmp. The @SnmpTable marks the group as SCALAR, and every
 * field OID ends in .0, the SNMP instance suffix for a scalar object under the table OID. All nine
 * values are kept as strings, and this class does no range checking on priorities, costs or
 * timers. Every field carries an @Accounting entry under category_rstp, each with its own
 * operation key.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="pkcfgrstp")
@SnmpTable(oid=".1.3.6.1.4.1.3893.1.12.1", type="SCALAR")
public class RstpCfg extends Configuration {

	/**
	 * Pins the serialization version: if instances are serialized, changing this number makes
	 * earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1925999597774490909L;
	
	/**
	 * The sub-OIDs run from .1 to .9 in field order. This first field's accounting operation key
	 * is tree.rstp, unlike the rstp_-prefixed keys on the other eight fields.
	 */
	@Column(name="ENABLE")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.12.1.1.0")
	@Accounting(category="category_rstp", operation="tree.rstp")
	private String enable;
	
	@Column(name="HOLDCOUNT")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.12.1.2.0")
	@Accounting(category="category_rstp", operation="rstp_hold_count")
	private String holdCount;
	
	@Column(name="PATHCOSTMETHOD")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.12.1.3.0")
	@Accounting(category="category_rstp", operation="rstp_path_cost_method")
	private String pathCostMethod;
	
	@Column(name="BRIDGEPRIORITY")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.12.1.4.0")
	@Accounting(category="category_rstp", operation="rstp_bridge_priority")
	private String bridgePriority;
	
	@Column(name="MAXAGETIMER")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.12.1.5.0")
	@Accounting(category="category_rstp", operation="rstp_max_age_timer")
	private String maxAgeTimer;
	
	@Column(name="FORWARDDELAYTIMER")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.12.1.6.0")
	@Accounting(category="category_rstp", operation="rstp_forward_delay_timer")
	private String forwardDelayTimer;
	
	@Column(name="HELLOTIMER")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.12.1.7.0")
	@Accounting(category="category_rstp", operation="rstp_hello_timer")
	private String helloTimer;
	
	@Column(name="CONFIGTIMERS")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.12.1.8.0")
	@Accounting(category="category_rstp", operation="rstp_timersconf")
	private String configTimers;
	
	@Column(name="ROOTPATHCOST")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.12.1.9.0", readOnly=true)
	@Accounting(category="category_rstp", operation="rstp_root_path_cost")
	private String rootPathCost;

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getHoldCount() {
		return holdCount;
	}

	public void setHoldCount(String holdCount) {
		this.holdCount = holdCount;
	}

	public String getPathCostMethod() {
		return pathCostMethod;
	}

	public void setPathCostMethod(String pathCostMethod) {
		this.pathCostMethod = pathCostMethod;
	}

	public String getBridgePriority() {
		return bridgePriority;
	}

	public void setBridgePriority(String bridgePriority) {
		this.bridgePriority = bridgePriority;
	}

	public String getMaxAgeTimer() {
		return maxAgeTimer;
	}

	public void setMaxAgeTimer(String maxAgeTimer) {
		this.maxAgeTimer = maxAgeTimer;
	}

	public String getForwardDelayTimer() {
		return forwardDelayTimer;
	}

	public void setForwardDelayTimer(String forwardDelayTimer) {
		this.forwardDelayTimer = forwardDelayTimer;
	}

	public String getHelloTimer() {
		return helloTimer;
	}

	public void setHelloTimer(String helloTimer) {
		this.helloTimer = helloTimer;
	}

	public String getConfigTimers() {
		return configTimers;
	}

	public void setConfigTimers(String configTimers) {
		this.configTimers = configTimers;
	}

	public String getRootPathCost() {
		return rootPathCost;
	}

	public void setRootPathCost(String rootPathCost) {
		this.rootPathCost = rootPathCost;
	}
	
}
