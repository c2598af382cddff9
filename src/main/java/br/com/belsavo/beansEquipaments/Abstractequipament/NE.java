/*
 * Holds the addressing and SNMP access settings for one network element: its IP and mask, read and
 * write communities, trap destination, timeout, SNMP version and optional SNMPv3 user credentials.
 * The three multi-argument constructors check their required arguments together and throw
 * IllegalArgumentException if any check fails, while the one-argument constructor stores only the
 * IP. Setters for the address, community, trap and timeout fields repeat those checks one field at
 * a time; the v3 credential setters store whatever they receive. setVersionSNMP turns the version
 * number into an internal code, and equals and hashCode depend only on the IP.
 */
package br.com.belsavo.beansEquipaments.Abstractequipament;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;

import java.io.Serializable;

public class NE implements Serializable {

    private static final long serialVersionUID = -4691931222783650665L;
    private String ip;
    private String mask;
    private String communityWrite;
    private String communityRead;
    private String managerIp;
    private Integer trapPort;
    private String trapCommunity;
    /**
     * Holds the internal code from the VERSION_SNMP constants (0, 1 or 3), not the version number
     * passed in, so a caller that passes 2 reads back 1 from getVersionSNMP.
     */
    private Integer versionSNMP;
    private Integer timeOut;
    private String userName;
    private String securityLevel;
    private String authPassword;
    private String privPassword;
    private String authProtocol;
    private String privProtocol;
    public static final Integer VERSION_SNMP_V1 = 0;
    public static final Integer VERSION_SNMP_V2 = 1;
    public static final Integer VERSION_SNMP_V3 = 3;

    public NE(String ip, String mask, String comWrite, String comRead, String manager, Integer port, String tCommunity, Integer vSNMP, Integer tOut) {
        // Every check must pass before any field is assigned, so a rejected call sets nothing; ip,
        // mask and manager go through InterfaceUtils.isValidIP and the version must be 1, 2 or 3.
        if (InterfaceUtils.isValidIP(ip) && InterfaceUtils.isValidIP(mask) && (comWrite != null) && !comWrite.equals("") && (comRead != null) && !comRead.equals("")
                && InterfaceUtils.isValidIP(manager) && port != null && !port.equals("") && tCommunity != null && !tCommunity.equals("")
                && validateVersionSnmp(vSNMP) && tOut != null && !tOut.equals("")) {

            this.ip = ip;
            this.mask = mask;
            this.communityWrite = comWrite;
            this.communityRead = comRead;
            this.managerIp = manager;
            this.trapPort = port;
            this.trapCommunity = tCommunity;
            // Goes through the setter so the version number is stored as its internal code; the
            // version check in the condition above guarantees the setter assigns a value here.
            this.setVersionSNMP(vSNMP);
            this.timeOut = tOut;
        } else {
            throw new IllegalArgumentException("Error parameter construtor NE.");
        }
    }

    /**
     * Runs no validation; every field except ip stays null, including versionSNMP and timeOut.
     */
    public NE(String ip) {
        this.ip = ip;
    }

    /**
     * Applies the same checks as the nine-argument constructor except for the manager IP and trap
     * community, which stay null until setManagerIp and setTrapCommunity are called.
     */
    public NE(String ip, String mask, String comWrite, String comRead, Integer port, Integer vSNMP, Integer tOut) {
        if (InterfaceUtils.isValidIP(ip) && InterfaceUtils.isValidIP(mask) && (comWrite != null) && !comWrite.equals("") && (comRead != null) && !comRead.equals("")
                && port != null && !port.equals("") && validateVersionSnmp(vSNMP)
                && tOut != null && !tOut.equals("")) {

            this.ip = ip;
            this.mask = mask;
            this.communityWrite = comWrite;
            this.communityRead = comRead;
            this.trapPort = port;
            this.setVersionSNMP(vSNMP);
            this.timeOut = tOut;
        } else {
            throw new IllegalArgumentException("Error parameter construtor NE.");
        }
    }
    
        /**
         * Adds the SNMPv3 user settings on top of the seven-argument checks; the six credential
         * strings are stored as given, so null or empty values are accepted.
         */
        public NE(String ip, String mask, String comWrite, String comRead, Integer port, Integer vSNMP, Integer tOut, String userName, String securityLevel, String authPassword, String privPassword, String authProtocol, String privProtocol) {
        if (InterfaceUtils.isValidIP(ip) && InterfaceUtils.isValidIP(mask) && (comWrite != null) && !comWrite.equals("") && (comRead != null) && !comRead.equals("")
                && port != null && !port.equals("") && validateVersionSnmp(vSNMP)
                && tOut != null && !tOut.equals("")) {

            this.ip = ip;
            this.mask = mask;
            this.communityWrite = comWrite;
            this.communityRead = comRead;
            this.trapPort = port;
            this.setVersionSNMP(vSNMP);
            this.timeOut = tOut;
            this.userName = userName;
            this.securityLevel = securityLevel;
            this.authProtocol = authProtocol;
            this.authPassword = authPassword;
            this.privProtocol = privProtocol;
            this.privPassword = privPassword;
        } else {
            throw new IllegalArgumentException("Error parameter construtor NE.");
        }
    }

