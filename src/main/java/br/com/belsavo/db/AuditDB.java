/*
 * JPA entity for one audit log entry in pkaudit, holding user, operation, status, category and
 * object description, each with a column length, plus the operation time.
 */
package br.com.belsavo.db;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Database class used to store a single entry in the audit log.
 * 
 * 
 */
@Entity
@Table(name = "pkaudit")
public class AuditDB implements Serializable {

  /**
   * The provider generates this int id on insert.
   */
  @Id
  @GeneratedValue
  @Column(name = "ID")
  private int auditId;
  private static final long serialVersionUID = 7817631928112614097L;

  /**
   * The length values size the generated columns: 50 for the user name and 255 for the operation
   * name.
   */
  @Column(name = "USERNAME", length = 50)
  private String auditUserName;

  @Column(name = "OPERNAME", length = 255)
  private String auditOperName;
 
  /**
   * This defaults to the moment the object is built. Because updatable=false, later updates never
   * change the stored value, although setAuditOperTime still changes the field in memory.
   */
  @Column(name = "OPERTIME", updatable=false)
  private Date auditOperTime = new Date();

  @Column(name = "STATUS", length=10)
  private String auditStatus;
  
  @Column(name = "CATEGORY", length=100)
  private String auditCategory;
  
  @Column(name = "OBJECTDESC", length=255)
  private String auditObjDesc;

  
  public int getAuditId() {
    return auditId;
  }

  public void setAuditId(int auditId) {
    this.auditId = auditId;
  }

  public String getAuditUserName() {
    return auditUserName;
  }

  public void setAuditUserName(String auditUserName) {
    this.auditUserName = auditUserName;
  }

  public String getAuditOperName() {
    return auditOperName;
  }

  public void setAuditOperName(String auditOperName) {
    this.auditOperName = auditOperName;
  }

  public Date getAuditOperTime() {
    return auditOperTime;
  }

  public void setAuditOperTime(Date auditOperTime) {
    this.auditOperTime = auditOperTime;
  }

  public String getAuditStatus() {
    return auditStatus;
  }

  public void setAuditStatus(String auditStatus) {
    this.auditStatus = auditStatus;
  }

  public String getAuditCategory() {
    return auditCategory;
  }

  public void setAuditCategory(String auditCategory) {
    this.auditCategory = auditCategory;
  }

  public String getAuditObjDesc() {
    return auditObjDesc;
  }

  public void setAuditObjDesc(String auditObjDesc) {
    this.auditObjDesc = auditObjDesc;
  }
}
