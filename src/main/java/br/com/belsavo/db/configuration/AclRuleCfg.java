/*
 * JPA entity for one access-list rule row, with each column also carrying an SNMP column OID that
 * ends in its column number under the table OID on the class. The row is keyed by ruleName and
 * ruleIndex, together with the ipne @Id inherited from Configuration. The accessors only read and
 * write the fields, with no checks. Equality and hashing depend on ruleName and ruleIndex alone,
 * so two rows that differ in any match column, or that come from different ipne values, compare
 * equal and share a hash.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkcfgaclruletable")
@SnmpTable(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1")
public class AclRuleCfg extends Configuration {

	/**
	 * Fixed stream version for Java serialization, which the class takes on because Configuration
	 * implements Serializable; changing it makes forms serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1903902389682962638L;
	
	/**
	 * ruleName and ruleIndex are both flagged index=true, in the same order as their column
	 * numbers 1 and 2.
	 */
	@Id
	@Column(name = "RULENAME")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.1", index=true)
	private String ruleName;

	@Id
	@Column(name = "RULEINDEX")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.2", index=true)
	private String ruleIndex;

	/**
	 * Columns 3 to 19 and 22 are all flagged readOnly=true; only ruleMove (20) and ruleDelete (21)
	 * are left without the flag.
	 */
	@Column(name = "RULETYPE")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.3", readOnly=true)
	private String ruleType;

	@Column(name = "RULEPROTOCOL")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.4", readOnly=true)
	private String ruleProtocol;

	@Column(name = "RULESOURCEIP")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.5", readOnly=true)
	private String ruleSourceIP;

	@Column(name = "RULESOURCEWILDCARD")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.6", readOnly=true)
	private String ruleSourceWildcard;

	@Column(name = "RULESOURCEPORTOPERATION")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.7", readOnly=true)
	private String ruleSourcePortOperation;

	@Column(name = "RULESOURCEPORT")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.8", readOnly=true)
	private String ruleSourcePort;

	/**
	 * ruleSourcePort2 is column 9, after the port operation at 7 and the port at 8; the
	 * destination side repeats the same three-column pattern as columns 12, 13 and 14.
	 */
	@Column(name = "RULESOURCEPORT2")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.9", readOnly=true)
	private String ruleSourcePort2;

	@Column(name = "RULEDESTINATIONIP")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.10", readOnly=true)
	private String ruleDestinationIP;

	@Column(name = "RULEDESTINATIONWILDCARD")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.11", readOnly=true)
	private String ruleDestinationWildcard;
	
	@Column(name = "RULEDESTINATIONPORTOPERATION")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.12", readOnly=true)
	private String ruleDestinationPortOperation;

	@Column(name = "RULEDESTINATIONPORT")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.13", readOnly=true)
	private String ruleDestinationPort;

	@Column(name = "RULEDESTINATIONPORT2")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.14", readOnly=true)
	private String ruleDestinationPort2;

	@Column(name = "RULEDSCP")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.15", readOnly=true)
	private String ruleDSCP;

	@Column(name = "RULETOS")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.16", readOnly=true)
	private String ruleTOS;

	@Column(name = "RULEMAC")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.17", readOnly=true)
	private String ruleMAC;

	@Column(name = "RULETCPFLAG")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.18", readOnly=true)
	private String ruleTCPFlag;

	@Column(name = "RULETCPCONNECTION")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.19", readOnly=true)
	private String ruleTCPConnection;
	
	@Column(name = "RULEMOVE")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.20")
	private String ruleMove;
	
	@Column(name = "RULEDELETE")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.21")
	private String ruleDelete;
	
	/**
	 * Column 22 is declared last, after the two unflagged columns, so the field order here follows
	 * the OID numbers rather than grouping the MAC fields together.
	 */
	@Column(name = "RULEDESTINATIONMAC")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.16.1.1.2.1.22", readOnly=true)
	private String ruleDestinationMAC;

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getRuleIndex() {
		return ruleIndex;
	}

	public void setRuleIndex(String ruleIndex) {
		this.ruleIndex = ruleIndex;
	}

	public String getRuleType() {
		return ruleType;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	public String getRuleProtocol() {
		return ruleProtocol;
	}

	public void setRuleProtocol(String ruleProtocol) {
		this.ruleProtocol = ruleProtocol;
	}

	public String getRuleSourceIP() {
		return ruleSourceIP;
	}

	public void setRuleSourceIP(String ruleSourceIP) {
		this.ruleSourceIP = ruleSourceIP;
	}

	public String getRuleSourceWildcard() {
		return ruleSourceWildcard;
	}

	/**
	 * The parameter name differs from the field, but this is the same plain store as in the other
	 * setters.
	 */
	public void setRuleSourceWildcard(String pkAclRuleSourceWildcard) {
		this.ruleSourceWildcard = pkAclRuleSourceWildcard;
	}

	public String getRuleSourcePortOperation() {
		return ruleSourcePortOperation;
	}

	public void setRuleSourcePortOperation(String ruleSourcePortOperation) {
		this.ruleSourcePortOperation = ruleSourcePortOperation;
	}

	public String getRuleSourcePort() {
		return ruleSourcePort;
	}

	public void setRuleSourcePort(String ruleSourcePort) {
		this.ruleSourcePort = ruleSourcePort;
	}

	public String getRuleSourcePort2() {
		return ruleSourcePort2;
	}

	public void setRuleSourcePort2(String ruleSourcePort2) {
		this.ruleSourcePort2 = ruleSourcePort2;
	}

	public String getRuleDestinationIP() {
		return ruleDestinationIP;
	}

	public void setRuleDestinationIP(String ruleDestinationIP) {
		this.ruleDestinationIP = ruleDestinationIP;
	}

	public String getRuleDestinationWildcard() {
		return ruleDestinationWildcard;
	}

	public void setRuleDestinationWildcard(String ruleDestinationWildcard) {
		this.ruleDestinationWildcard = ruleDestinationWildcard;
	}

	public String getRuleDestinationPortOperation() {
		return ruleDestinationPortOperation;
	}

	public void setRuleDestinationPortOperation(String ruleDestinationPortOperation) {
		this.ruleDestinationPortOperation = ruleDestinationPortOperation;
	}

	public String getRuleDestinationPort() {
		return ruleDestinationPort;
	}

	public void setRuleDestinationPort(String ruleDestinationPort) {
		this.ruleDestinationPort = ruleDestinationPort;
	}

	public String getRuleDestinationPort2() {
		return ruleDestinationPort2;
	}

	public void setRuleDestinationPort2(String ruleDestinationPort2) {
		this.ruleDestinationPort2 = ruleDestinationPort2;
	}

	public String getRuleDSCP() {
		return ruleDSCP;
	}

	public void setRuleDSCP(String ruleDSCP) {
		this.ruleDSCP = ruleDSCP;
	}

	public String getRuleTOS() {
		return ruleTOS;
	}

	public void setRuleTOS(String ruleTOS) {
		this.ruleTOS = ruleTOS;
	}

	public String getRuleMAC() {
		return ruleMAC;
	}

	public void setRuleMAC(String ruleMAC) {
		this.ruleMAC = ruleMAC;
	}

	public String getRuleTCPFlag() {
		return ruleTCPFlag;
	}

	public void setRuleTCPFlag(String ruleTCPFlag) {
		this.ruleTCPFlag = ruleTCPFlag;
	}

	public String getRuleTCPConnection() {
		return ruleTCPConnection;
	}

	public void setRuleTCPConnection(String ruleTCPConnection) {
		this.ruleTCPConnection = ruleTCPConnection;
	}

	public String getRuleMove() {
		return ruleMove;
	}

	public void setRuleMove(String ruleMove) {
		this.ruleMove = ruleMove;
	}

	public String getRuleDelete() {
		return ruleDelete;
	}

	public void setRuleDelete(String ruleDelete) {
		this.ruleDelete = ruleDelete;
	}

	public String getRuleDestinationMAC() {
		return ruleDestinationMAC;
	}

	public void setRuleDestinationMAC(String ruleDestinationMAC) {
		this.ruleDestinationMAC = ruleDestinationMAC;
	}

	@Override
	public boolean equals(Object obj) {
		// Only ruleName and ruleIndex are compared; ipne and every match and action column are
		// ignored. The cast is unchecked, so the argument must be an AclRuleCfg, and this object's
		// ruleName and ruleIndex must be non-null or the equals calls throw NullPointerException.
		AclRuleCfg t1 = (AclRuleCfg) obj;
		
		if(!this.getRuleName().equals(t1.getRuleName()))
			return false;
		else if (!this.getRuleIndex().equals(t1.getRuleIndex()))
			return false;
		// Reached only when both key strings match.
		return true;
	}

	@Override
	public int hashCode() {
		// A null key string counts as 0 rather than throwing.
		int h = getRuleName() == null ? 0 : getRuleName().hashCode();
		// Combines the two keys as 31 * hash(ruleName) + hash(ruleIndex): for ruleName "a" (hash
		// 97) and ruleIndex "1" (hash 49) that gives 31 * 97 + 49 = 3056. It uses the same two
		// fields as equals, so objects that compare equal always get equal hashes.
		return 31 * h + (getRuleIndex() == null ? 0 : getRuleIndex().hashCode());
	}
	
}