    public void setManagerIp(String managerIp) {
        // The string check rejects only a value of exactly one space; an empty string is left for
        // isValidIP to judge like any other value.
        if (InterfaceUtils.isValidIP(managerIp) && (managerIp != null) && !managerIp.equals(" ")) {
            this.managerIp = managerIp;
        } else {
            throw new IllegalArgumentException("Ip Manager is invalid.");
        }
    }

    public void setMask(String mask) {
        if (InterfaceUtils.isValidIP(mask) && (mask != null) && !mask.equals(" ")) {
            this.mask = mask;
        } else {
            throw new IllegalArgumentException("Mask is invalid.");
        }
    }

    public void setTrapCommunity(String trapCommunity) {
        // Empty strings are accepted here; only null and a single-space string raise
        // IllegalArgumentException, and the community setters below follow the same rule.
        if ((trapCommunity != null) && !trapCommunity.equals(" ")) {
            this.trapCommunity = trapCommunity;
        } else {
            throw new IllegalArgumentException("Trap community is invalid.");
        }
    }

    public void setTrapPort(Integer trapPort) {
        if ((trapPort != null) && !trapPort.equals(" ")) {
            this.trapPort = trapPort;
        } else {
            throw new IllegalArgumentException("Port trap is invalid.");
        }
    }

    public void setCommunityWrite(String cWrite) {
        if ((cWrite != null) && !cWrite.equals(" ")) {
            this.communityWrite = cWrite;
        } else {
            throw new IllegalArgumentException("Community of write is invalid.");
        }
    }

    public void setCommunityRead(String cRead) {
        if ((cRead != null) && !cRead.equals(" ")) {
            this.communityRead = cRead;
        } else {
            throw new IllegalArgumentException("Community of read is invalid.");
        }
    }

    public void setIp(String ip) {
        if (InterfaceUtils.isValidIP(ip) && (ip != null) && !ip.equals(" ")) {
            this.ip = ip;
        } else {
            throw new IllegalArgumentException("ip is invalid.");
        }
    }

    // Maps the SNMP version number (1, 2, 3) to its internal code.
    public void setVersionSNMP(Integer vSNMP) {

        // A value outside 1 to 3, such as 4, fails this check and the method returns without
        // throwing or changing versionSNMP, so any earlier value stays. For example, 3 maps to
        // VERSION_SNMP_V3, which is also 3, while 1 maps to 0.
        if (validateVersionSnmp(vSNMP)) {

            if (vSNMP.intValue() == 1) {
                this.versionSNMP = VERSION_SNMP_V1;
            }
            if (vSNMP.intValue() == 2) {
                this.versionSNMP = VERSION_SNMP_V2;
            }
            if (vSNMP.intValue() == 3) {
                this.versionSNMP = VERSION_SNMP_V3;
            }
        }
    }

    public void setTimeOut(Integer tOut) {
        // Only null is rejected in practice; any non-null Integer, including zero or a negative
        // number, is stored.
        if ((tOut != null) && !tOut.equals("")) {
            this.timeOut = tOut;
        } else {
            throw new IllegalArgumentException("TimeOut is invalid.");
        }
    }

    public String getManagerIp() {
        return managerIp;
    }

    public String getTrapCommunity() {
        return trapCommunity;
    }

    public Integer getTrapPort() {
        return trapPort;
    }

    public String getWriteCommunity() {
        return communityWrite;
    }

    public String getReadCommunity() {
        return communityRead;
    }

    public String getIp() {
        return ip;
    }

    public String getMask() {
        return mask;
    }

    public Integer getVersionSNMP() {
        return versionSNMP;
    }

    public Integer getTimeOut() {
        return timeOut;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(String securityLevel) {
        this.securityLevel = securityLevel;
    }

    public String getAuthPassword() {
        return authPassword;
    }

    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }

    public String getPrivPassword() {
        return privPassword;
    }

    public void setPrivPassword(String privPassword) {
        this.privPassword = privPassword;
    }

    public String getAuthProtocol() {
        return authProtocol;
    }

    public void setAuthProtocol(String authProtocol) {
        this.authProtocol = authProtocol;
    }

    public String getPrivProtocol() {
        return privProtocol;
    }

    public void setPrivProtocol(String privProtocol) {
        this.privProtocol = privProtocol;
    }
    

    /**
     * version must be non-null because equals is called on it, so null raises NullPointerException
     * before any comparison; only the boxed values 1, 2 and 3 return true.
     */
    public boolean validateVersionSnmp(Integer version) {
        if (version.equals(1) || version.equals(2) || version.equals(3)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The class check runs before the identity check, but an object compared with itself
        // passes it and still reaches the identity test below.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        final NE other = (NE) obj;
        // Equality depends only on ip, so two elements with the same IP but different communities
        // or versions are equal; an element with a null ip equals only itself, through the
        // identity check above.
        if ((this.ip != null) && this.ip.equals(other.ip)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Uses only ip, matching equals; a null ip gives 47 * 7 = 329, and otherwise the result is
        // 329 plus the IP string's hash code.
        hash = 47 * hash + (this.ip != null ? this.ip.hashCode() : 0);
        return hash;
    }
}
