/*
 * Holds a named priority profile: an id, a traffic type, the actions for conforming, exceeding and
 * violating traffic, and the CoS, DSCP and transmit queue values to set.
 */
package br.com.belsavo.client.qos.model;

import java.io.Serializable;

public class Priority implements Serializable {
	private static final long serialVersionUID = -1397673146379435115L;
	/**
	 * Private action codes used only for the defaults below: a new profile transmits conforming
	 * and exceeding traffic and drops violating traffic until a setter changes it.
	 */
	private static final int TRANSMIT = 1;
	private static final int DROP = 2;

	private int id;
	private String name;
	private int trafficType;
	private int conformAction = TRANSMIT;
	private int exceedAction = TRANSMIT;
	private int violateAction = DROP;
	/**
	 * The set values start at 0, as do id and trafficType; no range is checked on any setter.
	 */
	private int setCos;
	private int setDscp;
	private int setTxQueue;
	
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
	public int getTrafficType() {
		return trafficType;
	}
	public void setTrafficType(int trafficType) {
		this.trafficType = trafficType;
	}
	public int getConformAction() {
		return conformAction;
	}
	public void setConformAction(int conformAction) {
		this.conformAction = conformAction;
	}
	public int getExceedAction() {
		return exceedAction;
	}
	public void setExceedAction(int exceedAction) {
		this.exceedAction = exceedAction;
	}
	public int getViolateAction() {
		return violateAction;
	}
	public void setViolateAction(int violateAction) {
		this.violateAction = violateAction;
	}
	public int getSetCos() {
		return setCos;
	}
	public void setSetCos(int setCos) {
		this.setCos = setCos;
	}
	public int getSetDscp() {
		return setDscp;
	}
	public void setSetDscp(int setDscp) {
		this.setDscp = setDscp;
	}
	public int getSetTxQueue() {
		return setTxQueue;
	}
	public void setSetTxQueue(int setTxQueue) {
		this.setTxQueue = setTxQueue;
	}
	
}
