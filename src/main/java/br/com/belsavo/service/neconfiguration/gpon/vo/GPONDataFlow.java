/*
 * Serializable, cloneable record of one flow's settings: its location (OLT address, slot, port,
 * ONU id), ONU serial and alias, flow and binding indexes, traffic type, bandwidth, VLAN and GEM
 * port, ONU IP configuration and loopback options. Most values are kept as strings exactly as set.
 * Ordering, equality and hashing all rest on onuFlowIndex2 alone. As a result, flows on different
 * ONUs that share the same second index count as equal and land in the same hash bucket.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;

public class GPONDataFlow implements Serializable, Comparable<GPONDataFlow>, Cloneable {

  private static final long serialVersionUID = 2672316929597842673L;
  
  private String oltIpAddress;
  private int slotNo;
  private int portNo;
  private int onuId;
  private String onuSerial;
  private String onuAlias;
  private int onuFlowIndex;
  /**
   * This is the sole key for compareTo, equals and hashCode; onuFlowIndex plays no part in them.
   */
  private int onuFlowIndex2;
  private boolean encryptionMode;
  /**
   * The array is stored and returned by reference, so a caller that changes it changes this flow,
   * and a clone shares the same array.
   */
  private int[] uniPort;
  private String matchingVPortFlowBinding;
  private String onuTcontVPortBindingIndex;
  private String tcontServiceProfIndex;
  private String bandwidthProfileIndex;
  private String trafficType;
  private String bandwidth;
  private String onuRateLimit;
  private String vlan;
  private String gemPort;
  /**
   * Kept as a primitive, so it defaults to false; the Boolean accessors below box and unbox it.
   */
  private boolean serviceEnabled;
  private String onuCfgOnuIPAddress;
  private String onuCfgOnuIPMask;
  private String onuCfgOnuDefaultGateway;
  private String onuCfgPrimaryStatus;
  /**
   * The loopback GEM port and the loopBack flag are set independently; nothing in this class ties
   * one to the other.
   */
  private int loopbackGemPort;
  private boolean loopBack;
  private String profileName;
  private int uniType;
  
  public GPONDataFlow() {
    
  }

  public int getUniType() {
    return uniType;
  }

  public void setUniType(int uniType) {
    this.uniType = uniType;
  }

  public String getOltIpAddress() {
    return oltIpAddress;
  }

  public void setOltIpAddress(String oltIpAddress) {
    this.oltIpAddress = oltIpAddress;
  }

  public String getOnuCfgPrimaryStatus() {
    return onuCfgPrimaryStatus;
  }

  public void setOnuCfgPrimaryStatus(String onuCfgPrimaryStatus) {
    this.onuCfgPrimaryStatus = onuCfgPrimaryStatus;
  }

  public String getOnuCfgOnuDefaultGateway() {
    return onuCfgOnuDefaultGateway;
  }

  public void setOnuCfgOnuDefaultGateway(String onuCfgOnuDefaultGateway) {
    this.onuCfgOnuDefaultGateway = onuCfgOnuDefaultGateway;
  }

  public String getOnuCfgOnuIPMask() {
    return onuCfgOnuIPMask;
  }

  public void setOnuCfgOnuIPMask(String onuCfgOnuIPMask) {
    this.onuCfgOnuIPMask = onuCfgOnuIPMask;
  }

  public String getOnuCfgOnuIPAddress() {
    return onuCfgOnuIPAddress;
  }

  public void setOnuCfgOnuIPAddress(String onuCfgOnuIPAddress) {
    this.onuCfgOnuIPAddress = onuCfgOnuIPAddress;
  }

  public String getOnuSerial() {
    return onuSerial;
  }
  
  public void setOnuSerial(String onuSerial) {
    this.onuSerial = onuSerial;
  }
  
  public String getTrafficType() {
    return trafficType;
  }
  
  public void setTrafficType(String trafficType) {
    this.trafficType = trafficType;
  }
  
  public String getBandwidth() {
    return bandwidth;
  }
  
  public void setBandwidth(String bandwidth) {
    this.bandwidth = bandwidth;
  }
  
  public String getGemPort() {
    return gemPort;
  }
  
  public void setGemPort(String gemPort) {
    this.gemPort = gemPort;
  }
  
  /**
   * Returns a boxed Boolean built from the primitive field, so the result is never null.
   */
  public Boolean isServiceEnabled() {
    return this.serviceEnabled;
  }
  
  /**
   * Unboxes its argument, so passing null throws NullPointerException. Calls made with a primitive
   * boolean resolve to the overload further down instead.
   */
  public void setServiceEnabled(Boolean serviceEnabled) {
    this.serviceEnabled = serviceEnabled;
  }
  
  public String getMatchingVPortFlowBinding() {
    return matchingVPortFlowBinding;
  }

  public void setMatchingVPortFlowBinding(String matchingVPortFlowBinding) {
    this.matchingVPortFlowBinding = matchingVPortFlowBinding;
  }
  
  public String getOnuTcontVPortBindingIndex() {
    return onuTcontVPortBindingIndex;
  }
  
  public void setOnuTcontVPortBindingIndex(String onuTcontVPortBindingIndex) {
    this.onuTcontVPortBindingIndex = onuTcontVPortBindingIndex;
  }
  
  public String getTcontServiceProfIndex() {
    return tcontServiceProfIndex;
  }
  
  public void setTcontServiceProfIndex(String tcontServiceProfIndex) {
    this.tcontServiceProfIndex = tcontServiceProfIndex;
  }
  
  public String getBandwidthProfileIndex() {
    return bandwidthProfileIndex;
  }
  
  public void setBandwidthProfileIndex(String bandwidthProfileIndex) {
    this.bandwidthProfileIndex = bandwidthProfileIndex;
  }
  
  public String getOnuAlias() {
    return onuAlias;
  }

  public void setOnuAlias(String onuAlias) {
    this.onuAlias = onuAlias;
  }
  
  /**
   * Orders by ascending onuFlowIndex2; indexes 5 and 2 give 3, so the flow with index 2 sorts
   * first.
   */
  @Override
  public int compareTo(GPONDataFlow o) {
    return (this.getOnuFlowIndex2() - o.getOnuFlowIndex2());
  }

  /**
   * Two flows are equal exactly when compareTo returns 0, that is, when their onuFlowIndex2 values
   * match.
   */
  @Override
  public boolean equals(Object o) {
    return (this.compareTo((GPONDataFlow) o) == 0);
  }

  /**
   * Returns onuFlowIndex2, matching equals so that equal flows hash alike.
   */
  @Override
  public int hashCode() {
    return this.onuFlowIndex2;
  }
  
  /**
   * Relies on Object.clone, which makes a field-by-field shallow copy. Primitives and string
   * references are copied, while the uniPort array is shared with the original.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  public void setOnuRateLimit(String onuRateLimit) {
    this.onuRateLimit = onuRateLimit;
  }

  public String getOnuRateLimit() {
    return onuRateLimit;
  }

  public String getVlan() {
    return vlan;
  }

  public void setVlan(String vlan) {
    this.vlan = vlan;
  }

  public int getSlotNo() {
    return slotNo;
  }

  public void setSlotNo(int slotNo) {
    this.slotNo = slotNo;
  }

  public int getPortNo() {
    return portNo;
  }

  public void setPortNo(int portNo) {
    this.portNo = portNo;
  }

  public int getOnuId() {
    return onuId;
  }

  public void setOnuId(int onuId) {
    this.onuId = onuId;
  }

  public int getOnuFlowIndex() {
    return onuFlowIndex;
  }

  public void setOnuFlowIndex(int onuFlowIndex) {
    this.onuFlowIndex = onuFlowIndex;
  }

  public int getOnuFlowIndex2() {
    return onuFlowIndex2;
  }

  public void setOnuFlowIndex2(int onuFlowIndex2) {
    this.onuFlowIndex2 = onuFlowIndex2;
  }
  
  public boolean isEncryptionMode() {
    return encryptionMode;
  }

  public void setEncryptionMode(boolean encryptionMode) {
    this.encryptionMode = encryptionMode;
  }
  
  public int[] getUniPort() {
    return uniPort;
  }

  public void setUniPort(int[] uniPort) {
    this.uniPort = uniPort;
  }

  public int getLoopbackGemPort() {
    return loopbackGemPort;
  }

  public void setLoopbackGemPort(int loopbackGemPort) {
    this.loopbackGemPort = loopbackGemPort;
  }

  public boolean isLoopBack() {
    return loopBack;
  }

  public void setLoopBack(boolean loopBack) {
    this.loopBack = loopBack;
  }
  
  /**
   * Primitive overload of the Boolean setter above; both write the same field.
   */
  public void setServiceEnabled(boolean serviceEnabled) {
    this.serviceEnabled = serviceEnabled;
  }

  public void setProfileName(String profileName) {
    this.profileName = profileName;
  }
  
  public String getProfileName() {
    return this.profileName;
  }
  
}
