/*
 * Holds one row of a performance-counter MIB table: four index parts parsed from the row's OID,
 * and seven counter values kept as strings. init splits an instance OID into the index fields,
 * then builds the bean name and parent key from them. getIndice joins the same four fields back
 * with dots. setProperties and getProperties move all eleven fields to and from a Properties map
 * and hand the remaining entries to the superclass. equals and hashCode compare the four index
 * fields and ipne on top of the superclass state, and ignore the counters.
 */
package br.com.belsavo.db.beans;

import br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

public class BeanGemPortPm extends AbstractConfigurationEquipment {

	/**
	 * Index fields, filled by init from the OID or by setProperties; getIndice, equals and
	 * hashCode read them.
	 */
	private String onuGemPortCurPmSlotNo;
	private String onuGemPortCurPmPortNo;
	private String onuGemPortCurPmLogicalPortNo;
	private String onuGemPortCurPmOltGEMPortNo;
    
    /**
     * Counter values as received, stored unparsed; each field name is also its key in
     * getNameVariblesBean and in the Properties map, so renaming one means changing every place it
     * appears.
     */
    private String onuGemPortPmCurRxTotalFrames;
    private String onuGemPortCurPmRxLostPackets;
    private String onuGemPortCurPmRxMisinsertedPackets;
    private String onuGemPortCurPmRxTotalPackets;
    private String onuGemPortCurPmRxTotalBlocks;
    private String onuGemPortCurPmTxTotalBlocks;
    private String onuGemPortCurPmRxImpairedBlocks;
    /**
     * Backs the overridden getIpne and setIpne below and takes part in equals and hashCode.
     */
    private String ipne;
    
    /**
     * Delegates with index 0 and parent name "unknow", so a bean built this way has a placeholder
     * parent until init or setProperties sets one.
     */
    public BeanGemPortPm() {
        this(0,"unknow");
    }
    

    /**
	 * @return the ipne
	 */
	@Override
	public String getIpne() {
		return this.ipne;
	}


	/**
	 * @param ipne the ipne to set
	 */
	@Override
	public void setIpne(String ipne) {
		this.ipne = ipne;
	}


	public BeanGemPortPm(Integer index,String nameParent) {
        // The table OID given here must match the prefix that init strips, or init will split the
        // wrong components.
        super(NamesMibsConstants.MIB_NAME_GPON_PM.getNameMib(),".1.3.6.1.4.1.6771.10.4.5.1", "TABLE", index,nameParent);
    }
    
    public void init(String oid,String nameParent) {
    	setIfIndex(Integer.parseInt(oid.substring(oid.lastIndexOf(".")+1)));	
    	String ind=oid.replace(".1.3.6.1.4.1.6771.10.4.5.1.", "");
		StringTokenizer st=new StringTokenizer(ind,".");
		// The first component after the table prefix is not part of the row index and is
		// discarded.
		st.nextToken();	
		
		setOnuGemPortCurPmSlotNo(st.nextToken());	
		setOnuGemPortCurPmPortNo(st.nextToken());	    		
		setOnuGemPortCurPmLogicalPortNo(st.nextToken());
		setOnuGemPortCurPmOltGEMPortNo(st.nextToken());
    	// Must run after the four setters above, because getIndice reads those fields; calling it
    	// earlier would build a name ending in "null.null.null.null".
    	setName(nameParent+":"+getLongClassname()+":"+getIndice());
    	setParentKey(nameParent);
    }
     
