/*
 * Describes one port of a link aggregation in LACP terms: actor and partner values for system
 * priority, system ID, key, port and port priority, each in admin and operational form. It also
 * holds the aggregator IDs and the group, mode and enable settings. Besides the index, ten fields
 * are ints; all others are strings. Only setPortActorSystemID transforms its input, and every
 * other setter stores the value unchanged. The class has no natural ordering, so callers that sort
 * these objects must supply a comparator.
 */
package br.com.belsavo.service.lacp.vo;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class LacpPortAgg implements Serializable {
	
	private static final long serialVersionUID = 8205454192573291433L;
	
	private int index;
	private String aggPortName;
	/**
	 * Fields named portActor hold the local end's values and portPartner the far end's. Admin
	 * marks a configured value and Oper the value in effect, following LACP attribute naming.
	 */
	private int portActorSystemPriority;
	private String portActorSystemID;
	private int portActorAdminKey;
	private String portActorOperKey;
	private int portPartnerAdminSystemPriority;
	private String portPartnerOperSystemPriority;
	private String portPartnerAdminSystemID;
	private String portPartnerOperSystemID;
	private String portPartnerAdminKey;
	private String portPartnerOperKey;
	/**
	 * The selected and attached aggregator IDs are kept as the strings received, so comparing them
	 * is plain string comparison.
	 */
	private String portSelectedAggID;
	private String portAttachedAggID;
	private String portActorPort;
	private int portActorPortPriority;
	private int portPartnerAdminPort;
	private String portPartnerOperPort;
	private int portPartnerAdminPortPriority;
	private String portPartnerOperPortPriority;
	private String portActorAdminState;
	private String portActorOperState;
	private String portPartnerAdminState;
	private String portPartnerOperState;
	/**
	 * Any int is accepted here without a range check. An int field left unset reads back as 0,
	 * which cannot be told apart from a real 0; an unset String field reads back as null.
	 */
	private int portAggregateOrIndividual;
	private int portChannelGroup;
	private int portChannelMode;
	private int portEnable;
	
	private static Logger log = Logger.getLogger(LacpPortAgg.class);
	
	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}
	/**
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * Returns the aggregation port name, so this shows null in lists until setAggPortName is
	 * called.
	 */
	@Override
	public String toString(){
		return this.aggPortName;
		
	}
	
	/**
	 * This value is read back through getPortName and toString; there is no getAggPortName.
	 */
	public void setAggPortName(String pkLacpAggPortName) {
		this.aggPortName = pkLacpAggPortName;
	}
	
	public void setPortActorSystemPriority(int pkLacpAggPortActorSystemPriority) {
		this.portActorSystemPriority = pkLacpAggPortActorSystemPriority;
	}
	
	public void setPortActorSystemID(String pkLacpAggPortActorSystemID) {
		
		// An empty string, or one containing a colon or a space, is taken as already formatted and
		// kept. For example, "00:11:22:33:44:55" is stored unchanged. Any other value goes through
		// HexToString and then convertToMacAddrees. This uses a character test instead of
		// InterfaceUtils.isValidMacAddress, unlike LacpIFTable.setMACAddress. A null argument
		// throws NullPointerException at the first equals call.
		if(pkLacpAggPortActorSystemID.equals("") ||pkLacpAggPortActorSystemID.contains(":") || pkLacpAggPortActorSystemID.contains(" ") ){
			this.portActorSystemID = pkLacpAggPortActorSystemID;
		} else{
			// raw hex value, converted to MAC address form
			String address = InterfaceUtils.HexToString(pkLacpAggPortActorSystemID);
			this.portActorSystemID = InterfaceUtils.convertToMacAddrees(address);
		}
		
	}
	
	public void setPortActorAdminKey(int pkLacpAggPortActorAdminKey) {
		this.portActorAdminKey = pkLacpAggPortActorAdminKey;
	}
	
	public void setPortActorOperKey(String pkLacpAggPortActorOperKey) {
		this.portActorOperKey = pkLacpAggPortActorOperKey;
	}
	
	public void setPortPartnerAdminSystemPriority(int pkLacpAggPortPartnerAdminSystemPriority) {
		this.portPartnerAdminSystemPriority = pkLacpAggPortPartnerAdminSystemPriority;
	}
	
	public void setPortPartnerOperSystemPriority(String pkLacpAggPortPartnerOperSystemPriority) {
		this.portPartnerOperSystemPriority = pkLacpAggPortPartnerOperSystemPriority;
	}
	
	/**
	 * The partner system IDs are stored unchanged and never converted to MAC form, unlike the
	 * actor system ID.
	 */
	public void setPortPartnerAdminSystemID(String pkLacpAggPortPartnerAdminSystemID) {
		this.portPartnerAdminSystemID = pkLacpAggPortPartnerAdminSystemID;
	}
	
	public void setPortPartnerOperSystemID(String pkLacpAggPortPartnerOperSystemID) {
		this.portPartnerOperSystemID = pkLacpAggPortPartnerOperSystemID;
	}
	
	/**
	 * The partner admin key is a String, while the actor admin key is an int, so code comparing
	 * the two keys must convert one of them.
	 */
	public void setPortPartnerAdminKey(String pkLacpAggPortPartnerAdminKey) {
		this.portPartnerAdminKey = pkLacpAggPortPartnerAdminKey;
	}
	
	public void setPortPartnerOperKey(String pkLacpAggPortPartnerOperKey) {
		this.portPartnerOperKey = pkLacpAggPortPartnerOperKey;
	}
	
	public void setPortSelectedAggID(String pkLacpAggPortSelectedAggID) {
		this.portSelectedAggID = pkLacpAggPortSelectedAggID;
	}
	
	public void setPortAttachedAggID(String pkLacpAggPortAttachedAggID) {
		this.portAttachedAggID = pkLacpAggPortAttachedAggID;
	}
	
	public void setPortActorPort(String pkLacpAggPortActorPort) {
		this.portActorPort = pkLacpAggPortActorPort;
	}
	
	public void setPortActorPortPriority(int pkLacpAggPortActorPortPriority) {
		this.portActorPortPriority = pkLacpAggPortActorPortPriority;
	}
	
	public void setPortPartnerAdminPort(int pkLacpAggPortPartnerAdminPort) {
		this.portPartnerAdminPort = pkLacpAggPortPartnerAdminPort;
	}
	
	public void setPortPartnerOperPort(String pkLacpAggPortPartnerOperPort) {
		this.portPartnerOperPort = pkLacpAggPortPartnerOperPort;
	}
	
	public void setPortPartnerAdminPortPriority(int pkLacpAggPortPartnerAdminPortPriority) {
		this.portPartnerAdminPortPriority = pkLacpAggPortPartnerAdminPortPriority;
	}
	
	public void setPortPartnerOperPortPriority(String pkLacpAggPortPartnerOperPortPriority) {
		this.portPartnerOperPortPriority = pkLacpAggPortPartnerOperPortPriority;
	}
	
	public void setPortActorAdminState(String pkLacpAggPortActorAdminState) {
		this.portActorAdminState = pkLacpAggPortActorAdminState;
	}
	
	public void setPortActorOperState(String pkLacpAggPortActorOperState) {
		this.portActorOperState = pkLacpAggPortActorOperState;
	}
	
	public void setPortPartnerAdminState(String pkLacpAggPortPartnerAdminState) {
		this.portPartnerAdminState = pkLacpAggPortPartnerAdminState;
	}
	
	public void setPortPartnerOperState(String pkLacpAggPortPartnerOperState) {
		this.portPartnerOperState = pkLacpAggPortPartnerOperState;
	}
	
	public void setPortAggregateOrIndividual(int pkLacpAggPortAggregateOrIndividual) {
		this.portAggregateOrIndividual = pkLacpAggPortAggregateOrIndividual;
	}
	
	public void setPortChannelGroup(int pkLacpAggPortChannelGroup) {
		this.portChannelGroup = pkLacpAggPortChannelGroup;
	}
	
	public void setPortChannelMode(int pkLacpAggPortChannelMode) {
		this.portChannelMode = pkLacpAggPortChannelMode;
	}
	
	public void setPortEnable(int pkLacpAggPortEnable) {
		this.portEnable = pkLacpAggPortEnable;
	}
	
	/**
	 * Returns the same field that setAggPortName writes.
	 */
	public String getPortName() {
		return aggPortName;
	}

	public int getPortActorSystemPriority() {
		return portActorSystemPriority;
	}

	public String getPortActorSystemID() {
		return portActorSystemID;
	}

	public int getPortActorAdminKey() {
		return portActorAdminKey;
	}
	
	public String getPortActorOperKey() {
		return portActorOperKey;
	}

	public int getPortPartnerAdminSystemPriority() {
		return portPartnerAdminSystemPriority;
	}

	public String getPortPartnerOperSystemPriority() {
		return portPartnerOperSystemPriority;
	}

	public String getPortPartnerAdminSystemID() {
		return portPartnerAdminSystemID;
	}

	public String getPortPartnerOperSystemID() {
		return portPartnerOperSystemID;
	}

	public String getPortPartnerAdminKey() {
		return portPartnerAdminKey;
	}

	public String getPortPartnerOperKey() {
		return portPartnerOperKey;
	}

	public String getPortSelectedAggID() {
		return portSelectedAggID;
	}

	public String getPortAttachedAggID() {
		return portAttachedAggID;
	}

	public String getPortActorPort() {
		return portActorPort;
	}

	public int getPortActorPortPriority() {
		return portActorPortPriority;
	}

	public int getPortPartnerAdminPort() {
		return portPartnerAdminPort;
	}

	public String getPortPartnerOperPort() {
		return portPartnerOperPort;
	}

	public int getPortPartnerAdminPortPriority() {
		return portPartnerAdminPortPriority;
	}

	public String getPortPartnerOperPortPriority() {
		return portPartnerOperPortPriority;
	}

	public String getPortActorAdminState() {
		return portActorAdminState;
	}

	public String getPortActorOperState() {
		return portActorOperState;
	}

	public String getPortPartnerAdminState() {
		return portPartnerAdminState;
	}

	public String getPortPartnerOperState() {
		return portPartnerOperState;
	}

	public int getPortAggregateOrIndividual() {
		return portAggregateOrIndividual;
	}

	public int getPortChannelGroup() {
		return portChannelGroup;
	}

	public int getPortChannelMode() {
		return portChannelMode;
	}

	/**
	 * Returns the raw int as set, or 0 if setPortEnable was never called.
	 */
	public int getPortEnable() {
		return	portEnable;
	}


}
