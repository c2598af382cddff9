/*
 * Represents one Ethernet interface row, stored in pkcfgethernetiftable and mapped column by
 * column to an SNMP table indexed by ifIndex. Name, physical address, speed and operational status
 * are marked readOnly. The addressing, type, media, admin status and description fields are not.
 * Changes to IP address, mask, media, media connector and description are tagged for accounting
 * under category_interfaces, with extraInfo pointing at the name field. The physical address
 * setter converts raw octet strings into hex-pair text, and it carries its own @Snmp mapping that
 * repeats the field's OID.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkcfgethernetiftable")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.4.1.2.1")
public class EthernetIfTableCfg extends Configuration {

  private static final long serialVersionUID = -6992309938298430057L;

  /**
   * ifIndex is both the JPA key and the SNMP row index. The other columns run from .2 to .14 under
   * the same table OID.
   */
  @Id
  @Column(name = "IFINDEX")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.4.1.2.1.1", index=true)
  private String ifIndex;

  @Column(name = "NAME")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.4.1.2.1.2", readOnly = true)
  private String name;

  @Column(name = "PHYSADDRESS")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.4.1.2.1.3", readOnly = true)
  private String physaddress;

  @Column(name = "IPADDRESS")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.4.1.2.1.4")
  @Accounting(category = "category_interfaces", operation = "op_iface_ipaddress", extraInfo="name")
  private String ipaddress;

  @Column(name = "IPMASK")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.4.1.2.1.5")
  @Accounting(category = "category_interfaces", operation = "op_ifacemask", extraInfo="name")
  private String ipmask;
  
  @Column(name = "SECIPADDRESS")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.4.1.2.1.6")
  private String secipaddress;

  @Column(name = "SECIPMASK")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.4.1.2.1.7")
  private String secipmask;
  
  @Column(name = "TYPE")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.4.1.2.1.8")
  private String type;
  
  @Column(name = "MEDIA")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.4.1.2.1.9")
  @Accounting(category = "category_interfaces", operation = "op_interfaces_media", extraInfo="name")
  private String media;

  @Column(name = "SPEED")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.4.1.2.1.10", readOnly = true)
  private String speed;

  @Column(name = "MEDIACONN")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.4.1.2.1.11")
  @Accounting(category = "category_interfaces", operation = "op_interfaces_type", extraInfo="name")
  private String mediaconn;
  
  @Column(name = "ADMINSTATUS")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.4.1.2.1.12")
  private String adminStatus;
  
  @Column(name = "OPERSTATUS")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.4.1.2.1.13", readOnly = true)
  private String operStatus;
  
  @Column(name = "DESCRIPTION")
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.4.1.2.1.14")
  @Accounting(category = "category_interfaces", operation = "op_interfaces_description", extraInfo="name")
  private String description;
  
  public String getIfIndex() {
    return ifIndex;
  }

  public void setIfIndex(String pifIndex) {
    this.ifIndex = pifIndex;
  }

  public String getName() {
    return name;
  }

  public void setName(String pname) {
    this.name = pname;
  }

  public String getPhysaddress() {
    return physaddress;
  }

  // Raw address octets are rendered as colon-separated hex pairs
  @Snmp(oid = ".1.3.6.1.4.1.3893.1.4.1.2.1.3")
  public void setPhysaddress(String pphysaddress) {
    // A null value is stored as null. It never reaches the regex or the loop, both of which would
    // throw on it.
    if (pphysaddress==null){
      this.physaddress = pphysaddress;
      return;
    }
    // A value already in the hex-pair form is stored unchanged, so passing getter output back in
    // does not encode it twice. A raw value holding the octet 0x3a (':') is still encoded.
    if (pphysaddress.matches("[0-9a-fA-F]{2}(:[0-9a-fA-F]{2})*")){
      this.physaddress = pphysaddress;
      return;
    }
    // Each char is written as its code in base 16, in lower case. For the two chars 0x00 and 0x1B,
    // the loop builds "00:1b:", and the trailing colon is then dropped.
    StringBuilder st = new StringBuilder();
    for (int i=0; i<pphysaddress.length() ; i++){
      
      String value = Integer.toString( pphysaddress.charAt(i), 16 );
      // Codes below 16 give a single digit, so they are padded with a leading zero to keep two
      // digits per pair. Codes above 0xFF give three or more digits and are appended as they are.
      if (value.length()==1){
        st.append("0").append(value).append(":");
      }
      else{
        st.append(value).append(":");        
      }
    }
    // The loop leaves one colon after the last pair, and it is removed here. The guard covers an
    // empty input: the regex needs at least one pair, so an empty string reaches this point with
    // nothing appended and is stored as an empty string.
    if (st.length() > 0){
      st.deleteCharAt(st.length()-1);
    }
    this.physaddress = st.toString();
  }

  public String getIpaddress() {
    return ipaddress;
  }

  public void setIpaddress(String pipaddress) {
    this.ipaddress = pipaddress;
  }
  
  public String getIpmask() {
    return ipmask;
  }

  public void setIpmask(String pipmask) {
    this.ipmask = pipmask;
  }

  public String getSecipaddress() {
    return secipaddress;
  }

  public void setSecipaddress(String psecipaddress) {
    this.secipaddress = psecipaddress;
  }

  public String getSecipmask() {
    return secipmask;
  }

  public void setSecipmask(String psecipmask) {
    this.secipmask = psecipmask;
  }

  public String getType() {
    return type;
  }

  public void setType(String ptype) {
    this.type = ptype;
  }

  public String getMedia() {
    return media;
  }

  public void setMedia(String pmedia) {
    this.media = pmedia;
  }

  public String getSpeed() {
    return speed;
  }

  public void setSpeed(String pspeed) {
    this.speed = pspeed;
  }

  public String getMediaconn() {
    return mediaconn;
  }

  public void setMediaconn(String pmediaconn) {
    this.mediaconn = pmediaconn;
  }

  public String getAdminStatus() {
    return adminStatus;
  }

  public void setAdminStatus(String padminStatus) {
    this.adminStatus = padminStatus;
  }

  public String getOperStatus() {
    return operStatus;
  }

  public void setOperStatus(String poperStatus) {
    this.operStatus = poperStatus;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String pdescription) {
    this.description = pdescription;
  }

  
}
