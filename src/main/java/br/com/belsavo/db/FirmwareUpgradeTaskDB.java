/*
 * Maps one firmware upgrade task to table pkdatafirmwareupgradetask: the target host by IP address
 * and alias, the file to load, the software versions before and after, an integer state code, and
 * five timestamps. The class holds only data and accessors. Nothing here advances the state code
 * or fills in the timestamps; callers set them through the setters. No constructor is declared, so
 * JPA uses the implicit public no-argument constructor to instantiate rows.
 */
package br.com.belsavo.db;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "pkdatafirmwareupgradetask")
public class FirmwareUpgradeTaskDB implements Serializable {
    private static final long serialVersionUID = 7616952433902600264L;
    /**
     * A primitive long, so an entity that has not been persisted reads 0 until Hibernate assigns
     * the generated value on save.
     */
    @Id
    @GeneratedValue
    @Column(name = "ID")
    private long id;

    @Column(name = "IPADDRESS")
    private String ipAddress;

    @Column(name = "HOSTALIAS")
    private String hostAlias;

    /**
     * Integer rather than int, so a task with no state code maps to a NULL column instead of 0.
     */
    @Column(name = "STATECODE")
    private Integer stateCode;

    /**
     * fileName and completeFilePath are stored independently; nothing here derives one from the
     * other or checks that they agree.
     */
    @Column(name = "FILENAME")
    private String fileName;

    @Column(name = "COMPLETEFILEPATH")
    private String completeFilePath;

    @Column(name = "OLDSYSVERSION")
    private String oldSysVersion;

    @Column(name = "NEWSYSVERSION")
    private String newSysVersion;

    /**
     * Each Date uses TemporalType.TIMESTAMP, so both the date and the time of day are kept. Any of
     * the five may be null.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATEDTIME")
    private Date createdTime;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "RUNTIMEEFFECTIVE")
    private Date runTimeEffective;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "SCHEDULEDTIME")
    private Date scheduledTime;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "STATUSCHANGEDTIME")
    private Date statusChangedTime;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "COMPLETEDTIME")
    private Date completedTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getHostAlias() {
        return hostAlias;
    }

    public void setHostAlias(String hostAlias) {
        this.hostAlias = hostAlias;
    }

    public Integer getStateCode() {
        return stateCode;
    }

    public void setStateCode(Integer stateCode) {
        this.stateCode = stateCode;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCompleteFilePath() {
        return completeFilePath;
    }

    public void setCompleteFilePath(String completeFilePath) {
        this.completeFilePath = completeFilePath;
    }

    public String getOldSysVersion() {
        return oldSysVersion;
    }

    public void setOldSysVersion(String oldSysVersion) {
        this.oldSysVersion = oldSysVersion;
    }

    public String getNewSysVersion() {
        return newSysVersion;
    }

    public void setNewSysVersion(String newSysVersion) {
        this.newSysVersion = newSysVersion;
    }

    /**
     * Returns the stored Date object itself, so mutating the result changes the entity's field.
     * The same holds for every Date getter and setter here.
     */
    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public Date getRunTimeEffective() {
        return runTimeEffective;
    }

    public void setRunTimeEffective(Date runTimeEffective) {
        this.runTimeEffective = runTimeEffective;
    }

    public Date getScheduledTime() {
        return scheduledTime;
    }

    public void setScheduledTime(Date scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public Date getStatusChangedTime() {
        return statusChangedTime;
    }

    public void setStatusChangedTime(Date statusChangedTime) {
        this.statusChangedTime = statusChangedTime;
    }

    public Date getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(Date completedTime) {
        this.completedTime = completedTime;
    }

}
