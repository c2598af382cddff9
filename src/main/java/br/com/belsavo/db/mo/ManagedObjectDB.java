/*
 * Maps each row of table pkmanagedobject to an entity keyed by the string idMO, holding one
 * object's descriptive, state, polling and protocol columns plus an optional parent id kept as
 * plain text. Hibernate keeps instances in the read-write second-level cache region
 * managedObjectDb, so repeated reads by id can skip the database while updates still go through
 * the cache. Equality and hashing use idMO alone, so separately loaded copies of one row compare
 * equal.
 */
package br.com.belsavo.db.mo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Index;

/**
 * A Entidade {@link ManagedObjectDB} mapea uma tabela que representa
 * determinadas propriedades de um objeto.
 */
@Entity
@Table(name = "pkmanagedobject")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "managedObjectDb")
public class ManagedObjectDB implements Serializable {
	
	private static final long serialVersionUID = -1951608487878074384L;
	/**
	 * No generator is declared, so the key is assigned: call setIdMO with a value of at most 70
	 * characters before the entity is saved.
	 */
	@Id
	@Column(name = "IDMO", length = 70, nullable = false)
	private String idMO;
	@Column(name = "NAME", length = 70, nullable = false)
	private String name;
	/**
	 * The named index on TYPE is created when Hibernate generates the schema, and values are
	 * limited to 10 characters.
	 */
	@Index(name = "type")
	@Column(name = "TYPE", length = 10, nullable = false)
	private String type;
	@Column(name = "DESCRIPTION",length = 255, nullable = false)
	private String description;
	@Column(name = "MANAGED", nullable = false)
	private boolean managed;
	/**
	 * Boxed Short although the column is NOT NULL; the subclass for objects that are not found
	 * puts -1 here.
	 */
	@Column(name = "STATUS", nullable = false)
	private Short status;
	/**
	 * One of the few nullable columns, up to 40 characters.
	 */
	@Column(name="INDICE", length=40)
	private String indice;
	@Column(name = "POLLING_ENABLED", nullable = false)
	private boolean pollingEnabled;
	@Column(name = "POLLING_UPDATETIME", nullable = false)
	private Long pollingUpdateTime;
	@Column(name = "PROTOCOL",length = 10, nullable = false)
	private String protocol;
	@Column(name = "TEST",length = 50)
	private String test;
	
	public String getTest() {
		return test;
	}

	public void setTest(String test) {
		this.test = test;
	}
	
	/**
	 * Parent is stored as a string of up to 70 characters, not as an association, so this mapping
	 * neither loads nor checks the referenced row; the parent index serves lookups of children.
	 */
	@Index(name = "parent")
	@Column(name = "PARENT",length = 70)
	private String parent;

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getName() {
		return name;
	}


	public String getIdMO() {
		return idMO;
	}

	public void setIdMO(String id) {
		this.idMO = id;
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

	public void setProtocol(String prot) {
		this.protocol = prot;
	}

	

	@Override
	public int hashCode() {
		// Hash is 31 + idMO.hashCode(), or 31 when idMO is null; for idMO "a" that is 31 + 97 =
		// 128.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((idMO == null) ? 0 : idMO.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ManagedObjectDB other = (ManagedObjectDB) obj;
		if (idMO == null) {
			if (other.idMO != null)
				return false;
		} else if (!idMO.equals(other.idMO))
			return false;
		return true;
	}

}
