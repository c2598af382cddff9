/*
 * JPA entity for table pkdatabackuprestore, with one row per OLT IP address and a single enabled
 * flag.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Automatic backup/restore setting of one OLT, keyed by its IP address.
 */
@Entity
@Table(name = "pkdatabackuprestore")
public class BackupRestoreDB implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The IP address is the primary key, so there is at most one row for each address.
	 */
	@Id
	@Column(name = "IPADDRESS")
	private String ipAddress;

	@Column(name = "ENABLED")
	private boolean enabled;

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
