/*
 * Holds the configuration and state of one PON port as a mutable, serializable bean with one
 * getter and one setter per field. The port is located by the slot and port numbers. No setter
 * validates or converts its argument, so the meaning and range of each int code depends on the
 * code that fills the bean. The class does not override equals or hashCode. Two instances with the
 * same slot and port are therefore different keys in hash-based collections, because they are
 * compared by reference.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;

public class GPONPon implements Serializable
{	
	/**
	 * The serial version is fixed so that serialized instances can still be read after
	 * recompiling. Change it only if old serialized forms must stop being readable.
	 */
	private static final long serialVersionUID = 4412213066304778709L;
	/**
	 * Nothing here requires slot and port to be set or to be unique. Both read 0 until they are
	 * assigned.
	 */
	private int slot;
	private int port;
	private int adminState;
	private int operState;
	private int discoveryMode;
	private int discoveryInterval;
	private int cycleTime;
	private int broadcastGemPort;
	private int macAgeTime;
	/**
	 * This is a primitive boolean, so its accessor is isEnablePm rather than getEnablePm. Bean
	 * property tooling relies on that naming. The field is false until it is set.
	 */
	private boolean enablePm;
	private int transceiverType;
	private int pmThresholdDataIndex;
	private int pmLosThreshold;
	private int lofThreshold;
	/**
	 * serialNumber and description are the only reference fields, and they stay null until set.
	 * Every int field starts at 0.
	 */
	private String serialNumber;
	private int onuOperState;
	private int vlanMode;
	private int nearestOnu;
	private int linkset;
	private String description;
	private int availableBwd;
	private int protocolProfileIndex;
	public int getSlot()
	{
		return slot;
	}
	public void setSlot(int slot)
	{
		this.slot = slot;
	}
	public int getPort()
	{
		return port;
	}
	public void setPort(int port)
	{
		this.port = port;
	}
	public int getAdminState()
	{
		return adminState;
	}
	public void setAdminState(int adminState)
	{
		this.adminState = adminState;
	}
	public int getOperState()
	{
		return operState;
	}
	public void setOperState(int operState)
	{
		this.operState = operState;
	}
	public int getDiscoveryMode()
	{
		return discoveryMode;
	}
	public void setDiscoveryMode(int discoveryMode)
	{
		this.discoveryMode = discoveryMode;
	}
	public int getDiscoveryInterval()
	{
		return discoveryInterval;
	}
	public void setDiscoveryInterval(int discoveryInterval)
	{
		this.discoveryInterval = discoveryInterval;
	}
	public int getCycleTime()
	{
		return cycleTime;
	}
	public void setCycleTime(int cycleTime)
	{
		this.cycleTime = cycleTime;
	}
	public int getBroadcastGemPort()
	{
		return broadcastGemPort;
	}
	public void setBroadcastGemPort(int broadcastGemPort)
	{
		this.broadcastGemPort = broadcastGemPort;
	}
	public int getMacAgeTime()
	{
		return macAgeTime;
	}
	public void setMacAgeTime(int macAgeTime)
	{
		this.macAgeTime = macAgeTime;
	}
	public boolean isEnablePm()
	{
		return enablePm;
	}
	public void setEnablePm(boolean enablePm)
	{
		this.enablePm = enablePm;
	}
	public int getTransceiverType()
	{
		return transceiverType;
	}
	public void setTransceiverType(int transceiverType)
	{
		this.transceiverType = transceiverType;
	}
	public int getPmThresholdDataIndex()
	{
		return pmThresholdDataIndex;
	}
	public void setPmThresholdDataIndex(int pmThresholdDataIndex)
	{
		this.pmThresholdDataIndex = pmThresholdDataIndex;
	}
	public int getPmLosThreshold()
	{
		return pmLosThreshold;
	}
	public void setPmLosThreshold(int pmLosThreshold)
	{
		this.pmLosThreshold = pmLosThreshold;
	}
	public int getLofThreshold()
	{
		return lofThreshold;
	}
	public void setLofThreshold(int lofThreshold)
	{
		this.lofThreshold = lofThreshold;
	}
	public String getSerialNumber()
	{
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber)
	{
		this.serialNumber = serialNumber;
	}
	public int getOnuOperState()
	{
		return onuOperState;
	}
	public void setOnuOperState(int onuOperState)
	{
		this.onuOperState = onuOperState;
	}
	public int getVlanMode()
	{
		return vlanMode;
	}
	public void setVlanMode(int vlanMode)
	{
		this.vlanMode = vlanMode;
	}
	public int getNearestOnu()
	{
		return nearestOnu;
	}
	public void setNearestOnu(int nearestOnu)
	{
		this.nearestOnu = nearestOnu;
	}
	public int getLinkset()
	{
		return linkset;
	}
	public void setLinkset(int linkset)
	{
		this.linkset = linkset;
	}
	public String getDescription()
	{
		return description;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public int getAvailableBwd()
	{
		return availableBwd;
	}
	public void setAvailableBwd(int availableBwd)
	{
		this.availableBwd = availableBwd;
	}
	public int getProtocolProfileIndex()
	{
		return protocolProfileIndex;
	}
	public void setProtocolProfileIndex(int protocolProfileIndex)
	{
		this.protocolProfileIndex = protocolProfileIndex;
	}
	
	
}
