/*
 * Serializable descriptive record for a map link, identified by linkId and its map. It holds
 * free-text name, description, location and observation, plus a distance.
 */
package br.com.belsavo.service.maps.vo;

import java.io.Serializable;

/**
 * The information of a link drawn on a map (the entity is LinkInfoDB, keyed by the link id).
 */
public class LinkInfo implements Serializable {

	private static final long serialVersionUID = -8740239671432829614L;

	/**
	 * linkId is the key value, and nothing here stops two records from carrying the same one.
	 */
	private String linkId;
	private String map;
	private String name;
	private String description;
	private String location;
	private String observation;
	/**
	 * distance is an int with no unit fixed here and reads 0 until set. The setter accepts any
	 * value, including negatives.
	 */
	private int distance;

	public String getLinkId() {
		return linkId;
	}

	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}

	public String getMap() {
		return map;
	}

	public void setMap(String map) {
		this.map = map;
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
