/*
 * Serializable bean for one polling setting: the IP address, MIB name, bean package and name, and
 * attribute to poll, plus the interval and whether polling is active. Its getId and setId override
 * those of AbstractModelUser. No accessor validates its input, so callers must keep the values
 * consistent.
 */
package br.com.belsavo.db.model;

import java.io.Serializable;

public class ModelPollingCategory extends AbstractModelUser implements Serializable {
	private static final long serialVersionUID = 859372714195942032L;

	private long id;
	private String pkIpAddress;
	private String pkMibName;
	private String pkBeanPackage;
	private String pkBeanName;
	private String pkAttributeName;
	/**
	 * Defaults to 0 until it is set, and the setter accepts zero or negative values as they are.
	 */
	private int pkPollingInterval = 0;
	/**
	 * Defaults to false, so a new instance stays inactive until setPkActive(true) is called.
	 */
	private boolean pkActive;

	@Override
	public long getId() {
		return id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	public String getPkIpAddress() {
		return pkIpAddress;
	}

	public void setPkIpAddress(String pkIpAddress) {
		this.pkIpAddress = pkIpAddress;
	}

	public String getPkMibName() {
		return pkMibName;
	}

	public void setPkMibName(String pkMibName) {
		this.pkMibName = pkMibName;
	}

	public String getPkBeanName() {
		return pkBeanName;
	}

	public void setPkBeanName(String pkBeanName) {
		this.pkBeanName = pkBeanName;
	}

	public String getPkBeanPackage() {
		return pkBeanPackage;
	}

	public void setPkBeanPackage(String pkBeanPackage) {
		this.pkBeanPackage = pkBeanPackage;
	}

	public String getPkAttributeName() {
		return pkAttributeName;
	}

	public void setPkAttributeName(String pkAttributeName) {
		this.pkAttributeName = pkAttributeName;
	}

	public int getPkPollingInterval() {
		return pkPollingInterval;
	}

	public void setPkPollingInterval(int pkPollingInterval) {
		this.pkPollingInterval = pkPollingInterval;
	}

	public boolean isPkActive() {
		return pkActive;
	}

	public void setPkActive(boolean pkActive) {
		this.pkActive = pkActive;
	}

}
