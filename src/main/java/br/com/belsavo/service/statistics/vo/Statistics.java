/*
 * Serializable, cloneable description of one statistic to collect: the managed object and IP, the
 * period, the protocol and OID, and the thresholds to test. The threshold list starts empty rather
 * than null, so callers can add to it at once, and clone copies only references.
 */
package br.com.belsavo.service.statistics.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import br.com.belsavo.service.statistics.StatisticsConstants;

/**
 * A statistic the polling server collects from a managed object every period (the entity is
 * StatisticsDB), with the thresholds tested against each collect.
 */
public class Statistics implements Serializable, Cloneable {

	private static final long serialVersionUID = -2129542624785146925L;

	/**
	 * The id plays no part in equality; with no equals or hashCode override, two instances are
	 * equal only when they are the same object.
	 */
	private int id;
	private String name;
	private String idmo;
	private String ip;
	/**
	 * The period is a boxed Long, so it may be null when unset, and unboxing it then throws
	 * NullPointerException.
	 */
	private Long period;
	private boolean active;
	private StatisticsConstants.Protocol protocol;
	private String oid;
	private boolean save;
	private boolean template;
	private boolean multiplesValues;
	/**
	 * The getter returns this same list rather than a copy, so it is never null unless
	 * setListThreshold is passed null.
	 */
	private List<Threshold> listThreshold = new ArrayList<Threshold>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdmo() {
		return idmo;
	}

	public void setIdmo(String idmo) {
		this.idmo = idmo;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Long getPeriod() {
		return period;
	}

	public void setPeriod(Long period) {
		this.period = period;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public StatisticsConstants.Protocol getProtocol() {
		return protocol;
	}

	public void setProtocol(StatisticsConstants.Protocol protocol) {
		this.protocol = protocol;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public boolean isSave() {
		return save;
	}

	public void setSave(boolean save) {
		this.save = save;
	}

	public boolean isTemplate() {
		return template;
	}

	public void setTemplate(boolean template) {
		this.template = template;
	}

	public boolean isMultiplesValues() {
		return multiplesValues;
	}

	public void setMultiplesValues(boolean multiplesValues) {
		this.multiplesValues = multiplesValues;
	}

	public List<Threshold> getListThreshold() {
		return listThreshold;
	}

	public void setListThreshold(List<Threshold> listThreshold) {
		this.listThreshold = listThreshold;
	}

	/**
	 * A shallow copy: the clone shares the threshold list.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies fields one by one, so changes made to the thresholds through the
		// clone also reach this statistic. Copy the list first if the two need separate
		// thresholds.
		return super.clone();
	}

	@Override
	public String toString() {
		// Leaves out the period, the flags and the thresholds, so two statistics that differ only
		// in those print the same.
		return Statistics.class.getSimpleName() + " [id: " + id + " name: " + name + " ip: " + ip + " idmo: " + idmo
				+ " protocol: " + protocol + " oid: " + oid + "]";
	}
}
