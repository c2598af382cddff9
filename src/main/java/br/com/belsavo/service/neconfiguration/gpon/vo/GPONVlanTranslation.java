/*
 * Holds one VLAN translation profile with filter and treatment values for outer and inner tags,
 * plus the ONU identifiers that use it. getActionType derives a label by calling getFunction,
 * which classifies the profile from the filter priorities, downstreamMode and treatmentTagsRemove,
 * so both results follow any setter change at once. The two indexes give the profile its dotted ID
 * and its sort order, and the name is stored with everything from the first colon on removed.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GPONVlanTranslation implements Serializable, Comparable<GPONVlanTranslation>, Cloneable{
	
	private static final long serialVersionUID = -14898202618427818L;

	/**
	 * index1 and index2 together form the dotted ID from getID and the key used by compareTo, with
	 * index1 compared first.
	 */
	private int index1;
	private int index2;

	private String name;	
	private boolean downstreamMode;

	private long filterOuterPriority;
	private int filterOuterVID;
	
	private long filterInnerPriority;
	private int filterInnerVID;
	
	private long filterEthertype;
		
	private int treatmentTagsRemove;
	
	private long treatmentOuterPriority;
	private int treatmentOuterVID;
	
	private long treatmentInnerPriority;
	private int treatmentInnerVID;
	
	private int treatmentTagsMode;
	private String tagsMode;
	
	/**
	 * Starts as an empty mutable list, so callers can add to the list from getOnusUsing without a
	 * null check; setOnusUsing swaps in the caller's list instead.
	 */
	private List<String> onusUsing = new ArrayList<String>();
		
	/**
	 * Compared against filterInnerPriority in getFunction, not against a treatment field.
	 */
	private static final int VLANT_TREAT_INNER_PRIO_KEEP = 15;
	private static final int VLAN_INNER_PRIO_NO_FILTER = 8;
	private static final int VLAN_OUTER_PRIO_NO_FILTER = 8;
	private static final int FUNCTION_SINGLE_TAGGED_CFXCF  = 1;
	private static final int FUNCTION_SINGLE_TAGGED_CFXF   = 2;	

	/**
	 * Checks run in order: a keep or no-filter priority wins over every other field, then
	 * upstream, then downstream by tags removed. Example: inner and outer filter priority both 8
	 * gives F->X-F; inner priority 3 with downstreamMode false gives C-F->C-F; the same with
	 * downstreamMode true and treatmentTagsRemove 2 gives C-F->X-F, and any treatmentTagsRemove
	 * other than 1 or 2 leaves the empty string.
	 */
	public String getFunction() {
		String function = "";
		
		// Priority 8 counts as no filter only when inner and outer both hold it; inner 8 with
		// outer 5 falls through to the mode checks.
		if(this.filterInnerPriority == VLANT_TREAT_INNER_PRIO_KEEP || (this.filterInnerPriority == VLAN_INNER_PRIO_NO_FILTER && this.filterOuterPriority == VLAN_OUTER_PRIO_NO_FILTER)) {
			function = "F->X-F";
		}
		else {				
			if(!this.downstreamMode) {
				function = "C-F->C-F";
			}
			else {
				if(this.treatmentTagsRemove == FUNCTION_SINGLE_TAGGED_CFXCF) {
					function = "C-F->X-C-F";
				}		
				else if(this.treatmentTagsRemove == FUNCTION_SINGLE_TAGGED_CFXF) {
					function = "C-F->X-F";
				}			
			}
		}
		
		return function;		
	}
	
	/**
	 * name must be set before this is called, because contains is invoked on it. Text before the
	 * first colon is returned, so "prof:2" gives "prof"; setName already strips the same suffix,
	 * so for names stored through it the field comes back unchanged.
	 */
	public String getName() {
		String profName = null;
		
		if(this.name.contains(":")) {
			profName = this.name.split(":")[0];
		}
		else {
			profName = this.name;
		}
		
		return profName;
	}
	
	/**
	 * Matches getFunction's result against the four known labels; the empty string returned for an
	 * unmatched downstream profile ends up as "-".
	 */
	public String getActionType(){
		String actionType = "-";			
		if(getFunction().equals("F->X-F")) {
			actionType = "Access";		
		}
		else if(getFunction().equals("C-F->X-C-F")) {
			actionType = "Dot1QTunnel";
		}			
		else if(getFunction().equals("C-F->X-F")) {
			actionType = "Replace Tag";
		}			
		else if(getFunction().equals("C-F->C-F")) {
			actionType = "Trunk";
		}
		
		return actionType;
	}

	/**
	 * Orders by index1, falling back to index2 on a tie: 3.2 against 3.5 yields 0, then 2-5 = -3,
	 * so 3.2 sorts first.
	 */
	public int compareTo(GPONVlanTranslation prof) {		
		int index 		= getIndex1();
		int objectIndex = prof.getIndex1();
		
		int compare = index-objectIndex;
		
		if(compare == 0){			
			index 		= getIndex2();
			objectIndex = prof.getIndex2();
			
			compare = index-objectIndex;
		}
		
		return compare;
		
	}
	
    /**
     * Returns the stored name, which setName has already cut at the first colon.
     */
    public String toString() {
        return this.name;
    }
    
    /**
     * Object.clone copies fields one by one, so the clone and the original share the same
     * onusUsing list, and adding an ONU to one shows in both.
     */
    public GPONVlanTranslation clone() throws CloneNotSupportedException {
    	return (GPONVlanTranslation) super.clone();
    }
    
    
	public int getIndex1() {
		return this.index1;
	}
	
	/**
	 * Example: index1 4 and index2 7 give "4.7".
	 */
	public String getID() {
		return this.index1+"."+this.index2;
	}
	
	public void setIndex1(int index1) {
		this.index1 = index1;
	}
	public int getIndex2() {
		return this.index2;
	}
	public void setIndex2(int index2) {
		this.index2 = index2;
	}
	
	public boolean isDownstreamMode() {
		return this.downstreamMode;
	}
	public void setDownstreamMode(boolean downstreamMode) {
		this.downstreamMode = downstreamMode;
	}
	
	public long getFilterOuterPriority() {
		return this.filterOuterPriority;
	}
	public void setFilterOuterPriority(long filterOuterPriority) {
		this.filterOuterPriority = filterOuterPriority;
	}

	public int getFilterOuterVID() {
		return this.filterOuterVID;
	}
	public void setFilterOuterVID(int filterOuterVID) {
		this.filterOuterVID = filterOuterVID;
	}

	public long getFilterInnerPriority() {
		return this.filterInnerPriority;
	}
	public void setFilterInnerPriority(long filterInnerPriority) {
		this.filterInnerPriority = filterInnerPriority;
	}
	
	public int getFilterInnerVID() {
		return this.filterInnerVID;
	}
	public void setFilterInnerVID(int filterInnerVID) {
		this.filterInnerVID = filterInnerVID;
	}
	
	public long getFilterEthertype() {
		return this.filterEthertype;
	}
	public void setFilterEthertype(long filterEthertype) {
		this.filterEthertype = filterEthertype;
	}

	public int getTreatmentTagsRemove() {
		return this.treatmentTagsRemove;
	}
	public void setTreatmentTagsRemove(int treatmentTagsRemove) {
		this.treatmentTagsRemove = treatmentTagsRemove;
	}
	
	public long getTreatmentOuterPriority() {
		return this.treatmentOuterPriority;
	}
	public void setTreatmentOuterPriority(long treatmentOuterPriority) {
		this.treatmentOuterPriority = treatmentOuterPriority;
	}
	
	public int getTreatmentOuterVID() {
		return this.treatmentOuterVID;
	}
	public void setTreatmentOuterVID(int treatmentOuterVID) {
		this.treatmentOuterVID = treatmentOuterVID;
	}
	
	public long getTreatmentInnerPriority() {
		return this.treatmentInnerPriority;
	}
	public void setTreatmentInnerPriority(long treatmentInnerPriority) {
		this.treatmentInnerPriority = treatmentInnerPriority;
	}
	
	public int getTreatmentInnerVID() {
		return this.treatmentInnerVID;
	}
	public void setTreatmentInnerVID(int treatmentInnerVID) {
		this.treatmentInnerVID = treatmentInnerVID;
	}
	
	public int getTreatmentTagsMode() {
		return this.treatmentTagsMode;
	}
	public void setTreatmentTagsMode(int treatmentTagsMode) {
		this.treatmentTagsMode = treatmentTagsMode;
	}
	
	public String getTagsMode() {
		return tagsMode;
	}

	
	public void setTagsMode(String tagsMode) {
		this.tagsMode = tagsMode;
	}
	
	/**
	 * Keeps only the text before the first colon, so "vlan10:x" is stored as "vlan10"; a null name
	 * fails on contains.
	 */
	public void setName(String name) {
		if(name.contains(":")) {
			name = name.split(":")[0];
		}
		this.name = name;
	}
	
	public List<String> getOnusUsing() {
		return onusUsing;
	}

	/**
	 * Replaces the list reference rather than copying its entries.
	 */
	public void setOnusUsing(List<String> onuUsing) {
		this.onusUsing = onuUsing;
	}	

}
