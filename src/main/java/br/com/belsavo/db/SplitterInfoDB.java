/*
 * Persists splitters in pkdatasplitterinfo, each tied to an OLT by ip and to a PON port by pon,
 * with optional map coordinates and attenuation. The parent reference points back into the same
 * table, so following the chain of rows gives a splitter's place in the PON tree. Apart from the
 * id and parent, all data is stored as written, without checks.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A splitter of one PON of an OLT. Splitters form a tree through parent; linkedOnus holds the
 * attached ONUs joined with commas. Id 0 means a new splitter.
 */
@Entity
@Table(name = "pkdatasplitterinfo")
public class SplitterInfoDB implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	@Column(name = "ID")
	private long id;

	@Column(name = "NAME")
	private String name;

	@Column(name = "CARDINALITY")
	private String cardinality;

	@Column(name = "IP")
	private String ip;

	@Column(name = "PON")
	private String pon;

	/**
	 * Set to 4000 characters instead of the 255 default because it holds the whole joined list; a
	 * list longer than 4000 characters will not fit.
	 */
	@Column(name = "LINKEDONUS", length = 4000)
	private String linkedOnus;

	/**
	 * This self-reference is stored as the parent's id in PARENT, and a null parent leaves that
	 * column empty. By the many-to-one default, loading a splitter also loads its parent, and so
	 * on up the chain.
	 */
	@ManyToOne
	@JoinColumn(name = "PARENT")
	private SplitterInfoDB parent;

	@Column(name = "DESCRIPTION")
	private String description;

	@Column(name = "OBSERVATION")
	private String observation;

	@Column(name = "LOCATION")
	private String location;

	/**
	 * Wrapper Float rather than float, so an unknown attenuation, longitude or latitude can be
	 * stored as null instead of 0.
	 */
	@Column(name = "ATTENUATION")
	private Float attenuation;

	@Column(name = "LONGITUDE")
	private Float longitude;

	@Column(name = "LATITUDE")
	private Float latitude;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCardinality() {
		return cardinality;
	}

	public void setCardinality(String cardinality) {
		this.cardinality = cardinality;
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

	public String getLinkedOnus() {
		return linkedOnus;
	}

	public void setLinkedOnus(String linkedOnus) {
		this.linkedOnus = linkedOnus;
	}

	public SplitterInfoDB getParent() {
		return parent;
	}

	public void setParent(SplitterInfoDB parent) {
		this.parent = parent;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getObservation() {
		return observation;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public Float getAttenuation() {
		return attenuation;
	}

	public void setAttenuation(Float attenuation) {
		this.attenuation = attenuation;
	}

	public Float getLongitude() {
		return longitude;
	}

	public void setLongitude(Float longitude) {
		this.longitude = longitude;
	}

	public Float getLatitude() {
		return latitude;
	}

	public void setLatitude(Float latitude) {
		this.latitude = latitude;
	}
}
