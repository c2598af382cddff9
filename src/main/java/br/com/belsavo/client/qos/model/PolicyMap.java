/*
 * Holds one policy map as plain fields: how traffic is matched (VLAN, inner VLAN, ACL name, CoS,
 * inner CoS, DSCP), the rate values cir, cbs, pir and pbs, the action codes for conform, exceed
 * and violate, the values to set (CoS, DSCP, queue) and a mode. Maps are ordered and printed by
 * name alone, so the name should be set before sorting or printing.
 */
package br.com.belsavo.client.qos.model;

public class PolicyMap implements Comparable<PolicyMap> {
	private String name;
	private int matchVlan;
	private int matchInnerVlan;
	private String matchAcl;
	/**
	 * These three match fields and exceedAction start at -1 while every other int starts at 0, so
	 * an instance whose setter was never called reads -1 here.
	 */
	private int matchCos = -1;
	private int matchInnerCos = -1;
	private int matchDscp = -1;
	private int cir;
	private int cbs;
	private int pir;
	private int pbs;
	private int conformAction;
	private int exceedAction = -1;
	private int violateAction;
	private int setCos;
	private int setDscp;
	private int setQueue;
	private int mode;

	/**
	 * Mode, like every field here, is stored and returned as given; this class checks no range.
	 */
	public void setMode(int mode){
		this.mode=mode;
	}
	public int getMode(){
		return mode;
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

	/**
	 * Returns the name unchanged, so string conversion of a map yields its name, or null when none
	 * is set.
	 */
	public String toString() {
		return name;
	}
	/**
	 * Natural String order, which is case-sensitive: "Voice" sorts before "data" because 'V' is 86
	 * and 'd' is 100. getName is called on both maps, so both names must be non-null or the
	 * comparison throws.
	 */
	@Override
	public int compareTo(PolicyMap o) {
		return getName().compareTo(o.getName());
	}

	
}
