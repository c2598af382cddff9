/*
 * Models one row of a VLAN mapping table read over SNMP, keyed by the last two components of the
 * row's OID. Either the constructor or init splits the OID text on dots, keeps the second-to-last
 * and last components as pkVlanTagIFIndex and pkSwitchMappingIndex, and builds the object name
 * from the parent key, class name and getIndice. setProperties and getProperties move the four
 * table fields to and from a Properties map and pass everything else through the superclass, so a
 * bean can be stored and restored.
 */
package br.com.belsavo.db.beans;

import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class BeanVlanMappingSwitch extends AbstractConfigurationEquipment{

	/**
	 * Second-to-last OID component, held as text; it forms the first half of getIndice.
	 */
	private String pkVlanTagIFIndex;

	private String pkSwitchMappingIndex;
	private String pkSwitchMappingVlanID;
	private String pkSwitchMappingVlanList;
	/**
	 * Set only through setIpne here; it takes part in equals and hashCode alongside the two index
	 * parts.
	 */
	private String ipne;


	/**
	 * Builds a placeholder row from OID "0.0": both components are "0", so the numeric index is
	 * parseInt("00") = 0, getIndice is "0.0" and the parent is "unknown".
	 */
	public BeanVlanMappingSwitch() {
		this(new Oid("0.0"), "unknown");
	}


	@Override
	public String getIpne() {
		return this.ipne;
	}

	@Override
	public void setIpne(String ipne) {
		this.ipne = ipne;
	}

	/*
	 * Os dois ultimos componentes do OID formam o indice:
	 * pkVlanTagIFIndex e pkSwitchMappingIndex.
	 */
	public BeanVlanMappingSwitch(Oid oid, String nameParent) {
		// The numeric index is the last two components joined as text, not added: an OID ending in
		// .7.3 gives parseInt("73") = 73. A non-numeric pair, or one too long for an int, throws
		// NumberFormatException.
		super(NamesMibsConstants.MIB_NAME_PARKS_VLAN_MIB.getNameMib(), ".1.3.6.1.4.1.3893.1.8.5.1.1",
				"TABLE",
				Integer.parseInt(oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 2)] + oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 1)]),
				nameParent);
		// Sets ifIndex to the same joined number. The two string parts below must be assigned
		// before setName, because getIndice reads them.
		setIfIndex(Integer.parseInt(oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 2)] + oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 1)]));
		setPkVlanTagIFIndex(oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 2)]);
		setPkSwitchMappingIndex(oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 1)]);
		setName(createKeyToNameMO(nameParent, getLongClassname(), getIndice()));
	}

	/**
	 * Reuses an existing bean for another row. It repeats the constructor's derivation and also
	 * calls setParentKey, which the constructor only hands to super.
	 */
	public void init(Oid oid, String nameParent) {
		setIfIndex(Integer.parseInt(oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 2)] + oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 1)]));
		setPkVlanTagIFIndex(oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 2)]);
		setPkSwitchMappingIndex(oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 1)]);
		setParentKey(nameParent);
		setName(createKeyToNameMO(nameParent, getLongClassname(), getIndice()));
	}

	/**
	 * Mixes the superclass hash with ipne and the two index parts. pkSwitchMappingVlanID and
	 * pkSwitchMappingVlanList are left out, matching equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result
				+ ((ipne == null) ? 0 : ipne.hashCode());
		result = prime
				* result
				+ ((pkSwitchMappingIndex == null) ? 0 : pkSwitchMappingIndex
						.hashCode());
		result = prime
				* result
				+ ((pkVlanTagIFIndex == null) ? 0 : pkVlanTagIFIndex.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		BeanVlanMappingSwitch other = (BeanVlanMappingSwitch) obj;
		// Each field comparison treats two nulls as equal. The VLAN ID and list are not compared,
		// so rows that differ only there are equal.
		if (ipne == null) {
			if (other.ipne != null)
				return false;
		} else if (!ipne.equals(other.ipne))
			return false;
		if (pkSwitchMappingIndex == null) {
			if (other.pkSwitchMappingIndex != null)
				return false;
		} else if (!pkSwitchMappingIndex.equals(other.pkSwitchMappingIndex))
			return false;
		if (pkVlanTagIFIndex == null) {
			if (other.pkVlanTagIFIndex != null)
				return false;
		} else if (!pkVlanTagIFIndex.equals(other.pkVlanTagIFIndex))
			return false;
		return true;
	}

	@Override
	public String getIndice() {
		// For an OID ending in .7.3 this yields "7.3", the dotted form, unlike the joined ifIndex
		// 73.
		return getPkVlanTagIFIndex() + "."	+ getPkSwitchMappingIndex();
	}

	public String getPkVlanTagIFIndex() {
		return pkVlanTagIFIndex;
	}

	public void setPkVlanTagIFIndex(String pkVlanTagIFIndex) {
		this.pkVlanTagIFIndex = pkVlanTagIFIndex;
	}

	public String getPkSwitchMappingIndex() {
		return pkSwitchMappingIndex;
	}

	public void setPkSwitchMappingIndex(String pkSwitchMappingIndex) {
		this.pkSwitchMappingIndex = pkSwitchMappingIndex;
	}

	public String getPkSwitchMappingVlanID() {
		return pkSwitchMappingVlanID;
	}

	public void setPkSwitchMappingVlanID(String pkSwitchMappingVlanID) {
		this.pkSwitchMappingVlanID = pkSwitchMappingVlanID;
	}

	public String getPkSwitchMappingVlanList() {
		return pkSwitchMappingVlanList;
	}

	public void setPkSwitchMappingVlanList(String pkSwitchMappingVlanList) {
		this.pkSwitchMappingVlanList = pkSwitchMappingVlanList;
	}

	@Override
	public List<String> getNameVariblesBean() {
		// Lists pkSwitchMappingIndex and the two VLAN columns; pkVlanTagIFIndex is not in the
		// list.
		List<String> ret = new ArrayList<String>();
		ret.add("pkSwitchMappingIndex");
		ret.add("pkSwitchMappingVlanID");
		ret.add("pkSwitchMappingVlanList");
		return ret;
	}

	@Override
	public void setProperties(Properties props) {
		// Each key this class owns is removed from props as it is read, so the caller's map loses
		// these entries and super sees only the rest. A missing key leaves the current field
		// value.
		String pkVlanTagIFIndex_value = (String) props.remove("pkVlanTagIFIndex");
		if (pkVlanTagIFIndex_value != null) {
			this.pkVlanTagIFIndex = pkVlanTagIFIndex_value;
		}
		String pkSwitchMappingIndex_value = (String) props.remove("pkSwitchMappingIndex");
		if (pkSwitchMappingIndex_value != null) {
			this.pkSwitchMappingIndex = pkSwitchMappingIndex_value;
		}
		String pkSwitchMappingVlanID_value = (String) props.remove("pkSwitchMappingVlanID");
		if (pkSwitchMappingVlanID_value != null) {
			this.pkSwitchMappingVlanID = pkSwitchMappingVlanID_value;
		}
		String pkSwitchMappingVlanList_value = (String) props.remove("pkSwitchMappingVlanList");
		if (pkSwitchMappingVlanList_value != null) {
			this.pkSwitchMappingVlanList = pkSwitchMappingVlanList_value;
		}
		// Called last so the superclass handles whatever keys remain.
		super.setProperties(props);
	}

	@Override
	public Properties getProperties() {
		// Starts from the superclass map and adds only non-null fields, so a null field writes no
		// key. Properties, being a Hashtable, would throw on a null value.
		Properties props = super.getProperties();
		if (getPkVlanTagIFIndex() != null) {
			props.put("pkVlanTagIFIndex", getPkVlanTagIFIndex());
		}
		if (getPkSwitchMappingIndex() != null) {
			props.put("pkSwitchMappingIndex", getPkSwitchMappingIndex());
		}
		if (getPkSwitchMappingVlanID() != null) {
			props.put("pkSwitchMappingVlanID", getPkSwitchMappingVlanID());
		}
		if (getPkSwitchMappingVlanList() != null) {
			props.put("pkSwitchMappingVlanList", getPkSwitchMappingVlanList());
		}
		return props;
	}

}
