/*
 * Links one NE, identified by its IP address, to a stored SSHKeyDB row in pkdatasshkeyne.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The SSH key attached to one NE, keyed by the NE's IP address.
 */
@Entity
@Table(name = "pkdatasshkeyne")
public class SSHKeyNE implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "IPADDRESS")
	private String ipAddress;

	/**
	 * Many-to-one, so several NEs can share one key. Column SSHKEYNE holds the key's id, and since
	 * the IP is the primary key an NE holds at most one key.
	 */
	@ManyToOne
	@JoinColumn(name = "SSHKEYNE")
	private SSHKeyDB sshkeyne;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public SSHKeyDB getSshkeyne() {
		return sshkeyne;
	}

	public void setSshkeyne(SSHKeyDB sshkeyne) {
		this.sshkeyne = sshkeyne;
	}
}
