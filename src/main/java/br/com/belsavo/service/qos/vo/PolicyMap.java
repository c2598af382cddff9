/*
 * Serializable value object for one QoS policy map: a name, match criteria (VLANs, ACL, CoS,
 * DSCP), rate fields (cir, cbs, pir, pbs), int action codes for conform, exceed and violate, and
 * values to set on matched traffic (CoS, DSCP, queue). All numeric fields are plain ints that
 * default to 0 until set. Sorting, equality and string form all go by the name alone, so two maps
 * with the same name and different rates count as equal and sort together.
 */
package br.com.belsavo.service.qos.vo;

import br.com.belsavo.service.annotation.ValidationBusinessRules;
import br.com.belsavo.service.annotation.validation.constraints.ParksString;

import java.io.Serializable;

@ValidationBusinessRules
public class PolicyMap implements Serializable, Comparable<PolicyMap> {

	/**
	 * The name is the single key for compareTo, equals and toString, so it must be set before any
	 * of them is called.
	 */
	@ParksString(message = "profile_name")
	private String name;
	private int matchVlan;
	private int matchInnerVlan;
	private String matchAcl;
	private int matchCos;
	private int matchInnerCos;
	private int matchDscp;
	private int cir;
	private int cbs;
	private int pir;
	private int pbs;
	private int conformAction;
	private int exceedAction;
	private int violateAction;
	private int setCos;
	private int setDscp;
	private int setQueue;
	/**
	 * Kept with its own accessors apart from the match and rate fields; it starts at 0.
	 */
	private int mode;
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public int getMode() {
		return this.mode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMatchVlan() {
		return matchVlan;
	}

	public void setMatchVlan(int matchVlan) {
		this.matchVlan = matchVlan;
	}

	public int getMatchInnerVlan() {
		return matchInnerVlan;
	}

	public void setMatchInnerVlan(int matchInnerVlan) {
		this.matchInnerVlan = matchInnerVlan;
	}

	public String getMatchAcl() {
		return matchAcl;
	}

	public void setMatchAcl(String matchAcl) {
		this.matchAcl = matchAcl;
	}

	public int getMatchCos() {
		return matchCos;
	}

	public void setMatchCos(int matchCos) {
		this.matchCos = matchCos;
	}

	public int getMatchInnerCos() {
		return matchInnerCos;
	}

	public void setMatchInnerCos(int matchInnerCos) {
		this.matchInnerCos = matchInnerCos;
	}

	public int getMatchDscp() {
		return matchDscp;
	}

	public void setMatchDscp(int matchDscp) {
		this.matchDscp = matchDscp;
	}

	public int getCir() {
		return cir;
	}

	public void setCir(int cir) {
		this.cir = cir;
	}

	public int getCbs() {
		return cbs;
	}

	public void setCbs(int cbs) {
		this.cbs = cbs;
	}

	public int getPir() {
		return pir;
	}

	public void setPir(int pir) {
		this.pir = pir;
	}

	public int getPbs() {
		return pbs;
	}

	public void setPbs(int pbs) {
		this.pbs = pbs;
	}

	public int getConformAction() {
		return conformAction;
	}

	public void setConformAction(int conformAction) {
		this.conformAction = conformAction;
	}

	public int getExceedAction() {
		return exceedAction;
	}

	public void setExceedAction(int exceedAction) {
		this.exceedAction = exceedAction;
	}

	public int getViolateAction() {
		return violateAction;
	}

	public void setViolateAction(int violateAction) {
		this.violateAction = violateAction;
	}

	public int getSetCos() {
		return setCos;
	}

	public void setSetCos(int setCos) {
		this.setCos = setCos;
	}

	public int getSetDscp() {
		return setDscp;
	}

	public void setSetDscp(int setDscp) {
		this.setDscp = setDscp;
	}

	public int getSetQueue() {
		return setQueue;
	}

	public void setSetQueue(int setQueue) {
		this.setQueue = setQueue;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public int compareTo(PolicyMap o) {
		return getName().compareTo(o.getName());
	}
	
	@Override
	public boolean equals(Object obj) {
		return this.getName().equals(((PolicyMap) obj).getName());
	}
}
