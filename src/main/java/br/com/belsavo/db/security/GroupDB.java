/*
 * Maps table pkgrouptable, one row per group keyed by its name.
 */
package br.com.belsavo.db.security;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A Entidade {@link GroupDB} mapea uma tabela que representa
 * determinadas propriedades de um grupo.
 */
@Entity
@Table(name = "pkgrouptable")
public class GroupDB implements Serializable {

	private static final long serialVersionUID = -295624651002845556L;
	/**
	 * Assigned key with no generator; PermissionDB and UserConfDB refer to groups through it.
	 */
	@Id
	@Column(name = "PKGROUPNAME")
	private String pkGroupName;
	/**
	 * Kept as a String, so no numeric type or range is enforced on this limit here.
	 */
	@Column(name = "PKMAXUSERSIMLOGIN")
	private String pkMaxUserSimLogin;
	
	public String getPkGroupName() {
		return pkGroupName;
	}
	
	public void setPkGroupName(String pkGroupName) {
		this.pkGroupName = pkGroupName;
	}
	
	public String getPkMaxUserSimLogin() {
		return pkMaxUserSimLogin;
	}
	
	public void setPkMaxUserSimLogin(String pkMaxUserSimLogin) {
		this.pkMaxUserSimLogin = pkMaxUserSimLogin;
	}

}
