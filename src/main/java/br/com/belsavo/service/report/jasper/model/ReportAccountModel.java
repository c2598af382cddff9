/*
 * Serializable row bean for the accounting report, built empty and filled through setters. All
 * four fields are Strings that start null.
 */
package br.com.belsavo.service.report.jasper.model;

import java.io.Serializable;

/**
 * One audit row of the accounting report: who did which operation, when, and with what result.
 */
public class ReportAccountModel implements Serializable {

	private static final long serialVersionUID = 5190375514027739416L;

	private String userName;

	private String operation;

	/**
	 * Kept as text; nothing here parses or formats the time.
	 */
	private String auditTime;

	/**
	 * Free text, stored as set.
	 */
	private String status;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(String auditTime) {
		this.auditTime = auditTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
