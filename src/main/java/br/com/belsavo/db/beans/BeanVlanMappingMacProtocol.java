/*
 * Represents one row of a VLAN mapping table whose index is the last two components of an instance
 * OID. The constructor and init both split the OID the same way. They set the tag ifIndex and
 * mapping index as strings and an int ifIndex made by joining their digits. The name is built from
 * getIndice, so both index fields must be set first. equals and hashCode compare superclass state
 * plus ipne and the two index fields, leaving the MAC address and protocol out. Properties
 * round-trip the four string fields on top of the superclass map.
 */
package br.com.belsavo.db.beans;

import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Class that manages the Mac Protocol VLAN mapping table.
 */

public class BeanVlanMappingMacProtocol extends AbstractConfigurationEquipment {

  private String pkVlanTagIFIndex;
  private String pkVlanMappingIndex;
  private String pkVlanMappingMacAddress;
  private String pkVlanMappingProtocol;
  private String ipne;

  public BeanVlanMappingMacProtocol() {
    // "0.0" makes both index parts "0" and the joined ifIndex parseInt("00"), which is 0.
    this(new Oid("0.0"), "unknown"); //$NON-NLS-1$
  }

  /*
   * (non-Javadoc)
   * @see br.com.belsavo.db.beans.AbstractConfigurationEquipment#getIpne()
   */
  @Override
  public String getIpne() {
    return ipne;
  }

  /*
   * (non-Javadoc)
   * @see
   * br.com.belsavo.db.beans.AbstractConfigurationEquipment#setIpne(java.lang.
   * String)
   */
  @Override
  public void setIpne(String ipne) {
    this.ipne = ipne;

  }

  public BeanVlanMappingMacProtocol(Oid oid, String nameParent) {
    // The superclass index joins the last two OID parts as text, so "...12.3" gives 123. Pairs
    // such as 1.23 and 12.3 give the same number. An OID with one component throws
    // ArrayIndexOutOfBoundsException, and a join too large for an int throws
    // NumberFormatException.
    super(NamesMibsConstants.MIB_NAME_PARKS_VLAN_MIB.getNameMib(), ".1.3.6.1.4.1.3893.1.8.4.1.1", "TABLE", //$NON-NLS-1$ //$NON-NLS-2$
        Integer.parseInt(oid.getOid().split("\\.")[oid.getOid().split("\\.").length - 2] //$NON-NLS-1$ //$NON-NLS-2$
            + oid.getOid().split("\\.")[oid.getOid().split("\\.").length - 1]), //$NON-NLS-1$ //$NON-NLS-2$
        nameParent);

    setIfIndex(Integer.parseInt(oid.getOid().split("\\.")[oid.getOid().split("\\.").length - 2] //$NON-NLS-1$ //$NON-NLS-2$
        + oid.getOid().split("\\.")[oid.getOid().split("\\.").length - 1]));//$NON-NLS-1$ //$NON-NLS-2$
    setPkVlanTagIFIndex(oid.getOid().split("\\.")[oid.getOid().split("\\.").length - 2]); //$NON-NLS-1$ //$NON-NLS-2$
    setPkVlanMappingIndex(oid.getOid().split("\\.")[oid.getOid().split("\\.").length - 1]);//$NON-NLS-1$ //$NON-NLS-2$
    // getIndice reads the two fields set just above, so this must come after them. Unlike init,
    // the constructor does not set the parent key.
    setName(AbstractConfigurationEquipment.createKeyToNameMO(nameParent, getLongClassname(), getIndice()));
  }

  /**
   * Re-derives every index value from a new OID and also records the parent key, which the
   * constructor leaves unset.
   */
  public void init(Oid oid, String nameParent) {
    setIfIndex(Integer.parseInt(oid.getOid().split("\\.")[oid.getOid().split("\\.").length - 2] //$NON-NLS-1$ //$NON-NLS-2$
        + oid.getOid().split("\\.")[oid.getOid().split("\\.").length - 1])); //$NON-NLS-1$ //$NON-NLS-2$
    setPkVlanTagIFIndex(oid.getOid().split("\\.")[oid.getOid().split("\\.").length - 2]);//$NON-NLS-1$ //$NON-NLS-2$
    setPkVlanMappingIndex(oid.getOid().split("\\.")[oid.getOid().split("\\.").length - 1]);//$NON-NLS-1$ //$NON-NLS-2$
    setParentKey(nameParent);
    setName(AbstractConfigurationEquipment.createKeyToNameMO(nameParent, getLongClassname(), getIndice()));

  }

