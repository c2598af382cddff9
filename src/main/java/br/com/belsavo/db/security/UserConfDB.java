/*
 * Maps table pkuserconftable, with a user's profile, contact data, group, dates and expiry and
 * timeout settings. The key is the many-to-one link to UserPasswordDB, so there is one
 * configuration row per user record. The expiry and timeout settings are kept as strings.
 */
package br.com.belsavo.db.security;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A Entidade {@link UserConfDB} mapea uma tabela que representa
 * determinadas propriedades de um usuario.
 */
@Entity
@Table(name = "pkuserconftable")
public class UserConfDB implements Serializable {

	private static final long serialVersionUID = -6448620886358827068L;

	/**
	 * The association itself is the identifier, so the PKUSER foreign key is also this table's
	 * primary key.
	 */
	@Id
	@ManyToOne
	@JoinColumn(name = "PKUSER")
	private UserPasswordDB pkUser;
	@Column(name = "PKFULLNAME")
	private String pkFullName;
	@Column(name = "PKSTATUS")
	private String pkStatus;
	/**
	 * Expiry and timeout values are held as strings, so no unit or format is enforced by this
	 * mapping.
	 */
	@Column(name = "PKPASSWORDEXPIRYTIME")
	private String pkPasswordExpiryTime;
	@Column(name = "PKUSEREXPIRYTIME")
	private String pkUserExpiryTime;
	@Column(name = "PKUSERTIMEOUT")
	private String pkUserTimeout;
	/**
	 * The group is a separate foreign key column and is not part of the key.
	 */
	@ManyToOne
	@JoinColumn(name = "PKGROUP")
	private GroupDB pkGroup;
	@Column(name = "PKUSERCREATIONDATE")
	private Date pkUserCreationDate;
	@Column(name = "PKPASSLASTUPDATE")
	private Date pkPassLastUpdate;
	@Column(name = "PKEMAIL")
	private String pkEmail;
	@Column(name = "PKCELLPHONE")
	private String pkCellPhone;

	/**
	 * Builds a new UserPasswordDB that only has its username set, which is enough to identify the
	 * user as the key; its password stays null.
	 */
	public UserConfDB(String user) {
		UserPasswordDB userDb = new UserPasswordDB();
		userDb.setPkUsername(user);
		this.pkUser = userDb;
	}

	/**
	 * JPA needs a no-argument constructor to create instances when loading rows.
	 */
	public UserConfDB() {
		//Construtor default
	}
	
	public String getPkEmail() {
		return pkEmail;
	}

	public void setPkEmail(String pkEmail) {
		this.pkEmail = pkEmail;
	}

	public String getPkCellPhone() {
		return pkCellPhone;
	}

	public void setPkCellPhone(String pkCellPhone) {
		this.pkCellPhone = pkCellPhone;
	}
	
	public void setPkUser(UserPasswordDB pkUser) {
		this.pkUser = pkUser;
	}

	public UserPasswordDB getPkUser() {
		return pkUser;
	}


	/**
	 * Writes the same field as setPkUser, so the two setters are interchangeable.
	 */
	public void setPkUsername(UserPasswordDB pkUsername) {
		this.pkUser = pkUsername;
	}

	public String getPkFullName() {
		return pkFullName;
	}

	public void setPkFullName(String pkFullName) {
		this.pkFullName = pkFullName;
	}

	public String getPkStatus() {
		return pkStatus;
	}

	public void setPkStatus(String pkStatus) {
		this.pkStatus = pkStatus;
	}

	public String getPkPasswordExpiryTime() {
		return pkPasswordExpiryTime;
	}

	public void setPkPasswordExpiryTime(String pkPasswordExpiryTime) {
		this.pkPasswordExpiryTime = pkPasswordExpiryTime;
	}

	public String getPkUserExpiryTime() {
		return pkUserExpiryTime;
	}

	public void setPkUserExpiryTime(String pkUserExpiryTime) {
		this.pkUserExpiryTime = pkUserExpiryTime;
	}

	public String getPkUserTimeout() {
		return pkUserTimeout;
	}

	public void setPkUserTimeout(String pkUserTimeout) {
		this.pkUserTimeout = pkUserTimeout;
	}

	public GroupDB getPkGroup() {
		return pkGroup;
	}

	public void setPkGroup(GroupDB pkGroupName) {
		this.pkGroup = pkGroupName;
	}

	public Date getPkUserCreationDate() {
		return pkUserCreationDate;
	}

	public void setPkUserCreationDate(Date pkUserCreationDate) {
		this.pkUserCreationDate = pkUserCreationDate;
	}

	public Date getPkPassLastUpdate() {
		return pkPassLastUpdate;
	}

	public void setPkPassLastUpdate(Date pkPassLastUpdate) {
		this.pkPassLastUpdate = pkPassLastUpdate;
	}
}
