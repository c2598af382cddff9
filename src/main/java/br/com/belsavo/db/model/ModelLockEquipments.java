/*
 * Persists the lock on one equipment as a row keyed by the equipment name, recording the client,
 * the user and the time in milliseconds up to which the lock holds. The name is set only by the
 * constructor, while the other three values can change through setters.
 */
package br.com.belsavo.db.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The configuration lock of one equipment, keyed by its name: the client and user holding it and
 * the time in milliseconds until which it is held.
 */
@Entity
@Table(name = "pkdatalockequipments")
public class ModelLockEquipments extends AbstractModelUser {

	private static final long serialVersionUID = 1L;

	/**
	 * The name has no setter, so it is fixed at construction, and the no-argument constructor
	 * leaves it null.
	 */
	@Id
	@Column(name = "NAME")
	private String name;

	@Column(name = "IPCLIENT")
	private String ipClient;

	@Column(name = "USERNAME")
	private String userName;

	/**
	 * The three-argument constructor leaves lockTime at 0, so callers must set it to give the lock
	 * an end time.
	 */
	@Column(name = "LOCKTIME")
	private long lockTime;

	public ModelLockEquipments() {
	}

	/**
	 * Builds a lock for the given equipment, client and user; lockTime still has to be filled
	 * through its setter.
	 */
	public ModelLockEquipments(String name, String ipClient, String userName) {
		this.name = name;
		this.ipClient = ipClient;
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public String getIpClient() {
		return ipClient;
	}

	public void setIpClient(String ipClient) {
		this.ipClient = ipClient;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getLockTime() {
		return lockTime;
	}

	public void setLockTime(long lockTime) {
		this.lockTime = lockTime;
	}
}
