/*
 * Carries one contact record for an ONU, keyed by ONU id and OLT IP strings, with contact details,
 * ethernet and VoIP port numbers, a note and a last-change date. Equality and hashing rest only on
 * the numeric id, while sorting goes by name, so a sorted set and a hash set built from the same
 * records group them differently.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;
import java.util.Date;

public class OnuContactVO implements Serializable, Comparable<OnuContactVO> {

	private static final long serialVersionUID = 6111855527663494591L;

	private long id;
	private String onuId;
	private String oltIP;

	private String name;

	private String email;
	private String phone;
	private String extension;
	private int ethernetPort;
	private int voipPort;
	private String note;
	private Date lastChange;

	/**
	 * Sets every field except lastChange, which stays null until setLastChange.
	 */
	public OnuContactVO(long id, String onuId, String oltIP, String name,
			String email, String phone, String extension, String note, int voipPort, int ethernetPort) {
		this.onuId = onuId;
		this.oltIP = oltIP;
		this.name = name;
		this.email = email;
		this.phone = phone;
		this.extension = extension;
		this.ethernetPort = ethernetPort;
		this.voipPort = voipPort;
		this.note = note;
		this.id = id;
	}
	

	/**
	 * Delegates with id 0, so every record built here equals every other one under equals until
	 * setId assigns distinct ids.
	 */
	public OnuContactVO(String onuId, String oltIP, String name, String email,
			String phone, String extension, String note, int voipPort, int ethernetPort) {
		this(0, onuId, oltIP, name, email, phone, extension, note, voipPort, ethernetPort);
	}

	/**
	 * Only id is set: every string and lastChange stay null and both ports 0, so compareTo throws
	 * until setName is called.
	 */
	public OnuContactVO(long id) {
		super();
		this.id = id;
	}


	/**
	 * Sorts by name with String.compareTo, which is case-sensitive, so "Zeca" sorts before "ana".
	 */
	public int compareTo(OnuContactVO o) {
		return this.name.compareTo(o.getName());
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof OnuContactVO)) {
			return false;
		}
		OnuContactVO o = (OnuContactVO) obj;

		return o.getId() == this.getId();
	}

	/**
	 * Folds the 64-bit id into 32 bits by XORing its high and low halves, consistent with equals
	 * since both use only id; id 5 gives 5.
	 */
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getOnuId() {
		return onuId;
	}
	
	
	public String getExtension() {
		return extension;
	}


	public void setExtension(String extension) {
		this.extension = extension;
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
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getEthernetPort() {
		return ethernetPort;
	}

	public void setEthernetPort(int ethernetPort) {
		this.ethernetPort = ethernetPort;
	}

	public int getVoipPort() {
		return voipPort;
	}

	public void setVoipPort(int voipPort) {
		this.voipPort = voipPort;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Date getLastChange() {
		return lastChange;
	}

	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}

	public String toString() {
        return name;
    }

}
