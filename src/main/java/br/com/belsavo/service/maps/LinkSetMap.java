/*
 * Serializable holder that pairs an IP address, a virtual value and a splitter id with an array of
 * ps strings, with accessors only and no checks.
 */
package br.com.belsavo.service.maps;

import java.io.Serializable;

public class LinkSetMap implements Serializable{

	private static final long serialVersionUID = -1266805964308789239L;
	
	private String ipAddress;
	private String virtual;
	private String splitterId;
	private String[] psList;
	

	public LinkSetMap(){
		
	}

	
	public LinkSetMap(String ipAddress, String virtual, String splitterId, String[] psList){
		this.ipAddress = ipAddress;
		this.virtual = virtual;
		this.splitterId = splitterId;
		this.psList = psList;
	}
	
	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getVirtual() {
		return virtual;
	}

	public void setVirtual(String virtual) {
		this.virtual = virtual;
	}

	public String getSplitterId() {
		return splitterId;
	}

	public void setSplitterId(String splitterId) {
		this.splitterId = splitterId;
	}

	/**
	 * The array is returned and stored by reference, so changes to its elements through either
	 * side show up in this object.
	 */
	public String[] getPsList() {
		return psList;
	}

	public void setPsList(String[] psList) {
		this.psList = psList;
	}

	
}
