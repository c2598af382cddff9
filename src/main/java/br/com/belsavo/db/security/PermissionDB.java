/*
 * Maps table pkpermissionstable, with one row per group and operation pair recording whether that
 * group may perform that operation.
 */
package br.com.belsavo.db.security;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A Entidade {@link PermissionDB} mapea uma tabela que representa
 * determinadas permissoes de um usuario.
 */
@Entity
@Table(name = "pkpermissionstable")
public class PermissionDB implements Serializable {

	private static final long serialVersionUID = 2154024601149717470L;
	@Id
	@ManyToOne
	@JoinColumn(name = "PKGROUP")
	private GroupDB pkGroup;
	@Id
	@ManyToOne
	@JoinColumn(name = "PKOPERATION")
	private OperationDB pkOperation;
	/**
	 * Primitive boolean, so an instance whose flag was never set holds false.
	 */
	@Column(name = "PKALLOWED")
	private boolean pkAllowed;

	public GroupDB getPkGroup() {
		return pkGroup;
	}

	public void setPkGroup(GroupDB pkGroup) {
		this.pkGroup = pkGroup;
	}

	public OperationDB getPkOperation() {
		return pkOperation;
	}

	public void setPkOperation(OperationDB pkOperation) {
		this.pkOperation = pkOperation;
	}

	public boolean isPkAllowed() {
		return pkAllowed;
	}

	public void setPkAllowed(boolean pkAllowed) {
		this.pkAllowed = pkAllowed;
	}
}
