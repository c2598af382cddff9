package br.com.belsavo.service.rstp.vo;

import java.io.Serializable;

/**
 * Carries the bridge-wide RSTP settings of one network element as a serializable value: an enable
 * flag, hold count, path cost method, bridge priority, three timers, configTimers and root path
 * cost. No field is checked, and a new instance holds false and 0 until set.
 */
public class Rstp implements Serializable {
	
	/**
	 * Fixed so stored instances stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = -5101278024625501341L;
	
	/**
	 * Read through isEnable rather than getEnable, following the bean naming for boolean
	 * properties.
	 */
	private boolean enable;
	private int holdCount;
	private int pathCostMethod;
	private int bridgePriority;
	private int maxAgeTimer;
	private int forwardDelayTimer;
	private int helloTimer;
	/**
	 * Held apart from maxAgeTimer, forwardDelayTimer and helloTimer; nothing in this class ties it
	 * to them.
	 */
	private int configTimers;
	private int rootPathCost;
	
	public Rstp() {
		super();
	}
	
	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	public int getHoldCount() {
		return holdCount;
	}
	public void setHoldCount(int holdCount) {
		this.holdCount = holdCount;
	}
	public int getPathCostMethod() {
		return pathCostMethod;
	}
	public void setPathCostMethod(int pathCostMethod) {
		this.pathCostMethod = pathCostMethod;
	}
	public int getBridgePriority() {
		return bridgePriority;
	}
	public void setBridgePriority(int bridgePriority) {
		this.bridgePriority = bridgePriority;
	}
	public int getMaxAgeTimer() {
		return maxAgeTimer;
	}
	public void setMaxAgeTimer(int maxAgeTimer) {
		this.maxAgeTimer = maxAgeTimer;
	}
	public int getForwardDelayTimer() {
		return forwardDelayTimer;
	}
	public void setForwardDelayTimer(int forwardDelayTimer) {
		this.forwardDelayTimer = forwardDelayTimer;
	}
	public int getHelloTimer() {
		return helloTimer;
	}
	public void setHelloTimer(int helloTimer) {
		this.helloTimer = helloTimer;
	}
	public int getConfigTimers() {
		return configTimers;
	}
	public void setConfigTimers(int configTimers) {
		this.configTimers = configTimers;
	}
	public int getRootPathCost() {
		return rootPathCost;
	}
	public void setRootPathCost(int rootPathCost) {
		this.rootPathCost = rootPathCost;
	}
}
