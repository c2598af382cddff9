/*
 * Represents one OLT, identified by IP address and an optional host alias, along with the
 * descriptive strings oid, sysDescr and sysVersion, its device list, a return message and the
 * scheduled ONU upgrade time. Sorting uses the alias when both beans have one and the IP address
 * otherwise. Equality and hashing use the IP address and alias together, so two beans can sort as
 * equal without being equal.
 */
package br.com.belsavo.service.firmwareupgrade.vo;

import br.com.belsavo.service.firmwareupgrade.onu.DeviceBean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class OltBean implements Comparable<OltBean>, Serializable {

	private static final long serialVersionUID = 631450864342771860L;
	private String hostAlias;
	private String ipAddress;
	private String oid;
	private String sysDescr;
	private String sysVersion;
	/**
	 * The setter stores the caller's list and the getter returns that same list, so a change made
	 * through either side shows in both. It is null until set.
	 */
	private List<DeviceBean> deviceList;
	private String msgReturn;
	private String onuUpgradeScheduledTime;
	public OltBean() {
		super();
	}
	public OltBean(String hostAlias, String ipAddress) {
		super();
		this.hostAlias = hostAlias;
		this.ipAddress = ipAddress;
	}
	public String getHostAlias() {
		return hostAlias;
	}
	public void setHostAlias(String hostAlias) {
		this.hostAlias = hostAlias;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getSysDescr() {
		return sysDescr;
	}
	public void setSysDescr(String sysDescr) {
		this.sysDescr = sysDescr;
	}
	public String getSysVersion() {
		return sysVersion;
	}
	public void setSysVersion(String sysVersion) {
		this.sysVersion = sysVersion;
	}
	public List<DeviceBean> getDeviceList() {
		return deviceList;
	}
	public void setDeviceList(List<DeviceBean> deviceList) {
		this.deviceList = deviceList;
	}
	public String getMsgReturn() {
		return msgReturn;
	}
	public void setMsgReturn(String msgReturn) {
		this.msgReturn = msgReturn;
	}	

	@Override
	public int compareTo(OltBean o) {
		// Example: aliases "oltA" and "oltB" give a negative result. If either alias is null, the
		// IP strings are compared instead, and both IP strings must then be non-null.
		if(this.hostAlias != null && o.getHostAlias() != null )
			return this.hostAlias.compareTo(o.getHostAlias());
		else
			return this.ipAddress.compareTo(o.getIpAddress());
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof OltBean) {
			OltBean olt = (OltBean)o;
			// the host alias is optional, so it may be null
			if(this.ipAddress.equals(olt.getIpAddress()) && Objects.equals(this.hostAlias, olt.getHostAlias()))
				return true;
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(this.ipAddress, this.hostAlias);
	}
	
	/**
	 * Writes the same field as setOnuUpgradeScheduledTime, so whichever setter runs last wins.
	 */
	public void setScheduledTime(String scheduledTime){
		this.onuUpgradeScheduledTime=scheduledTime;
	}
	
	public String getOnuUpgradeScheduledTime(){
		return this.onuUpgradeScheduledTime;
	}
	public void setOnuUpgradeScheduledTime(
			String onuUpgradeScheduledTime) {
		this.onuUpgradeScheduledTime = onuUpgradeScheduledTime;
	}
	
}
