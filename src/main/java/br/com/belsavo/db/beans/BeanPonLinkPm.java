/*
 * Represents one row of an SNMP table under a fixed enterprise OID. The row is keyed by slot, port
 * and interval, and it holds nine counter values as raw strings. The constructor gives the
 * superclass the MIB name, the table's base OID and the kind "TABLE". init then takes apart an
 * instance OID to fill the three index fields, and builds the row name and parent key from them.
 * setProperties and getProperties move the fields into and out of a java.util.Properties, and each
 * hands the remaining keys to the superclass. equals and hashCode compare only the superclass
 * state, ipne and the three index fields, so counter values never affect identity.
 */
package br.com.belsavo.db.beans;

import br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

public class BeanPonLinkPm extends AbstractConfigurationEquipment {
	
	/**
	 * Slot, port and interval form the row index. init fills them from the instance OID, and
	 * getIndice joins them.
	 */
	private String oltPonLinkPmSlotNo;
	private String oltPonLinkPmPortNo;
	private String oltPonLinkPmIntervalID;
	/**
	 * The counter fields are never parsed or set by init. They change only through their setters
	 * or setProperties, and they stay null until one of those runs.
	 */
	private String oltPonLinkPmDsGetPonCounterValidEthPackets;
	private String oltPonLinkPmDsGetPonCounterCpuPackets;
	private String oltPonLinkPmUsGetPonCounterPackets;
	private String oltPonLinkPmDsGetPonCounterPloams;
	private String oltPonLinkPmDsGetPonCounterInvalidPackets;
	private String oltPonLinkPmUsGetPonCounterInactivePortId;
	private String oltPonLinkPmDsGetTmCounterRxValidPackets;
	private String oltPonLinkPmDsGetTmCounterRxCrcErrorPackets;
	private String oltPonLinkPmDsGetPonCounterMacLookupMissPackets;
	
	/**
	 * Takes part in equals and hashCode, but is left out of getProperties and setProperties, so it
	 * is not carried through a properties round trip.
	 */
	private String ipne;
	
	/**
	 * Delegates with index 0 and the parent name "unknow". Real rows are expected to get their
	 * identity later through init.
	 */
	public BeanPonLinkPm(){
		this(0,"unknow");
	}
	
	/**
	 * The base OID given here must match the prefix that init strips. If one changes without the
	 * other, init will misparse instance OIDs.
	 */
	public BeanPonLinkPm(Integer index, String nameParent){
		super(NamesMibsConstants.MIB_NAME_GPON_PM.getNameMib(), ".1.3.6.1.4.1.6771.10.4.1.1",
				"TABLE",index,nameParent);
		
	}
	
	public String getIpne(){
		return ipne;
	}
	
	public void setIpne(String ipne){
		this.ipne=ipne;
	}
	
	/**
	 * Builds a new list on each call, so callers may change it. The nine counter names come in a
	 * fixed order that matches the property keys. The index fields and ipne are not included.
	 */
	public List<String> getNameVariblesBean(){
		List<String> l = new ArrayList<String>();
		l.add("oltPonLinkPmDsGetPonCounterValidEthPackets");
		l.add("oltPonLinkPmDsGetPonCounterCpuPackets");
		l.add("oltPonLinkPmUsGetPonCounterPackets");
		l.add("oltPonLinkPmDsGetPonCounterPloams");
		l.add("oltPonLinkPmDsGetPonCounterInvalidPackets");
		l.add("oltPonLinkPmUsGetPonCounterInactivePortId");
		l.add("oltPonLinkPmDsGetTmCounterRxValidPackets");
		l.add("oltPonLinkPmDsGetTmCounterRxCrcErrorPackets");
		l.add("oltPonLinkPmDsGetPonCounterMacLookupMissPackets");		
		return l;
	}
	
