/*
 * Serializable holder of an FTP server's host, type, port and login, with plain accessors. The
 * port is 0 until set, and the password is stored as given.
 */
package br.com.belsavo.service.systemconfiguration.vo;

import java.io.Serializable;

/**
 * The FTP server that equipment transfers go through, and its credentials.
 */
public class FTPCredential implements Serializable {

	private static final long serialVersionUID = -3572927619210759554L;

	private String server;
	/**
	 * The server type is free text, and nothing here limits it to known values.
	 */
	private String serverType;
	/**
	 * The port is an int with no range check, so values outside 1 to 65535 are accepted here.
	 */
	private int port;
	private String user;
	private String password;

	public FTPCredential() {
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getServerType() {
		return serverType;
	}

	public void setServerType(String serverType) {
		this.serverType = serverType;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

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
}
