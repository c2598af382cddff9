/*
 * JPA entity for the table pkdatausercatperm whose only data is its composite key: a category id
 * paired with a user name. Each row links one user to one category. The accessors read and write
 * the two key columns without checks.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkdatausercatperm")
public class UserCategoryPermission implements Serializable {

	private static final long serialVersionUID = -8668999646676734262L;

	@Id
	@Column(name = "pkcatid")
	private int pkcatid;

	@Id
	@Column(name = "pkuser")
	private String pkuser;
	
	
	public int getPkcatid() {
		return pkcatid;
	}
	
	public void setPkcatid(int pkcatid) {
		this.pkcatid = pkcatid;
	}
	
	public String getPkuser() {
		return pkuser;
	}
	
	public void setPkuser(String pkuser) {
		this.pkuser = pkuser;
	}
	
}