  @Override
  public String getIndice() {
    // For an OID ending in "12.3" this returns "12.3"; unset fields render as "null".
    return getPkVlanTagIFIndex() + "." + getPkVlanMappingIndex(); //$NON-NLS-1$
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    // Uses the same fields as equals, so equal beans hash alike.
    int result = super.hashCode();
    result = prime * result + ((ipne == null) ? 0 : ipne.hashCode());
    result = prime * result + ((pkVlanMappingIndex == null) ? 0 : pkVlanMappingIndex.hashCode());
    result = prime * result + ((pkVlanTagIFIndex == null) ? 0 : pkVlanTagIFIndex.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!super.equals(obj))
      return false;
    // getClass rather than instanceof, so a subclass instance is never equal to this class.
    if (getClass() != obj.getClass())
      return false;
    BeanVlanMappingMacProtocol other = (BeanVlanMappingMacProtocol) obj;
    if (ipne == null) {
      if (other.ipne != null)
        return false;
    } else if (!ipne.equals(other.ipne))
      return false;
    if (pkVlanMappingIndex == null) {
      if (other.pkVlanMappingIndex != null)
        return false;
    } else if (!pkVlanMappingIndex.equals(other.pkVlanMappingIndex))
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

  public String getPkVlanMappingIndex() {
    return pkVlanMappingIndex;
  }

  public void setPkVlanMappingIndex(String pkVlanMappingIndex) {
    this.pkVlanMappingIndex = pkVlanMappingIndex;
  }

  public String getPkVlanMappingMacAddress() {
    return pkVlanMappingMacAddress;
  }

  public void setPkVlanMappingMacAddress(String pkVlanMappingMacAddress) {
    this.pkVlanMappingMacAddress = pkVlanMappingMacAddress;
  }

  public String getPkVlanMappingProtocol() {
    return pkVlanMappingProtocol;
  }

  public void setPkVlanMappingProtocol(String pkVlanMappingProtocol) {
    this.pkVlanMappingProtocol = pkVlanMappingProtocol;
  }

  @Override
  public List<String> getNameVariblesBean() {
    // The tag ifIndex is not listed, though setProperties and getProperties carry it.
    List<String> ret = new ArrayList<String>(3);
    ret.add("pkVlanMappingIndex");
    ret.add("pkVlanMappingMacAddress");
    ret.add("pkVlanMappingProtocol");
    return ret;
  }

  @Override
  public void setProperties(Properties props) {
    // Each remove takes the key out of the map so the superclass does not receive it; a missing
    // key leaves the field unchanged.
    String pkVlanTagIFIndex_value = (String) props.remove("pkVlanTagIFIndex");
    if (pkVlanTagIFIndex_value != null) {
      pkVlanTagIFIndex = pkVlanTagIFIndex_value;
    }
    String pkVlanMappingIndex_value = (String) props.remove("pkVlanMappingIndex");
    if (pkVlanMappingIndex_value != null) {
      pkVlanMappingIndex = pkVlanMappingIndex_value;
    }
    String pkVlanMappingMacAddress_value = (String) props.remove("pkVlanMappingMacAddress");
    if (pkVlanMappingMacAddress_value != null) {
      pkVlanMappingMacAddress = pkVlanMappingMacAddress_value;
    }
    String pkVlanMappingProtocol_value = (String) props.remove("pkVlanMappingProtocol");
    if (pkVlanMappingProtocol_value != null) {
      pkVlanMappingProtocol = pkVlanMappingProtocol_value;
    }
    // Runs after the removals, so the superclass sees only the keys left over.
    super.setProperties(props);

  }

  @Override
  public Properties getProperties() {
    // The null checks keep null values out, because Properties throws NullPointerException on
    // them.
    Properties props = super.getProperties();
    if (getPkVlanTagIFIndex() != null) {
      props.put("pkVlanTagIFIndex", getPkVlanTagIFIndex());
    }
    if (getPkVlanMappingIndex() != null) {
      props.put("pkVlanMappingIndex", getPkVlanMappingIndex());
    }
    if (getPkVlanMappingMacAddress() != null) {
      props.put("pkVlanMappingMacAddress", getPkVlanMappingMacAddress());
    }
    if (getPkVlanMappingProtocol() != null) {
      props.put("pkVlanMappingProtocol", getPkVlanMappingProtocol());
    }
    return props;
  }
}
