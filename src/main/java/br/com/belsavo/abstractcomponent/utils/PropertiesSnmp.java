/*
 * Serializable value holding only the agent's IP address, set once in the constructor with no
 * setter.
 */
package br.com.belsavo.abstractcomponent.utils;

import java.io.Serializable;

/**
 * The SNMP settings kept for one agent, known by its IP address.
 */
public class PropertiesSnmp implements Serializable {

	/**
	 * A fixed id keeps earlier serialized instances readable.
	 */
	private static final long serialVersionUID = 2286386702468471862L;

	private String ip;

	public PropertiesSnmp(String ip) {
		this.ip = ip;
	}

	public String getIp() {
		return ip;
	}
}
