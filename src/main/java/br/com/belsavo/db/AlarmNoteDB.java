/*
 * JPA entity for a note on an alarm in pkdataalarmnote. It holds the text, the creating user, the
 * creation time and a many-to-one link to AlarmDB through the ALARM column.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * <p>
 * Database class for a note attached to an {@link AlarmDB}. <br>
 * 
 */

@Entity
@Table(name = "pkdataalarmnote")
public class AlarmNoteDB implements Serializable{
	
	private static final long serialVersionUID = -1146567145880796634L;
	
	@Id
	@GeneratedValue
	@Column(name = "ID")
	private long id;
	
	@Column(name = "DESCRIPTION")
	private String noteDescription;

	/**
	 * Owning side of the link: the ALARM foreign key is written from this field, and AlarmDB holds
	 * no collection of notes.
	 */
	@ManyToOne
	@JoinColumn(name = "ALARM")
	private AlarmDB alarm;
	
	/**
	 * Stored as a raw long and exposed through getTime and setTime.
	 */
	@Column(name = "CREATEDTIME")
	private long createdTime;
	
	@Column(name = "NOTEUSER")
	private String userCreator;
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public String getDescription() {
		return noteDescription;
	}
	
	public void setDescription(String msg) {
		this.noteDescription = msg;
	}
	
	public AlarmDB getAlarm(){
		return alarm;
	}
	
	public void setAlarm(AlarmDB alarm){
		this.alarm = alarm;
	}
	
	public long getTime() {
		return createdTime;
	}
	
	public void setTime(long time) {
		this.createdTime = time;
	}

	
	public String getUser(){
		return userCreator;
	}

	public void setUser(String user){
		this.userCreator=user;
	}
}
