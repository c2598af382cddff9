/*
 * Maps a record keyed by name to table pkequipready, holding a one-character confOk value.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkequipready")
public class EquipReady implements Serializable {
	private static final long serialVersionUID = 7881057195077698543L;

	/**
	 * The name is an assigned key with no generator, so it must be set before the entity is
	 * persisted.
	 */
	@Id
	@Column(name = "NAME", length = 100)
	private String name;

	@Column(name = "CONFOK", length = 1)
	private String confOk;

	public EquipReady() {

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConfOk() {
		return confOk;
	}

	public void setConfOk(String confOk) {
		this.confOk = confOk;
	}

	@Override
	public String toString() {
		return "Equip: [Name=" + this.name + ", confOk=" + this.confOk + "]";
	}
}
