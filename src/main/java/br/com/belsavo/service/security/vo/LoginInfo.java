/*
 * Serializable session record whose equals and hashCode use only user, ip and typeClient, so
 * password, rememberMe, time and token never affect hashing or comparison. A login request and a
 * stored session for the same user, address and client kind therefore match in a set or map even
 * when their tokens differ.
 */
package br.com.belsavo.service.security.vo;

import java.io.Serializable;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants.TypeClient;

/**
 * One client session: who logged in, from which IP and kind of client, when, and the token the
 * server gave it. A session is identified by user, IP and client type. The password only travels
 * with the login request and is left out of toString, which the audit trail records; the audit
 * queries look for the text ending in "typeClient=MOBILE]" or "typeClient=DESKTOP]".
 */
public class LoginInfo implements Serializable {

	private static final long serialVersionUID = -2637006329581458823L;

	private String user;
	private String password;
	private String ip;
	private TypeClient typeClient;
	private boolean rememberMe;
	private long time;
	private String token;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public TypeClient getTypeClient() {
		return typeClient;
	}

	public void setTypeClient(TypeClient typeClient) {
		this.typeClient = typeClient;
	}

	public boolean isRememberMe() {
		return rememberMe;
	}

	public void setRememberMe(boolean rememberMe) {
		this.rememberMe = rememberMe;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public int hashCode() {
		// The standard 31-multiplier hash runs over the same three fields that equals compares,
		// with each null counting as 0, so equal objects always hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((user == null) ? 0 : user.hashCode());
		result = prime * result + ((ip == null) ? 0 : ip.hashCode());
		// The enum's hashCode is identity based, so this hash can differ between JVM runs, though
		// it stays stable within one.
		result = prime * result + ((typeClient == null) ? 0 : typeClient.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		LoginInfo other = (LoginInfo) obj;
		// Enum constants are compared with ==, which is enough because each constant has a single
		// instance; two null values count as equal.
		return (user == null ? other.user == null : user.equals(other.user))
				&& (ip == null ? other.ip == null : ip.equals(other.ip))
				&& typeClient == other.typeClient;
	}

	@Override
	public String toString() {
		// Keep typeClient as the last field before the closing bracket, because reordering or
		// adding fields would break the suffix that the audit queries match on.
		return "LoginInfo [user=" + user + ", ip=" + ip + ", typeClient=" + typeClient + "]";
	}
}
