/*
 * JPA entity for one row that binds a rule to an interface, with each column also tagged with an
 * SNMP column OID under the table OID on the class. The row key is ifIndex plus ruleName, together
 * with the ipne @Id inherited from Configuration. equals and hashCode both use ifIndex, ruleName
 * and direction, so the two stay consistent, while ipne and interfaceAclDelete take no part in
 * either.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import java.util.Objects;

@Entity
@Table(name="pkcfgaclinterfacerule")
@SnmpTable(oid=".1.3.6.1.4.1.3893.1.16.1.2.2.1")
public class AclInterfaceRuleCfg extends Configuration {

	@Id
	@Column(name="IFINDEX")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.2.2.1.1", index=true)
	private String ifIndex;
	
	@Id
	@Column(name="RULENAME")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.2.2.1.2", index=true)
	private String ruleName;
	
	@Column(name="DIRECTION")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.2.2.1.3", readOnly=true)
	private String direction;
	
	@Column(name="INTERFACEACLDELETE")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.2.2.1.4")
	private String interfaceAclDelete;

	public String getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(String ifIndex) {
		this.ifIndex = ifIndex;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getInterfaceAclDelete() {
		return interfaceAclDelete;
	}

	public void setInterfaceAclDelete(String interfaceAclDelete) {
		this.interfaceAclDelete = interfaceAclDelete;
	}

	@Override
	public boolean equals(Object obj) {
		// The cast and the chained equals calls have no guards, so the argument must be an
		// AclInterfaceRuleCfg and this object's three compared fields must be non-null.
		AclInterfaceRuleCfg t1 = (AclInterfaceRuleCfg) obj;
		
		if(!this.getIfIndex().equals(t1.getIfIndex()))
			return false;
		else if (!this.getRuleName().equals(t1.getRuleName()))
			return false;
		else if(!this.getDirection().equals(t1.getDirection()))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		return Objects.hash(getIfIndex(), getRuleName(), getDirection());
	}
	
	
}
