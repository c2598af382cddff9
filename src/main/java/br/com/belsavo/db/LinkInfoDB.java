/*
 * Persists one map link's details as a row of pkdatalinkinfo, with a caller-supplied string id as
 * key and plain accessors for name, description, location, observation and distance.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Information kept for a map link, keyed by the link symbol id.
 */
@Entity
@Table(name = "pkdatalinkinfo")
public class LinkInfoDB implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Not generated: the id must be set before the entity is saved, and saving another row with
	 * the same symbol id targets the same key.
	 */
	@Id
	@Column(name = "ID")
	private String id;

	@Column(name = "NAME")
	private String name;

	@Column(name = "DESCRIPTION")
	private String description;

	@Column(name = "LOCATION")
	private String location;

	@Column(name = "OBSERVATION")
	private String observation;

	/**
	 * A primitive int, so an unset distance is stored as 0 rather than null.
	 */
	@Column(name = "DISTANCE")
	private int distance;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}
}
