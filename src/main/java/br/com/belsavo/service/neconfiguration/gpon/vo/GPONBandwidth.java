/*
 * Serializable bandwidth profile record holding an id, a name, a traffic type code and three
 * rates: fixed, assured and maximum. Identity, ordering and hashing all rest on the id alone. The
 * type code decides which rate getBanda reports and which label getTypeName shows.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;

public class GPONBandwidth implements Serializable, Comparable<GPONBandwidth> {

  private static final long serialVersionUID = -4466500892421442193L;
  private int id;
  private String name;
  private int type;
  private int fixed;
  private int assured;
  private int maximum;

  public GPONBandwidth() {
    
  }

  public String getName() {
    return name;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public int getType() {
    return type;
  }
  
  public void setType(int type) {
    this.type = type;
  }
  
  public int getFixed() {
    return fixed;
  }
  
  public void setFixed(int fixed) {
    this.fixed = fixed;
  }
  
  public int getAssured() {
    return assured;
  }
  
  public void setAssured(int assured) {
    this.assured = assured;
  }
  
  public int getMaximum() {
    return maximum;
  }
  
  public void setMaximum(int maximum) {
    this.maximum = maximum;
  }
  
  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  /**
   * Orders profiles by ascending id; for ids 3 and 7 the result is -4, so 3 sorts first.
   */
  @Override
  public int compareTo(GPONBandwidth o) {
    return (this.getId() - o.getId());
  }
  
  /**
   * Two profiles are equal when their ids match, whatever their names, types or rates, which keeps
   * equals in step with hashCode returning the id.
   */
  @Override
  public boolean equals(Object obj) {
    GPONBandwidth compare = (GPONBandwidth) obj;
    return compare.getId() == this.getId();
  }

  @Override
  public int hashCode() {
    return this.getId();
  }

  /**
   * Picks the rate that matters for the type: type 1 gives fixed, types 2 and 3 give assured, and
   * type 4, 5 or any other code gives maximum. For example, type 2 with assured 512 returns 512.
   */
  public int getBanda() {
    switch (this.getType()) {
      case 1:
        return this.getFixed();
      case 2:
        return this.getAssured();
      case 3:
        return this.getAssured();
      case 4:
        return this.getMaximum();
      case 5:
        return this.getMaximum();
      default:  
        return this.getMaximum();
    }
  }
  
  /**
   * Maps type codes 1 to 5 to their labels; any other code, including the default 0, yields "-".
   */
  public String getTypeName() {
    String traffiTypeName = "";
    switch (type) {
      case 1:
        traffiTypeName = "VOIP - T-CONT 1";
        break;
      case 2:
        traffiTypeName = "IPTV - T-CONT 2";
        break;
      case 3:
        traffiTypeName = "Management - T-CONT 3";
        break;
      case 4:
        traffiTypeName = "Internet - T-CONT 4";
        break;
      case 5:
        traffiTypeName = "Unspecified - T-CONT 5";
        break;
      default:
        traffiTypeName = "-";
        break;
    }
    return traffiTypeName;
  }
  
}
