/*
 * JPA entity for the table pkdatapossiblealarmcauses, keyed by a description and holding two cause
 * texts: one entered by a user and one default. The setters validate before assigning. A
 * description must be non-null and non-empty. Each cause text may be null, but if present it must
 * be 1 to 1000 characters long, or an IllegalArgumentException with a localized I18N message is
 * thrown. Equality and hashing use only the description, so two instances with the same key are
 * equal whatever their causes hold.
 */
package br.com.belsavo.db;

import br.com.belsavo.internationalization.I18N;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkdatapossiblealarmcauses")
public class PossibleAlarmCausesDB implements Serializable {
	
	/**
	 * Generated serial
	 */
	private static final long serialVersionUID = 1181145107668569906L;
		
	//Fields' length used in Validators
	public static final transient int TAM_MIN_POSSIBLE_CAUSE_ALARM = 1;
	/**
	 * The maximum is also the column length of both cause columns, so a value that passes
	 * validation fits its column.
	 */
	public static final transient int TAM_MAX_POSSIBLE_CAUSE_ALARM = 1000;

	@Id
	@Column(name = "DESCRIPTION")
	private String description;
	
	@Column(name = "CAUSEBYUSER", length = TAM_MAX_POSSIBLE_CAUSE_ALARM)
	private String causeByUser;
	
	@Column(name = "DEFAULTCAUSE", length = TAM_MAX_POSSIBLE_CAUSE_ALARM)
	private String causeDefault;
	
	/**
	 * @return description
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * @param description
	 */
	public void setDescription(String description) {
		// Only null and "" are rejected; a whitespace-only value such as " " is accepted as a key.
		if(description == null || "".equals(description)) 
			throw new IllegalArgumentException("Parameters entity invalid");
				
		this.description = description;
	}
	
	/**
	 * @return causeByUser
	 */
	public String getCauseByUser() {
		return causeByUser;
	}
	
	/**
	 * @param descriptionCauseByUser
	 */
	public void setCauseByUser(String descriptionCauseByUser) {
		
		// Null skips the check and clears the field. "" has length 0, which is below 1, so it
		// throws; 1001 characters also throw.
		if(descriptionCauseByUser != null && 
			(descriptionCauseByUser.length() < TAM_MIN_POSSIBLE_CAUSE_ALARM ||
			descriptionCauseByUser.length() > TAM_MAX_POSSIBLE_CAUSE_ALARM)){
			
			// The localized field name and both bounds are passed as arguments to the
			// "field_invalid_by_range" message.
			throw new IllegalArgumentException(I18N.getInstance().getMessage("field_invalid_by_range", 
					I18N.getInstance().getMessage("generic.possible.cause.alarm"),
					TAM_MIN_POSSIBLE_CAUSE_ALARM, TAM_MAX_POSSIBLE_CAUSE_ALARM));
		}
			
		this.causeByUser = descriptionCauseByUser;
	}
	
	/**
	 * @return causeDefault
	 */
	public String getCauseDefault() {
		return causeDefault;
	}
	
	/**
	 * @param descriptonCauseDefault
	 */
	public void setCauseDefault(String descriptonCauseDefault) {
		
		if(descriptonCauseDefault != null && 
			(descriptonCauseDefault.length() < TAM_MIN_POSSIBLE_CAUSE_ALARM ||
					descriptonCauseDefault.length() > TAM_MAX_POSSIBLE_CAUSE_ALARM)){
			
			throw new IllegalArgumentException(I18N.getInstance().getMessage("field_invalid_by_range", 
					I18N.getInstance().getMessage("generic.possible.cause.alarm"),
					TAM_MIN_POSSIBLE_CAUSE_ALARM, TAM_MAX_POSSIBLE_CAUSE_ALARM));
		}
			
		this.causeDefault = descriptonCauseDefault;
	}
	
	/**
	 * @return hash value
	 */
	@Override
	public int hashCode() {
		// With one field, the hash is 31 * 1 + description.hashCode(); a null description hashes
		// to 31.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode());
		return result;
	}
	
	/**
	 * @return boolean of result
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so an instance of a subclass is never equal to
		// this one.
		if (getClass() != obj.getClass())
			return false;
		PossibleAlarmCausesDB other = (PossibleAlarmCausesDB) obj;
		// Two instances whose descriptions are both null count as equal.
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		return true;
	}
	
	/**
	 * @return string composed by this object parameters
	 */
	@Override
	public String toString() {
		return "[entity="+description+"]";
	}
}
