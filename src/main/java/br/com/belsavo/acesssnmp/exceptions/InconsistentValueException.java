/*
 * Checked exception that returns 10 and can also be sent as a JAX-WS SOAP fault. The @WebFault
 * annotation pairs it with a MessageSOAPException fault bean, and getFaultInfo returns that bean.
 */
package br.com.belsavo.acesssnmp.exceptions;

import br.com.belsavo.beansEquipaments.model.MessageSOAPException;

import javax.xml.ws.WebFault;

@WebFault(name="br.com.belsavo.beansEquipaments.model.MessageSOAPException", targetNamespace="ParksNMS")
public class InconsistentValueException extends AcessSnmpException {

	private static final long serialVersionUID = 5232414305738807610L;

	/**
	 * Starts as an empty bean, so getFaultInfo returns an object unless the message-and-bean
	 * constructor replaces it.
	 */
	private MessageSOAPException faultBean = new MessageSOAPException();
	
	public InconsistentValueException() {
		super();
	}
	
	public InconsistentValueException(String message, MessageSOAPException faultBean) {
		super(message);
		this.faultBean = faultBean;
	}

	public InconsistentValueException(String n) {
		super(n);
	}

	@Override
	public int getCodeError() {
		return 10;
	}
	
    public MessageSOAPException getFaultInfo() {
        return faultBean;
    }
	
}
