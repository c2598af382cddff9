/*
 * Holds one multicast operation profile: an index and name, its IGMP settings and limits as ints,
 * and the list of ONUs that use it. The ints are stored as given, with no range checks or
 * conversion. Only onusUsing has a non-default starting value.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A multicast operation profile of the OLT; the upstream IGMP TCI is kept as its priority and VLAN.
 */
public class GPONMulticastOper implements Serializable {

	private static final long serialVersionUID = 358619120801084465L;

	private int index;
	private String name;
	private int igmpVersion;
	private int multicastControlMode;
	private int fastLeaveMode;
	private int upstreamIGMPTagControl;
	private int maxSimultaneousGroup;
	private int multicastTagStrip;
	private int priority;
	private int vlanId;
	/**
	 * Starts as an empty list, so a new profile reports no ONUs rather than null; only
	 * setOnusUsing can replace it, and a null argument makes it null.
	 */
	private List<String> onusUsing = new ArrayList<String>();

	public GPONMulticastOper() {
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIgmpVersion() {
		return igmpVersion;
	}

	public void setIgmpVersion(int igmpVersion) {
		this.igmpVersion = igmpVersion;
	}

	public int getMulticastControlMode() {
		return multicastControlMode;
	}

	public void setMulticastControlMode(int multicastControlMode) {
		this.multicastControlMode = multicastControlMode;
	}

	public int getFastLeaveMode() {
		return fastLeaveMode;
	}

	public void setFastLeaveMode(int fastLeaveMode) {
		this.fastLeaveMode = fastLeaveMode;
	}

	public int getUpstreamIGMPTagControl() {
		return upstreamIGMPTagControl;
	}

	public void setUpstreamIGMPTagControl(int upstreamIGMPTagControl) {
		this.upstreamIGMPTagControl = upstreamIGMPTagControl;
	}

	public int getMaxSimultaneousGroup() {
		return maxSimultaneousGroup;
	}

	public void setMaxSimultaneousGroup(int maxSimultaneousGroup) {
		this.maxSimultaneousGroup = maxSimultaneousGroup;
	}

	public int getMulticastTagStrip() {
		return multicastTagStrip;
	}

	public void setMulticastTagStrip(int multicastTagStrip) {
		this.multicastTagStrip = multicastTagStrip;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getVlanId() {
		return vlanId;
	}

	public void setVlanId(int vlanId) {
		this.vlanId = vlanId;
	}

	/**
	 * Returns the held list itself, not a copy: adding to the result changes this profile's list.
	 */
	public List<String> getOnusUsing() {
		return onusUsing;
	}

	/**
	 * Keeps the caller's list by reference, so later changes the caller makes to it show here.
	 */
	public void setOnusUsing(List<String> onusUsing) {
		this.onusUsing = onusUsing;
	}
}
