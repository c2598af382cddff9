/*
 * Serializable bean holding one 802.1X profile as configured on a network element. Its index,
 * name, auth server address, key, timeout and proxy are all kept as strings.
 */
package br.com.belsavo.service.neconfiguration.dot1x.vo;

import java.io.Serializable;

public class Dot1xProfileCfgVO implements Serializable {

	private static final long serialVersionUID = 2281521637129892278L;

	/**
	 * IP of the element that holds this profile, which sets it apart from profiles with the same
	 * index on other elements.
	 */
	private String ipNE;
	private String profileIndex;
	private String profileName;
	private String authServerAddress;
	private String authServerKey;
	/**
	 * Kept as a String here, while Dot1xProfileManagementVO holds the timeout as an Integer, so
	 * converting between the two needs parsing.
	 */
	private String authServerTimeout;
	private String authServerProxy;

	public String getIpNE() {
		return ipNE;
	}

	public void setIpNE(String ipNE) {
		this.ipNE = ipNE;
	}

	public String getProfileIndex() {
		return profileIndex;
	}

	public void setProfileIndex(String profileIndex) {
		this.profileIndex = profileIndex;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getAuthServerAddress() {
		return authServerAddress;
	}

	public void setAuthServerAddress(String authServerAddress) {
		this.authServerAddress = authServerAddress;
	}

	public String getAuthServerKey() {
		return authServerKey;
	}

	public void setAuthServerKey(String authServerKey) {
		this.authServerKey = authServerKey;
	}

	public String getAuthServerTimeout() {
		return authServerTimeout;
	}

	public void setAuthServerTimeout(String authServerTimeout) {
		this.authServerTimeout = authServerTimeout;
	}

	public String getAuthServerProxy() {
		return authServerProxy;
	}

	public void setAuthServerProxy(String authServerProxy) {
		this.authServerProxy = authServerProxy;
	}

}
