/*
 * Serializable managed-object value whose identity is the idMO alone. equals, hashCode and
 * toString read only that field, so two objects with the same idMO but different names or polling
 * settings count as the same. The boxed status and pollingUpdateTime may be null, whereas the
 * primitive flags default to false.
 */
package br.com.belsavo.service.topo.vo;

import java.io.Serializable;

/**
 * Value object of a managed object (NE, sub-NE or interface) as the services hand it out; it
 * mirrors the entity ManagedObjectDB, plus the oid that polling reads.
 */
public class ManagedObject implements Serializable {

	private static final long serialVersionUID = -4390180393815366187L;

	/**
	 * Changing idMO while the object is inside a hash map or set strands it under its old hash.
	 */
	private String idMO;
	private String name;
	private String type;
	private String description;
	private boolean managed;
	/**
	 * The status is a boxed Short, so it may be null, and unboxing a null status throws
	 * NullPointerException.
	 */
	private Short status;
	private String indice;
	private boolean pollingEnabled;
	/**
	 * A boxed Long that is null until set, so check it before doing arithmetic with it.
	 */
	private Long pollingUpdateTime;
	private String protocol;
	private String test;
	/**
	 * The parent is held as the parent's id in text, not as a ManagedObject reference, so
	 * serializing one object does not pull in the tree above it.
	 */
	private String parent;
	private String oid;

	public String getIdMO() {
		return idMO;
	}

	public void setIdMO(String idMO) {
		this.idMO = idMO;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isManaged() {
		return managed;
	}

	public void setManaged(boolean managed) {
		this.managed = managed;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public String getIndice() {
		return indice;
	}

	public void setIndice(String indice) {
		this.indice = indice;
	}

	public boolean isPollingEnabled() {
		return pollingEnabled;
	}

	public void setPollingEnabled(boolean pollingEnabled) {
		this.pollingEnabled = pollingEnabled;
	}

	public Long getPollingUpdateTime() {
		return pollingUpdateTime;
	}

	public void setPollingUpdateTime(Long pollingUpdateTime) {
		this.pollingUpdateTime = pollingUpdateTime;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getTest() {
		return test;
	}

	public void setTest(String test) {
		this.test = test;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	/**
	 * Identity is the idMO alone, as in ManagedObjectDB: polling keys its maps and merges its
	 * queues by it.
	 */
	@Override
	public int hashCode() {
		// Works out to 31 * 1 plus idMO's hash; a null idMO hashes to 31.
		return 31 + ((idMO == null) ? 0 : idMO.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		ManagedObject other = (ManagedObject) obj;
		// Two objects that both lack an idMO compare as equal.
		return idMO == null ? other.idMO == null : idMO.equals(other.idMO);
	}

	@Override
	public String toString() {
		// Returns the idMO as is, so toString gives null when idMO is unset.
		return idMO;
	}
}
