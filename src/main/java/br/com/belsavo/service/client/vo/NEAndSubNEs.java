/*
 * Serializable pair of one NE id and the list of its sub-NE ids, filled through setters.
 */
package br.com.belsavo.service.client.vo;

import java.io.Serializable;
import java.util.List;

/**
 * An NE with the ids of its sub-NEs, as the client tree loads them.
 */
public class NEAndSubNEs implements Serializable {

	private static final long serialVersionUID = 2759060539610471739L;

	private String ne;
	/**
	 * The list is stored as it is passed, not copied, and stays null until set.
	 */
	private List<String> subNes;

	public NEAndSubNEs() {
	}

	public String getNe() {
		return ne;
	}

	public void setNe(String ne) {
		this.ne = ne;
	}

	public List<String> getSubNes() {
		return subNes;
	}

	public void setSubNes(List<String> subNes) {
		this.subNes = subNes;
	}
}
