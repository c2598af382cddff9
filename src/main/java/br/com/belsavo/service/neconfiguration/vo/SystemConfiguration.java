/*
 * Serializable bean that gathers an equipment's system identity and its hardware details in one
 * object a caller fills through setters and hands to the client. Every field is a String that
 * starts null and is stored exactly as given, with no parsing or validation.
 */
package br.com.belsavo.service.neconfiguration.vo;

import java.io.Serializable;

/**
 * System group of an equipment (name, contact, location, description, uptime) with the model,
 * serial and hardware version the client shows beside it.
 */
public class SystemConfiguration implements Serializable {

	private static final long serialVersionUID = -3934216509970264075L;

	/**
	 * Address of the equipment the values belong to, kept beside them so the object identifies its
	 * source.
	 */
	private String ip;
	private String name;
	private String contact;
	private String location;
	private String description;
	/**
	 * Kept as text, so nothing here converts or checks it.
	 */
	private String uptime;
	private String model;
	private String serialNumber;
	private String hwVersion;

	/**
	 * All fields remain null until their setters are called.
	 */
	public SystemConfiguration() {
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUptime() {
		return uptime;
	}

	public void setUptime(String uptime) {
		this.uptime = uptime;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getHwVersion() {
		return hwVersion;
	}

	public void setHwVersion(String hwVersion) {
		this.hwVersion = hwVersion;
	}
}
