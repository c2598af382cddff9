/*
 * Maps one row of a per-interface rate-limit table to both a JPA entity stored in pkqosiftable and
 * an SNMP table row. Each field's @Column and @Snmp name the same value in the database and on the
 * agent, and each column OID is the table OID plus a column number from .1 to .4. ifIndex, flagged
 * index=true, also serves as the JPA key.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="pkqosiftable")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.14.1.7.1")
public class QoSIfTableCfg extends Configuration {

	/**
	 * ifIndex is the row's instance key in both stores and is the only field that equals looks at.
	 */
	@Id
	@Column(name="IFINDEX")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.7.1.1",index = true)
	private String ifIndex;
	
	@Column(name="IFNAME")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.7.1.2")
	private String ifName;
	
	/**
	 * The two rate limits are held as Strings, and no unit or range check is done in this class.
	 */
	@Column(name="RATELIMITIN")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.7.1.3")
	private String rateLimitIn;
	
	@Column(name="RATELIMITOUT")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.7.1.4")
	private String rateLimitOut;

	public String getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(String ifIndex) {
		this.ifIndex = ifIndex;
	}

	public String getIfName() {
		return ifName;
	}

	public void setIfName(String ifName) {
		this.ifName = ifName;
	}

	public String getRateLimitIn() {
		return rateLimitIn;
	}

	public void setRateLimitIn(String rateLimitIn) {
		this.rateLimitIn = rateLimitIn;
	}

	public String getRateLimitOut() {
		return rateLimitOut;
	}

	public void setRateLimitOut(String rateLimitOut) {
		this.rateLimitOut = rateLimitOut;
	}
	/**
	 * Equality rests on ifIndex alone, so two entries with the same index but different names or
	 * rate limits compare equal.
	 */
	public boolean equals(Object obj){
		
		QoSIfTableCfg qIf= (QoSIfTableCfg)obj;
		return getIfIndex().equals(qIf.getIfIndex());
	}
}
