/*
 * Persists on/off switches in pkdatatogglefeature, one row per feature name.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A module switch, keyed by feature name, read by ToggleFeaturesService.
 */
@Entity
@Table(name = "pkdatatogglefeature")
public class ToggleFeature implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "NAME")
	private String name;

	@Column(name = "ENABLED")
	private boolean enabled;

	/**
	 * JPA needs this constructor to instantiate the entity before it fills the fields.
	 */
	public ToggleFeature() {
	}

	/**
	 * Builds a switch with both fields set; the name is its primary key.
	 */
	public ToggleFeature(String name, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
