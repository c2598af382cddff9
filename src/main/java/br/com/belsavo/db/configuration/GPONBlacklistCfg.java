/*
 * Maps a blacklist row keyed by slot, port and serial number to the pkcfggponblacklist table and
 * to an SNMP table. The three @Id fields together form the entity's key and are also flagged as
 * SNMP index parts, ordered by their position values 1 to 3. Accessors store and return values
 * unchanged.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "pkcfggponblacklist")
@SnmpTable(oid = ".1.3.6.1.4.1.6771.10.1.13.1")
public class GPONBlacklistCfg extends Configuration {

	private static final long serialVersionUID = 1048298862132388402L;
	
	@Id
	@Column(name = "SLOTNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.13.1.1", index = true, position = 1)
	private String slotNo;
	
	@Id
	@Column(name = "PORTNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.13.1.2", index = true, position = 2)
	private String portNo;
	
	@Id
	@Column(name = "SERIALNO")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.13.1.3", index = true, position = 3)
	private String serialNumber;
	
	/**
	 * Persisted in the CAUSE column but exposed through the blackListCause accessors.
	 */
	@Column(name = "CAUSE")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.13.1.4")
	private String blackListCause;
	
	@Transient
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.1.13.1.5")
	private String blackListRemove;
	
	public String getSlotNo() {
		return slotNo;
	}

	public void setSlotNo(String slotNo) {
		this.slotNo = slotNo;
	}

	public String getPortNo() {
		return portNo;
	}

	public void setPortNo(String portNo) {
		this.portNo = portNo;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getBlackListCause() {
			return blackListCause;
		}

	public void setBlackListCause(String blackListCause) {
		this.blackListCause = blackListCause;
	}
}
