/*
 * Maps the two global LACP settings, declared with type SCALAR on @SnmpTable, to the JPA table
 * pkcfglacpparameters. The class declares no @Id of its own, and its accessors copy values
 * unchanged.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "pkcfglacpparameters")
@SnmpTable(oid=".1.3.6.1.4.1.3893.1.17.1", type="SCALAR")
public class LacpParametersCfg extends Configuration{

	private static final long serialVersionUID = -8495369943411740856L;

	/**
	 * Both oids end in .0, the SNMP instance suffix for a scalar object, and each field is tagged
	 * for accounting under category_lacp.
	 */
	@Column(name = "aggregationlimit")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.1.1.0")
	@Accounting(category="category_lacp", operation="lacp.aggregationlimit")
	private String aggregationLimit;
	
	@Column(name = "rstpcompatibility")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.17.1.2.0")
	@Accounting(category="category_lacp", operation="lacp.rstpcompatibility")
	private String rstpCompatibility;

	public String getAggregationLimit() {
		return aggregationLimit;
	}

	public void setAggregationLimit(String pkLacpAggregationLimit) {
		this.aggregationLimit = pkLacpAggregationLimit;
	}

	public String getRstpCompatibility() {
		return rstpCompatibility;
	}

	public void setRstpCompatibility(String pkLacpRstpCompatibility) {
		this.rstpCompatibility = pkLacpRstpCompatibility;
	}
	
}