	public void init(String oid, String nameParent) {

		// Takes the last OID arc as ifIndex. For ".1.3.6.1.4.1.6771.10.4.1.1.4.2.7.3" that is 3. A
		// non-numeric last arc makes parseInt throw NumberFormatException.
		this.setIfIndex(Integer.parseInt(oid.substring(oid.lastIndexOf(".") + 1)));
		
		String ind = oid.replace(".1.3.6.1.4.1.6771.10.4.1.1.", "");
		
		StringTokenizer st = new StringTokenizer(ind, ".");
		// Skips the leading column arc. If fewer than four arcs remain, one of these nextToken
		// calls throws NoSuchElementException.
		st.nextToken();
		// In the example this sets slot "2", port "7" and interval "3". This means ifIndex and the
		// interval ID come from the same final arc.
		this.setOltPonLinkPmSlotNo(st.nextToken());
		this.setOltPonLinkPmPortNo(st.nextToken());		
		this.setOltPonLinkPmIntervalID(st.nextToken());
				
		// Has to run after the three index setters, because getIndice reads them. The example with
		// parent "P" gives "P:" + long class name + ":2.7.3".
		this.setName(nameParent + ":" + this.getLongClassname() + ":" + this.getIndice());
		this.setParentKey(nameParent);
	}
	
	@Override
	public String getIndice(){
		
		// Joins slot, port and interval with dots. Before init has run, each unset part appears as
		// "null", for example "null.null.null".
		return this.getOltPonLinkPmSlotNo()+"."+this.getOltPonLinkPmPortNo()+"."+this.getOltPonLinkPmIntervalID();
	}
	
