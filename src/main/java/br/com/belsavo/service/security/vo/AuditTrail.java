/*
 * Serializable record of one audit entry with plain accessors. Status and category are free text,
 * and the audit time is a mutable Date held by reference.
 */
package br.com.belsavo.service.security.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * One entry of the audit trail (the entity is AuditDB): who did which operation on what, when,
 * in which category, and whether it succeeded.
 */
public class AuditTrail implements Serializable {

	private static final long serialVersionUID = -1722318385196620215L;

	private int id;
	private String userName;
	private String operName;
	/**
	 * The getter and setter pass the same Date instance, so changing that Date elsewhere also
	 * changes this entry.
	 */
	private Date auditTime;
	/**
	 * Status here is text, unlike the int status codes of User and AuthenticationException.
	 */
	private String status;
	private String category;
	private String auditedObject;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOperName() {
		return operName;
	}

	public void setOperName(String operName) {
		this.operName = operName;
	}

	public Date getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(Date auditTime) {
		this.auditTime = auditTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAuditedObject() {
		return auditedObject;
	}

	public void setAuditedObject(String auditedObject) {
		this.auditedObject = auditedObject;
	}
}
