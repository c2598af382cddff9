/*
 * Serializable SMTP settings with plain accessors. The port is 0 until set and is never
 * range-checked, and the password is stored as given.
 */
package br.com.belsavo.service.systemconfiguration.vo;

import java.io.Serializable;

/**
 * The SMTP server the server mails through, its credentials and the addresses mail goes to.
 */
public class MailCredential implements Serializable {

	private static final long serialVersionUID = 2859378083932532543L;

	private String server;
	private int port;
	private String username;
	private String password;
	/**
	 * All recipients share one string, so the separator between addresses is up to whoever writes
	 * and reads it, and nothing here splits or checks them.
	 */
	private String emailsToSend;

	public MailCredential() {
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmailsToSend() {
		return emailsToSend;
	}

	public void setEmailsToSend(String emailsToSend) {
		this.emailsToSend = emailsToSend;
	}
}
