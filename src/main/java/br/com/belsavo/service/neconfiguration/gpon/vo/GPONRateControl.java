/*
 * Serializable bean for a rate-control profile whose identity is its integer index. Profiles that
 * share an index are treated as the same entry in hash-based collections, even when name, sir, pir
 * or weight differ.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;

public class GPONRateControl implements Serializable
{
	private static final long serialVersionUID = -7913767074387019305L;
	private int index;
    private String profileName;
    private int sir;
    private int pir;
    private int weight;
	public int getIndex()
	{
		return index;
	}
	public void setIndex(int index)
	{
		this.index = index;
	}
	public String getProfileName()
	{
		return profileName;
	}
	public void setProfileName(String profileName)
	{
		this.profileName = profileName;
	}
	public int getSir()
	{
		return sir;
	}
	public void setSir(int sir)
	{
		this.sir = sir;
	}
	public int getPir()
	{
		return pir;
	}
	public void setPir(int pir)
	{
		this.pir = pir;
	}
	public int getWeight() {
		return weight;
	}
	public void setWeight(int schedulerWeight) {
		this.weight = schedulerWeight;
	}
	
	/**
	 * Equality compares only index. Two profiles with the same index but different rates are
	 * equal.
	 */
	@Override
	public boolean equals(Object obj) {
		GPONRateControl aux = (GPONRateControl) obj;
		return (this.index == aux.getIndex());
	}
	
	/**
	 * Returns index itself, which keeps this method consistent with equals, since equals also uses
	 * only index.
	 */
	@Override
	public int hashCode() {
		return index;
	}
	
	
	
}
