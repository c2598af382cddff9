/*
 * Represents one policy-map entry, with its match criteria, rate parameters, actions and marking
 * values, as a JPA entity in pkcfgqospolicymap and as a row of an SNMP table. Each of the eighteen
 * fields pairs a database column with an OID made from the table OID plus a column number from .1
 * to .18, in declaration order. mapName is both the @Id and the SNMP index. No field carries
 * readOnly, and every value, rate values such as cir and pir included, is kept as a String that
 * the accessors pass through without parsing or checks.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="pkcfgqospolicymap")
@SnmpTable(oid=".1.3.6.1.4.1.3893.1.14.1.1.2.1")
public class QoSPolicyMapCfg extends Configuration {

	@Id
	@Column(name="MAPNAME")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.1.2.1.1",index=true)
	private String mapName;
	
	/**
	 * The six match fields take columns .2 to .7 and are independent of one another; nothing here
	 * requires any of them to be set.
	 */
	@Column(name="MATCHACLNAME")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.1.2.1.2")
	private String matchACLName;
	
	@Column(name="MATCHCOS")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.1.2.1.3")
	private String matchCos;
	
	@Column(name="MATCHINNERCOS")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.1.2.1.4")
	private String matchInnerCos;
	
	@Column(name="MATCHDSCP")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.1.2.1.5")
	private String matchDscp;
	
	@Column(name="MATCHVLAN")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.1.2.1.6")
	private String matchVlan;
	
	@Column(name="MATCHINNERVLAN")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.1.2.1.7")
	private String matchInnerVlan;
	
	/**
	 * cir, cbs, pir and pbs occupy columns .8 to .11. Because they are Strings, no numeric
	 * conversion or range check happens in this class.
	 */
	@Column(name="CIR")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.1.2.1.8")
	private String cir;
	
	@Column(name="CBS")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.1.2.1.9")
	private String cbs;
	
	@Column(name="PIR")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.1.2.1.10")
	private String pir;
	
	@Column(name="PBS")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.1.2.1.11")
	private String pbs;
	
	/**
	 * The three action columns, .12 to .14, each hold a separate String, and the class does not
	 * relate them to the rate values above.
	 */
	@Column(name="CONFORMACTION")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.1.2.1.12")
	private String conformAction;
	
	@Column(name="EXCEEDACTION")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.1.2.1.13")
	private String exceedAction;
	
	@Column(name="VIOLATEACTION")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.1.2.1.14")
	private String violateAction;
	
	/**
	 * The set fields take columns .15 to .17 and are stored independently of the match fields.
	 */
	@Column(name="SETCOS")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.1.2.1.15")
	private String setCos;
	
	@Column(name="SETDSCP")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.1.2.1.16")
	private String setDscp;
	
	@Column(name="SETTXQUEUE")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.1.2.1.17")
	private String setTXQueue;
	
	/**
	 * policyMapDelete is the last column, .18, and like every other field here it carries no
	 * readOnly flag.
	 */
	@Column(name="POLICYMAPDELETE")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.1.2.1.18")
	private String policyMapDelete;
	
	
	/**
	 * The accessors below store and return fields exactly as given, null included; none of them
	 * normalises or validates.
	 */
	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getMatchACLName() {
		return matchACLName;
	}

	public void setMatchACLName(String matchACLName) {
		this.matchACLName = matchACLName;
	}

	public String getMatchCos() {
		return matchCos;
	}

	public void setMatchCos(String matchCos) {
		this.matchCos = matchCos;
	}

	public String getMatchInnerCos() {
		return matchInnerCos;
	}

	public void setMatchInnerCos(String matchInnerCos) {
		this.matchInnerCos = matchInnerCos;
	}

	public String getMatchDscp() {
		return matchDscp;
	}

	public void setMatchDscp(String matchDscp) {
		this.matchDscp = matchDscp;
	}

	public String getMatchVlan() {
		return matchVlan;
	}

	public void setMatchVlan(String matchVlan) {
		this.matchVlan = matchVlan;
	}

	public String getMatchInnerVlan() {
		return matchInnerVlan;
	}

	public void setMatchInnerVlan(String matchInnerVlan) {
		this.matchInnerVlan = matchInnerVlan;
	}

	public String getCir() {
		return cir;
	}

	public void setCir(String cir) {
		this.cir = cir;
	}

	public String getCbs() {
		return cbs;
	}

	public void setCbs(String cbs) {
		this.cbs = cbs;
	}

	public String getPir() {
		return pir;
	}

	public void setPir(String pir) {
		this.pir = pir;
	}

	public String getPbs() {
		return pbs;
	}

	public void setPbs(String pbs) {
		this.pbs = pbs;
	}

	public String getConformAction() {
		return conformAction;
	}

	public void setConformAction(String conformAction) {
		this.conformAction = conformAction;
	}

	public String getExceedAction() {
		return exceedAction;
	}

	public void setExceedAction(String exceedAction) {
		this.exceedAction = exceedAction;
	}

	public String getViolateAction() {
		return violateAction;
	}

	public void setViolateAction(String violateAction) {
		this.violateAction = violateAction;
	}

	public String getSetCos() {
		return setCos;
	}

	public void setSetCos(String setCos) {
		this.setCos = setCos;
	}

	public String getSetDscp() {
		return setDscp;
	}

	public void setSetDscp(String setDscp) {
		this.setDscp = setDscp;
	}

	public String getSetTXQueue() {
		return setTXQueue;
	}

	public void setSetTXQueue(String setTXQueue) {
		this.setTXQueue = setTXQueue;
	}

	public String getPolicyMapDelete() {
		return policyMapDelete;
	}

	public void setPolicyMapDelete(String policyMapDelete) {
		this.policyMapDelete = policyMapDelete;
	}
	
	/**
	 * Only mapName decides equality, so two entries with the same name but different match
	 * criteria, rates or actions compare equal.
	 */
	public boolean equals(Object obj){
		QoSPolicyMapCfg pCfg =(QoSPolicyMapCfg)obj;
		return getMapName().equals(pCfg.getMapName());
		
	}
	
	
}
