/*
 * Serializable pair of an IP address and a hostname whose identity is the IP alone. equals and
 * hashCode use only ipAddress, so sets and maps treat entries with the same IP and different
 * hostnames as one entry, and toString gives the display label.
 */
package br.com.belsavo.service.util.vo;

import java.io.Serializable;
import java.util.Objects;

/**
 * The IP address of an NE with its hostname (alias).
 */
public class HostnameIP implements Serializable {

	private static final long serialVersionUID = 40451692924283297L;

	private String ipAddress;
	private String hostname;

	public HostnameIP() {
	}

	public HostnameIP(String ipAddress, String hostname) {
		this.ipAddress = ipAddress;
		this.hostname = hostname;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	/**
	 * Two entries are the same NE when their IP addresses match; the callers look an NE up by an
	 * entry built from its IP alone.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof HostnameIP)) {
			return false;
		}
		// Objects.equals makes two entries that both have a null IP equal.
		return Objects.equals(ipAddress, ((HostnameIP) obj).ipAddress);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(ipAddress);
	}

	/**
	 * Lists and combo boxes show the hostname followed by the IP, or the IP alone when there is no
	 * hostname.
	 */
	@Override
	public String toString() {
		// Example: IP X with hostname "core" shows "core (X)", while a null or empty hostname
		// shows just X.
		return hostname == null || hostname.isEmpty() ? ipAddress : hostname + " (" + ipAddress + ")";
	}
}
