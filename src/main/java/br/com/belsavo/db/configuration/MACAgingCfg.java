/*
 * Holds one MAC aging-time value as a JPA entity in table pkcfgmacaging and as an SNMP scalar. The
 * SCALAR type marks a single instance, and the field OID ends in .0, the SNMP scalar instance
 * suffix.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "pkcfgmacaging")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.700.2", type = "SCALAR")
public class MACAgingCfg extends Configuration {

	private static final long serialVersionUID = -6104278323964464848L;

	@Column(name = "MACAGINGTIME")
	@Snmp(oid = ".1.3.6.1.4.1.3893.700.2.0")
	private String agingTime;

	public String getAgingTime() {
		return agingTime;
	}

	public void setAgingTime(String agingTime) {
		this.agingTime = agingTime;
	}

}
