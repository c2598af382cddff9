/*
 * Serializable holder of four string fields (splitter id, IP address, pon and a pon map name) with
 * plain accessors and no validation, so any field may be null or empty.
 */
package br.com.belsavo.service.maps;

import java.io.Serializable;

public class GponPonMap implements Serializable{

	private static final long serialVersionUID = 8644181114413805000L;
	private String splitterId;
	private String ipAddress;
	private String pon;
	private String ponMapName;

	public GponPonMap(){
		
	}

	/**
	 * The three-argument constructor leaves ponMapName null, as the empty constructor does for
	 * every field; callers reading it must allow null.
	 */
	public GponPonMap(String splitterId, String ipAddress, String pon) {
		this.splitterId = splitterId;
		this.ipAddress = ipAddress;
		this.pon = pon;
	}

	public GponPonMap(String splitterId, String ipAddress, String pon,String ponMapName) {
		this.splitterId = splitterId;
		this.ipAddress = ipAddress;
		this.pon = pon;
		this.ponMapName = ponMapName;
	}
	
	public String getPonMapName() {
		return ponMapName;
	}

	public void setPonMapName(String ponMapName) {
		this.ponMapName = ponMapName;
	}

	public String getSplitterId() {
		return splitterId;
	}

	public void setSplitterId(String splitterId) {
		this.splitterId = splitterId;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getPon() {
		return pon;
	}

	public void setPon(String pon) {
		this.pon = pon;
	}
	
}
