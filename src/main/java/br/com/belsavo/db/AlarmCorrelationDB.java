/*
 * JPA entity in pkdataalarmcorrelation that maps an event description, its primary key, to an
 * alarm description, an alarm type and a parent alarm, all stored as strings.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Index;

/**
 * <p>Correlation entry mapping an event description to an alarm
 * description, an alarm type and a parent alarm.</p>
 *
 */
@Entity
@Table(name="pkdataalarmcorrelation")
public class AlarmCorrelationDB implements Serializable{
	

	private static final long serialVersionUID = 3876262449149418088L;
	
	/**
	 * Because the event description is the key, each description has at most one correlation row.
	 */
	@Id
	@Column(name = "EVENTDESCRIPTION")
	private String eventDescription;
	
	/**
	 * Hibernate creates a named index on this column.
	 */
	@Index(name = "ALARMDESCRIPTIONINDEX")
	@Column(name = "ALARMDESCRIPTION")
	private String alarmDescription;

	@Column(name = "ALARMTYPE")
	private String alarmType;
	
	/**
	 * The parent is kept as text here, whereas AlarmDB stores PARENTALARM as a long.
	 */
	@Column(name = "PARENTALARM")
	private String parentAlarm;
	
	
	public String getEvetDescription() {
		return eventDescription;
	}

	public void setEventDescription(String eventDescription) {
		this.eventDescription = eventDescription;
	}

	public String getAlarmDescription() {
		return alarmDescription;
	}

	public void setAlarmDescription(String alarmDescription) {
		this.alarmDescription = alarmDescription;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public String getParentAlarm() {
		return parentAlarm;
	}

	public void setParentAlarm(String parentAlarm) {
		this.parentAlarm = parentAlarm;
	}
}
