/*
 * Mapped superclass giving every subclass entity Serializable support and the IPNE @Id column,
 * which is stored in ipne and read and written through getIp and setIp.
 */
package br.com.belsavo.db.configuration;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class Configuration implements Serializable {
	
	private static final long serialVersionUID = -7266500339352960967L;
	//IP DA MONITORA
	@Id
	@Column(name="IPNE")
	protected String ipne;
	
	public String getIp() {
		return this.ipne;
	}
	
	public void setIp(String ip) {
		this.ipne = ip;
	}

}
