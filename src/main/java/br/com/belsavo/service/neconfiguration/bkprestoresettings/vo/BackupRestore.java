/*
 * A serializable pair of an equipment IP address and an on/off flag; the flag is false until
 * setEnabled is called, and nothing here reads or writes the database.
 */
package br.com.belsavo.service.neconfiguration.bkprestoresettings.vo;

import java.io.Serializable;

/**
 * Whether the automatic backup of an OLT's configuration is enabled, mirroring BackupRestoreDB.
 */
public class BackupRestore implements Serializable {

	private static final long serialVersionUID = -1523524158200743076L;

	private String ipAddress;
	private boolean enabled;

	public BackupRestore() {
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
