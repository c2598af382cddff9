/*
 * Checked exception that JAX-WS reports as a SOAP fault, with a MessageSOAPException as the fault
 * detail bean returned by getFaultInfo.
 */
package br.com.belsavo.beansEquipaments.model;

import javax.xml.ws.WebFault;

@WebFault(name = "br.com.belsavo.beansEquipaments.model.MessageSOAPException", targetNamespace = "ParksNMS")
public class AttemptsExceedException extends Exception {

    /**
     * Defaults to an empty bean, so getFaultInfo returns non-null unless null is passed to the
     * two-argument constructor.
     */
    private MessageSOAPException faultBean = new MessageSOAPException();

    public AttemptsExceedException(Throwable cause) {
        super(cause);
    }

    public AttemptsExceedException(String message, MessageSOAPException faultBean) {
        super(message);
        this.faultBean = faultBean;
    }

    public AttemptsExceedException(String message, Throwable cause) {
        super(message, cause);
    }

    public AttemptsExceedException(String message) {
        super(message);
    }

    public MessageSOAPException getFaultInfo() {
        return this.faultBean;
    }
}
