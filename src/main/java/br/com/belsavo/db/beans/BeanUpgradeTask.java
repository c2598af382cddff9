/*
 * Holds one row of an SNMP upgrade-task table as plain string fields, under the MIB name and table
 * root OID handed to the superclass. init takes a full instance OID, splits it into three index
 * parts and sets ifIndex, name and parent key. getIndice joins those same three parts back
 * together. setProperties takes the keys this class knows out of a Properties map and passes the
 * rest to the superclass. getProperties starts from the superclass map and adds each non-null
 * value. Only the status, the seven port-list bitmaps and the swap method travel through
 * Properties; getNameVariblesBean lists a wider set of column names.
 */
package br.com.belsavo.db.beans;

import br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

public class BeanUpgradeTask extends AbstractConfigurationEquipment {

  /**
   * Every column is stored as the raw string it arrived with; no field is parsed or range-checked
   * here.
   */
  private String onuUpgradeTaskStatus;
  private String onuUpgradeParticipantPortListBitMap;
  private String onuUpgradeImageInstancePortListBitMap;
  private String onuUpgradeProgressDownloadPortListBitMap;
  private String onuUpgradeProgressActivatePortListBitMap;
  private String onuUpgradeProgressCommitPortListBitMap;
  private String onuUpgradeProgressFinalPortListBitMap;
  private String onuUpgradeResultPortListBitMap;
  private String onuUpgradeSwapMethod;
  /**
   * These three fields make up the row index: init fills them from the OID and getIndice joins
   * them.
   */
  private String onuUpgradeTaskandResultIndex;
  private String onuUpgradeTaskandResultOnuUpgradeTarget;
  private String onuUpgradeTaskandResultOnuUpgradeMethod;
  private String onuUpgradeTaskandResultOnuUpgradeOption;
  private String onuUpgradeImageInstance;
  private String onuUpgradeRebootMode;
  private String onuUpgradeScheduledTime;
  private String onuUpgradeRebooScheduledTime;
  private String onuUpgradeTaskandResultRowStatus;
  /**
   * Kept in this class and served through the overridden getIpne/setIpne rather than through
   * superclass state.
   */
  private String ipne;

  public BeanUpgradeTask() {
    // Index 0 and a placeholder parent name give a bean with no real row; init must run before
    // getIndice or the name mean anything.
    this(Integer.valueOf(0), "unknow"); //$NON-NLS-1$
  }

