/*
 * Holds the attributes of one LACP port as strings, plus an integer index and an aggregation name,
 * so they can travel together as one serializable value object. Every field is read and written
 * through plain getters and setters, with no validation or conversion. toString returns only the
 * aggregation name, so anything that renders the object as text shows that name alone.
 */
package br.com.belsavo.service.lacp.vo;

import java.io.Serializable;

public class LacpPortCriteria  implements Serializable {
	
	/**
	 * Fixed version id checked by Java serialization; changing it makes previously serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 8741403801345865224L;
	/**
	 * Defaults to 0 until setIndex is called.
	 */
	private int index;
    private String attachedAggID;
    private String MACAddress;
    private String actorSystemPriority;
    private String actorSystemID;
    private String aggregateOrIndividual;
    private String actorAdminKey;
    private String actorOperKey;
    private String partnerSystemID;
    private String partnerSystemPriority;
    private String partnerOperKey;
    
    private String aggPortList;
    /**
     * These two start as empty strings, while every other String field starts as null, so their
     * getters return "" until a setter runs.
     */
    private String aggPortsAttached = "";
    private String aggPortsStandby  = "";
	
	private String portSelectionCriteria;
	
	private String nameAggregation;
	
    public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
    	this.index = index;
    }
	/**
	 * Returns null while no aggregation name has been set.
	 */
	@Override
	public String toString() {
		return nameAggregation;
	}
	public String getNameAggregation() {
		return nameAggregation;
	}
	public void setNameAggregation(String nameAggregation) {
		this.nameAggregation = nameAggregation;
	}
	public String getAttachedAggID() {
		return attachedAggID;
	}
	public void setAttachedAggID(String attachedAggID) {
		this.attachedAggID = attachedAggID;
	}
	public String getMACAddress() {
		return MACAddress;
	}
	/**
	 * The field MACAddress and the parameter mACAddress differ only in case, so the assignment
	 * needs no this qualifier.
	 */
	public void setMACAddress(String mACAddress) {
		MACAddress = mACAddress;
	}
	public String getActorSystemPriority() {
		return actorSystemPriority;
	}
	public void setActorSystemPriority(String actorSystemPriority) {
		this.actorSystemPriority = actorSystemPriority;
	}
	public String getActorSystemID() {
		return actorSystemID;
	}
	public void setActorSystemID(String actorSystemID) {
		this.actorSystemID = actorSystemID;
	}
	public String getAggregateOrIndividual() {
		return aggregateOrIndividual;
	}
	public void setAggregateOrIndividual(String aggregateOrIndividual) {
		this.aggregateOrIndividual = aggregateOrIndividual;
	}
	public String getActorAdminKey() {
		return actorAdminKey;
	}
	public void setActorAdminKey(String actorAdminKey) {
		this.actorAdminKey = actorAdminKey;
	}
	public String getActorOperKey() {
		return actorOperKey;
	}
	public void setActorOperKey(String actorOperKey) {
		this.actorOperKey = actorOperKey;
	}
	public String getPartnerSystemID() {
		return partnerSystemID;
	}
	public void setPartnerSystemID(String partnerSystemID) {
		this.partnerSystemID = partnerSystemID;
	}
	public String getPartnerSystemPriority() {
		return partnerSystemPriority;
	}
	public void setPartnerSystemPriority(String partnerSystemPriority) {
		this.partnerSystemPriority = partnerSystemPriority;
	}
	public String getPartnerOperKey() {
		return partnerOperKey;
	}
	public void setPartnerOperKey(String partnerOperKey) {
		this.partnerOperKey = partnerOperKey;
	}
	public String getAggPortList() {
		return aggPortList;
	}
	public String getAggPortsAttached() {
		return aggPortsAttached;
	}
	public void setAggPortsAttached(String aggPortsAttached) {
		this.aggPortsAttached = aggPortsAttached;
	}
	public String getAggPortsStandby() {
		return aggPortsStandby;
	}
	public void setAggPortsStandby(String aggPortsStandby) {
		this.aggPortsStandby = aggPortsStandby;
	}
	public void setAggPortList(String aggPortList) {
		this.aggPortList = aggPortList;
	}
	public String getPortSelectionCriteria() {
		return portSelectionCriteria;
	}
	public void setPortSelectionCriteria(String portSelectionCriteria) {
		this.portSelectionCriteria = portSelectionCriteria;
	}

}
