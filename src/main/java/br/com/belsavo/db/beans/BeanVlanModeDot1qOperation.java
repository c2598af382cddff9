/*
 * Represents one row of a per-interface dot1Q setting table, indexed by the single last OID
 * component. That component becomes both the numeric index and pkVlanTagIFIndex. The constructor
 * passes the index to super and stores its text form, while init also sets ifIndex, the parent key
 * and a name of the form parent:class:index. The EtherType value travels through setProperties and
 * getProperties alongside the index.
 */
package br.com.belsavo.db.beans;

import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class BeanVlanModeDot1qOperation extends AbstractConfigurationEquipment{

	private String pkVlanTagIFIndex;

	private String pkDot1QEtherType;
	private String ipne;

	public BeanVlanModeDot1qOperation() {
		// The placeholder OID only needs a numeric last component: "unknown.0" gives index 0 and
		// pkVlanTagIFIndex "0".
		this(new Oid("unknown.0"), "unknown");
	}

	/*
	 * O ultimo componente do OID e o indice (pkVlanTagIFIndex).
	 */
	public BeanVlanModeDot1qOperation(Oid oid, String nameParent) {
		// One-component index: an OID ending .25 gives parseInt("25") = 25.
		super(NamesMibsConstants.MIB_NAME_PARKS_VLAN_MIB.getNameMib(), ".1.3.6.1.4.1.3893.1.8.6.1.1",
				"TABLE", 
				Integer.parseInt(oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 1)]),
				nameParent);
		// Unlike the two-part beans, this constructor sets no name; only init does.
		setPkVlanTagIFIndex(oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 1)]);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result
				+ ((ipne == null) ? 0 : ipne.hashCode());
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
		BeanVlanModeDot1qOperation other = (BeanVlanModeDot1qOperation) obj;
		if (ipne == null) {
			if (other.ipne != null)
				return false;
		} else if (!ipne.equals(other.ipne))
			return false;
		if (pkVlanTagIFIndex == null) {
			if (other.pkVlanTagIFIndex != null)
				return false;
		} else if (!pkVlanTagIFIndex.equals(other.pkVlanTagIFIndex))
			return false;
		return true;
	}

	@Override
	public String getIpne() {
		return this.ipne;
	}

	@Override
	public void setIpne(String ipne) {
		this.ipne = ipne;
	}

	public void init(Oid oid, String nameParent) {
		setIfIndex(Integer.parseInt(oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 1)]));
		setPkVlanTagIFIndex(oid.getOid().split("\\.")[(oid.getOid().split("\\.").length - 1)]);
		// The name is plain concatenation with ifIndex, so ifIndex must be set first. For example,
		// parent "P" and an OID ending .25 give "P:" + class name + ":25".
		setName(nameParent + ":" + getLongClassname() + ":" + getIfIndex());
		setParentKey(nameParent);
	}

	public String getPkVlanTagIFIndex() {
		return pkVlanTagIFIndex;
	}

	public void setPkVlanTagIFIndex(String pkVlanTagIFIndex) {
		this.pkVlanTagIFIndex = pkVlanTagIFIndex;
	}

	public String getPkDot1QEtherType() {
		return pkDot1QEtherType;
	}

	public void setPkDot1QEtherType(String pkDot1QEtherType) {
		this.pkDot1QEtherType = pkDot1QEtherType;
	}

	@Override
	public List<String> getNameVariblesBean() {
		List<String> ret = new ArrayList<String>();
		// Only the EtherType column is listed; the index is not.
		ret.add("pkDot1QEtherType");
		return ret;
	}

	@Override
	public void setProperties(Properties props) {
		// Removes each key this class owns from props before passing the rest to super. Absent
		// keys leave the fields as they are.
		String pkVlanTagIFIndex_value = (String) props.remove("pkVlanTagIFIndex");
		if (pkVlanTagIFIndex_value != null) {
			this.pkVlanTagIFIndex = pkVlanTagIFIndex_value;
		}
		String pkDot1QEtherType_value = (String) props.remove("pkDot1QEtherType");
		if (pkDot1QEtherType_value != null) {
			this.pkDot1QEtherType = pkDot1QEtherType_value;
		}
		super.setProperties(props);
	}

	@Override
	public Properties getProperties() {
		Properties props = super.getProperties();
		if (getPkVlanTagIFIndex() != null) {
			props.put("pkVlanTagIFIndex", getPkVlanTagIFIndex());
		}
		if (getPkDot1QEtherType() != null) {
			props.put("pkDot1QEtherType", getPkDot1QEtherType());
		}
		return props;
	}

	@Override
	public String getIndice() {
		// The index is a single component, so no dot is added.
		return getPkVlanTagIFIndex();
	}

}
