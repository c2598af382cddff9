/*
 * Maps one dot1x profile to table pkdot1xprofilemanagement: a generated integer id, a name, the
 * server address, key, timeout and proxy, and a flag marking the default profile. The mapping
 * annotations sit on the fields, so Hibernate reads and writes the fields directly rather than
 * going through the accessors. The class also carries an HQL statement that resets the default
 * flag on every stored profile.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkdot1xprofilemanagement")
public class Dot1xProfileManagement implements Serializable {

    private static final long serialVersionUID = 1170932451630574467L;
    @Id
    @GeneratedValue
    @Column(name = "DOT1XID")
    private Integer dot1xId;
    /**
     * nullable = false makes each of these six value columns NOT NULL in the mapped schema, so all
     * of them must hold a value before a row is inserted.
     */
    @Column(name = "DOT1XPROFILENAME", nullable = false, length = 63)
    private String dot1xProfileName;
    @Column(name = "DOT1XSERVERADDRESS", nullable = false, length = 30)
    private String dot1xServerAddress;
    @Column(name = "DOT1XSERVERKEY", nullable = false, length = 255)
    private String dot1xServerKey;
    @Column(name = "DOT1XSERVERTIMEOUT", nullable = false)
    private Integer dot1xServerTimeOut;
    @Column(name = "DOT1XSERVERPROXY", nullable = false, length = 30)
    private String dot1xServerProxy;
    @Column(name = "DOT1XDEFAULTPROFILE", nullable = false)
    private Boolean dot1xDefaultProfile = new Boolean(false);
    /**
     * Uses the fully qualified class name as the HQL entity name, which is Hibernate's default
     * entity name for this mapping. Run as a bulk update, it sets dot1xDefaultProfile to false on
     * every row in one statement and does not touch instances already loaded in a session.
     */
    public static final String HQL_UPDATE_ALL_FIELDS_DEFAULT_PROFILE_TO_FALSE = "UPDATE "  + Dot1xProfileManagement.class.getName() +
            "  SET dot1xDefaultProfile = false";

    public Dot1xProfileManagement() {
    }

    public Integer getDot1xId() {
        return dot1xId;
    }

    public void setDot1xId(Integer id) {
        this.dot1xId = id;
    }

    public String getDot1xProfileName() {
        return dot1xProfileName;
    }

    public void setDot1xProfileName(String profileName) {
        this.dot1xProfileName = profileName;
    }

    public String getDot1xServerAddress() {
        return dot1xServerAddress;
    }

    public void setDot1xServerAddress(String serverAddress) {
        this.dot1xServerAddress = serverAddress;
    }

    public String getDot1xServerKey() {
        return dot1xServerKey;
    }

    public void setDot1xServerKey(String serverKey) {
        this.dot1xServerKey = serverKey;
    }

    public Integer getDot1xServerTimeOut() {
        return dot1xServerTimeOut;
    }

    public void setDot1xServerTimeOut(Integer serverTimeOut) {
        this.dot1xServerTimeOut = serverTimeOut;
    }

    public String getDot1xServerProxy() {
        return dot1xServerProxy;
    }

    public void setDot1xServerProxy(String serverProxy) {
        this.dot1xServerProxy = serverProxy;
    }

    /**
     * Returns the Boolean wrapper, which is null only if null was passed to the setter. Standard
     * JavaBeans introspection does not treat an is-prefixed getter of a wrapper type as a readable
     * property.
     */
    public Boolean isDot1xDefaultProfile() {
        return dot1xDefaultProfile;
    }

    public void setDot1xDefaultProfile(Boolean defaultProfile) {
        this.dot1xDefaultProfile = defaultProfile;
    }

    @Override
    public String toString() {
        // Returns the profile name alone, so a profile with no name yields null instead of a
        // string.
        return this.getDot1xProfileName();
    }

}
