/*
 * Serializable holder for a splitter entry: IP, cardinality, pon and name as strings, plus its own
 * id and a parent id as boxed Longs. It has accessors only, and it checks no relation between
 * splitterId and splitterParentId.
 */
package br.com.belsavo.service.maps;

import java.io.Serializable;

public class SplitterMap  implements Serializable{

	private static final long serialVersionUID = 1417955587691143918L;

	private String ip;
	/**
	 * Kept as text; nothing in this class parses it as a number.
	 */
	private String cardinality;
	private String pon;
	/**
	 * Boxed Long rather than long, so both ids can be null, and the empty constructor leaves them
	 * that way.
	 */
	private Long splitterId;
	private Long splitterParentId;
	private String name;
	
	public SplitterMap(){
		
	}

	public SplitterMap(String ip,String cardinality,String pon, Long splitterId, Long splitterParentId,String name){
		this.ip = ip;
		this.cardinality = cardinality;
		this.pon = pon;
		this.splitterId = splitterId;
		this.splitterParentId = splitterParentId;
		this.name = name;
	}

	public String getName() {

		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIp() {
		return ip;
	}


	public void setIp(String ip) {
		this.ip = ip;
	}


	public String getCardinality() {
		return cardinality;
	}


	public void setCardinality(String cardinality) {
		this.cardinality = cardinality;
	}


	public String getPon() {
		return pon;
	}


	public void setPon(String pon) {
		this.pon = pon;
	}


	public Long getSplitterId() {
		return splitterId;
	}

	public void setSplitterId(Long splitterId) {
		this.splitterId = splitterId;
	}

	public Long getSplitterParentId() {
		return splitterParentId;
	}

	public void setSplitterParentId(Long splitterParentId) {
		this.splitterParentId = splitterParentId;
	}

	
}