	/**
	 * Combines super.hashCode with ipne and the four index fields using the usual 31 multiplier;
	 * null fields contribute 0. Counters are left out, in line with equals, so two readings of the
	 * same row hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((this.ipne == null) ? 0 : this.ipne.hashCode());
		result = prime * result + ((this.onuGemPortCurPmLogicalPortNo == null) ? 0 : this.onuGemPortCurPmLogicalPortNo.hashCode());
		result = prime * result + ((this.onuGemPortCurPmOltGEMPortNo == null) ? 0 : this.onuGemPortCurPmOltGEMPortNo.hashCode());
		result = prime * result + ((this.onuGemPortCurPmPortNo == null) ? 0 : this.onuGemPortCurPmPortNo.hashCode());
		result = prime * result + ((this.onuGemPortCurPmSlotNo == null) ? 0 : this.onuGemPortCurPmSlotNo.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Superclass equality is checked first, so any difference in inherited state decides the
		// result before the local fields are looked at.
		if (!super.equals(obj)) {
			return false;
		}
		// Requires the exact same runtime class, so an instance of a subclass never equals a
		// BeanGemPortPm.
		if (getClass() != obj.getClass())
			return false;
		BeanGemPortPm other = (BeanGemPortPm) obj;
		// Each block below compares one field null-safely: two nulls match, and one null against a
		// value does not.
		if (this.ipne == null) {
			if (other.ipne != null)
				return false;
		} else if (!this.ipne.equals(other.ipne))
			return false;
		if (this.onuGemPortCurPmLogicalPortNo == null) {
			if (other.onuGemPortCurPmLogicalPortNo != null)
				return false;
		} else if (!this.onuGemPortCurPmLogicalPortNo.equals(other.onuGemPortCurPmLogicalPortNo))
			return false;
		if (this.onuGemPortCurPmOltGEMPortNo == null) {
			if (other.onuGemPortCurPmOltGEMPortNo != null)
				return false;
		} else if (!this.onuGemPortCurPmOltGEMPortNo.equals(other.onuGemPortCurPmOltGEMPortNo))
			return false;
		if (this.onuGemPortCurPmPortNo == null) {
			if (other.onuGemPortCurPmPortNo != null)
				return false;
		} else if (!this.onuGemPortCurPmPortNo.equals(other.onuGemPortCurPmPortNo))
			return false;
		if (this.onuGemPortCurPmSlotNo == null) {
			if (other.onuGemPortCurPmSlotNo != null)
				return false;
		} else if (!this.onuGemPortCurPmSlotNo.equals(other.onuGemPortCurPmSlotNo))
			return false;
		return true;
	}

	
	//ONT-PON-PM-MIB::onuGemPortCurPmSlotNo.1.1.1.12

	@Override
	public String getIndice() {
		return getOnuGemPortCurPmSlotNo()+"."+getOnuGemPortCurPmPortNo()+"."+getOnuGemPortCurPmLogicalPortNo()+"."+getOnuGemPortCurPmOltGEMPortNo();
	}

    /**
     * 
     * @return nome das variaveis da classe onde os valores das mibs serao colocadas
     */
    @Override
    public List<String> getNameVariblesBean(){
    	// The capacity of 7 matches the seven counter names. The four index fields are not listed,
    	// so only the counters are named here as value targets.
    	List<String> ret=new ArrayList<String>(7);
    	ret.add("onuGemPortPmCurRxTotalFrames");
    	ret.add("onuGemPortCurPmRxLostPackets");
    	ret.add("onuGemPortCurPmRxMisinsertedPackets");
    	ret.add("onuGemPortCurPmRxTotalPackets");
    	ret.add("onuGemPortCurPmRxTotalBlocks");
    	ret.add("onuGemPortCurPmTxTotalBlocks");
    	ret.add("onuGemPortCurPmRxImpairedBlocks");    	
    	return ret;
    }
    

	/**
	 * Plain accessors; init and setProperties assign these fields directly, and getProperties
	 * reads them back through the getters.
	 */
	public String getOnuGemPortCurPmSlotNo() {
		return this.onuGemPortCurPmSlotNo;
	}
	
	public void setOnuGemPortCurPmSlotNo(String onuGemPortCurPmSlotNo) {
		this.onuGemPortCurPmSlotNo = onuGemPortCurPmSlotNo;
	}
	
	public String getOnuGemPortCurPmPortNo() {
		return this.onuGemPortCurPmPortNo;
	}
	
	public void setOnuGemPortCurPmPortNo(String onuGemPortCurPmPortNo) {
		this.onuGemPortCurPmPortNo = onuGemPortCurPmPortNo;
	}
	
	public String getOnuGemPortCurPmLogicalPortNo() {
		return this.onuGemPortCurPmLogicalPortNo;
	}
	
	public void setOnuGemPortCurPmLogicalPortNo(String onuGemPortCurPmLogicalPortNo) {
		this.onuGemPortCurPmLogicalPortNo = onuGemPortCurPmLogicalPortNo;
	}
	
	public String getOnuGemPortCurPmOltGEMPortNo() {
		return this.onuGemPortCurPmOltGEMPortNo;
	}
	
	public void setOnuGemPortCurPmOltGEMPortNo(String onuGemPortCurPmOltGEMPortNo) {
		this.onuGemPortCurPmOltGEMPortNo = onuGemPortCurPmOltGEMPortNo;
	}
	
	public String getOnuGemPortPmCurRxTotalFrames() {
		return this.onuGemPortPmCurRxTotalFrames;
	}
	
	public void setOnuGemPortPmCurRxTotalFrames(String onuGemPortPmCurRxTotalFrames) {
		this.onuGemPortPmCurRxTotalFrames = onuGemPortPmCurRxTotalFrames;
	}
	
