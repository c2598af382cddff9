/*
 * Maps each row of an SNMP statistics-configuration table to a JPA row in pkcfgstatsconfig. Rows
 * are keyed by statsIndex, which is both the primary key and the @Snmp index, with column OID .1
 * under the table OID.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="pkcfgstatsconfig")
@SnmpTable(oid=".1.3.6.1.4.1.3893.4.23.3.1")
public class StatsConfigCfg extends Configuration{

	private static final long serialVersionUID = 4080008381852935273L;

	@Id
	@Column(name="STATSINDEX")
	@Snmp(oid=".1.3.6.1.4.1.3893.4.23.3.1.1", index=true)
	private String statsIndex;
	
	@Column(name="STATSENABLE")
	@Snmp(oid=".1.3.6.1.4.1.3893.4.23.3.1.2")
	private String statsEnable;
	
	public String getStatsEnable() {
		return statsEnable;
	}

	public void setStatsEnable(String statsEnable) {
		this.statsEnable = statsEnable;
	}

	public String getStatsIndex() {
		return statsIndex;
	}

	public void setStatsIndex(String statsIndex) {
		this.statsIndex = statsIndex;
	}

	
}
