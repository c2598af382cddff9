/*
 * Mutable snapshot of one dongle reading: the connection flag, the raw status code, the dates, the
 * days left and the license type text. A default-constructed snapshot is filled by a successful
 * read. The status-only constructor marks a failed read, leaving connected false, the dates and
 * type null, and the days left at 0.
 */
package br.com.belsavo.license.managerlicence.local;

import java.util.Date;

public class HardKeyInfor {
	
	private boolean isConnected;
	private int status;
	private int dayToExpired;
	private Date dateExpired;
	private Date dateStart;
	private String typeLicense;
	
	public HardKeyInfor() {
	}
	
	/**
	 * Text decoded from key memory; it is empty when the key reports no memory.
	 */
	public String getTypeLicense() {
		return typeLicense;
	}

	public void setTypeLicense(String typeLicense) {
		this.typeLicense = typeLicense;
	}

	public HardKeyInfor(int status) {
		this.status = status;
	}
	
	public Date getDateStart() {
		return dateStart;
	}
	public void setDateStart(Date dateStart) {
		this.dateStart = dateStart;
	}
	public int getDayToExpired() {
		return dayToExpired;
	}
	public void setDayToExpired(int dayToExpired) {
		this.dayToExpired = dayToExpired;
	}
	public Date getDateExpired() {
		return dateExpired;
	}
	public void setDateExpired(Date dateExpired) {
		this.dateExpired = dateExpired;
	}
	public boolean isConnected() {
		return isConnected;
	}
	
	public boolean isNotConnected() {
		return !isConnected;
	}
	
	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	@Override
	public String toString() {
		// The license type is not included in this text.
		return "HardKeyInfor [isConnected=" + isConnected + ", status=" + status + ", dayToExpired=" + dayToExpired + ", dateExpired=" + dateExpired + ", dateStart=" + dateStart + "]";
	}
	

}
