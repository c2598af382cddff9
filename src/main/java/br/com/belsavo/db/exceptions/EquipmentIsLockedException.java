/*
 * Signals a business-rule failure for locked equipment and is published as a SOAP fault through
 * the WebFault annotation, with getFaultInfo returning the fault detail. The (userName, ipClient)
 * constructor builds the message and keeps both parts for the getters, while the other
 * constructors leave those two fields null.
 */
package br.com.belsavo.db.exceptions;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.beansEquipaments.model.MessageSOAPException;

import javax.xml.ws.WebFault;

@WebFault(name = "br.com.belsavo.beansEquipaments.model.MessageSOAPException", targetNamespace = "ParksNMS")
public class EquipmentIsLockedException extends BusinessRulesException {
    private static final long serialVersionUID = 2093319971851861399L;
    /**
     * Starts as a new bean, so getFaultInfo returns null only when the message/faultBean
     * constructor is given null.
     */
    private MessageSOAPException faultBean = new MessageSOAPException();
    private String userName;
    private String ipClient;

    public EquipmentIsLockedException(String userName, String ipClient) {
        // For example ("user", "host") gives the message "user -> host".
        super(userName + " -> " + ipClient);
        this.userName = userName;
        this.ipClient = ipClient;
    }

    public EquipmentIsLockedException(String message, MessageSOAPException faultBean) {
        super(message);
        this.faultBean = faultBean;
    }

    public String getUserName() {
        return userName;
    }

    public String getIpClient() {
        return ipClient;
    }

    public EquipmentIsLockedException(String message) {
        super(message);
    }

    public MessageSOAPException getFaultInfo() {
        return faultBean;
    }

}
