/*
 * Maps IGMP group membership rows onto a database table and an SNMP table. Three fields carry @Id,
 * so an interface index, a group address and a VLAN id together name one row. members holds the
 * membership value as an unparsed String.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entidade Igmp Member Table representa o mib pkcfgigmpmembertable do equipamento.
 */
@Entity
@Table(name = "pkcfgigmpmembertable")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.11.6.1")
public class IgmpMemberTableCfg extends Configuration {

	private static final long serialVersionUID = -930717264051575773L;

	/**
	 * Only ifIndex carries the Snmp index mark. groupAddress and groupVlanID are keys for
	 * persistence but plain columns in the Snmp mapping.
	 */
	@Id 
	@Column(name = "IFINDEX")
	@Snmp(oid = ".1.3.6.1.2.1.2.2.1.1", index = true)
	private String ifIndex;

	@Id
	@Column(name = "GROUPADDRESS")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.11.6.1.1")
	private String groupAddress;
	
	/**
	 * With this third key part, the same group address can appear once per VLAN on each interface.
	 */
	@Id
	@Column(name = "GROUPVLANID")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.11.6.1.2")
	private String groupVlanID;
	
	@Column(name = "MEMBERS")
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.11.6.1.3")
	private String members;
	
	public String getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(String ifIndex) {
		this.ifIndex = ifIndex;
	}

	public String getGroupAddress() {
		return groupAddress;
	}

	public void setGroupAddress(String groupAddress) {
		this.groupAddress = groupAddress;
	}

	public String getGroupVlanID() {
		return groupVlanID;
	}

	public void setGroupVlanID(String groupVlanID) {
		this.groupVlanID = groupVlanID;
	}

	public String getMembers() {
		return members;
	}

	/**
	 * Stored as given; no format or length is checked.
	 */
	public void setMembers(String members) {
		this.members = members;
	}
}