	public String getOnuGemPortCurPmRxLostPackets() {
		return this.onuGemPortCurPmRxLostPackets;
	}
	
	public void setOnuGemPortCurPmRxLostPackets(String onuGemPortCurPmRxLostPackets) {
		this.onuGemPortCurPmRxLostPackets = onuGemPortCurPmRxLostPackets;
	}
	
	public String getOnuGemPortCurPmRxMisinsertedPackets() {
		return this.onuGemPortCurPmRxMisinsertedPackets;
	}
	
	public void setOnuGemPortCurPmRxMisinsertedPackets(String onuGemPortCurPmRxMisinsertedPackets) {
		this.onuGemPortCurPmRxMisinsertedPackets = onuGemPortCurPmRxMisinsertedPackets;
	}
	
	public String getOnuGemPortCurPmRxTotalPackets() {
		return this.onuGemPortCurPmRxTotalPackets;
	}
	
	public void setOnuGemPortCurPmRxTotalPackets(String onuGemPortCurPmRxTotalPackets) {
		this.onuGemPortCurPmRxTotalPackets = onuGemPortCurPmRxTotalPackets;
	}
	
	public String getOnuGemPortCurPmRxTotalBlocks() {
		return this.onuGemPortCurPmRxTotalBlocks;
	}
	
	public void setOnuGemPortCurPmRxTotalBlocks(String onuGemPortCurPmRxTotalBlocks) {
		this.onuGemPortCurPmRxTotalBlocks = onuGemPortCurPmRxTotalBlocks;
	}
	
	public String getOnuGemPortCurPmTxTotalBlocks() {
		return this.onuGemPortCurPmTxTotalBlocks;
	}
	
	public void setOnuGemPortCurPmTxTotalBlocks(String onuGemPortCurPmTxTotalBlocks) {
		this.onuGemPortCurPmTxTotalBlocks = onuGemPortCurPmTxTotalBlocks;
	}
	
	public String getOnuGemPortCurPmRxImpairedBlocks() {
		return this.onuGemPortCurPmRxImpairedBlocks;
	}
	
	public void setOnuGemPortCurPmRxImpairedBlocks(String onuGemPortCurPmRxImpairedBlocks) {
		this.onuGemPortCurPmRxImpairedBlocks = onuGemPortCurPmRxImpairedBlocks;
	}
	
	
    @Override
	public void setProperties(Properties props) { 
    	
    	// remove, rather than get, consumes each key, so super.setProperties receives only the
    	// entries this class does not handle. A missing key leaves the field unchanged, so a map
    	// cannot clear a field to null. A non-String value under one of these keys fails the cast
    	// with ClassCastException.
    	String onuGemPortCurPmSlotNo_value=(String)props.remove("onuGemPortCurPmSlotNo");
    	if(onuGemPortCurPmSlotNo_value != null ) {
    		onuGemPortCurPmSlotNo=onuGemPortCurPmSlotNo_value; 
    	} 
    	
    	String onuGemPortCurPmPortNo_value=(String)props.remove("onuGemPortCurPmPortNo");
    	if(onuGemPortCurPmPortNo_value != null ) {
    		onuGemPortCurPmPortNo=onuGemPortCurPmPortNo_value; 
    	} 
    	
    	String onuGemPortCurPmLogicalPortNo_value=(String)props.remove("onuGemPortCurPmLogicalPortNo");
    	if(onuGemPortCurPmLogicalPortNo_value != null ) {
    		onuGemPortCurPmLogicalPortNo=onuGemPortCurPmLogicalPortNo_value; 
    	} 
    	
    	String onuGemPortCurPmOltGEMPortNo_value=(String)props.remove("onuGemPortCurPmOltGEMPortNo");
    	if(onuGemPortCurPmOltGEMPortNo_value != null ) {
    		onuGemPortCurPmOltGEMPortNo=onuGemPortCurPmOltGEMPortNo_value; 
    	} 
    	
    	// Key spelled with "PmCur", exactly as the field and getNameVariblesBean spell it; the
    	// three must stay identical for the value to round-trip.
    	String onuGemPortPmCurRxTotalFrames_value=(String)props.remove("onuGemPortPmCurRxTotalFrames");
    	if(onuGemPortPmCurRxTotalFrames_value != null ) {
    		onuGemPortPmCurRxTotalFrames=onuGemPortPmCurRxTotalFrames_value; 
    	} 
    	
    	String onuGemPortCurPmRxLostPackets_value=(String)props.remove("onuGemPortCurPmRxLostPackets");
    	if(onuGemPortCurPmRxLostPackets_value != null ) {
    		onuGemPortCurPmRxLostPackets=onuGemPortCurPmRxLostPackets_value; 
    	} 
    	
    	String onuGemPortCurPmRxMisinsertedPackets_value=(String)props.remove("onuGemPortCurPmRxMisinsertedPackets");
    	if(onuGemPortCurPmRxMisinsertedPackets_value != null ) {
    		onuGemPortCurPmRxMisinsertedPackets=onuGemPortCurPmRxMisinsertedPackets_value; 
    	} 
    	
    	String onuGemPortCurPmRxTotalPackets_value=(String)props.remove("onuGemPortCurPmRxTotalPackets");
    	if(onuGemPortCurPmRxTotalPackets_value != null ) {
    		onuGemPortCurPmRxTotalPackets=onuGemPortCurPmRxTotalPackets_value; 
    	} 
    	
    	String onuGemPortCurPmRxTotalBlocks_value=(String)props.remove("onuGemPortCurPmRxTotalBlocks");
    	if(onuGemPortCurPmRxTotalBlocks_value != null ) {
    		onuGemPortCurPmRxTotalBlocks=onuGemPortCurPmRxTotalBlocks_value; 
    	} 
    	
    	String onuGemPortCurPmTxTotalBlocks_value=(String)props.remove("onuGemPortCurPmTxTotalBlocks");
    	if(onuGemPortCurPmTxTotalBlocks_value != null ) {
    		onuGemPortCurPmTxTotalBlocks=onuGemPortCurPmTxTotalBlocks_value; 
    	} 
    	
    	String onuGemPortCurPmRxImpairedBlocks_value=(String)props.remove("onuGemPortCurPmRxImpairedBlocks");
    	if(onuGemPortCurPmRxImpairedBlocks_value != null ) {
    		onuGemPortCurPmRxImpairedBlocks=onuGemPortCurPmRxImpairedBlocks_value; 
    	} 
    	
    	
		// Called last with the leftover entries, after this class's eleven keys have been taken
		// out.
		super.setProperties(props);
	}


