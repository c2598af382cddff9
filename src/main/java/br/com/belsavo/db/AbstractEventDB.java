package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

/**
 * <p>
 * Base class for all the events in the server.
 * All the events that have registration in database should extend this class.
 * {@link EventDB} extend this class.<br>
 * 
 *
 */
@Entity
@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
public abstract class AbstractEventDB implements Serializable{
	
	

	private static final long serialVersionUID = -3760738289217916115L;
	
	//the inheritance strategy requires the primary key to be here
	@Id
	@GeneratedValue
	@Column(name = "ID")
	private long id;
	@Column(name = "DESCRIPTION")
	private String description;
	@Column(name = "EVTYPE")
	private String evtype;
	@Column(name = "SEVERITY")
	private int severity;
	@Column(name = "NEID")
	private String neid;
	@Column(name = "SUBNEID")
	private String subNeId;
	@Column(name = "EVTIME")
	private long evtime;
	/**
	 * This column is read and written by two accessor pairs: getParamsI18/setParamsI18 and
	 * getParamI18/setParamI18.
	 */
	@Column(name = "PARAMSI18")
	private String paramI18;
	/**
	 * AlarmDB.relatedEvents joins on this same RELATEDALARM column, so setting it links the event
	 * to an alarm's list.
	 */
	@Column(name = "RELATEDALARM")
	private String relatedalarm;
	
	public String getRelatedalarm() {
		return relatedalarm;
	}

	public void setRelatedalarm(String relatedalarm) {
		this.relatedalarm = relatedalarm;
	}

	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String msg) {
		this.description = msg;
	}
	
	public String getType() {
		return evtype;
	}
	
	public void setType(String type) {
		this.evtype = type;
	}
	
	public int getSeverity() {
		return severity;
	}
	
	public void setSeverity(int severity) {
		this.severity = severity;
	}
	
	public String getNeid() {
		return neid;
	}
	
	public void setNeid(String neid) {
		this.neid = neid;
	}
	
	public String getSubNeId() {
		return subNeId;
	}
	
	public void setSubNeId(String subNeId) {
		this.subNeId = subNeId;
	}
	
	/**
	 * Reads and writes evtime (column EVTIME).
	 */
	public long getTime() {
		return evtime;
	}
	
	public void setTime(long time) {
		this.evtime = time;
	}

	/**
	 * Set the parameters of the event as a string.<br>
	 * @param values		the parameters as a string
	 */
	public void setParamsI18(String values) {
		paramI18 = values;
	}

	/**
	 * Get the parameters of the event as a string.<br>
	 * @return		the parameters as a string
	 */
	public String getParamsI18() {
		return paramI18;
	}
	
	/**
	 * Same field as getParamsI18, kept under both names.
	 */
	public String getParamI18() {
		return paramI18;
	}

	public void setParamI18(String paramI18) {
		this.paramI18 = paramI18;
	}
	
	
	

}
