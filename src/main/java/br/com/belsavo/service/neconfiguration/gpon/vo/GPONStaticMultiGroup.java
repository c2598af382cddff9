/*
 * Describes a static multicast group, identified by the pair index1 and index2, and keeps a list
 * of the ONU names that use it. equals and hashCode both use that pair. compareTo orders groups by
 * index1 alone, and toString returns the group name, so the object can be shown directly in lists.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GPONStaticMultiGroup implements Serializable, Comparable<GPONStaticMultiGroup>
{
	private static final long serialVersionUID = 5519615317269603625L;
	private int index1;
    private int index2;
    private String name;
    private int multicastGemPortNo;
    private int multicastVLANID;
    private String sourceIPAddress;
    private String multicastGroupAddressStart;
    private String multicastGroupAddressStop;
    private int imputedGroupBandwidth;
    /**
     * Starts as an empty list, so callers can add entries without a null check. The getter returns
     * this same list, so changes made through it change this object. The setter replaces the
     * reference, which may leave it null.
     */
    private List<String> onusUsing = new ArrayList<String>();
    
    
	public int getIndex1()
	{
		return index1;
	}
	public void setIndex1(int index)
	{
		this.index1 = index;
	}
	public int getIndex2() {
		return index2;
	}
	public void setIndex2(int index2) {
		this.index2 = index2;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public int getMulticastGemPortNo()
	{
		return multicastGemPortNo;
	}
	public void setMulticastGemPortNo(int multicastGemPortNo)
	{
		this.multicastGemPortNo = multicastGemPortNo;
	}
	public int getMulticastVLANID()
	{
		return multicastVLANID;
	}
	public void setMulticastVLANID(int multicastVLANID)
	{
		this.multicastVLANID = multicastVLANID;
	}
	public String getSourceIPAddress()
	{
		return sourceIPAddress;
	}
	public void setSourceIPAddress(String sourceIPAddress)
	{
		this.sourceIPAddress = sourceIPAddress;
	}
	public String getMulticastGroupAddressStart()
	{
		return multicastGroupAddressStart;
	}
	public void setMulticastGroupAddressStart(String multicastGroupAddressStart)
	{
		this.multicastGroupAddressStart = multicastGroupAddressStart;
	}
	public String getMulticastGroupAddressStop()
	{
		return multicastGroupAddressStop;
	}
	public void setMulticastGroupAddressStop(String multicastGroupAddressStop)
	{
		this.multicastGroupAddressStop = multicastGroupAddressStop;
	}
	public int getImputedGroupBandwidth()
	{
		return imputedGroupBandwidth;
	}
	public void setImputedGroupBandwidth(int imputedGroupBandwidth)
	{
		this.imputedGroupBandwidth = imputedGroupBandwidth;
	}
	
	public List<String> getOnusUsing() {
		return onusUsing;
	}
	public void setOnusUsing(List<String> onusUsing) {
		this.onusUsing = onusUsing;
	}
	/**
	 * Requires the exact same runtime class, so a subclass instance never equals a base instance.
	 * Only index1 and index2 are compared.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final GPONStaticMultiGroup other = (GPONStaticMultiGroup) obj;
		if (this.index1 != other.index1)
		{
			return false;
		}
		if (this.index2 != other.index2)
		{
			return false;
		}
		return true;
	}
	/**
	 * Combines the pair that equals compares. For example, index1 2 and index2 5 give 31*2+5 = 67.
	 */
	@Override
	public int hashCode()
	{
		return 31 * index1 + index2;
	}
	/**
	 * Orders by index1 only. Two groups that differ only in index2 compare as 0 even though equals
	 * returns false, so a TreeSet or TreeMap keyed on this class keeps only one of them. A null
	 * argument throws IllegalArgumentException instead of NullPointerException.
	 */
	@Override
	public int compareTo(GPONStaticMultiGroup o)
	{
		if(o == null){
			throw new IllegalArgumentException("Object invalid [null]");
		}
		// Uses explicit comparisons, so the result is always -1, 0 or 1.
		int a = this.getIndex1(), b = o.getIndex1();
		if(a==b)
			return 0;
		if(a>b)
			return 1;
		return -1;
	}
	
	/**
	 * Returns the name as it is, which is null if no name was set.
	 */
	@Override
	public String toString(){
		return this.name;
	}
	
}
