/*
 * Serializable snapshot of a backup task's stage. It stores the stage as an int code, the start
 * and stop times as strings, and an OLT address. The dates are turned into strings at the moment
 * they are set.
 */
package br.com.belsavo.service.neconfiguration.bkprestoresettings.vo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BackupRestoreSettingState implements Serializable {
	private static final long serialVersionUID = 4429276071903760297L;
	public static final int STAGE_STOPED = 1;
	public static final int STAGE_STARTED = 2;	
	
	/**
	 * Keeps only the time of day, so a Date at 14:05:09 on any day becomes "14:05:09".
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
	private int state;
	private String dateStart;
	private String dateStop;
	private String oltIP;
	
	/**
	 * The boolean becomes a stage code and the date is formatted at once; the stop time starts as
	 * "-" until setDateStop is called.
	 */
	public BackupRestoreSettingState(boolean state, Date date, String oltIP){
		this.setState(state);
		this.setDateStart(date);
		this.oltIP = oltIP;
		this.dateStop = "-";
	}
	
	/**
	 * true maps to STAGE_STARTED (2) and false to STAGE_STOPED (1); no other value can be stored.
	 */
	public void setState(boolean state) {
		this.state = (state) ? STAGE_STARTED : STAGE_STOPED;
	}
		
	/**
	 * Use this constructor when no task has run: it sets the stopped stage and puts "-" in every
	 * text field.
	 */
	public BackupRestoreSettingState() {
		this.state = STAGE_STOPED;
		this.dateStart = "-";
		this.oltIP = "-";
		this.dateStop = "-";
	}

	public String getOltIP() {
		return oltIP;
	}
	public void setOltIP(String oltIP) {
		this.oltIP = oltIP;
	}
	public int getState() {
		return state;
	}
	public String getDateStart() {
		return dateStart;
	}
	public void setDateStart(Date date) {
		this.dateStart = sdf.format(date);
	}
	public String getDateStop() {
		return dateStop;
	}
	public void setDateStop(Date date) {
		this.dateStop = sdf.format(date);
	}
}
