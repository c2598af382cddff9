package br.com.belsavo.service.erps.vo;

import java.io.Serializable;

/**
 * A class that represents a line in table ErpsRing
 * 
 */
public class ErpsRing implements Serializable {
		
	private static final long serialVersionUID = -5473971760522727252L;
	
	/**
	 * Null until setContextBean is called. The setter rejects null, so once a context is set it
	 * cannot be cleared.
	 */
	private ErpsContext contextBean;
	/**
	 * Ids, VLAN, ports and status are all held as strings, even where the values are numeric.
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
	
	
	public ErpsRing() {
	}

	
	/**
	 * @return the pkErpsRingId
	 */
	public String getPkErpsRingId() {
		return pkErpsRingId;
	}

	/**
	 * @param pkErpsRingId the pkErpsRingId to set
	 */
	public void setPkErpsRingId(String pkErpsRingId) {
		this.pkErpsRingId = pkErpsRingId;
	}
	
	/**
	 * @return the pkErpsRingVlanId
	 */
	public String getPkErpsRingVlanId() {
		return pkErpsRingVlanId;
	}

	/**
	 * @param pkErpsRingVlanId the pkErpsRingVlanId to set
	 */
	public void setPkErpsRingVlanId(String pkErpsRingVlanId) {
		this.pkErpsRingVlanId = pkErpsRingVlanId;
	}

	/**
	 * @return the pkErpsRingName
	 */
	public String getPkErpsRingName() {
		return pkErpsRingName;
	}

	/**
	 * @param pkErpsRingName the pkErpsRingName to set
	 */
	public void setPkErpsRingName(String pkErpsRingName) {
		this.pkErpsRingName = pkErpsRingName;
	}

	/**
	 * @return the pkErpsRingPort1
	 */
	public String getPkErpsRingPort1() {
		return pkErpsRingPort1;
	}

	/**
	 * @param pkErpsRingPort1 the pkErpsRingPort1 to set
	 */
	public void setPkErpsRingPort1(String pkErpsRingPort1) {
		this.pkErpsRingPort1 = pkErpsRingPort1;
	}

	/**
	 * @return the pkErpsRingPort2
	 */
	public String getPkErpsRingPort2() {
		return pkErpsRingPort2;
	}

	/**
	 * @param pkErpsRingPort2 the pkErpsRingPort2 to set
	 */
	public void setPkErpsRingPort2(String pkErpsRingPort2) {
		this.pkErpsRingPort2 = pkErpsRingPort2;
	}

	/**
	 * @return the pkErpsRingRplPort
	 */
	public String getPkErpsRingRplPort() {
		return pkErpsRingRplPort;
	}

	/**
	 * @param pkErpsRingRplPort the pkErpsRingRplPort to set
	 */
	public void setPkErpsRingRplPort(String pkErpsRingRplPort) {
		this.pkErpsRingRplPort = pkErpsRingRplPort;
	}

	/**
	 * @return the pkErpsRingRAPSCompatibleVersion
	 */
	public String getPkErpsRingRAPSCompatibleVersion() {
		return pkErpsRingRAPSCompatibleVersion;
	}

	/**
	 * @param pkErpsRingRAPSCompatibleVersion the pkErpsRingRAPSCompatibleVersion to set
	 */
	public void setPkErpsRingRAPSCompatibleVersion(String pkErpsRingRAPSCompatibleVersion) {
		this.pkErpsRingRAPSCompatibleVersion = pkErpsRingRAPSCompatibleVersion;
	}

	/**
	 * @return the pkErpsRingRplNeighbourPort
	 */
	public String getPkErpsRingRplNeighbourPort() {
		return pkErpsRingRplNeighbourPort;
	}

	/**
	 * @param pkErpsRingRplNeighbourPort the pkErpsRingRplNeighbourPort to set
	 */
	public void setPkErpsRingRplNeighbourPort(String pkErpsRingRplNeighbourPort) {
		this.pkErpsRingRplNeighbourPort = pkErpsRingRplNeighbourPort;
	}

	/**
	 * @return the pkErpsRingRplNextNeighbourPort
	 */
	public String getPkErpsRingRplNextNeighbourPort() {
		return pkErpsRingRplNextNeighbourPort;
	}

	/**
	 * @param pkErpsRingRplNextNeighbourPort the pkErpsRingRplNextNeighbourPort to set
	 */
	public void setPkErpsRingRplNextNeighbourPort(String pkErpsRingRplNextNeighbourPort) {
		this.pkErpsRingRplNextNeighbourPort = pkErpsRingRplNextNeighbourPort;
	}


	/**
	 * @return the contextBean
	 */
	public ErpsContext getContextBean() {
		return contextBean;
	}


	/**
	 * @param contextBean the contextBean to set
	 */
	public void setContextBean(ErpsContext contextBean) {
		// Rejecting null here keeps getIndiceRingAndContext from falling back to null after a
		// context has been set.
		if (contextBean == null) {
			throw new IllegalArgumentException("ContextBean invalid [null]");
		}
		this.contextBean = contextBean;
	}


	/**
	 * @return the pkErpsRingRowStatus
	 */
	public String getPkErpsRingRowStatus() {
		return pkErpsRingRowStatus;
	}


	/**
	 * @param pkErpsRingRowStatus the pkErpsRingRowStatus to set
	 */
	public void setPkErpsRingRowStatus(String pkErpsRingRowStatus) {
		this.pkErpsRingRowStatus = pkErpsRingRowStatus;
	}


	/**
	 * @param pkErpsRingOperatingMode the pkErpsRingOperatingMode to set
	 */
	public void setPkErpsRingOperatingMode(String pkErpsRingOperatingMode) {
		this.pkErpsRingOperatingMode = pkErpsRingOperatingMode;
	}


	/**
	 * @return the pkErpsRingOperatingMode
	 */
	public String getPkErpsRingOperatingMode() {
		return pkErpsRingOperatingMode;
	}


	/**
	 * Returns the ring name, which is null until set, so display code can receive null.
	 */
	@Override
	public String toString() {
		return getPkErpsRingName();
	}

	/**
	 * Builds the index as contextId.ringId. For example, context id "3" and ring id "7" give
	 * "3.7". A null ring id yields "3.null".
	 */
	public String getIndiceRingAndContext() {
		try {
			return new StringBuilder(getContextBean().getPkErpsContextId().toString())
					.append(".")
					.append(getPkErpsRingId()).toString();
		} catch (Exception e) {
			return null;
		}
	}	
}
