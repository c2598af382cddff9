/*
 * Serializable splitter in a tree that points upward: each splitter holds its parent, isRoot is
 * true only when that parent is null, and linkedOnus lists the attached ONU ids. Ordering uses the
 * long id alone, and with no equals or hashCode override, equality stays identity.
 */
package br.com.belsavo.service.topo.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Value object of an optical splitter under a PON (the entity is SplitterInfoDB). The root
 * splitter of a PON has no parent; linkedOnus holds the ids of the ONUs attached to it.
 * Splitters sort by id, which is their order of creation.
 */
public class SplitterInfo implements Serializable, Comparable<SplitterInfo> {

	private static final long serialVersionUID = 4519127536150962174L;

	/**
	 * The id is 0 until set, so unsaved splitters all sort together at the same position.
	 */
	private long id;
	private String ip;
	private String pon;
	/**
	 * The cardinality is kept as text, and nothing here parses it.
	 */
	private String cardinality;
	private String name;
	private String description;
	private String location;
	private String observation;
	/**
	 * Boxed Floats, so an unknown attenuation or position can be null instead of 0.
	 */
	private Float attenuation;
	private Float latitude;
	private Float longitude;
	/**
	 * Serializing a splitter also serializes its ancestors through this reference.
	 */
	private SplitterInfo parent;
	/**
	 * Starts empty, and the getter returns this same list, so an ONU id added through it updates
	 * this splitter.
	 */
	private List<String> linkedOnus = new ArrayList<String>();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPon() {
		return pon;
	}

	public void setPon(String pon) {
		this.pon = pon;
	}

	public String getCardinality() {
		return cardinality;
	}

	public void setCardinality(String cardinality) {
		this.cardinality = cardinality;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getObservation() {
		return observation;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	public Float getAttenuation() {
		return attenuation;
	}

	public void setAttenuation(Float attenuation) {
		this.attenuation = attenuation;
	}

	public Float getLatitude() {
		return latitude;
	}

	public void setLatitude(Float latitude) {
		this.latitude = latitude;
	}

	public Float getLongitude() {
		return longitude;
	}

	public void setLongitude(Float longitude) {
		this.longitude = longitude;
	}

	public SplitterInfo getParent() {
		return parent;
	}

	public void setParent(SplitterInfo parent) {
		this.parent = parent;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public List<String> getLinkedOnus() {
		return linkedOnus;
	}

	public void setLinkedOnus(List<String> linkedOnus) {
		this.linkedOnus = linkedOnus;
	}

	@Override
	public int compareTo(SplitterInfo other) {
		// Uses Long.compare rather than subtraction, which could overflow and flip the sign for
		// ids that are far apart.
		return Long.compare(id, other.id);
	}
}
