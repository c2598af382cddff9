/*
 * Validated, serializable 802.1X profile template. It carries a name, server address, key,
 * timeout, optional proxy and a default flag, and its constraint messages are keys such as
 * "profile_name". Several accessor names differ from the field names they wrap.
 */
package br.com.belsavo.service.neconfiguration.dot1x.vo;

import br.com.belsavo.service.annotation.ValidationBusinessRules;
import br.com.belsavo.service.annotation.validation.constraints.IpAddress;

import java.io.Serializable;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotEmpty;

@ValidationBusinessRules
public class Dot1xProfileManagementVO implements Serializable,
		Comparable<Dot1xProfileManagementVO> {

	private static final long serialVersionUID = 6885583181583313348L;

	/**
	 * Has no constraints and no default, so it stays null until set; compareTo depends on it being
	 * set.
	 */
	private Integer id;

	@NotEmpty(message = "profile_name")
	@Size(min = 1, max = 63, message = "profile_name")
	private String name;

	@NotEmpty(message = "ip_address")
	@IpAddress(message = "ip_address")
	private String ipAddress;

	@NotEmpty(message = "dot1x.serverkey")
	@Size(min = 1, max = 255, message = "dot1x.serverkey")
	private String serverKey;

	/**
	 * Starts at 0, and validation accepts the range 0 to 65535.
	 */
	@Min(0)
	@Max(65535)
	private Integer timeout = new Integer(0);

	@IpAddress(message = "dot1x.proxy")
	private String proxy;

	private Boolean defaultProfile = new Boolean(false);

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Accessor names do not follow the fields: profileName wraps name, serverAddress wraps
	 * ipAddress, serverTimeOut wraps timeout and serverProxy wraps proxy.
	 */
	public String getProfileName() {
		return name;
	}

	public void setProfileName(String profileName) {
		this.name = profileName;
	}

	public String getServerAddress() {
		return ipAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.ipAddress = serverAddress;
	}

	public String getServerKey() {
		return serverKey;
	}

	public void setServerKey(String serverKey) {
		this.serverKey = serverKey;
	}

	public Integer getServerTimeOut() {
		return timeout;
	}

	public void setServerTimeOut(Integer serverTimeOut) {
		this.timeout = serverTimeOut;
	}

	public String getServerProxy() {
		return proxy;
	}

	public void setServerProxy(String serverProxy) {
		this.proxy = serverProxy;
	}

	public Boolean isDefaultProfile() {
		return this.defaultProfile;
	}

	public void setDefaultProfile(Boolean defaultProfile) {
		this.defaultProfile = defaultProfile;
	}

	/**
	 * Orders templates by id: id 3 compared with id 7 gives a negative result. A null id on either
	 * side throws NullPointerException.
	 */
	@Override
	public int compareTo(Dot1xProfileManagementVO objDot1q) {
		return this.id.compareTo(objDot1q.getId());
	}

	/**
	 * Returns the bare name, which is null if no name has been set.
	 */
	@Override
	public String toString() {
		return this.name;
	}// toString

}
