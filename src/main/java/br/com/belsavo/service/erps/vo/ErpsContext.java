package br.com.belsavo.service.erps.vo;

import java.io.Serializable;

/**
 * Represents the erpsContext Table entity.
 */
public class ErpsContext  implements Serializable  {

    /**
     * Keep this value unchanged while instances serialized under it must still be read back.
     */
    private static final long serialVersionUID = 5785169513842537122L;
    
    private String  ipNe;
    /**
     * Held as a String although ErpsService takes the id as Integer.
     */
    private String  pkErpsContextId;
    /**
     * The name starts as an empty string, not null. The other fields start null until set.
     */
    private String  pkErpsCtxtName = new String("");
    private String  pkErpsCtxtSystemControl;
    private String  pkErpsCtxtModuleStatus;
    
    public ErpsContext() {    	
    }

    /**
     * @return the ipNe
     */
    public String getIpNe() {
        return ipNe;
    }
    /**
     * @param ipNe the ipNe to set
     */
    public void setIpNe(String ipNe) {
        this.ipNe = ipNe;
    }
    /**
     * @return the pkErpsContextId
     */
    public String getPkErpsContextId() {
        return pkErpsContextId;
    }
    /**
     * @param pkErpsContextId the pkErpsContextId to set
     */
    public void setPkErpsContextId(String pkErpsContextId) {
        this.pkErpsContextId = pkErpsContextId;
    }
    /**
     * @return the pkErpsCtxtName
     */
    public String getPkErpsCtxtName() {
        return pkErpsCtxtName;
    }
    /**
     * @param pkErpsCtxtName the pkErpsCtxtName to set
     */
    public void setPkErpsCtxtName(String pkErpsCtxtName) {
        this.pkErpsCtxtName = pkErpsCtxtName;
    }
    /**
     * @return the pkErpsCtxtSystemControl
     */
    public String getPkErpsCtxtSystemControl() {
        return pkErpsCtxtSystemControl;
    }
    /**
     * @param pkErpsCtxtSystemControl the pkErpsCtxtSystemControl to set
     */
    public void setPkErpsCtxtSystemControl(String pkErpsCtxtSystemControl) {
        this.pkErpsCtxtSystemControl = pkErpsCtxtSystemControl;
    }
    /**
     * @return the pkErpsCtxtModuleStatus
     */
    public String getPkErpsCtxtModuleStatus() {
        return pkErpsCtxtModuleStatus;
    }
    /**
     * @param pkErpsCtxtModuleStatus the pkErpsCtxtModuleStatus to set
     */
    public void setPkErpsCtxtModuleStatus(String pkErpsCtxtModuleStatus) {
        this.pkErpsCtxtModuleStatus = pkErpsCtxtModuleStatus;
    }    
    
    
}
