package br.com.belsavo.templateconfigonu.view;

import java.io.Serializable;

/**
 * Serializable holder for a selected tree entry: ip and pon, plus the ONU's serial, name, id and
 * ip. Every field is a String, stays null until set, and setters accept any value.
 */
public class ObjectTaskSelectedTree implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable across builds while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -7899713378727021563L;
    private String ip;
    private String pon;
    private String serialOnu;
    private String nameOnu;
    private String idOnu;
    private String ipOnu;

    /**
     * @return the ip
     */
    public String getIp() {
        return ip;
    }

    /**
     * @param ip
     *            the ip to set
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * @return the pon
     */
    public String getPon() {
        return pon;
    }

    /**
     * @param pon
     *            the pon to set
     */
    public void setPon(String pon) {
        this.pon = pon;
    }

    /**
     * @return the serialOnu
     */
    public String getSerialOnu() {
        return serialOnu;
    }

    /**
     * @param serialOnu
     *            the serialOnu to set
     */
    public void setSerialOnu(String serialOnu) {
        this.serialOnu = serialOnu;
    }

    /**
     * @return the nameOnu
     */
    public String getNameOnu() {
        return nameOnu;
    }

    /**
     * @param nameOnu
     *            the nameOnu to set
     */
    public void setNameOnu(String nameOnu) {
        this.nameOnu = nameOnu;
    }

    /**
     * @return the idOnu
     */
    public String getIdOnu() {
        return idOnu;
    }

    /**
     * @param idOnu
     *            the idOnu to set
     */
    public void setIdOnu(String idOnu) {
        this.idOnu = idOnu;
    }

    /**
     * @return the ipOnu
     */
    public String getIpOnu() {
        return ipOnu;
    }

    /**
     * @param ipOnu
     *            the ipOnu to set
     */
    public void setIpOnu(String ipOnu) {
        this.ipOnu = ipOnu;
    }

}
