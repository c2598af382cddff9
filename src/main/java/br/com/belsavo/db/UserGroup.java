/*
 * JPA entity for the table pkdatausergroup, keyed by group name, that holds a per-group login
 * limit. Groups sort alphabetically by name, ignoring case.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkdatausergroup")
public class UserGroup implements Serializable, Comparable<UserGroup> {

	private static final long serialVersionUID = -8668999646676734262L;

	@Id
	@Column(name = "pkgroupname")
	private String pkgroupname;
	
	/**
	 * A primitive int, so a group whose limit was never set holds 0.
	 */
	@Column(name = "pkloginlimit")
	private int pkloginlimit;
	
	public String getGroupName() {
		return pkgroupname;
	}
	
	public void setGroupName(String pkGroupName) {
		this.pkgroupname = pkGroupName;
	}
	
	public int getLoginLimit() {
		return this.pkloginlimit;
	}
	
	public void setLoginLimit(int pkLoginLimit) {
		this.pkloginlimit = pkLoginLimit;
	}

	/**
	 * Case-insensitive, so "admin" and "Admin" compare as 0. A null group name on either side
	 * throws NullPointerException.
	 */
	public int compareTo(UserGroup other) {
		return this.pkgroupname.compareToIgnoreCase(other.pkgroupname);
	}
	
}
