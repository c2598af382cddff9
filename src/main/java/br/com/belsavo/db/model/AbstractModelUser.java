/*
 * Gives records a long id with plain accessors, shared by subclasses such as ModelLockEquipments
 * and ModelParksEquipment.
 */
package br.com.belsavo.db.model;

import java.io.Serializable;

/**
 * Base of the records handled through DaoUser.
 */
public abstract class AbstractModelUser implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Being a primitive, the id is 0 until it is set.
	 */
	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
