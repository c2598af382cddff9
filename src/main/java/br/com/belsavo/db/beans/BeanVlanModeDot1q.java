/*
 * Represents one row of a dot1Q encapsulation table read over SNMP, identified by the last two OID
 * components, pkVlanTagIFIndex and pkEncapDot1QIndex. The constructor and init both parse the OID
 * text and set the numeric ifIndex from the two components joined as digits. They then name the
 * object from the parent key, the class name and the dotted getIndice. The other fields, VLAN ID,
 * interface name and VLAN list, are filled by setters or setProperties and written back by
 * getProperties, which layers these keys on top of the superclass map.
 */
package br.com.belsavo.db.beans;

import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class BeanVlanModeDot1q extends AbstractConfigurationEquipment{

	/**
	 * Second-to-last OID component, kept as text.
	 */
	private String pkVlanTagIFIndex;

	private String pkEncapDot1QIndex;
	private String pkEncapDot1QVlanID;
	private String pkEncapDot1QIFName;
	private String pkEncapDot1QVlanList;
	/**
	 * Set only through setIpne here; it is part of equals and hashCode.
	 */
	private String ipne;

	/**
	 * Placeholder built from OID "0.0": parseInt("0" + "0") gives index 0, and getIndice gives
	 * "0.0".
	 */
	public BeanVlanModeDot1q() {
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
	 * pkVlanTagIFIndex e pkEncapDot1QIndex.
	 */
	public BeanVlanModeDot1q(Oid oid, String nameParent) {
		// The index passed to super is the two trailing components concatenated. For example, an
		// OID ending .4.12 gives parseInt("412") = 412, while getIndice later gives "4.12".
		// Overlong or non-numeric parts throw NumberFormatException.
		super(NamesMibsConstants.MIB_NAME_PARKS_VLAN_MIB.getNameMib(), ".1.3.6.1.4.1.3893.1.8.7.2.1",
				"TABLE", 
				Integer.parseInt(oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 2)] + oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 1)]),
				nameParent);
		setIfIndex(Integer.parseInt(oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 2)] + oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 1)]));
		setPkVlanTagIFIndex(oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 2)]);
		setPkEncapDot1QIndex(oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 1)]);
		// Must follow the two setters above, since getIndice builds the name key from them.
		setName(createKeyToNameMO(nameParent, getLongClassname(), getIndice()));
	}

	@Override
	public String getIndice() {
		// Dotted pair: the second-to-last OID component, then the last.
		return getPkVlanTagIFIndex() + "." + getPkEncapDot1QIndex();
	}

	/**
	 * Recomputes everything the constructor derives, for a new OID. It also records the parent key
	 * through setParentKey, which the constructor does not call.
	 */
	public void init(Oid oid, String nameParent) {
		setIfIndex(Integer.parseInt(oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 2)] + oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 1)]));
		setPkVlanTagIFIndex(oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 2)]);
		setPkEncapDot1QIndex(oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 1)]);
		setParentKey(nameParent);
		setName(createKeyToNameMO(nameParent, getLongClassname(), getIndice()));
	}

	/**
	 * Uses the superclass hash plus ipne and both index parts. The VLAN ID, interface name and
	 * VLAN list are excluded, as in equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result
				+ ((ipne == null) ? 0 : ipne.hashCode());
		result = prime
				* result
				+ ((pkEncapDot1QIndex == null) ? 0 : pkEncapDot1QIndex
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
		// Superclass fields are checked first. The class must then match exactly, so an instance
		// of a subclass is never equal.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		BeanVlanModeDot1q other = (BeanVlanModeDot1q) obj;
		// Null-safe comparisons: two nulls match, but a null and a value do not.
		if (ipne == null) {
			if (other.ipne != null)
				return false;
		} else if (!ipne.equals(other.ipne))
			return false;
		if (pkEncapDot1QIndex == null) {
			if (other.pkEncapDot1QIndex != null)
				return false;
		} else if (!pkEncapDot1QIndex.equals(other.pkEncapDot1QIndex))
			return false;
		if (pkVlanTagIFIndex == null) {
			if (other.pkVlanTagIFIndex != null)
				return false;
		} else if (!pkVlanTagIFIndex.equals(other.pkVlanTagIFIndex))
			return false;
		return true;
	}

	public String getPkVlanTagIFIndex() {
		return pkVlanTagIFIndex;
	}

	public void setPkVlanTagIFIndex(String pkVlanTagIFIndex) {
		this.pkVlanTagIFIndex = pkVlanTagIFIndex;
	}

	public String getPkEncapDot1QIndex() {
		return pkEncapDot1QIndex;
	}

	public void setPkEncapDot1QIndex(String pkEncapDot1QIndex) {
		this.pkEncapDot1QIndex = pkEncapDot1QIndex;
	}

	public String getPkEncapDot1QVlanID() {
		return pkEncapDot1QVlanID;
	}

	public void setPkEncapDot1QVlanID(String pkEncapDot1QVlanID) {
		this.pkEncapDot1QVlanID = pkEncapDot1QVlanID;
	}

	public String getPkEncapDot1QIFName() {
		return pkEncapDot1QIFName;
	}

	public void setPkEncapDot1QIFName(String pkEncapDot1QIFName) {
		this.pkEncapDot1QIFName = pkEncapDot1QIFName;
	}

	public String getPkEncapDot1QVlanList() {
		return pkEncapDot1QVlanList;
	}

	public void setPkEncapDot1QVlanList(String pkEncapDot1QVlanList) {
		this.pkEncapDot1QVlanList = pkEncapDot1QVlanList;
	}

	@Override
	public List<String> getNameVariblesBean() {
		// Column names for this bean: the index part pkEncapDot1QIndex and the three data columns,
		// without pkVlanTagIFIndex.
		List<String> ret = new ArrayList<String>();
		ret.add("pkEncapDot1QIndex");
		ret.add("pkEncapDot1QVlanID");
		ret.add("pkEncapDot1QIFName");
		ret.add("pkEncapDot1QVlanList");
		return ret;
	}

	@Override
	public void setProperties(Properties props) {
		// Takes each key this class owns out of props with remove, so the shared map is changed
		// and super.setProperties never sees these keys. Absent keys keep the field's current
		// value.
		String pkVlanTagIFIndex_value = (String) props.remove("pkVlanTagIFIndex");
		if (pkVlanTagIFIndex_value != null) {
			this.pkVlanTagIFIndex = pkVlanTagIFIndex_value;
		}
		String pkEncapDot1QIndex_value = (String) props.remove("pkEncapDot1QIndex");
		if (pkEncapDot1QIndex_value != null) {
			this.pkEncapDot1QIndex = pkEncapDot1QIndex_value;
		}
		String pkEncapDot1QVlanID_value = (String) props.remove("pkEncapDot1QVlanID");
		if (pkEncapDot1QVlanID_value != null) {
			this.pkEncapDot1QVlanID = pkEncapDot1QVlanID_value;
		}
		String pkEncapDot1QIFName_value = (String) props.remove("pkEncapDot1QIFName");
		if (pkEncapDot1QIFName_value != null) {
			this.pkEncapDot1QIFName = pkEncapDot1QIFName_value;
		}
		String pkEncapDot1QVlanList_value = (String) props.remove("pkEncapDot1QVlanList");
		if (pkEncapDot1QVlanList_value != null) {
			this.pkEncapDot1QVlanList = pkEncapDot1QVlanList_value;
		}
		// The remaining entries go to the superclass.
		super.setProperties(props);
	}

	@Override
	public Properties getProperties() {
		// Adds non-null fields to the superclass map. Null fields are skipped because Properties,
		// a Hashtable, throws on a null value.
		Properties props = super.getProperties();
		if (getPkVlanTagIFIndex() != null) {
			props.put("pkVlanTagIFIndex", getPkVlanTagIFIndex());
		}
		if (getPkEncapDot1QIndex() != null) {
			props.put("pkEncapDot1QIndex", getPkEncapDot1QIndex());
		}
		if (getPkEncapDot1QVlanID() != null) {
			props.put("pkEncapDot1QVlanID", getPkEncapDot1QVlanID());
		}
		if (getPkEncapDot1QIFName() != null) {
			props.put("pkEncapDot1QIFName", getPkEncapDot1QIFName());
		}
		if (getPkEncapDot1QVlanList() != null) {
			props.put("pkEncapDot1QVlanList", getPkEncapDot1QVlanList());
		}
		return props;
	}

}
