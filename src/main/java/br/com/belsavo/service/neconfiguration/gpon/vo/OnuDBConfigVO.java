/*
 * Holds database-side settings for one ONU: its id and OLT IP, box, access IP, user and map
 * locations, a note and an integer rxRef. Only plain fields and accessors are involved, with
 * constructors deciding which fields start filled.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;

public class OnuDBConfigVO implements Serializable{	
		
	private static final long serialVersionUID = -7641167323803879168L;
	
	private long id;
	private String onuId;
	private String oltIP;
	private String box;
	private String accessIP;
	private String userLocation;
	private String mapLocation;
	
	private String note;
	
	private int rxRef;

	public String getMapLocation() {
		return mapLocation;
	}

	public void setMapLocation(String mapLocation) {
		this.mapLocation = mapLocation;
	}

	public long getId() {
		return id;
	}



	public void setId(long id) {
		this.id = id;
	}


	public int getRxRef() {
		return rxRef;
	}

	public void setRxRef(int rxRef) {
		this.rxRef = rxRef;
	}

	public String getOnuId() {
		return onuId;
	}

	public void setOnuId(String onuId) {
		this.onuId = onuId;
	}

	public String getOltIP() {
		return oltIP;
	}

	public void setOltIP(String oltIP) {
		this.oltIP = oltIP;
	}

	public String getBox() {
		return box;
	}

	public void setBox(String box) {
		this.box = box;
	}

	public String getAccessIP() {
		return accessIP;
	}

	public void setAccessIP(String accessIP) {
		this.accessIP = accessIP;
	}

	public String getUserLocation() {
		return userLocation;
	}

	public void setUserLocation(String userLocation) {
		this.userLocation = userLocation;
	}
	
	
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	/**
	 * id is set to 0 and rxRef stays 0; mapLocation stays null until setMapLocation.
	 */
	public OnuDBConfigVO(String onuId, String oltIP, String box,
			String accessIP, String userLocation, String note) {
		super();
		this.onuId = onuId;
		this.oltIP = oltIP;
		this.box = box;
		this.accessIP = accessIP;
		this.userLocation = userLocation;
		this.note = note;		
		this.id = 0;
	}
	
	/**
	 * Sets every field except mapLocation, taking rxRef from rx.
	 */
	public OnuDBConfigVO(long id, String onuId, String oltIP, String box,
			String accessIP, String userLocation, String note, int rx) {
		super();
		this.onuId = onuId;
		this.oltIP = oltIP;
		this.box = box;
		this.accessIP = accessIP;
		this.userLocation = userLocation;
		this.note = note;
		this.id = id;
		this.rxRef = rx;
	}
	
	/**
	 * onuId and oltIP start as empty strings rather than null; the other strings stay null and id
	 * and rxRef stay 0.
	 */
	public OnuDBConfigVO() {
		super();
		this.onuId = "";
		this.oltIP = "";
	}
	
	

}
