/*
 * Maps table pkoperationstable, with operations keyed by name and linked to an optional parent
 * operation of the same type, which lets operations form a tree.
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
 * A Entidade {@link OperationDB} mapea uma tabela que representa
 * determinadas propriedades de uma operação.
 */
@Entity
@Table(name = "pkoperationstable")
public class OperationDB implements Serializable {

	private static final long serialVersionUID = -1384509829756312408L;
	@Id
	@Column(name = "PKOPERATIONNAME")
	private String pkOperationName;
	/**
	 * Under the JPA default a many-to-one is fetched eagerly, so loading an operation also loads
	 * its parent and, in turn, that parent's parent; a null here marks a top-level operation.
	 */
	@ManyToOne
	@JoinColumn(name = "PKPARENTOPERATION")
	private OperationDB pkParentOperation;
	
	public String getPkOperationName() {
		return pkOperationName;
	}
	
	public void setPkOperationName(String pkOperationName) {
		this.pkOperationName = pkOperationName;
	}
	
	public OperationDB getPkParentOperation() {
		return pkParentOperation;
	}
	
	public void setPkParentOperation(OperationDB pkParentOperation) {
		this.pkParentOperation = pkParentOperation;
	}
}