	@Override	
	public int hashCode() {
		// Starts from the superclass hash, then mixes in ipne, interval, port and slot in that
		// order with multiplier 31. A null field adds 0, and the field set matches equals.
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((ipne == null) ? 0 : ipne.hashCode());
		result = prime
				* result
				+ ((oltPonLinkPmIntervalID == null) ? 0 : oltPonLinkPmIntervalID
						.hashCode());
		result = prime
				* result
				+ ((oltPonLinkPmPortNo == null) ? 0 : oltPonLinkPmPortNo
						.hashCode());
		result = prime
				* result
				+ ((oltPonLinkPmSlotNo == null) ? 0 : oltPonLinkPmSlotNo
						.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The superclass comparison runs before the class check, so any difference in inherited
		// state decides the result first.
		if (!super.equals(obj))
			return false;
		// Requires the exact same runtime class, so an instance of a subclass is never equal to a
		// BeanPonLinkPm.
		if (getClass() != obj.getClass())
			return false;
		BeanPonLinkPm other = (BeanPonLinkPm) obj;
		// Each field check treats two nulls as equal, and a null on only one side as unequal.
		if (ipne == null) {
			if (other.ipne != null)
				return false;
		} else if (!ipne.equals(other.ipne))
			return false;
		if (oltPonLinkPmIntervalID == null) {
			if (other.oltPonLinkPmIntervalID != null)
				return false;
		} else if (!oltPonLinkPmIntervalID.equals(other.oltPonLinkPmIntervalID))
			return false;
		if (oltPonLinkPmPortNo == null) {
			if (other.oltPonLinkPmPortNo != null)
				return false;
		} else if (!oltPonLinkPmPortNo.equals(other.oltPonLinkPmPortNo))
			return false;
		if (oltPonLinkPmSlotNo == null) {
			if (other.oltPonLinkPmSlotNo != null)
				return false;
		} else if (!oltPonLinkPmSlotNo.equals(other.oltPonLinkPmSlotNo))
			return false;
		return true;
	}		
	
	//getters and setters
	
	public String getOltPonLinkPmSlotNo() {
		return oltPonLinkPmSlotNo;
	}

	public void setOltPonLinkPmSlotNo(String oltPonLinkPmSlotNo) {
		this.oltPonLinkPmSlotNo = oltPonLinkPmSlotNo;
	}

	public String getOltPonLinkPmPortNo() {
		return oltPonLinkPmPortNo;
	}

	public void setOltPonLinkPmPortNo(String oltPonLinkPmPortNo) {
		this.oltPonLinkPmPortNo = oltPonLinkPmPortNo;
	}

	public String getOltPonLinkPmIntervalID() {
		return oltPonLinkPmIntervalID;
	}

	public void setOltPonLinkPmIntervalID(String oltPonLinkPmIntervalID) {
		this.oltPonLinkPmIntervalID = oltPonLinkPmIntervalID;
	}
	
	/**
	 * Counter getters return the stored string as it is, with no numeric conversion, so callers
	 * parse it if they need a number.
	 */
	public String getOltPonLinkPmDsGetPonCounterValidEthPackets() {
		return oltPonLinkPmDsGetPonCounterValidEthPackets;
	}

	public void setOltPonLinkPmDsGetPonCounterValidEthPackets(
			String oltPonLinkPmDsGetPonCounterValidEthPackets) {
		this.oltPonLinkPmDsGetPonCounterValidEthPackets = oltPonLinkPmDsGetPonCounterValidEthPackets;
	}

	public String getOltPonLinkPmDsGetPonCounterCpuPackets() {
		return oltPonLinkPmDsGetPonCounterCpuPackets;
	}

	public void setOltPonLinkPmDsGetPonCounterCpuPackets(
			String oltPonLinkPmDsGetPonCounterCpuPackets) {
		this.oltPonLinkPmDsGetPonCounterCpuPackets = oltPonLinkPmDsGetPonCounterCpuPackets;
	}

	public String getOltPonLinkPmUsGetPonCounterPackets() {
		return oltPonLinkPmUsGetPonCounterPackets;
	}

	public void setOltPonLinkPmUsGetPonCounterPackets(
			String oltPonLinkPmUsGetPonCounterPackets) {
		this.oltPonLinkPmUsGetPonCounterPackets = oltPonLinkPmUsGetPonCounterPackets;
	}

	public String getOltPonLinkPmDsGetPonCounterPloams() {
		return oltPonLinkPmDsGetPonCounterPloams;
	}

	public void setOltPonLinkPmDsGetPonCounterPloams(
			String oltPonLinkPmDsGetPonCounterPloams) {
		this.oltPonLinkPmDsGetPonCounterPloams = oltPonLinkPmDsGetPonCounterPloams;
	}

	public String getOltPonLinkPmDsGetPonCounterInvalidPackets() {
		return oltPonLinkPmDsGetPonCounterInvalidPackets;
	}

	public void setOltPonLinkPmDsGetPonCounterInvalidPackets(
			String oltPonLinkPmDsGetPonCounterInvalidPackets) {
		this.oltPonLinkPmDsGetPonCounterInvalidPackets = oltPonLinkPmDsGetPonCounterInvalidPackets;
	}

	public String getOltPonLinkPmUsGetPonCounterInactivePortId() {
		return oltPonLinkPmUsGetPonCounterInactivePortId;
	}

	public void setOltPonLinkPmUsGetPonCounterInactivePortId(
			String oltPonLinkPmUsGetPonCounterInactivePortId) {
		this.oltPonLinkPmUsGetPonCounterInactivePortId = oltPonLinkPmUsGetPonCounterInactivePortId;
	}

	public String getOltPonLinkPmDsGetTmCounterRxValidPackets() {
		return oltPonLinkPmDsGetTmCounterRxValidPackets;
	}

	public void setOltPonLinkPmDsGetTmCounterRxValidPackets(
			String oltPonLinkPmDsGetTmCounterRxValidPackets) {
		this.oltPonLinkPmDsGetTmCounterRxValidPackets = oltPonLinkPmDsGetTmCounterRxValidPackets;
	}

	public String getOltPonLinkPmDsGetTmCounterRxCrcErrorPackets() {
		return oltPonLinkPmDsGetTmCounterRxCrcErrorPackets;
	}

	public void setOltPonLinkPmDsGetTmCounterRxCrcErrorPackets(
			String oltPonLinkPmDsGetTmCounterRxCrcErrorPackets) {
		this.oltPonLinkPmDsGetTmCounterRxCrcErrorPackets = oltPonLinkPmDsGetTmCounterRxCrcErrorPackets;
	}

	public String getOltPonLinkPmDsGetPonCounterMacLookupMissPackets() {
		return oltPonLinkPmDsGetPonCounterMacLookupMissPackets;
	}

	public void setOltPonLinkPmDsGetPonCounterMacLookupMissPackets(
			String oltPonLinkPmDsGetPonCounterMacLookupMissPackets) {
		this.oltPonLinkPmDsGetPonCounterMacLookupMissPackets = oltPonLinkPmDsGetPonCounterMacLookupMissPackets;
	}
	
	/**
	 * Each key is removed rather than read, so only the keys this class does not consume reach the
	 * superclass. A missing key leaves the current field value in place. A non-String value throws
	 * ClassCastException at the cast.
	 */
	public void setProperties(Properties props) {
		String
		oltPonLinkPmSlotNo_value = (String) props.remove("oltPonLinkPmSlotNo");
		if(oltPonLinkPmSlotNo_value !=null) oltPonLinkPmSlotNo = oltPonLinkPmSlotNo_value;
		String
		oltPonLinkPmPortNo_value = (String) props.remove("oltPonLinkPmPortNo");
		if(oltPonLinkPmPortNo_value !=null) oltPonLinkPmPortNo = oltPonLinkPmPortNo_value;
		String
		oltPonLinkPmIntervalID_value = (String) props.remove("oltPonLinkPmIntervalID");
		if(oltPonLinkPmIntervalID_value !=null) oltPonLinkPmIntervalID = oltPonLinkPmIntervalID_value;
		String
		oltPonLinkPmDsGetPonCounterValidEthPackets_value = (String) props.remove("oltPonLinkPmDsGetPonCounterValidEthPackets");
		if(oltPonLinkPmDsGetPonCounterValidEthPackets_value !=null) oltPonLinkPmDsGetPonCounterValidEthPackets = oltPonLinkPmDsGetPonCounterValidEthPackets_value;
		String
		oltPonLinkPmDsGetPonCounterCpuPackets_value = (String) props.remove("oltPonLinkPmDsGetPonCounterCpuPackets");
		if(oltPonLinkPmDsGetPonCounterCpuPackets_value !=null) oltPonLinkPmDsGetPonCounterCpuPackets = oltPonLinkPmDsGetPonCounterCpuPackets_value;
		String
		oltPonLinkPmUsGetPonCounterPackets_value = (String) props.remove("oltPonLinkPmUsGetPonCounterPackets");
		if(oltPonLinkPmUsGetPonCounterPackets_value !=null) oltPonLinkPmUsGetPonCounterPackets = oltPonLinkPmUsGetPonCounterPackets_value;
		String
		oltPonLinkPmDsGetPonCounterPloams_value = (String) props.remove("oltPonLinkPmDsGetPonCounterPloams");
		if(oltPonLinkPmDsGetPonCounterPloams_value !=null) oltPonLinkPmDsGetPonCounterPloams = oltPonLinkPmDsGetPonCounterPloams_value;
		String
		oltPonLinkPmDsGetPonCounterInvalidPackets_value = (String) props.remove("oltPonLinkPmDsGetPonCounterInvalidPackets");
		if(oltPonLinkPmDsGetPonCounterInvalidPackets_value !=null) oltPonLinkPmDsGetPonCounterInvalidPackets = oltPonLinkPmDsGetPonCounterInvalidPackets_value;
		String
		oltPonLinkPmUsGetPonCounterInactivePortId_value = (String) props.remove("oltPonLinkPmUsGetPonCounterInactivePortId");
		if(oltPonLinkPmUsGetPonCounterInactivePortId_value !=null) oltPonLinkPmUsGetPonCounterInactivePortId = oltPonLinkPmUsGetPonCounterInactivePortId_value;
		String
		oltPonLinkPmDsGetTmCounterRxValidPackets_value = (String) props.remove("oltPonLinkPmDsGetTmCounterRxValidPackets");
		if(oltPonLinkPmDsGetTmCounterRxValidPackets_value !=null) oltPonLinkPmDsGetTmCounterRxValidPackets = oltPonLinkPmDsGetTmCounterRxValidPackets_value;
		String
		oltPonLinkPmDsGetTmCounterRxCrcErrorPackets_value = (String) props.remove("oltPonLinkPmDsGetTmCounterRxCrcErrorPackets");
		if(oltPonLinkPmDsGetTmCounterRxCrcErrorPackets_value !=null) oltPonLinkPmDsGetTmCounterRxCrcErrorPackets = oltPonLinkPmDsGetTmCounterRxCrcErrorPackets_value;
		String
		oltPonLinkPmDsGetPonCounterMacLookupMissPackets_value = (String) props.remove("oltPonLinkPmDsGetPonCounterMacLookupMissPackets");
		if(oltPonLinkPmDsGetPonCounterMacLookupMissPackets_value !=null) oltPonLinkPmDsGetPonCounterMacLookupMissPackets = oltPonLinkPmDsGetPonCounterMacLookupMissPackets_value;
		// Receives the properties after the twelve keys above have been taken out.
		super.setProperties(props);
	}

	public Properties getProperties() {
		// Starts from the superclass's properties and adds this class's keys to that same object.
		Properties props = super.getProperties();
	    // Properties is a Hashtable, which rejects null values, so each field is added only when
	    // it is non-null. A null field is left out, and feeding the result back into setProperties
	    // leaves that field unchanged.
	    if (getOltPonLinkPmSlotNo() != null)
	    	props.put("oltPonLinkPmSlotNo", getOltPonLinkPmSlotNo());
	    if (getOltPonLinkPmPortNo() != null)
	    	props.put("oltPonLinkPmPortNo", getOltPonLinkPmPortNo());
	    if (getOltPonLinkPmIntervalID() != null)
	    	props.put("oltPonLinkPmIntervalID", getOltPonLinkPmIntervalID());
	    if (getOltPonLinkPmDsGetPonCounterValidEthPackets() != null)
	    	props.put("oltPonLinkPmDsGetPonCounterValidEthPackets", getOltPonLinkPmDsGetPonCounterValidEthPackets());
	    if (getOltPonLinkPmDsGetPonCounterCpuPackets() != null)
	    	props.put("oltPonLinkPmDsGetPonCounterCpuPackets", getOltPonLinkPmDsGetPonCounterCpuPackets());
	    if (getOltPonLinkPmUsGetPonCounterPackets() != null)
	    	props.put("oltPonLinkPmUsGetPonCounterPackets", getOltPonLinkPmUsGetPonCounterPackets());
	    if (getOltPonLinkPmDsGetPonCounterPloams() != null)
	    	props.put("oltPonLinkPmDsGetPonCounterPloams", getOltPonLinkPmDsGetPonCounterPloams());
	    if (getOltPonLinkPmDsGetPonCounterInvalidPackets() != null)
	    	props.put("oltPonLinkPmDsGetPonCounterInvalidPackets", getOltPonLinkPmDsGetPonCounterInvalidPackets());
	    if (getOltPonLinkPmUsGetPonCounterInactivePortId() != null)
	    	props.put("oltPonLinkPmUsGetPonCounterInactivePortId", getOltPonLinkPmUsGetPonCounterInactivePortId());
	    if (getOltPonLinkPmDsGetTmCounterRxValidPackets() != null)
	    	props.put("oltPonLinkPmDsGetTmCounterRxValidPackets", getOltPonLinkPmDsGetTmCounterRxValidPackets());
	    if (getOltPonLinkPmDsGetTmCounterRxCrcErrorPackets() != null)
	    	props.put("oltPonLinkPmDsGetTmCounterRxCrcErrorPackets", getOltPonLinkPmDsGetTmCounterRxCrcErrorPackets());
	    // The last counter written matches the last entry returned by getNameVariblesBean.
	    if (getOltPonLinkPmDsGetPonCounterMacLookupMissPackets() != null)
	    	props.put("oltPonLinkPmDsGetPonCounterMacLookupMissPackets", getOltPonLinkPmDsGetPonCounterMacLookupMissPackets());
		return props;
	}		
	
}
