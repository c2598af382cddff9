/*
 * Holds the fields of one alarm as display strings for MessageAlarm to serialize. Every field
 * starts as the text NULL, so any field never set is sent as NULL. The three time setters take
 * epoch milliseconds as text and store them formatted as day/month/year with 24-hour time, while
 * every other setter stores its argument unchanged. A time that cannot be parsed becomes NULL and
 * is logged rather than thrown to the caller.
 */
package br.com.belsavo.nbi.server.messages;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Classe básica para receber as propriedades de um Alarme.
 * 
 * @see NBIMessage
 */
public class NBIAlarm {

	/**
	 * Integer notification codes exposed for callers; this class does not read them, since
	 * notificationType is stored as a String.
	 */
	public static final int NOTIFICATION_TYPE_ALARM_OCCURRENCE = 0;
	public static final int NOTIFICATION_TYPE_ALARM_ACK = 1;
	public static final int NOTIFICATION_TYPE_ALARM_FINISHED = 2;
	public static final int NOTIFICATION_TYPE_HEART_BEAT = 3;
	public static final int NOTIFICATION_TYPE_ALARM_RESYNC = 4;
	public static final int NOTIFICATION_TYPE_ALARM_CLEAR = 5;

	private Logger log = Logger.getLogger(NBIAlarm.class);
	
	/**
	 * Pattern used by the three time setters: two-digit day and month, four-digit year, then
	 * 24-hour hours, minutes and seconds.
	 */
	private String DATE_FORMAT = "dd/MM/yyyy HH:mm:ss";
	
	private String notificationType = "NULL";
	private String notificationID = "NULL";
	private String occurTime = "NULL";
	private String cleartime = "NULL";
	private String perceivedSeverity = "NULL";
	private String alarmeType = "NULL";
	private String objectType = "NULL";
	private String objectId = "NULL";
	private String neName = "NULL";
	private String objectElement = "NULL";
	private String probableCause = "NULL";
	private String eventDiscription = "NULL";
	private String extendCause = "NULL";
	private String ufOrCnl = "NULL";
	private String ackTime = "NULL";
	
	public NBIAlarm() {
	}
	
	public String getNotificationType() {
		return notificationType;
	}
	
	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}
	
	public String getNotificationID() {
		return notificationID;
	}
	
	public void setNotificationID(String notificationID) {
		this.notificationID = notificationID;
	}
	
	public String getOccurTime() {
		return occurTime;
	}
	
	public void setOccurTime(String occurTime) {
		// Reads the text as milliseconds since the epoch and formats the result in the JVM default
		// time zone, so the same input can show a different clock time on another server.
		try{
			Date date = new Date(Long.parseLong(occurTime));
			// Each call makes its own formatter because SimpleDateFormat holds mutable state and
			// cannot be shared between threads.
			SimpleDateFormat dt = new SimpleDateFormat(DATE_FORMAT);
			this.occurTime = dt.format(date);
		}catch(Exception e){
			this.occurTime = "NULL";
			log.error("Error parser to format occurTime date " + DATE_FORMAT, e);
		}
	}
	
	public String getCleartime() {
		return cleartime;
	}
	
	public void setCleartime(String cleartime) {
		// Same parse and format rule as setOccurTime; on failure cleartime is set to NULL.
		try{
			Date date = new Date(Long.parseLong(cleartime));
			SimpleDateFormat dt = new SimpleDateFormat(DATE_FORMAT);
			this.cleartime = dt.format(date);
		}catch(Exception e){
			this.cleartime = "NULL";
			log.error("Error parser to format clear date " + DATE_FORMAT, e);
		}
	}
	
	public String getPerceivedSeverity() {
		return perceivedSeverity;
	}
	
	public void setPerceivedSeverity(String perceivedSeverity) {
		this.perceivedSeverity = perceivedSeverity;
	}
	
	public String getAlarmeType() {
		return alarmeType;
	}
	
	public void setAlarmeType(String alarmeType) {
		this.alarmeType = alarmeType;
	}
	
	public String getObjectType() {
		return objectType;
	}
	
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	
	public String getObjectId() {
		return objectId;
	}
	
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
	
	public String getNeName() {
		return neName;
	}
	
	public void setNeName(String neName) {
		this.neName = neName;
	}
	
	public String getObjectElement() {
		return objectElement;
	}
	
	public void setObjectElement(String objectElement) {
		this.objectElement = objectElement;
	}
	
	public String getProbableCause() {
		return probableCause;
	}
	
	public void setProbableCause(String probableCause) {
		this.probableCause = probableCause;
	}
	
	public String getEventDiscription() {
		return eventDiscription;
	}
	
	public void setEventDiscription(String eventDiscription) {
		this.eventDiscription = eventDiscription;
	}
	
	public String getExtendCause() {
		return extendCause;
	}
	
	public void setExtendCause(String extendCause) {
		this.extendCause = extendCause;
	}
	
	public String getUfOrCnl() {
		return ufOrCnl;
	}
	
	public void setUfOrCnl(String ufOrCnl) {
		this.ufOrCnl = ufOrCnl;
	}
	
	public String getAckTime() {
		return ackTime;
	}
	
	public void setAckTime(String ackTime) {
		// Same rule again; an ack time that cannot be parsed leaves NULL.
		try{
			Date date = new Date(Long.parseLong(ackTime));
			SimpleDateFormat dt = new SimpleDateFormat(DATE_FORMAT);
			this.ackTime = dt.format(date);
		}catch(Exception e){
			this.ackTime = "NULL";
			log.error("Error parser to format ackTime date " + DATE_FORMAT, e);
		}
	}

}
