/*
 * Serializable NTP server entry with an index, an ip type, a server address and a name. toString
 * joins name and server as "name - server".
 */
package br.com.belsavo.service.neconfiguration.ntp.vo;

import java.io.Serializable;

public class NtpServer implements Serializable {

	private static final long serialVersionUID = -3973524813980469296L;
	
	private int index;
	private String ipType;
	private String ipServer;
	private String name;
	
	private static final String SEPARATOR = " - ";

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getIpType() {
		return ipType;
	}

	public void setIpType(String ipType) {
		this.ipType = ipType;
	}

	public String getIpServer() {
		return ipServer;
	}

	public void setIpServer(String ipServer) {
		this.ipServer = ipServer;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// An unset field prints as "null", for example "null - null" for a fresh object.
		return this.name + SEPARATOR + this.ipServer;
	}
	
}
