/*
 * Serializable bean for one management-interface row of the inventory report. It has five string
 * properties, each read and written through a plain getter and setter with no validation, so any
 * of them may be null until set.
 */
package br.com.belsavo.service.report.jasper.model;

import java.io.Serializable;

/**
 * One management (mgmt*) interface row of the OLT inventory report, with its IP address and mask.
 */
public class ReportInventarioMgmtModel implements Serializable {

	private static final long serialVersionUID = 3395786413618893624L;

	private String name;

	private String description;

	private String status;

	private String ipAddress;

	/**
	 * The mask is stored apart from the address as given, and nothing here checks that it fits
	 * ipAddress.
	 */
	private String mask;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}
}
