/*
 * Maps the CFM maintenance domain table to pkcfgcfmmd, one row per domain, with the index serving
 * as both the JPA key and the SNMP index in position 1. Name and level are string columns at arcs
 * .2 and .3 and carry no readOnly flag.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A CFM maintenance domain, indexed by its index. Rows are created by SnmpCfmMdStrategy through the
 * creation scalars under .1.3.6.1.4.1.3893.1.18.1.1.1.
 */
@Entity
@Table(name = "pkcfgcfmmd")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.18.1.2.1.1")
public class CfmMdCfg extends Configuration {

	private static final long serialVersionUID = 1L;

	/**
	 * A single-part index: the row's instance OID is the column OID followed by this value, so
	 * index 5 gives .1.3.6.1.4.1.3893.1.18.1.2.1.1.2.5 for the name.
	 */
	@Id
	@Column(name = "CFMMDINDEX")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.18.1.2.1.1.1", index = true, position = 1)
	private String cfmMdIndex;

	@Column(name = "CFMMDNAME")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.18.1.2.1.1.2")
	private String cfmMdName;

	@Column(name = "CFMMDLEVEL")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.18.1.2.1.1.3")
	private String cfmMdLevel;

	public String getCfmMdIndex() {
		return cfmMdIndex;
	}

	public void setCfmMdIndex(String cfmMdIndex) {
		this.cfmMdIndex = cfmMdIndex;
	}

	public String getCfmMdName() {
		return cfmMdName;
	}

	public void setCfmMdName(String cfmMdName) {
		this.cfmMdName = cfmMdName;
	}

	public String getCfmMdLevel() {
		return cfmMdLevel;
	}

	public void setCfmMdLevel(String cfmMdLevel) {
		this.cfmMdLevel = cfmMdLevel;
	}
}
