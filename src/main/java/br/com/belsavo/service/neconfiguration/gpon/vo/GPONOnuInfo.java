/*
 * Holds one ONU's readings as a plain serializable bean: slot, port and id, whether it is
 * provisioned, distance, two power levels, status, uptime, and a version string and an active
 * string for each of two image instances. Each accessor only reads or writes its own field.
 * Callers fill the bean field by field, and nothing here is checked or derived.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;

public class GPONOnuInfo implements Serializable {
	/**
	 * This value is fixed, so serialized instances can still be read back while the fields stay
	 * compatible. Changing fields carelessly breaks reading of stored or transmitted copies.
	 */
	private static final long serialVersionUID = 3983344987654383624L;

	private int slot;
	private int port;
	private int id;
	private boolean provisioned;

	/**
	 * These numeric fields start at 0 when never set, so a 0 reading cannot be told apart from a
	 * value that was never filled in.
	 */
	private long distance;
	private double powerLevel;
	private double powerLevelRssi;

	/**
	 * This is held apart from uptime, and no accessor ties the two together; a caller updating one
	 * must set the other itself.
	 */
	private long uptimeUpdate;

	private int status;
	private long uptime;
	private String onuImageInstance0Version;
	private String onuImageInstance1Version;
	/**
	 * The active markers are kept as raw strings rather than booleans, and the class never parses
	 * them.
	 */
	private String onuImageInstance0Active;
	private String onuImageInstance1Active;

	public boolean isProvisioned() {
		return provisioned;
	}

	public void setProvisioned(boolean provisioned) {
		this.provisioned = provisioned;
	}

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public double getPowerLevelRssi() {
		return powerLevelRssi;
	}

	public void setPowerLevelRssi(double powerLevelRssi) {
		this.powerLevelRssi = powerLevelRssi;
	}

	public long getUptimeUpdate() {
		return uptimeUpdate;
	}

	public void setUptimeUpdate(long uptimeUpdate) {
		this.uptimeUpdate = uptimeUpdate;
	}

	public String getOnuImageInstance0Active() {
		return onuImageInstance0Active;
	}

	public void setOnuImageInstance0Active(String onuImageInstance0Active) {
		this.onuImageInstance0Active = onuImageInstance0Active;
	}

	public String getOnuImageInstance1Active() {
		return onuImageInstance1Active;
	}

	public void setOnuImageInstance1Active(String onuImageInstance1Active) {
		this.onuImageInstance1Active = onuImageInstance1Active;
	}

	public int getSlot() {
		return slot;
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getPowerLevel() {
		return powerLevel;
	}

	public void setPowerLevel(double powerLevel) {
		this.powerLevel = powerLevel;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getUptime() {
		return uptime;
	}

	public void setUptime(long uptime) {
		this.uptime = uptime;
	}

	public String getOnuImageInstance0Version() {
		return onuImageInstance0Version;
	}

	public void setOnuImageInstance0Version(String onuImageInstance0Version) {
		this.onuImageInstance0Version = onuImageInstance0Version;
	}

	public String getOnuImageInstance1Version() {
		return onuImageInstance1Version;
	}

	public void setOnuImageInstance1Version(String onuImageInstance1Version) {
		this.onuImageInstance1Version = onuImageInstance1Version;
	}
}
