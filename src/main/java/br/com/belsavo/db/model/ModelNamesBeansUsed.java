/*
 * Holds a bean's class name, name, numeric id and an int polling flag as a plain serializable
 * object with no persistence annotations of its own.
 */
package br.com.belsavo.db.model;

import java.io.Serializable;

/**
 * Classe que armazena apenas informações arbitrarias sobre os beans.
 */

public class ModelNamesBeansUsed extends AbstractModelUser implements Serializable {

	private static final long serialVersionUID = -2997773212610483947L;
	
	/**
	 * Intended values for isPolleable; setIsPolleable does not check its argument, so any int is
	 * stored.
	 */
	public static final int NOT_POLLEABLE = 0;
	public static final int IS_POLLEABLE = 1;
	
	private String className;
	private String name;
	private int isPolleable;
	/**
	 * Protected, so subclasses can read and set the id directly.
	 */
	protected long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String nomeBeanConfiguration) {
		this.name = nomeBeanConfiguration;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getIsPolleable() {
		return isPolleable;
	}

	public void setIsPolleable(int isPolleable) {
		this.isPolleable = isPolleable;
	}

	@Override
	public String toString() {
		// For name "poller" and id 7 this gives "poller [id=7]"; a null name prints as "null
		// [id=7]".
		return getName() + " [id=" + this.id + "]";
	}

}
