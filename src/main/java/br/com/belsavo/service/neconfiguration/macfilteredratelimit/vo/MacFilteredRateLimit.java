/*
 * Four serializable strings: an entry id, the MAC address, the rate and the interface. All are
 * text as set, so the rate carries no unit or numeric check here and the MAC is in whatever format
 * the caller supplied. Every field starts null.
 */
package br.com.belsavo.service.neconfiguration.macfilteredratelimit.vo;

import java.io.Serializable;

/**
 * A rate limit applied to the traffic of one MAC address on an interface, mirroring
 * MacFilteredRateLimitCfg.
 */
public class MacFilteredRateLimit implements Serializable {

	private static final long serialVersionUID = 1503175150960967360L;

	private String id;
	private String mac;
	private String rate;
	private String iface;

	public MacFilteredRateLimit() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getIface() {
		return iface;
	}

	public void setIface(String iface) {
		this.iface = iface;
	}
}