	@Override
	public Properties getProperties() { 
    	 
    	
        // Starts from the superclass map and adds this class's fields to it. Null fields are
        // skipped because Properties, as a Hashtable, throws NullPointerException on a null value.
        Properties props = super.getProperties(); 
        
    	if(getOnuGemPortCurPmSlotNo() != null ) {
            props.put("onuGemPortCurPmSlotNo",getOnuGemPortCurPmSlotNo());
        } 
    	
    	if(getOnuGemPortCurPmPortNo() != null ) {
            props.put("onuGemPortCurPmPortNo",getOnuGemPortCurPmPortNo());
        } 
    	
    	if(getOnuGemPortCurPmLogicalPortNo() != null ) {
            props.put("onuGemPortCurPmLogicalPortNo",getOnuGemPortCurPmLogicalPortNo());
        } 
    	
    	if(getOnuGemPortCurPmOltGEMPortNo() != null ) {
            props.put("onuGemPortCurPmOltGEMPortNo",getOnuGemPortCurPmOltGEMPortNo());
        } 
    	
    	if(getOnuGemPortPmCurRxTotalFrames() != null ) {
            props.put("onuGemPortPmCurRxTotalFrames",getOnuGemPortPmCurRxTotalFrames());
        } 
    	
    	if(getOnuGemPortCurPmRxLostPackets() != null ) {
            props.put("onuGemPortCurPmRxLostPackets",getOnuGemPortCurPmRxLostPackets());
        } 
    	
    	if(getOnuGemPortCurPmRxMisinsertedPackets() != null ) {
            props.put("onuGemPortCurPmRxMisinsertedPackets",getOnuGemPortCurPmRxMisinsertedPackets());
        } 
    	
    	if(getOnuGemPortCurPmRxTotalPackets() != null ) {
            props.put("onuGemPortCurPmRxTotalPackets",getOnuGemPortCurPmRxTotalPackets());
        } 
    	
    	if(getOnuGemPortCurPmRxTotalBlocks() != null ) {
            props.put("onuGemPortCurPmRxTotalBlocks",getOnuGemPortCurPmRxTotalBlocks());
        } 
    	
    	if(getOnuGemPortCurPmTxTotalBlocks() != null ) {
            props.put("onuGemPortCurPmTxTotalBlocks",getOnuGemPortCurPmTxTotalBlocks());
        } 
    	
    	if(getOnuGemPortCurPmRxImpairedBlocks() != null ) {
            props.put("onuGemPortCurPmRxImpairedBlocks",getOnuGemPortCurPmRxImpairedBlocks());
        } 
    	
    	
        // Fed back into setProperties, this map restores every non-null field, so the two methods
        // round-trip a bean's state.
        return props;
	}

}
