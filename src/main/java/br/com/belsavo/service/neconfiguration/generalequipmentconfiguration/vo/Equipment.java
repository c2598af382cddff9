/*
 * Carries one equipment entry as plain String fields: where it is (ip and index), what it is
 * (serial number, hardware id, software version, board identifier and status), and the settings of
 * a software upgrade (file name, file type, server and admin state). It has no equals or hashCode,
 * so two instances with the same fields are still different map keys and set members. It is
 * Serializable with a fixed serialVersionUID, so instances can be passed across the service
 * boundary declared by GeneralEquipmentConfigurationService. Every field starts as null and stays
 * null until its setter runs.
 */
package br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo;

import java.io.Serializable;

public class Equipment implements Serializable {

    /**
     * Keeping this value fixed lets serialized instances stay readable after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 5211666591568406649L;
    private String ip;
    /**
     * Held as a String, the same type GeneralEquipmentConfigurationService.getEquipmentByIndex
     * takes as its index argument.
     */
    private String index;
    private String serialNo;
    private String hwID;
    private String swVersion;
    /**
     * The four upgrade fields below are independent strings. Nothing here checks that they are set
     * together or hold any particular format.
     */
    private String upgradeFileName;
    private String upgradeFileType;
    private String upgradeServer;
    private String upgradeAdminState;
    /**
     * Like every field here, this is stored as given, with no format check on the identifier
     * string.
     */
    private String boardOID;
    private String boardStatus;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getHwID() {
        return hwID;
    }

    public void setHwID(String hwID) {
        this.hwID = hwID;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public String getUpgradeFileName() {
        return upgradeFileName;
    }

    public void setUpgradeFileName(String upgradeFileName) {
        this.upgradeFileName = upgradeFileName;
    }

    public String getUpgradeFileType() {
        return upgradeFileType;
    }

    public void setUpgradeFileType(String upgradeFileType) {
        this.upgradeFileType = upgradeFileType;
    }

    public String getUpgradeServer() {
        return upgradeServer;
    }

    public void setUpgradeServer(String upgradeServer) {
        this.upgradeServer = upgradeServer;
    }

    public String getUpgradeAdminState() {
        return upgradeAdminState;
    }

    public void setUpgradeAdminState(String upgradeAdminState) {
        this.upgradeAdminState = upgradeAdminState;
    }

    public String getBoardOID() {
        return boardOID;
    }

    public void setBoardOID(String boardOID) {
        this.boardOID = boardOID;
    }

    public String getBoardStatus() {
        return boardStatus;
    }

    public void setBoardStatus(String boardStatus) {
        this.boardStatus = boardStatus;
    }
}
