/*
 * JPA entity for a configuration-state row keyed by stateIndex plus the inherited ipne, mapping
 * feature and counter to SNMP columns 2 and 4, with no field for column 3. It overrides neither
 * equals nor hashCode, so instances compare by identity.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="pkcfgconfigstate")
@SnmpTable(oid=".1.3.6.1.4.1.3893.900.1.2.1")
public class ConfigStateCfg extends Configuration {

	private static final long serialVersionUID = 8118112771986736314L;
	
	/**
	 * stateIndex is the only column flagged index=true, and no column here is flagged readOnly.
	 */
	@Id
	@Column(name="STATEINDEX")
	@Snmp(oid=".1.3.6.1.4.1.3893.900.1.2.1.1", index=true)
	private String stateIndex;

	@Column(name="FEATURE")
	@Snmp(oid=".1.3.6.1.4.1.3893.900.1.2.1.2")
	private String feature;
	
	@Column(name="COUNTER")
	@Snmp(oid=".1.3.6.1.4.1.3893.900.1.2.1.4")
	private String counter;

	public String getStateIndex() {
		return stateIndex;
	}

	public void setStateIndex(String stateIndex) {
		this.stateIndex = stateIndex;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}
	
	public String getCounter() {
		return counter;
	}

	public void setCounter(String counter) {
		this.counter = counter;
	}
}
