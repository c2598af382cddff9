/*
 * Holds one row of an interface performance statistics table, with each counter and rate kept as a
 * raw string, plus the row index and an IP string. The constructor registers the row with the
 * superclass under a MIB name, an OID prefix and a "TABLE" kind, and marks it managed. The index
 * is stored as a decimal string in indexif, which the constructor, init and setIfIndex each
 * rewrite and getIndice reports. setProperties takes its own keys out of a Properties map and
 * hands the rest to the superclass, while getProperties adds this class's non-null values on top
 * of the superclass map. Equality and hashing add only indexif and ipne to the superclass's own.
 */
package br.com.belsavo.db.beans;

import br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants;

import java.util.Properties;

/**
 * Every statistic stays a string exactly as it was stored, and no parsing or range checking
 * happens here.
 */
public class BeanNtPerformance extends AbstractConfigurationEquipment {

  /**
   * The statistic fields start as null and stay null until a setter or setProperties assigns them;
   * none of them take part in equals or hashCode.
   */
  private String pkifStatsName;
  private String pkifStatsInOctets;
  private String pkifStatsInPkts;
  private String pkifStatsOutOctets;
  private String pkifStatsOutPkts;
  private String pkifStatsCollisions;
  private String pkifStatsUtilization;
  private String pkifStatsInDrop;
  private String pkifStatsInError;
  private String pkifStatsOutDrop;
  private String pkifStatsOutError;
  private String pkifStatsClearStats;
  private String pkifStatsInOctetRate;
  private String pkifStatsInPktRate;
  private String pkifStatsRxLoad;
  private String pkifStatsOutOctetRate;
  private String pkifStatsOutPktRate;
  private String pkifStatsTxLoad;
  /**
   * Decimal text of the row index, for example index 7 is stored as "7".
   */
  private String indexif;
  /**
   * Backs the overridden IP accessors here rather than in the superclass, and is one of the two
   * fields compared in equals.
   */
  private String ipne;
  
  public BeanNtPerformance() {
    // Delegates to the two-argument constructor with index 0 and the parent name "unknow", so
    // indexif starts as "0".
    this(Integer.valueOf(0),"unknow");
  }
  
  @Override
  public void init(Integer index, String nameParent) {
    // The superclass runs first, and then indexif is rewritten so that getIndice matches the new
    // index; a null index becomes the text "null" through string concatenation.
    super.init(index, nameParent);
    this.setIndexif(index+"");
  }
  
  public String getIndexif() {
    return indexif;
  }

  public void setIndexif(String indexif) {
    this.indexif = indexif;
  }

  @Override
  public String getIpne() {
    return ipne;
  }

  @Override
  public void setIpne(String ipne) {
    this.ipne = ipne;
  }

  @Override
  public String getIndice() {
    // Returns the indexif string, so the reported index follows whichever of the constructor, init
    // or setIfIndex ran last.
    return getIndexif();
  }

  public BeanNtPerformance(Integer index, String nameParent) {
    // Passes the MIB name, the fixed OID prefix and the "TABLE" kind together with the caller's
    // index and parent name.
    super(NamesMibsConstants.MIB_NAME_NTWPERFORMANCE_MIB.getNameMib(), ".1.3.6.1.4.1.3893.4.2.1.1", "TABLE", index, nameParent);
    this.setManaged(true);
    // Runs after super(...) has returned, so indexif holds the constructor's index even if the
    // superclass sets up its own state.
    this.setIndexif(index+"");
  }

  public String getPkifStatsClearStats() {
    return pkifStatsClearStats;
  }

