/*
 * Holds one interface-policy binding as a JPA entity in pkcfgqosinterfacepolicy and as a row of
 * the SNMP table under its @SnmpTable OID. interfacePolicyIndex is both the @Id and the SNMP
 * index. ifIndex and profile carry readOnly=true in their @Snmp mapping, while ifacePolicyDelete
 * does not. Getters and setters move the String values through unchanged.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="pkcfgqosinterfacepolicy")
@SnmpTable(oid=".1.3.6.1.4.1.3893.1.14.1.3.2.1")
public class QoSInterfacePolicyCfg extends Configuration {

	@Id
	@Column(name="INTERFACEPOLICYINDEX")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.3.2.1.1",index = true)
	private String interfacePolicyIndex;
	
	/**
	 * ifIndex here is a plain readOnly column, not the key; the row is keyed by
	 * interfacePolicyIndex.
	 */
	@Column(name="IFINDEX")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.3.2.1.2",readOnly=true)
	private String ifIndex;
	
	@Column(name="PROFILE")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.3.2.1.3",readOnly=true)
	private String profile;
	
	/**
	 * ifacePolicyDelete is the only non-index column in this class without readOnly=true.
	 */
	@Column(name="IFACEPOLICYDELETE")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.3.2.1.4")
	private String ifacePolicyDelete;

	public String getInterfacePolicyIndex() {
		return interfacePolicyIndex;
	}

	public void setInterfacePolicyIndex(String interfacePolicyIndex) {
		this.interfacePolicyIndex = interfacePolicyIndex;
	}

	public String getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(String ifIndex) {
		this.ifIndex = ifIndex;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getIfacePolicyDelete() {
		return ifacePolicyDelete;
	}

	public void setIfacePolicyDelete(String ifacePolicyDelete) {
		this.ifacePolicyDelete = ifacePolicyDelete;
	}
	
	/**
	 * Both interfacePolicyIndex and profile must match, so equality is stricter than the JPA key,
	 * which is interfacePolicyIndex alone. ifIndex and ifacePolicyDelete are ignored.
	 */
	public boolean equals(Object obj){
		
		QoSInterfacePolicyCfg ifPolicy= (QoSInterfacePolicyCfg)obj;
		
		return getInterfacePolicyIndex().equals(ifPolicy.getInterfacePolicyIndex()) && getProfile().equals(ifPolicy.getProfile());
	}
	
	
}
