/*
 * Maps table pkuserpasswordtable, with one row per username holding a password string.
 */
package br.com.belsavo.db.security;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A Entidade {@link UserPasswordDB} mapea uma tabela que representa
 * determinadas senha um usuario.
 */
@Entity
@Table(name = "pkuserpasswordtable")
public class UserPasswordDB implements Serializable {

	private static final long serialVersionUID = -6582858749180574437L;
	/**
	 * Assigned key that UserConfDB references through its PKUSER join column.
	 */
	@Id
	@Column(name = "PKUSERNAME")
	private String pkUsername;
	/**
	 * The value is stored exactly as passed to setPkPassword.
	 */
	@Column(name = "PKPASSWORD")
	private String pkPassword;
	
	public String getPkUsername() {
		return pkUsername;
	}
	
	public void setPkUsername(String pkUsername) {
		this.pkUsername = pkUsername;
	}
	
	public String getPkPassword() {
		return pkPassword;
	}
	
	public void setPkPassword(String pkPassword) {
		this.pkPassword = pkPassword;
	}
}