  /**
   * Seta o valor do indice
   */
  @Override
  public void setIfIndex(int ifIndex) {
    // Keeps indexif and the superclass's interface index in step; setIfIndex(12) stores "12" here
    // and passes 12 to the superclass.
    this.setIndexif(ifIndex+"");
    super.setIfIndex(ifIndex);
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    // Starts from the superclass hash and folds in indexif and then ipne with multiplier 31,
    // counting a null as 0. Rows that differ only in their statistics therefore hash alike, which
    // matches equals.
    int result = super.hashCode();
    result = prime * result + ((indexif == null) ? 0 : indexif.hashCode());
    result = prime * result + ((ipne == null) ? 0 : ipne.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    // The superclass comparison runs before the exact class check, so its fields must match before
    // indexif and ipne are looked at.
    if (!super.equals(obj))
      return false;
    // An exact class match is required, so an instance of a subclass never equals a
    // BeanNtPerformance.
    if (getClass() != obj.getClass())
      return false;
    BeanNtPerformance other = (BeanNtPerformance) obj;
    // Two null indexif values count as equal, and a null against a non-null value does not; ipne
    // below follows the same rule.
    if (indexif == null) {
      if (other.indexif != null)
        return false;
    } else if (!indexif.equals(other.indexif))
      return false;
    if (ipne == null) {
      if (other.ipne != null)
        return false;
    } else if (!ipne.equals(other.ipne))
      return false;
    return true;
  }

  public void setPkifStatsClearStats(String pkifStatsClearStats) {
    this.pkifStatsClearStats = pkifStatsClearStats;
  }

  public String getPkifStatsCollisions() {
    return pkifStatsCollisions;
  }

  public void setPkifStatsCollisions(String pkifStatsCollisions) {
    this.pkifStatsCollisions = pkifStatsCollisions;
  }

  public String getPkifStatsInDrop() {
    return pkifStatsInDrop;
  }

  public void setPkifStatsInDrop(String pkifStatsInDrop) {
    this.pkifStatsInDrop = pkifStatsInDrop;
  }

  public String getPkifStatsInError() {
    return pkifStatsInError;
  }

  public void setPkifStatsInError(String pkifStatsInError) {
    this.pkifStatsInError = pkifStatsInError;
  }

  public String getPkifStatsInOctets() {
    return pkifStatsInOctets;
  }

  public void setPkifStatsInOctets(String pkifStatsInOctets) {
    this.pkifStatsInOctets = pkifStatsInOctets;
  }

  public String getPkifStatsInPkts() {
    return pkifStatsInPkts;
  }

  public void setPkifStatsInPkts(String pkifStatsInPkts) {
    this.pkifStatsInPkts = pkifStatsInPkts;
  }

  public String getPkifStatsName() {
    return pkifStatsName;
  }

  public void setPkifStatsName(String pkifStatsName) {
    this.pkifStatsName = pkifStatsName;
  }

  public String getPkifStatsOutDrop() {
    return pkifStatsOutDrop;
  }

  public void setPkifStatsOutDrop(String pkifStatsOutDrop) {
    this.pkifStatsOutDrop = pkifStatsOutDrop;
  }

  public String getPkifStatsOutError() {
    return pkifStatsOutError;
  }

  public void setPkifStatsOutError(String pkifStatsOutError) {
    this.pkifStatsOutError = pkifStatsOutError;
  }

  public String getPkifStatsOutOctets() {
    return pkifStatsOutOctets;
  }

  public void setPkifStatsOutOctets(String pkifStatsOutOctets) {
    this.pkifStatsOutOctets = pkifStatsOutOctets;
  }

  public String getPkifStatsOutPkts() {
    return pkifStatsOutPkts;
  }

  public void setPkifStatsOutPkts(String pkifStatsOutPkts) {
    this.pkifStatsOutPkts = pkifStatsOutPkts;
  }

  public String getPkifStatsUtilization() {
    return pkifStatsUtilization;
  }

  public void setPkifStatsUtilization(String pkifStatsUtilization) {
    this.pkifStatsUtilization = pkifStatsUtilization;
  }

  public String getPkifStatsInOctetRate() {
    return pkifStatsInOctetRate;
  }

  public void setPkifStatsInOctetRate(String pkifStatsInOctetRate) {
    this.pkifStatsInOctetRate = pkifStatsInOctetRate;
  }

  public String getPkifStatsInPktRate() {
    return pkifStatsInPktRate;
  }

  public void setPkifStatsInPktRate(String pkifStatsInPktRate) {
    this.pkifStatsInPktRate = pkifStatsInPktRate;
  }

  public String getPkifStatsRxLoad() {
    return pkifStatsRxLoad;
  }

  public void setPkifStatsRxLoad(String pkifStatsRxLoad) {
    this.pkifStatsRxLoad = pkifStatsRxLoad;
  }

  public String getPkifStatsOutOctetRate() {
    return pkifStatsOutOctetRate;
  }

  public void setPkifStatsOutOctetRate(String pkifStatsOutOctetRate) {
    this.pkifStatsOutOctetRate = pkifStatsOutOctetRate;
  }

  public String getPkifStatsOutPktRate() {
    return pkifStatsOutPktRate;
  }

  public void setPkifStatsOutPktRate(String pkifStatsOutPktRate) {
    this.pkifStatsOutPktRate = pkifStatsOutPktRate;
  }

  public String getPkifStatsTxLoad() {
    return pkifStatsTxLoad;
  }

  public void setPkifStatsTxLoad(String pkifStatsTxLoad) {
    this.pkifStatsTxLoad = pkifStatsTxLoad;
  }

  @Override
  public void setProperties(Properties props) {
    // Each key is removed from the caller's map, not just read, so the map is changed by this
    // call. A present value overwrites its field, and an absent key leaves the field as it was. A
    // value that is not a String fails the cast with ClassCastException.
    String pkifStatsName_value = (String) props.remove("pkifStatsName");
    if (pkifStatsName_value != null) {
      pkifStatsName = pkifStatsName_value;
    }
    String pkifStatsInOctets_value = (String) props.remove("pkifStatsInOctets");
    if (pkifStatsInOctets_value != null) {
      pkifStatsInOctets = pkifStatsInOctets_value;
    }
    String pkifStatsInPkts_value = (String) props.remove("pkifStatsInPkts");
    if (pkifStatsInPkts_value != null) {
      pkifStatsInPkts = pkifStatsInPkts_value;
    }
    String pkifStatsOutOctets_value = (String) props.remove("pkifStatsOutOctets");
    if (pkifStatsOutOctets_value != null) {
      pkifStatsOutOctets = pkifStatsOutOctets_value;
    }
    String pkifStatsOutPkts_value = (String) props.remove("pkifStatsOutPkts");
    if (pkifStatsOutPkts_value != null) {
      pkifStatsOutPkts = pkifStatsOutPkts_value;
    }
    String pkifStatsCollisions_value = (String) props.remove("pkifStatsCollisions");
    if (pkifStatsCollisions_value != null) {
      pkifStatsCollisions = pkifStatsCollisions_value;
    }
    String pkifStatsUtilization_value = (String) props.remove("pkifStatsUtilization");
    if (pkifStatsUtilization_value != null) {
      pkifStatsUtilization = pkifStatsUtilization_value;
    }
    String pkifStatsInDrop_value = (String) props.remove("pkifStatsInDrop");
    if (pkifStatsInDrop_value != null) {
      pkifStatsInDrop = pkifStatsInDrop_value;
    }
    String pkifStatsInError_value = (String) props.remove("pkifStatsInError");
    if (pkifStatsInError_value != null) {
      pkifStatsInError = pkifStatsInError_value;
    }
    String pkifStatsOutDrop_value = (String) props.remove("pkifStatsOutDrop");
    if (pkifStatsOutDrop_value != null) {
      pkifStatsOutDrop = pkifStatsOutDrop_value;
    }
    String pkifStatsOutError_value = (String) props.remove("pkifStatsOutError");
    if (pkifStatsOutError_value != null) {
      pkifStatsOutError = pkifStatsOutError_value;
    }
    String pkifStatsClearStats_value = (String) props.remove("pkifStatsClearStats");
    if (pkifStatsClearStats_value != null) {
      pkifStatsClearStats = pkifStatsClearStats_value;
    }
    String pkifStatsInOctetRate_value = (String) props.remove("pkifStatsInOctetRate");
    if (pkifStatsInOctetRate_value != null) {
      pkifStatsInOctetRate = pkifStatsInOctetRate_value;
    }
    String pkifStatsInPktRate_value = (String) props.remove("pkifStatsInPktRate");
    if (pkifStatsInPktRate_value != null) {
      pkifStatsInPktRate = pkifStatsInPktRate_value;
    }
    String pkifStatsRxLoad_value = (String) props.remove("pkifStatsRxLoad");
    if (pkifStatsRxLoad_value != null) {
      pkifStatsRxLoad = pkifStatsRxLoad_value;
    }
    String pkifStatsOutOctetRate_value = (String) props.remove("pkifStatsOutOctetRate");
    if (pkifStatsOutOctetRate_value != null) {
      pkifStatsOutOctetRate = pkifStatsOutOctetRate_value;
    }
    String pkifStatsOutPktRate_value = (String) props.remove("pkifStatsOutPktRate");
    if (pkifStatsOutPktRate_value != null) {
      pkifStatsOutPktRate = pkifStatsOutPktRate_value;
    }
    String pkifStatsTxLoad_value = (String) props.remove("pkifStatsTxLoad");
    if (pkifStatsTxLoad_value != null) {
      pkifStatsTxLoad = pkifStatsTxLoad_value;
    }
    // The superclass receives only the keys this method did not consume. For example,
    // {pkifStatsInDrop="5", other="1"} sets pkifStatsInDrop to "5" and passes on only {other="1"}.
    super.setProperties(props);
  }
  
  @Override
  public Properties getProperties() {
    // This class's statistic keys are added on top of whatever the superclass map already holds,
    // and put replaces any entry with the same key.
    Properties props = super.getProperties();
    // The null checks are needed because Properties, a Hashtable, throws NullPointerException on a
    // null value. A field that was never set is simply left out of the map.
    if (getPkifStatsName() != null) {
      props.put("pkifStatsName", getPkifStatsName());
    }
    if (getPkifStatsInOctets() != null) {
      props.put("pkifStatsInOctets", getPkifStatsInOctets());
    }
    if (getPkifStatsInPkts() != null) {
      props.put("pkifStatsInPkts", getPkifStatsInPkts());
    }
    if (getPkifStatsOutOctets() != null) {
      props.put("pkifStatsOutOctets", getPkifStatsOutOctets());
    }
    if (getPkifStatsOutPkts() != null) {
      props.put("pkifStatsOutPkts", getPkifStatsOutPkts());
    }
    if (getPkifStatsCollisions() != null) {
      props.put("pkifStatsCollisions", getPkifStatsCollisions());
    }
    if (getPkifStatsUtilization() != null) {
      props.put("pkifStatsUtilization", getPkifStatsUtilization());
    }
    if (getPkifStatsInDrop() != null) {
      props.put("pkifStatsInDrop", getPkifStatsInDrop());
    }
    
    if (getPkifStatsInError() != null) {
      props.put("pkifStatsInError", getPkifStatsInError());
    }
    if (getPkifStatsOutDrop() != null) {
      props.put("pkifStatsOutDrop", getPkifStatsOutDrop());
    }
    if (getPkifStatsOutError() != null) {
      props.put("pkifStatsOutError", getPkifStatsOutError());
    }
    if (getPkifStatsClearStats() != null) {
      props.put("pkifStatsClearStats", getPkifStatsClearStats());
    }
    if (getPkifStatsInOctetRate() != null) {
      props.put("pkifStatsInOctetRate", getPkifStatsInOctetRate());
    }
    if (getPkifStatsInPktRate() != null) {
      props.put("pkifStatsInPktRate", getPkifStatsInPktRate());
    }
    if (getPkifStatsRxLoad() != null) {
      props.put("pkifStatsRxLoad", getPkifStatsRxLoad());
    }
    if (getPkifStatsOutOctetRate() != null) {
      props.put("pkifStatsOutOctetRate", getPkifStatsOutOctetRate());
    }
    if (getPkifStatsOutPktRate() != null) {
      props.put("pkifStatsOutPktRate", getPkifStatsOutPktRate());
    }
    // The last statistic key written. indexif and ipne are not written to this map, so passing the
    // result back to setProperties restores the statistics but not those two fields.
    if (getPkifStatsTxLoad() != null) {
      props.put("pkifStatsTxLoad", getPkifStatsTxLoad());
    }   
    
    // Returns the same map the superclass produced, now holding the added entries.
    return props;
  }
}
