package br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo;

import java.io.Serializable;

public class EquipmentConfiguration implements Serializable {

    private static final long serialVersionUID = 7066161388193287644L;
    private String telnet;
    /**
     * The field name starts with two capitals, so under JavaBeans naming getSSH/setSSH expose the
     * property "SSH" with its case kept.
     */
    private String SSH;
    private String telnetUser;
    private String telnetPass;
    /**
     * Held as a String like the other settings. No numeric parsing or range check happens here.
     */
    private String telnetPort;

    /**
     * @return the telnetPort
     */
    public String getTelnetPort() {
        return telnetPort;
    }

    /**
     * @param telnetPort the telnetPort to set
     */
    public void setTelnetPort(String telnetPort) {
        this.telnetPort = telnetPort;
    }

    /**
     * @return the telnetUser
     */
    public String getTelnetUser() {
        return telnetUser;
    }

    /**
     * @param telnetUser the telnetUser to set
     */
    public void setTelnetUser(String telnetUser) {
        this.telnetUser = telnetUser;
    }

    /**
     * @return the telnetPass
     */
    public String getTelnetPass() {
        return telnetPass;
    }

    /**
     * @param telnetPass the telnetPass to set
     */
    public void setTelnetPass(String telnetPass) {
        this.telnetPass = telnetPass;
    }

    public String getTelnet() {
        return telnet;
    }

    public void setTelnet(String telnet) {
        this.telnet = telnet;
    }

    public String getSSH() {
        return SSH;
    }

    public void setSSH(String sSH) {
        // The parameter is named sSH, so it does not shadow the field and needs no this qualifier.
        SSH = sSH;
    }
}
