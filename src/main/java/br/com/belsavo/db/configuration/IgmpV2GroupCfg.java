/*
 * Maps IGMPv2 group rows onto a database table and an SNMP table, keyed by group address and VLAN
 * id, with the client value as a read-only column.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entidade Igmp V2 Group representa o mib pkcfgigmpv2group do equipamento.
 */
@Entity
@Table(name = "pkcfgigmpv2group")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.11.3.1")
public class IgmpV2GroupCfg extends Configuration {

	private static final long serialVersionUID = 6038780729201669225L;

	@Id 
	@Column(name = "ADDRESS")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.11.3.1.1", index = true)
	private String address;
	
	@Id
	@Column(name = "VLANID")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.11.3.1.2", index = true)
	private String vlanId;
	
	@Column(name = "CLIENTS")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.11.3.1.3", readOnly = true)
	private String clients;
	
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getVlanId() {
		return vlanId;
	}

	public void setVlanId(String vlanId) {
		this.vlanId = vlanId;
	}

	public String getClients() {
		return clients;
	}

	/**
	 * clients is readOnly only in the Snmp mapping, so this setter still changes the in-memory
	 * value, and persistence stores whatever it holds.
	 */
	public void setClients(String clients) {
		this.clients = clients;
	}	

}
