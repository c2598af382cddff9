/*
 * Maps contact data for one ONU to table pkonucontact: name, email, phone, extension, Ethernet and
 * VoIP port numbers, a note, and the time of the last change. The setters for the contact fields
 * stamp lastChange with the current time, while the identifying fields leave it alone. Because the
 * annotations sit on the fields, Hibernate loads lastChange as stored instead of restamping it
 * through the setters.
 */
package br.com.belsavo.db;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkonucontact")
public class OnuContactInfoDB implements Serializable {

    private static final long serialVersionUID = 7430362041486393806L;

    @Id
    @GeneratedValue
    @Column(name = "ID")
    private long id;

    @Column(name = "ONUID", length = 20)
    private String onuId;

    @Column(name = "OLTIP", length = 60)
    private String oltIP;

    @Column(name = "NAME", length = 150)
    private String name;

    @Column(name = "EMAIL", length = 150)
    private String email;

    @Column(name = "PHONE", length = 100)
    private String phone;

    @Column(name = "EXTENSION", length = 100)
    private String extension;

    @Column(name = "ETHPORT", length = 2)
    private int ethernetPort;

    @Column(name = "VOIPPORT", length = 2)
    private int voipPort;

    @Column(name = "NOTE", length = 255)
    private String note;

    /**
     * Has no setter; it changes only through updateDate, which the name, email, phone, port and
     * note setters call.
     */
    @Column(name = "LASTCHANGE")
    private Date lastChange;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Does not call updateDate, so changing only the extension leaves lastChange as it was. setId,
     * setOnuId and setOltIP behave the same way.
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOnuId() {
        return onuId;
    }

    public void setOnuId(String onuId) {
        this.onuId = onuId;
    }

    public String getOltIP() {
        return oltIP;
    }

    public void setOltIP(String oltIP) {
        this.oltIP = oltIP;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        updateDate();
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        updateDate();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        updateDate();
    }

    public int getEthernetPort() {
        return ethernetPort;
    }

    public void setEthernetPort(int ethernetPort) {
        this.ethernetPort = ethernetPort;
        updateDate();
    }

    public int getVoipPort() {
        return voipPort;
    }

    public void setVoipPort(int voipPort) {
        this.voipPort = voipPort;
        updateDate();
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
        updateDate();
    }

    public Date getLastChange() {
        return lastChange;
    }

    /**
     * Public, so callers can record a change without altering any field. Each call takes a fresh
     * Date from the system clock.
     */
    public void updateDate() {
        this.lastChange = new Date();
    }

}
