/*
 * Holds one row of a protection-switching table as string fields. The row is keyed by a set
 * number, which the constructor takes from the row index. The constructor also passes a fixed MIB
 * name, an OID and the marker "TABLE" to AbstractConfigurationEquipment. Row values move in and
 * out as java.util.Properties: setProperties takes its own keys and hands the rest to the
 * superclass, and getProperties starts from the superclass's Properties and adds its own non-null
 * values. Hashing and equality rest on the superclass state plus ipne and the set number only.
 */
package br.com.belsavo.db.beans;

import br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class BeanProtectionSwitching extends AbstractConfigurationEquipment {

	//Oid principal: 1.3.6.1.4.1.6771.10.1.14.1 (name=NamesMibsConstants.MIB_NAME_GPON_EQPT.getNameMib())
	
	private String oltProtectionLinkSetNo;
	private String oltProtectionLinkSetName;
	private String oltProtectionLinkSetType;
	private String oltProtectionLinkSetSwitchOverTimeout;
	private String oltProtectionLinkSetForceSwitch;
	private String oltProtectionLinkSetInitWorkingSlot1;
	private String oltProtectionLinkSetInitWorkingPort1;
	private String oltProtectionLinkSetInitProtectSlot2;
	private String oltProtectionLinkSetInitProtectPort2;
	private String oltProtectionLinkActLinkSlotId;	
	private String oltProtectionLinkActLinkPortId;
	/**
	 * Carried through setProperties and getProperties but left out of getNameVariblesBean, unlike
	 * the ten fields above it.
	 */
	private String oltProtectionLinkRowStatus;

	/**
	 * The getIpne and setIpne overrides read and write only this field, and it is one of the two
	 * fields this class adds to equals and hashCode.
	 */
	private String ipne;
	
	/**
	 * Uses index 0 and parent name "unknow", so the set number starts as "0".
	 */
	public BeanProtectionSwitching(){
		this(0, "unknow");
	}
		
	/**
	 * The set number is the decimal text of index, so 7 gives "7"; a null index throws
	 * NullPointerException when it is unboxed for Integer.toString.
	 */
	public BeanProtectionSwitching(Integer index, String nameParent){
		super(NamesMibsConstants.MIB_NAME_GPON_EQPT.getNameMib(), ".1.3.6.1.4.1.6771.10.1.14.1", "TABLE", index, nameParent);
		this.oltProtectionLinkSetNo = Integer.toString(index);
	}
	
	/**
	 * Returns the set number as stored. setOltProtectionLinkSetNo can replace it after
	 * construction, which also changes hashCode and equals, so don't change it while the bean is
	 * held in a hash-based collection.
	 */
	@Override
	public String getIndice() {
		return oltProtectionLinkSetNo;
	}

	@Override
	public String getIpne() {
		return ipne;
	}

	@Override
	public void setIpne(String ipne) {
		this.ipne = ipne;
	}

	/**
	 * Builds a new list on each call, in field declaration order, using the same key strings as
	 * setProperties and getProperties; the set number and row status are not included.
	 */
	@Override
	public List<String> getNameVariblesBean() {
		ArrayList<String> ret = new ArrayList<String>();
		ret.add("oltProtectionLinkSetName");
		ret.add("oltProtectionLinkSetType");
		ret.add("oltProtectionLinkSetSwitchOverTimeout");
		ret.add("oltProtectionLinkSetForceSwitch");
		
		ret.add("oltProtectionLinkSetInitWorkingSlot1");
		ret.add("oltProtectionLinkSetInitWorkingPort1");
		
		ret.add("oltProtectionLinkSetInitProtectSlot2");
		ret.add("oltProtectionLinkSetInitProtectPort2");
		
		ret.add("oltProtectionLinkActLinkSlotId");
		ret.add("oltProtectionLinkActLinkPortId");
		
		return ret;
	}
	
	/**
	 * Mixes super.hashCode, then ipne, then the set number, with multiplier 31 and null counting
	 * as 0. With superclass hash h, null ipne and set number "0", the result is 31*(31*h+0)+48,
	 * that is 961*h+48. Only these fields are used, matching equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((ipne == null) ? 0 : ipne.hashCode());
		result = prime * result + ((oltProtectionLinkSetNo == null) ? 0 : oltProtectionLinkSetNo.hashCode());
		return result;
	}

	/**
	 * Checks the superclass state first, then requires the exact same runtime class, then compares
	 * ipne and the set number with null-safe equality. Beans that differ only in name, type, slots
	 * or ports compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		BeanProtectionSwitching other = (BeanProtectionSwitching) obj;
		if (ipne == null) {
			if (other.ipne != null)
				return false;
		} else if (!ipne.equals(other.ipne))
			return false;
		if (oltProtectionLinkSetNo == null) {
			if (other.oltProtectionLinkSetNo != null)
				return false;
		} else if (!oltProtectionLinkSetNo.equals(other.oltProtectionLinkSetNo))
			return false;
		return true;
	}

	public String getOltProtectionLinkSetNo() {
		return oltProtectionLinkSetNo;
	}

	public void setOltProtectionLinkSetNo(String oltProtectionLinkSetNo) {
		this.oltProtectionLinkSetNo = oltProtectionLinkSetNo;
	}
	
	public void setOltProtectionLinkSetName(String oltProtectionLinkSetName) {
		this.oltProtectionLinkSetName = oltProtectionLinkSetName;
	}

	public void setOltProtectionLinkSetType(String oltProtectionLinkSetType) {
		this.oltProtectionLinkSetType = oltProtectionLinkSetType;
	}

	public void setOltProtectionLinkSetSwitchOverTimeout(String oltProtectionLinkSetSwitchOverTimeout) {
		this.oltProtectionLinkSetSwitchOverTimeout = oltProtectionLinkSetSwitchOverTimeout;
	}

	public void setOltProtectionLinkSetForceSwitch(String oltProtectionLinkSetForceSwitch) {
		this.oltProtectionLinkSetForceSwitch = oltProtectionLinkSetForceSwitch;
	}

	public void setOltProtectionLinkSetInitWorkingSlot1(String oltProtectionLinkSetInitWorkingSlot1) {
		this.oltProtectionLinkSetInitWorkingSlot1 = oltProtectionLinkSetInitWorkingSlot1;
	}

	public void setOltProtectionLinkSetInitWorkingPort1(String oltProtectionLinkSetInitWorkingPort1) {
		this.oltProtectionLinkSetInitWorkingPort1 = oltProtectionLinkSetInitWorkingPort1;
	}

	public void setOltProtectionLinkSetInitProtectSlot2(String oltProtectionLinkSetInitProtectSlot2) {
		this.oltProtectionLinkSetInitProtectSlot2 = oltProtectionLinkSetInitProtectSlot2;
	}

	public void setOltProtectionLinkSetInitProtectPort2(String oltProtectionLinkSetInitProtectPort2) {
		this.oltProtectionLinkSetInitProtectPort2 = oltProtectionLinkSetInitProtectPort2;
	}

	public void setOltProtectionLinkActLinkSlotId(String oltProtectionLinkActLinkSlotId) {
		this.oltProtectionLinkActLinkSlotId = oltProtectionLinkActLinkSlotId;
	}

	public void setOltProtectionLinkActLinkPortId(String oltProtectionLinkActLinkPortId) {
		this.oltProtectionLinkActLinkPortId = oltProtectionLinkActLinkPortId;
	}

	public String getOltProtectionLinkSetName() {
		return oltProtectionLinkSetName;
	}

	public String getOltProtectionLinkSetType() {
		return oltProtectionLinkSetType;
	}

	public String getOltProtectionLinkSetSwitchOverTimeout() {
		return oltProtectionLinkSetSwitchOverTimeout;
	}

	public String getOltProtectionLinkSetForceSwitch() {
		return oltProtectionLinkSetForceSwitch;
	}

	public String getOltProtectionLinkSetInitWorkingSlot1() {
		return oltProtectionLinkSetInitWorkingSlot1;
	}

	public String getOltProtectionLinkSetInitWorkingPort1() {
		return oltProtectionLinkSetInitWorkingPort1;
	}

	public String getOltProtectionLinkSetInitProtectSlot2() {
		return oltProtectionLinkSetInitProtectSlot2;
	}

	public String getOltProtectionLinkSetInitProtectPort2() {
		return oltProtectionLinkSetInitProtectPort2;
	}

	public String getOltProtectionLinkActLinkSlotId() {
		return oltProtectionLinkActLinkSlotId;
	}

	public String getOltProtectionLinkActLinkPortId() {
		return oltProtectionLinkActLinkPortId;
	}

	public String getOltProtectionLinkRowStatus() {
		return oltProtectionLinkRowStatus;
	}

	public void setOltProtectionLinkRowStatus(String oltProtectionLinkRowStatus) {
		this.oltProtectionLinkRowStatus = oltProtectionLinkRowStatus;
	}

	/**
	 * Removes each of its eleven keys from props, so the caller's Properties object is changed. A
	 * missing key yields null and leaves the current field value as it is, so a partial Properties
	 * updates only the values it names. Each value is cast to String, so a non-String value under
	 * one of these keys throws ClassCastException.
	 */
	@Override
	public void setProperties(Properties props) {
		String oltProtectionLinkSetName_value = (String)props.remove("oltProtectionLinkSetName");
		if(oltProtectionLinkSetName_value != null)
			this.oltProtectionLinkSetName = oltProtectionLinkSetName_value;
		
		String oltProtectionLinkSetType_value = (String)props.remove("oltProtectionLinkSetType");
		if(oltProtectionLinkSetType_value != null)
			this.oltProtectionLinkSetType = oltProtectionLinkSetType_value;
		
		String oltProtectionLinkSetSwitchOverTimeout_value = (String)props.remove("oltProtectionLinkSetSwitchOverTimeout");
		if(oltProtectionLinkSetSwitchOverTimeout_value != null)
			this.oltProtectionLinkSetSwitchOverTimeout = oltProtectionLinkSetSwitchOverTimeout_value;
		
		String oltProtectionLinkSetForceSwitch_value = (String)props.remove("oltProtectionLinkSetForceSwitch");
		if(oltProtectionLinkSetForceSwitch_value != null)
			this.oltProtectionLinkSetForceSwitch = oltProtectionLinkSetForceSwitch_value;
		
		String oltProtectionLinkSetInitWorkingSlot1_value = (String)props.remove("oltProtectionLinkSetInitWorkingSlot1");
		if(oltProtectionLinkSetInitWorkingSlot1_value != null)
			this.oltProtectionLinkSetInitWorkingSlot1 = oltProtectionLinkSetInitWorkingSlot1_value;
		
		String oltProtectionLinkSetInitWorkingPort1_value = (String)props.remove("oltProtectionLinkSetInitWorkingPort1");
		if(oltProtectionLinkSetInitWorkingPort1_value != null)
			this.oltProtectionLinkSetInitWorkingPort1 = oltProtectionLinkSetInitWorkingPort1_value;
		
		String oltProtectionLinkSetInitProtectSlot2_value = (String)props.remove("oltProtectionLinkSetInitProtectSlot2");
		if(oltProtectionLinkSetInitProtectSlot2_value != null)
			this.oltProtectionLinkSetInitProtectSlot2 = oltProtectionLinkSetInitProtectSlot2_value;
		
		String oltProtectionLinkSetInitProtectPort2_value = (String)props.remove("oltProtectionLinkSetInitProtectPort2");
		if(oltProtectionLinkSetInitProtectPort2_value != null)
			this.oltProtectionLinkSetInitProtectPort2 = oltProtectionLinkSetInitProtectPort2_value;
		
		String oltProtectionLinkActLinkSlotId_value = (String)props.remove("oltProtectionLinkActLinkSlotId");
		if(oltProtectionLinkActLinkSlotId_value != null)
			this.oltProtectionLinkActLinkSlotId = oltProtectionLinkActLinkSlotId_value;
		
		String oltProtectionLinkActLinkPortId_value = (String)props.remove("oltProtectionLinkActLinkPortId");
		if(oltProtectionLinkActLinkPortId_value != null)
			this.oltProtectionLinkActLinkPortId = oltProtectionLinkActLinkPortId_value;
		
		String oltProtectionLinkRowStatus_value = (String)props.remove("oltProtectionLinkRowStatus");
		if(oltProtectionLinkRowStatus_value != null)
			this.oltProtectionLinkRowStatus = oltProtectionLinkRowStatus_value;
		
		// Called last, so the superclass receives only the keys this class has not already
		// removed.
		super.setProperties(props);
	}

	@Override
	public Properties getProperties() {
		// Adds to the same object the superclass returned. Null fields are skipped because
		// Properties, being a Hashtable, rejects null values with NullPointerException.
		Properties props = super.getProperties();
				
		// The set number is not among the keys written; it is read through getIndice instead.
		if(this.getOltProtectionLinkSetName() != null)
			props.put("oltProtectionLinkSetName", this.getOltProtectionLinkSetName());
		if(this.getOltProtectionLinkSetType() != null)
			props.put("oltProtectionLinkSetType", this.getOltProtectionLinkSetType());
		if(this.getOltProtectionLinkSetSwitchOverTimeout() != null)
			props.put("oltProtectionLinkSetSwitchOverTimeout", this.getOltProtectionLinkSetSwitchOverTimeout());
		if(this.getOltProtectionLinkSetForceSwitch() != null)
			props.put("oltProtectionLinkSetForceSwitch", this.getOltProtectionLinkSetForceSwitch());
		if(this.getOltProtectionLinkSetInitWorkingSlot1() != null)
			props.put("oltProtectionLinkSetInitWorkingSlot1", this.getOltProtectionLinkSetInitWorkingSlot1());
		if(this.getOltProtectionLinkSetInitWorkingPort1() != null)
			props.put("oltProtectionLinkSetInitWorkingPort1", this.getOltProtectionLinkSetInitWorkingPort1());
		if(this.getOltProtectionLinkSetInitProtectSlot2() != null)
			props.put("oltProtectionLinkSetInitProtectSlot2", this.getOltProtectionLinkSetInitProtectSlot2());
		if(this.getOltProtectionLinkSetInitProtectPort2() != null)
			props.put("oltProtectionLinkSetInitProtectPort2", this.getOltProtectionLinkSetInitProtectPort2());
		if(this.getOltProtectionLinkActLinkSlotId() != null)
			props.put("oltProtectionLinkActLinkSlotId", this.getOltProtectionLinkActLinkSlotId());
		if(this.getOltProtectionLinkActLinkPortId() != null)
			props.put("oltProtectionLinkActLinkPortId", this.getOltProtectionLinkActLinkPortId());
		
		if(this.getOltProtectionLinkRowStatus() != null)
			props.put("oltProtectionLinkRowStatus", this.getOltProtectionLinkRowStatus());
		
		return props;
	}

}
