/*
 * Maps IGMPv3 group rows onto a database table and an SNMP table. A row is named by group address,
 * VLAN id and source address, all three carrying both @Id and an Snmp index mark. The clients
 * value is a read-only column.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entidade Igmp V3 Group representa o mib pkcfgigmpv3group do equipamento.
 */
@Entity
@Table(name = "pkcfgigmpv3group")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.11.4.1")
public class IgmpV3GroupCfg extends Configuration {

	private static final long serialVersionUID = 1925999597774490909L;

	@Id 
	@Column(name = "GROUPADDRESS")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.11.4.1.1", index = true)
	private String groupAddress;

	@Id
	@Column(name = "GROUPVLANID")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.11.4.1.2", index = true)
	private String groupVlanId;
	
	/**
	 * Source address is the third key part, so one group and VLAN pair can appear once per source
	 * address.
	 */
	@Id
	@Column(name = "SOURCEADDRESS")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.11.4.1.3", index = true)
	private String sourceAddress;
	
	/**
	 * As in the IGMPv2 table, readOnly applies only to the Snmp mapping. The setter below still
	 * changes this value in memory, and a save writes it to the CLIENTS column.
	 */
	@Column(name = "CLIENTS")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.11.4.1.4", readOnly = true)
	private String clients;

	public String getGroupAddress() {
		return groupAddress;
	}

	public void setGroupAddress(String groupAddress) {
		this.groupAddress = groupAddress;
	}

	public String getGroupVlanId() {
		return groupVlanId;
	}

	public void setGroupVlanId(String groupVlanId) {
		this.groupVlanId = groupVlanId;
	}

	public String getSourceAddress() {
		return sourceAddress;
	}

	public void setSourceAddress(String sourceAddress) {
		this.sourceAddress = sourceAddress;
	}

	public String getClients() {
		return clients;
	}

	public void setClients(String clients) {
		this.clients = clients;
	}

}
