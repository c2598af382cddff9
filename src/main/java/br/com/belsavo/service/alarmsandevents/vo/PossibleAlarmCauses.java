/*
 * Serializable bean with three independent string properties, description, causeByUser and
 * causeDefault, each with a plain getter and setter and no logic between them.
 */
package br.com.belsavo.service.alarmsandevents.vo;

import java.io.Serializable;

public class PossibleAlarmCauses implements Serializable{

	private static final long serialVersionUID = -4828258434397875966L;
	private String description;
	private String causeByUser;
	private String causeDefault;
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCauseByUser() {
		return causeByUser;
	}
	public void setCauseByUser(String causeByUser) {
		this.causeByUser = causeByUser;
	}
	public String getCauseDefault() {
		return causeDefault;
	}
	public void setCauseDefault(String causeDefault) {
		this.causeDefault = causeDefault;
	}
	
	
}
