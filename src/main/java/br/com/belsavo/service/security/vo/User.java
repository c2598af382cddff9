/*
 * Serializable bean holding a user account's fields with plain accessors. It computes nothing, so
 * comparing the ages with the expire times and acting on the status codes is left to its callers.
 */
package br.com.belsavo.service.security.vo;

import java.io.Serializable;

/**
 * A user of the system (the entities are UserConfDB and UserPasswordDB): login name, full name,
 * group and the account settings. userAge and passAge are the days since the account was
 * created and since the password last changed; the expire times are compared with them.
 * The status is the one the login checks (0 disabled, 3 expired, 4 password expired, 6 new).
 */
public class User implements Serializable {

	private static final long serialVersionUID = -4785063264219585023L;

	private String user;
	private String name;
	private String group;
	private String email;
	private String cellPhone;
	private int idleTimeOut;
	/**
	 * This is compared with passAge. For example, a pwdExpireTime of 90 with a passAge of 91 means
	 * the password has outlived its limit.
	 */
	private int pwdExpireTime;
	/**
	 * This is compared with userAge in the same way; for example, 365 against a userAge of 400
	 * marks the account as expired.
	 */
	private int userExpireTime;
	/**
	 * Defaults to 0, which is the disabled status, so a newly built User reads as disabled until a
	 * status is set.
	 */
	private int status;
	private int userAge;
	private int passAge;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public int getIdleTimeOut() {
		return idleTimeOut;
	}

	public void setIdleTimeOut(int idleTimeOut) {
		this.idleTimeOut = idleTimeOut;
	}

	public int getPwdExpireTime() {
		return pwdExpireTime;
	}

	public void setPwdExpireTime(int pwdExpireTime) {
		this.pwdExpireTime = pwdExpireTime;
	}

	public int getUserExpireTime() {
		return userExpireTime;
	}

	public void setUserExpireTime(int userExpireTime) {
		this.userExpireTime = userExpireTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUserAge() {
		return userAge;
	}

	public void setUserAge(int userAge) {
		this.userAge = userAge;
	}

	public int getPassAge() {
		return passAge;
	}

	public void setPassAge(int passAge) {
		this.passAge = passAge;
	}
}
