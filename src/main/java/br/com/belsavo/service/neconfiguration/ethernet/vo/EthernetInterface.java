/*
 * Carries one row of an Ethernet interface table: index, name, addresses, media and connector
 * codes, and admin and operational status. Its identity rests only on name. equals, hashCode,
 * compareTo and toString all use name, so collections and sorting treat two rows with the same
 * name as the same interface whatever their other fields.
 */
package br.com.belsavo.service.neconfiguration.ethernet.vo;

import java.io.Serializable;

/**
 * Every field is an int or a String, so the shallow copy from clone already gives an independent
 * object.
 */
public class EthernetInterface implements Serializable, Cloneable, Comparable<EthernetInterface> {

    private static final long serialVersionUID = -6670814769486390909L;
    private int ifIndex;
    private String name;
    private String physaddress;
    private String ipaddress;
    private String ipmask;
    private String secipaddress;
    private String secipmask;
    private String type;
    /**
     * Stored as an int code, while speed and type below are kept as strings.
     */
    private int media;
    private String speed;
    private int mediaconn;
    private int adminStatus;
    private int operStatus;
    private String description;
	
    public int getIfIndex() {
        return ifIndex;
    }

    public void setIfIndex(int pifIndex) {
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

    public void setPhysaddress(String pphysaddress) {
        this.physaddress = pphysaddress;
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

    public int getMedia() {
        return media;
    }

    public void setMedia(int pmedia) {
        this.media = pmedia;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String pspeed) {
        this.speed = pspeed;
    }

    public int getMediaconn() {
        return mediaconn;
    }

    public void setMediaconn(int pmediaconn) {
        this.mediaconn = pmediaconn;
    }

    public int getAdminStatus() {
        return adminStatus;
    }

    public void setAdminStatus(int padminStatus) {
        this.adminStatus = padminStatus;
    }

    public int getOperStatus() {
        return operStatus;
    }

    public void setOperStatus(int poperStatus) {
        this.operStatus = poperStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String pdescription) {
        this.description = pdescription;
    }

    /**
     * Returns null when name is unset, so list or combo displays show "null" for such rows.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone succeeds here because the class implements Cloneable. The declared
        // CloneNotSupportedException is never thrown in practice.
        return super.clone();
    }

    @Override
    public int compareTo(EthernetInterface eth) {
        // Orders rows by name in String natural order, so "eth10" sorts before "eth2". A null name
        // on this object throws NullPointerException. A null name on the other row also throws,
        // from String.compareTo.
        return name.compareTo(eth.getName());
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only name enters the hash, matching equals. A null name hashes to 31, and so does any
        // name whose hashCode is 0.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses exact class equality rather than instanceof, so a subclass instance never equals an
        // EthernetInterface with the same name.
        if (getClass() != obj.getClass()) {
            return false;
        }
        EthernetInterface other = (EthernetInterface) obj;
        // Two rows with null names count as equal, consistent with hashCode giving both the same
        // value.
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else {
            if (!name.equals(other.name)) {
                return false;
            }
        }
        return true;
    }

}