  public BeanUpgradeTask(Integer index, String nameParent) {
    // Each instance is tied to the same table root OID; the index and parent name are passed
    // straight to the superclass.
    super(NamesMibsConstants.MIB_NAME_GPON_SVC.getNameMib(), ".1.3.6.1.4.1.6771.10.2.17.1", "TABLE", index, nameParent); //$NON-NLS-1$ //$NON-NLS-2$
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

  public void init(String oid, String nameParent) {
    // ifIndex is the last dot component, so ".1.3.6.1.4.1.6771.10.2.17.1.5.7.2.1" gives 1; a
    // non-numeric tail throws NumberFormatException.
    setIfIndex(Integer.parseInt(oid.substring(oid.lastIndexOf(".") + 1)));
    String s = oid.replace(".1.3.6.1.4.1.6771.10.2.17.1.", "");
    String indice = s.substring(s.indexOf(".", 1) + 1);
    // Each nextToken below throws NoSuchElementException if the index has fewer than three parts.
    // Parts beyond the third fill no field but stay in indice and so in the name.
    StringTokenizer st = new StringTokenizer(indice, ".");
    setOnuUpgradeTaskandResultIndex(st.nextToken());
    setOnuUpgradeTaskandResultOnuUpgradeTarget(st.nextToken());
    setOnuUpgradeTaskandResultOnuUpgradeMethod(st.nextToken());
    // Row status is set to "4" on every init, replacing any value set before, whatever the OID
    // holds.
    setOnuUpgradeTaskandResultRowStatus("4");
    // In the example the name becomes nameParent + ":" + class name + ":7.2.1".
    setName(nameParent + ":" + getLongClassname() + ":" + indice);
    setParentKey(nameParent);

  }

  @Override
  public List<String> getNameVariblesBean() {

    // The three index fields and ipne are not in this list; only the other columns are named.
    List<String> l = new ArrayList<String>();

    l.add("onuUpgradeTaskStatus");
    l.add("onuUpgradeParticipantPortListBitMap");
    l.add("onuUpgradeImageInstancePortListBitMap");
    l.add("onuUpgradeProgressDownloadPortListBitMap");
    l.add("onuUpgradeProgressActivatePortListBitMap");
    l.add("onuUpgradeProgressCommitPortListBitMap");
    l.add("onuUpgradeProgressFinalPortListBitMap");
    l.add("onuUpgradeResultPortListBitMap");
    l.add("onuUpgradeSwapMethod");
    l.add("onuUpgradeTaskandResultOnuUpgradeOption");
    l.add("onuUpgradeImageInstance");
    l.add("onuUpgradeRebootMode");
    l.add("onuUpgradeScheduledTime");
    l.add("onuUpgradeRebooScheduledTime");
    l.add("onuUpgradeTaskandResultRowStatus");

    return l;
  }

  @Override
  public String getIndice() {
    // String concatenation turns unset fields into "null", so before init this returns
    // "null.null.null".
    return onuUpgradeTaskandResultIndex + "." + onuUpgradeTaskandResultOnuUpgradeTarget + "."
        + onuUpgradeTaskandResultOnuUpgradeMethod;
  }

  public void setOnuUpgradeTaskStatus(String onuUpgradeTaskStatus) {
    this.onuUpgradeTaskStatus = onuUpgradeTaskStatus;
  }

  public void setOnuUpgradeParticipantPortListBitMap(String onuUpgradeParticipantPortListBitMap) {
    this.onuUpgradeParticipantPortListBitMap = onuUpgradeParticipantPortListBitMap;
  }

  public void setOnuUpgradeImageInstancePortListBitMap(String onuUpgradeImageInstancePortListBitMap) {
    this.onuUpgradeImageInstancePortListBitMap = onuUpgradeImageInstancePortListBitMap;
  }

  public void setOnuUpgradeProgressDownloadPortListBitMap(String onuUpgradeProgressDownloadPortListBitMap) {
    this.onuUpgradeProgressDownloadPortListBitMap = onuUpgradeProgressDownloadPortListBitMap;
  }

  public void setOnuUpgradeProgressActivatePortListBitMap(String onuUpgradeProgressActivatePortListBitMap) {
    this.onuUpgradeProgressActivatePortListBitMap = onuUpgradeProgressActivatePortListBitMap;
  }

  public void setOnuUpgradeProgressCommitPortListBitMap(String onuUpgradeProgressCommitPortListBitMap) {
    this.onuUpgradeProgressCommitPortListBitMap = onuUpgradeProgressCommitPortListBitMap;
  }

  public void setOnuUpgradeProgressFinalPortListBitMap(String onuUpgradeProgressFinalPortListBitMap) {
    this.onuUpgradeProgressFinalPortListBitMap = onuUpgradeProgressFinalPortListBitMap;
  }

  public void setOnuUpgradeResultPortListBitMap(String onuUpgradeResultPortListBitMap) {
    this.onuUpgradeResultPortListBitMap = onuUpgradeResultPortListBitMap;
  }

  public void setOnuUpgradeSwapMethod(String onuUpgradeSwapMethod) {
    this.onuUpgradeSwapMethod = onuUpgradeSwapMethod;
  }

  public String getOnuUpgradeTaskStatus() {
    return onuUpgradeTaskStatus;
  }

  public String getOnuUpgradeParticipantPortListBitMap() {
    return onuUpgradeParticipantPortListBitMap;
  }

  public String getOnuUpgradeImageInstancePortListBitMap() {
    return onuUpgradeImageInstancePortListBitMap;
  }

  public String getOnuUpgradeProgressDownloadPortListBitMap() {
    return onuUpgradeProgressDownloadPortListBitMap;
  }

  public String getOnuUpgradeProgressActivatePortListBitMap() {
    return onuUpgradeProgressActivatePortListBitMap;
  }

  public String getOnuUpgradeProgressCommitPortListBitMap() {
    return onuUpgradeProgressCommitPortListBitMap;
  }

  public String getOnuUpgradeProgressFinalPortListBitMap() {
    return onuUpgradeProgressFinalPortListBitMap;
  }

  public String getOnuUpgradeResultPortListBitMap() {
    return onuUpgradeResultPortListBitMap;
  }

  public String getOnuUpgradeSwapMethod() {
    return onuUpgradeSwapMethod;
  }

  public String getOnuUpgradeTaskandResultIndex() {
    return onuUpgradeTaskandResultIndex;
  }

  public void setOnuUpgradeTaskandResultIndex(String onuUpgradeTaskandResultIndex) {
    this.onuUpgradeTaskandResultIndex = onuUpgradeTaskandResultIndex;
  }

  public String getOnuUpgradeTaskandResultOnuUpgradeTarget() {
    return onuUpgradeTaskandResultOnuUpgradeTarget;
  }

  public void setOnuUpgradeTaskandResultOnuUpgradeTarget(String onuUpgradeTaskandResultOnuUpgradeTarget) {
    this.onuUpgradeTaskandResultOnuUpgradeTarget = onuUpgradeTaskandResultOnuUpgradeTarget;
  }

  public String getOnuUpgradeTaskandResultOnuUpgradeMethod() {
    return onuUpgradeTaskandResultOnuUpgradeMethod;
  }

  public void setOnuUpgradeTaskandResultOnuUpgradeMethod(String onuUpgradeTaskandResultOnuUpgradeMethod) {
    this.onuUpgradeTaskandResultOnuUpgradeMethod = onuUpgradeTaskandResultOnuUpgradeMethod;
  }

  public String getOnuUpgradeTaskandResultOnuUpgradeOption() {
    return onuUpgradeTaskandResultOnuUpgradeOption;
  }

  public void setOnuUpgradeTaskandResultOnuUpgradeOption(String onuUpgradeTaskandResultOnuUpgradeOption) {
    this.onuUpgradeTaskandResultOnuUpgradeOption = onuUpgradeTaskandResultOnuUpgradeOption;
  }

  public String getOnuUpgradeImageInstance() {
    return onuUpgradeImageInstance;
  }

  public void setOnuUpgradeImageInstance(String onuUpgradeImageInstance) {
    this.onuUpgradeImageInstance = onuUpgradeImageInstance;
  }

  public String getOnuUpgradeRebootMode() {
    return onuUpgradeRebootMode;
  }

  public void setOnuUpgradeRebootMode(String onuUpgradeRebootMode) {
    this.onuUpgradeRebootMode = onuUpgradeRebootMode;
  }

  public String getOnuUpgradeScheduledTime() {
    return onuUpgradeScheduledTime;
  }

  public void setOnuUpgradeScheduledTime(String onuUpgradeScheduledTime) {
    this.onuUpgradeScheduledTime = onuUpgradeScheduledTime;
  }

  public String getOnuUpgradeRebooScheduledTime() {
    return onuUpgradeRebooScheduledTime;
  }

  public void setOnuUpgradeRebooScheduledTime(String onuUpgradeRebooScheduledTime) {
    this.onuUpgradeRebooScheduledTime = onuUpgradeRebooScheduledTime;
  }

  public String getOnuUpgradeTaskandResultRowStatus() {
    return onuUpgradeTaskandResultRowStatus;
  }

  public void setOnuUpgradeTaskandResultRowStatus(String onuUpgradeTaskandResultRowStatus) {
    this.onuUpgradeTaskandResultRowStatus = onuUpgradeTaskandResultRowStatus;
  }

  @Override
  public void setProperties(Properties props) {
    // remove takes the key out of the map so the superclass never sees it. A missing key leaves
    // the field as it was. A value that is not a String throws ClassCastException.
    String onuUpgradeTaskStatus_value = (String) props.remove("onuUpgradeTaskStatus");
    if (onuUpgradeTaskStatus_value != null) {
      onuUpgradeTaskStatus = onuUpgradeTaskStatus_value;
    }
    String onuUpgradeParticipantPortListBitMap_value = (String) props.remove("onuUpgradeParticipantPortListBitMap");
    if (onuUpgradeParticipantPortListBitMap_value != null) {
      onuUpgradeParticipantPortListBitMap = onuUpgradeParticipantPortListBitMap_value;
    }
    String onuUpgradeImageInstancePortListBitMap_value = (String) props
        .remove("onuUpgradeImageInstancePortListBitMap");
    if (onuUpgradeImageInstancePortListBitMap_value != null) {
      onuUpgradeImageInstancePortListBitMap = onuUpgradeImageInstancePortListBitMap_value;
    }
    String onuUpgradeProgressDownloadPortListBitMap_value = (String) props
        .remove("onuUpgradeProgressDownloadPortListBitMap");
    if (onuUpgradeProgressDownloadPortListBitMap_value != null) {
      onuUpgradeProgressDownloadPortListBitMap = onuUpgradeProgressDownloadPortListBitMap_value;
    }
    String onuUpgradeProgressActivatePortListBitMap_value = (String) props
        .remove("onuUpgradeProgressActivatePortListBitMap");
    if (onuUpgradeProgressActivatePortListBitMap_value != null) {
      onuUpgradeProgressActivatePortListBitMap = onuUpgradeProgressActivatePortListBitMap_value;
    }
    String onuUpgradeProgressCommitPortListBitMap_value = (String) props
        .remove("onuUpgradeProgressCommitPortListBitMap");
    if (onuUpgradeProgressCommitPortListBitMap_value != null) {
      onuUpgradeProgressCommitPortListBitMap = onuUpgradeProgressCommitPortListBitMap_value;
    }
    String onuUpgradeProgressFinalPortListBitMap_value = (String) props.remove("onuUpgradeProgressFinalPortListBitMap");
    if (onuUpgradeProgressFinalPortListBitMap_value != null) {
      onuUpgradeProgressFinalPortListBitMap = onuUpgradeProgressFinalPortListBitMap_value;
    }
    String onuUpgradeResultPortListBitMap_value = (String) props.remove("onuUpgradeResultPortListBitMap");
    if (onuUpgradeResultPortListBitMap_value != null) {
      onuUpgradeResultPortListBitMap = onuUpgradeResultPortListBitMap_value;
    }
    String onuUpgradeSwapMethod_value = (String) props.remove("onuUpgradeSwapMethod");
    if (onuUpgradeSwapMethod_value != null) {
      onuUpgradeSwapMethod = onuUpgradeSwapMethod_value;
    }
    // Must run last, so the superclass gets only the keys this class did not take.
    super.setProperties(props);
  }

  @Override
  public Properties getProperties() {
    // Values are added on top of the superclass map. The null checks matter because Properties, a
    // Hashtable, throws NullPointerException on a null value.
    Properties props = super.getProperties();

    if (getOnuUpgradeTaskStatus() != null) {
      props.put("onuUpgradeTaskStatus", getOnuUpgradeTaskStatus());
    }
    if (getOnuUpgradeParticipantPortListBitMap() != null) {
      props.put("onuUpgradeParticipantPortListBitMap", getOnuUpgradeParticipantPortListBitMap());
    }
    if (getOnuUpgradeImageInstancePortListBitMap() != null) {
      props.put("onuUpgradeImageInstancePortListBitMap", getOnuUpgradeImageInstancePortListBitMap());
    }
    if (getOnuUpgradeProgressDownloadPortListBitMap() != null) {
      props.put("onuUpgradeProgressDownloadPortListBitMap", getOnuUpgradeProgressDownloadPortListBitMap());
    }
    if (getOnuUpgradeProgressActivatePortListBitMap() != null) {
      props.put("onuUpgradeProgressActivatePortListBitMap", getOnuUpgradeProgressActivatePortListBitMap());
    }
    if (getOnuUpgradeProgressCommitPortListBitMap() != null) {
      props.put("onuUpgradeProgressCommitPortListBitMap", getOnuUpgradeProgressCommitPortListBitMap());
    }
    if (getOnuUpgradeProgressFinalPortListBitMap() != null) {
      props.put("onuUpgradeProgressFinalPortListBitMap", getOnuUpgradeProgressFinalPortListBitMap());
    }
    if (getOnuUpgradeResultPortListBitMap() != null) {
      props.put("onuUpgradeResultPortListBitMap", getOnuUpgradeResultPortListBitMap());
    }
    // Like the keys above, this key is written only when the swap method is set.
    if (getOnuUpgradeSwapMethod() != null) {
      props.put("onuUpgradeSwapMethod", getOnuUpgradeSwapMethod());
    }
    return props;
  }
}
