/*
 * Holds one device's firmware upgrade job: its id, target IP and alias, current state, firmware
 * file, old and new versions, and lifecycle timestamps. FirmwareUpgradeState maps each state to a
 * numeric code and back. equals and hashCode use only the id. compareTo orders jobs by state group
 * and then by creation time.
 */
package br.com.belsavo.service.firmwareupgrade.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FirmwareUpgradeTask implements Serializable, Comparable<FirmwareUpgradeTask> {

	private static final long serialVersionUID = 1120723792598864572L;

	/**
	 * Codes run 0 to 10 and 20 to 26, with nothing assigned to 11 to 19.
	 */
	public enum FirmwareUpgradeState {
		/* Upload, Login, Save and Reboot Phases */
		SCHEDULED(0),
		QUEUE(1),
		ACTIVE(2),
		COMPLETED_NORMALLY_SUCCESS(3),
		UPLOADED(4),
		CANCELED(5),
		EXPIRED(6),
		UPLOADING(7),
		UPLOAD_ERROR(8),
		FTP_ERROR(9),
		COMPLETED_FAILED(10),
		LOGIN(20),
		LOGIN_ERROR(21),
		FTP(22),
		SAVING(23),
		SAVED_FAIL(24),
		REBOOT(25),
		REBOOT_FAIL(26);
		
		private final int state;
		/**
		 * Filled the first time getStatesCodeList is called, and refilled if it is found empty.
		 */
		private static List<FirmwareUpgradeState> statesCodeList;
		
		private FirmwareUpgradeState(int state) {
			this.state = state;
		}
		
		public int getStateValue() {
			return this.state;
		}
		
		/**
		 * Returns the state for the given state value, or null when the value is unknown.
		 */
		public static FirmwareUpgradeState fromInteger(int code) {
			// Repeats the codes given to the constants, so a new constant needs a case here too.
			// Unassigned codes, such as 15, return null.
			switch(code) {
				case 0:
					return FirmwareUpgradeState.SCHEDULED;
				case 1:
					return FirmwareUpgradeState.QUEUE;
				case 2:
					return FirmwareUpgradeState.ACTIVE;
				case 3:
					return FirmwareUpgradeState.COMPLETED_NORMALLY_SUCCESS;
				case 4:
					return FirmwareUpgradeState.UPLOADED;
				case 5:
					return FirmwareUpgradeState.CANCELED;
				case 6:
					return FirmwareUpgradeState.EXPIRED;
				case 7:
					return FirmwareUpgradeState.UPLOADING;
				case 8:
					return FirmwareUpgradeState.UPLOAD_ERROR;
				case 9:
					return FirmwareUpgradeState.FTP_ERROR;
				case 10:
					return FirmwareUpgradeState.COMPLETED_FAILED;
				case 20:
					return FirmwareUpgradeState.LOGIN;
				case 21:
					return FirmwareUpgradeState.LOGIN_ERROR;
				case 22:
					return FirmwareUpgradeState.FTP;
				case 23:
					return FirmwareUpgradeState.SAVING;
				case 24:
					return FirmwareUpgradeState.SAVED_FAIL;
				case 25:
					return FirmwareUpgradeState.REBOOT;
				case 26:
					return FirmwareUpgradeState.REBOOT_FAIL;
				default:
					return null;
			}
			
		}
		
		/**
		 * Returns the same cached list on every call, in declaration order, which is also
		 * ascending code order. If a caller modifies it, later callers see the change.
		 */
		public static List<FirmwareUpgradeState> getStatesCodeList() {
			
			if (statesCodeList == null || statesCodeList.isEmpty()) {
				statesCodeList = new ArrayList<FirmwareUpgradeState>();
				for (FirmwareUpgradeState s: FirmwareUpgradeState.values()) {
					statesCodeList.add(s);
				}
			}
			
			return statesCodeList;
		}
	}
	
	private long id;
	private String ipAddress;
	private String hostAlias;
	private FirmwareUpgradeState stateCode;
	private String fileName;
	private String completeFilePath;
	private String oldSysVersion;
	private String newSysVersion;
	
	private Date createdTime;
	private Date RunTimeEffective;
	private Date scheduledTime;
	private Date statusChangedTime;
	private Date completedTime;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public String getHostAlias() {
		return hostAlias;
	}
	public void setHostAlias(String hostAlias) {
		this.hostAlias = hostAlias;
	}
	public FirmwareUpgradeState getStateCode() {
		return stateCode;
	}
	public void setStateCode(FirmwareUpgradeState stateCode) {
		this.stateCode = stateCode;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getCompleteFilePath() {
		return completeFilePath;
	}
	public void setCompleteFilePath(String completeFilePath) {
		this.completeFilePath = completeFilePath;
	}
	public String getOldSysVersion() {
		return oldSysVersion;
	}
	public void setOldSysVersion(String oldSysVersion) {
		this.oldSysVersion = oldSysVersion;
	}
	public String getNewSysVersion() {
		return newSysVersion;
	}
	public void setNewSysVersion(String newSysVersion) {
		this.newSysVersion = newSysVersion;
	}
	public Date getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}
	public Date getRunTimeEffective() {
		return RunTimeEffective;
	}
	public void setRunTimeEffective(Date runTimeEffective) {
		RunTimeEffective = runTimeEffective;
	}
	public Date getScheduledTime() {
		return scheduledTime;
	}
	public void setScheduledTime(Date scheduledTime) {
		this.scheduledTime = scheduledTime;
	}
	public Date getStatusChangedTime() {
		return statusChangedTime;
	}
	public void setStatusChangedTime(Date statusChangedTime) {
		this.statusChangedTime = statusChangedTime;
	}
	public Date getCompletedTime() {
		return completedTime;
	}
	public void setCompletedTime(Date completedTime) {
		this.completedTime = completedTime;
	}
	@Override
	public String toString() {
		// createdTime is printed under the label runTimeExpected, and statusChangedTime is not
		// included.
		return "FirmwareUpgradeTask [id=" + id + ", ipAddress=" + ipAddress
				+ ", hostAlias=" + hostAlias + ", stateCode=" + stateCode
				+ ", fileName=" + fileName + ", completeFilePath="
				+ completeFilePath + ", oldSysVersion=" + oldSysVersion
				+ ", newSysVersion=" + newSysVersion + ", runTimeExpected="
				+ createdTime + ", RunTimeEffective="
				+ RunTimeEffective + ", scheduledTime=" + scheduledTime
				+ ", completedTime=" + completedTime + "]";
	}
	/**
	 * Folds the 64-bit id into an int the same way Long.hashCode does, which keeps it consistent
	 * with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (id ^ (id >>> 32));
		return result;
	}
	/**
	 * Two tasks are equal when they have the same concrete class and the same id, whatever their
	 * other fields hold.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FirmwareUpgradeTask other = (FirmwareUpgradeTask) obj;
		if (id != other.id)
			return false;
		return true;
	}
	/**
	 * Jobs in the same state are ordered by ascending createdTime. ACTIVE and UPLOADED are ordered
	 * against each other by createdTime, and both sort before SCHEDULED. Any other pair of
	 * different states compares as 0. Both tasks need a non-null stateCode (a null one makes the
	 * switch throw) and, where times are compared, a non-null createdTime. For example, an ACTIVE
	 * task created at time 200 compared with an UPLOADED task created at 100 returns 1.
	 */
	@Override
	public int compareTo(FirmwareUpgradeTask fut) {
		
		if (getStateCode() == fut.getStateCode()) {
			if (getCreatedTime().after(fut.getCreatedTime())) {
				return 1;
			} else if (getCreatedTime().getTime() == fut.getCreatedTime().getTime()) {
				return 0;
			} else if (getCreatedTime().before(fut.getCreatedTime())) {
				return -1;
			}
		}
		switch (getStateCode()) {
			case ACTIVE:
				if (fut.getStateCode() == FirmwareUpgradeState.UPLOADED) {
					if (getCreatedTime().after(fut.getCreatedTime())) {
						return 1;
					} else if (getCreatedTime().getTime() == fut.getCreatedTime().getTime()) {
						return 0;
					} else if (getCreatedTime().before(fut.getCreatedTime())) {
						return -1;
					}
				}
				if (fut.getStateCode() == FirmwareUpgradeState.SCHEDULED) {
					return -1;
				}
				break;
			case UPLOADED:
				if (fut.getStateCode() == FirmwareUpgradeState.ACTIVE) {
					if (getCreatedTime().after(fut.getCreatedTime())) {
						return 1;
					} else if (getCreatedTime().getTime() == fut.getCreatedTime().getTime()) {
						return 0;
					} else if (getCreatedTime().before(fut.getCreatedTime())) {
						return -1;
					}
				}
				if (fut.getStateCode() == FirmwareUpgradeState.SCHEDULED) {
					return -1;
				}
				break;
			case SCHEDULED:
				if (fut.getStateCode() == FirmwareUpgradeState.UPLOADED) {
					return 1;
				}
				if (fut.getStateCode() == FirmwareUpgradeState.ACTIVE) {
					return 1;
				}
				break;
			// Any state other than ACTIVE, UPLOADED or SCHEDULED compares as equal to every
			// differing state.
			default:
				return 0;
		}
		
		return 0;
	}
}
