/*
 * Carries the ACS access settings: whether the integration is enabled, its URL and password, and
 * the database connection details, which start with a default port and user.
 */
package br.com.belsavo.service.neconfiguration.tr069;

import java.io.Serializable;

public class TR069Credential implements Serializable {

	private static final long serialVersionUID = -2213189615993674471L;

	private boolean enable;

	private String acsURL;

	private String acsPass;

	private String acsDBserver;
	
	private String acsDBport = "3306";
	
	private String acsDBuser = "xaps";
	
	private String acsDBPass;

	
	
	public boolean isEnable() {
		return enable;
	}

	/**
	 * Takes an integer flag: only 1 enables, so values such as 0, 2 or -1 all leave it disabled.
	 */
	public void setEnable(int enable) {
		this.enable = 1 == enable;
	}

	public String getAcsURL() {
		return acsURL;
	}

	public void setAcsURL(String acsURL) {
		this.acsURL = acsURL;
	}

	public String getAcsPass() {
		return acsPass;
	}

	public void setAcsPass(String acsPass) {
		this.acsPass = acsPass;
	}

	public String getAcsDBserver() {
		return acsDBserver;
	}

	public void setAcsDBserver(String acsDBserver) {
		this.acsDBserver = acsDBserver;
	}

	public String getAcsDBport() {
		return acsDBport;
	}

	public void setAcsDBport(String acsDBport) {
		// Empty text keeps the current port, by default "3306", instead of clearing it.
		this.acsDBport = acsDBport.isEmpty() ? this.acsDBport : acsDBport;
	}

	public String getAcsDBuser() {
		return acsDBuser;
	}

	public void setAcsDBuser(String acsDBuser) {
		this.acsDBuser = acsDBuser;
	}

	public String getAcsDBPass() {
		return acsDBPass;
	}

	public void setAcsDBPass(String acsDBPass) {
		this.acsDBPass = acsDBPass;
	}

}
