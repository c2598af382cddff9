/*
 * Maps the OLT's Ethernet UNI profile table to pkcfggponethunipro, keyed by the profile index in
 * SNMP index position 1, with speed as its only other column.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An Ethernet UNI profile of the OLT, indexed by profile index.
 */
@Entity
@Table(name = "pkcfggponethunipro")
@SnmpTable(oid = ".1.3.6.1.4.1.6771.10.2.7.1")
public class GPONEthUniProCfg extends Configuration {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "PROFILEINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.7.1.1", index = true, position = 1)
	private String profileIndex;

	/**
	 * Speed is column arc .3 of the profile table, kept as its raw string value.
	 */
	@Column(name = "SPEED")
	@Snmp(oid = ".1.3.6.1.4.1.6771.10.2.7.1.3")
	private String speed;

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}
}
