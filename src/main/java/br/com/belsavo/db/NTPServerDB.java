/*
 * Persists one NTP server as a row of pkdatantpserver with a name, an address and the address
 * type, all kept as strings.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An NTP server of the global server list; a new server (index 0) gets a generated id, an edited one
 * keeps the index the client gives it.
 */
@Entity
@Table(name = "pkdatantpserver")
public class NTPServerDB implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The persistence provider fills this in when a new entity is saved; as a primitive int it
	 * reads 0 on a fresh object until then.
	 */
	@Id
	@GeneratedValue
	@Column(name = "ID")
	private int id;

	@Column(name = "NAME")
	private String name;

	@Column(name = "IPADDRESS")
	private String ipAddress;

	@Column(name = "IPADDRESSTYPE")
	private String ipAddressType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getIpAddressType() {
		return ipAddressType;
	}

	public void setIpAddressType(String ipAddressType) {
		this.ipAddressType = ipAddressType;
	}
}
