/*
 * Serializable record of one queued e-mail, holding the recipient, subject, body and a timestamp.
 */
package br.com.belsavo.service.email.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * An e-mail waiting to be sent to one recipient; createdAt is when it was queued.
 */
public class EmailAction implements Serializable {

	private static final long serialVersionUID = -2905179833740955078L;

	private String to;
	private String title;
	private String description;
	/**
	 * The field initialiser runs for both constructors, so each stamps the current time. The Date
	 * is held by reference, so changing the object that getCreatedAt returns changes this action
	 * too.
	 */
	private Date createdAt = new Date();

	public EmailAction() {
	}

	public EmailAction(String to, String title, String description) {
		this.to = to;
		this.title = title;
		this.description = description;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}
}
