/*
 * Maps configuration notes for one ONU to table pkonuconfiginfo under a generated numeric id. It
 * stores the ONU id, an OLT IP, a box, an access IP, a user location, a free-text note and an
 * integer rxRef. The annotations sit on the fields, so Hibernate bypasses the accessors when
 * loading and saving.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkonuconfiginfo")
public class OnuConfigInfoDB implements Serializable{
    
    private static final long serialVersionUID = 4588940520320143845L;

    /**
     * Primitive long, so it reads 0 until the first save assigns a generated value.
     */
    @Id
    @GeneratedValue
    @Column(name = "ID")
    private long id;

    /**
     * No unique constraint is declared on onuId or oltIP, so several rows may share the same pair.
     */
    @Column(name = "ONUID", length = 20)
    private String onuId;
    
    @Column(name = "OLTIP", length = 60)
    private String oltIP;

    @Column(name = "BOX", length = 150)
    private String box;
    
    @Column(name = "ACCESSIP", length = 150)
    private String accessIP;
    
    @Column(name = "USERLOCATION", length = 150)
    private String userLocation;
    
    @Column(name = "NOTE", length = 255)
    private String note;
    
    /**
     * Primitive int, so an unset rxRef is stored as 0 and a NULL column has no Java value to map
     * to.
     */
    @Column(name = "RXREF")
    private int rxRef;
    
    
    public int getRxRef() {
        return rxRef;
    }

    public void setRxRef(int rxRef) {
        this.rxRef = rxRef;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public String getAccessIP() {
        return accessIP;
    }

    public void setAccessIP(String accessIP) {
        this.accessIP = accessIP;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
    
}
