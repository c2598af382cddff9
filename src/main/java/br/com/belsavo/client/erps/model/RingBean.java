/*
 * Holds one ERPS ring row as strings, one field per ring column named in Constants, plus the
 * ContextBean the ring belongs to. ContextModel uses that link to block removal of a context that
 * still has rings and to prune that context's rings. getIndiceRingAndContext joins the context id
 * and the ring id into one dotted key.
 */
package br.com.belsavo.client.erps.model;

public class RingBean {

	/**
	 * Stays null until setContextBean is called; code that reads
	 * getContextBean().getPkErpsContextId(), such as ContextModel's ring checks, needs it set.
	 */
	private ContextBean contextBean;
	/**
	 * Kept as text, unlike the Integer context id, and appended as is in getIndiceRingAndContext.
	 */
	private String pkErpsRingId;
	private String pkErpsRingVlanId;
	private String pkErpsRingName;
	private String pkErpsRingPort1;
	private String pkErpsRingPort2;
	private String pkErpsRingRplPort;
	private String pkErpsRingRAPSCompatibleVersion;
	private String pkErpsRingRplNeighbourPort;
	private String pkErpsRingRplNextNeighbourPort;
	private String pkErpsRingRowStatus;
	private String pkErpsRingOperatingMode;
	
	
	public String getPkErpsRingId() {
		return pkErpsRingId;
	}
	public void setPkErpsRingId(String pkErpsRingId) {
		this.pkErpsRingId = pkErpsRingId;
	}
	public String getPkErpsRingVlanId() {
		return pkErpsRingVlanId;
	}
	public void setPkErpsRingVlanId(String pkErpsRingVlanId) {
		this.pkErpsRingVlanId = pkErpsRingVlanId;
	}
	public String getPkErpsRingName() {
		return pkErpsRingName;
	}
	public void setPkErpsRingName(String pkErpsRingName) {
		this.pkErpsRingName = pkErpsRingName;
	}
	public String getPkErpsRingPort1() {
		return pkErpsRingPort1;
	}
	public void setPkErpsRingPort1(String pkErpsRingPort1) {
		this.pkErpsRingPort1 = pkErpsRingPort1;
	}
	public String getPkErpsRingPort2() {
		return pkErpsRingPort2;
	}
	public void setPkErpsRingPort2(String pkErpsRingPort2) {
		this.pkErpsRingPort2 = pkErpsRingPort2;
	}
	public String getPkErpsRingRplPort() {
		return pkErpsRingRplPort;
	}
	public void setPkErpsRingRplPort(String pkErpsRingRplPort) {
		this.pkErpsRingRplPort = pkErpsRingRplPort;
	}
	public String getPkErpsRingRAPSCompatibleVersion() {
		return pkErpsRingRAPSCompatibleVersion;
	}
	public void setPkErpsRingRAPSCompatibleVersion(String pkErpsRingRAPSCompatibleVersion) {
		this.pkErpsRingRAPSCompatibleVersion = pkErpsRingRAPSCompatibleVersion;
	}
	public String getPkErpsRingRplNeighbourPort() {
		return pkErpsRingRplNeighbourPort;
	}
	public void setPkErpsRingRplNeighbourPort(String pkErpsRingRplNeighbourPort) {
		this.pkErpsRingRplNeighbourPort = pkErpsRingRplNeighbourPort;
	}
	public String getPkErpsRingRplNextNeighbourPort() {
		return pkErpsRingRplNextNeighbourPort;
	}
	public void setPkErpsRingRplNextNeighbourPort(
			String pkErpsRingRplNextNeighbourPort) {
		this.pkErpsRingRplNextNeighbourPort = pkErpsRingRplNextNeighbourPort;
	}
	public ContextBean getContextBean() {
		return contextBean;
	}
	public void setContextBean(ContextBean contextBean) {
		// Null is rejected, so this setter cannot detach a ring from its context.
		if(contextBean==null)throw new IllegalArgumentException("ContextBean invalid [null]");
		this.contextBean = contextBean;
	}
	public String getPkErpsRingRowStatus() {
		return pkErpsRingRowStatus;
	}
	public void setPkErpsRingRowStatus(String pkErpsRingRowStatus) {
		this.pkErpsRingRowStatus = pkErpsRingRowStatus;
	}
	
	public void setPkErpsRingOperatingMode(String pkErpsRingOperatingMode) {
		this.pkErpsRingOperatingMode = pkErpsRingOperatingMode;
	}
	
	public String getPkErpsRingOperatingMode() {
		return pkErpsRingOperatingMode;
	}
	
	/**
	 * Returns only the name, which is null if it was never set.
	 */
	public String toString() {
		return getPkErpsRingName();
	}	
	
	/**
	 * Returns "context.ring"; for example, context id 1 and ring id "2" give "1.2", the same shape
	 * as the keys ERPSStatsModel builds. A missing context bean or context id raises an exception
	 * that yields null, while a null ring id is appended as the text "null".
	 */
	public String getIndiceRingAndContext(){
		try{
			return new StringBuilder(getContextBean().getPkErpsContextId().toString()).append(".").append(getPkErpsRingId()).toString();
		}catch (Exception e) {
			return null;
		}
	}
}
