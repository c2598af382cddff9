/*
 * Links an interface index to a schedule index, persisted in pkqosinterfacescheduletable and
 * mapped to the SNMP table named in @SnmpTable. Equality combines both fields.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="pkqosinterfacescheduletable")
@SnmpTable(oid=".1.3.6.1.4.1.3893.1.14.1.4.1")
public class QoSInterfaceScheduleCfg extends Configuration {

	/**
	 * Unlike scheduleIndex, whose OID extends the table OID, this index column's OID lies outside
	 * the table's subtree. It is still the JPA key.
	 */
	@Id
	@Column(name="IFINDEX")
	@Snmp(oid=".1.3.6.1.2.1.2.2.1.1",index=true)
	private String ifIndex;
	
	@Column(name="SCHEDULEINDEX")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.4.1.1")
	private String scheduleIndex;

	public String getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(String ifIndex) {
		this.ifIndex = ifIndex;
	}

	public String getScheduleIndex() {
		return scheduleIndex;
	}

	public void setScheduleIndex(String scheduleIndex) {
		this.scheduleIndex = scheduleIndex;
	}
	
	public boolean equals(Object obj){
		
		QoSInterfaceScheduleCfg sCfg = (QoSInterfaceScheduleCfg)obj;
		return getIfIndex().equals(sCfg.getIfIndex()) && getScheduleIndex().equals(sCfg.getScheduleIndex());
		
	}
}
