/*
 * SOAP-fault exception that returns 9. Besides the message-and-bean form, it also accepts a cause,
 * so a lower-level error can be wrapped while the fault bean keeps its default.
 */
package br.com.belsavo.acesssnmp.exceptions;

import br.com.belsavo.beansEquipaments.model.MessageSOAPException;

import javax.xml.ws.WebFault;

@WebFault(name="br.com.belsavo.beansEquipaments.model.MessageSOAPException", targetNamespace="ParksNMS")
public class NoWritePermissionException extends AcessSnmpException {

	private static final long serialVersionUID = -8997864271941560451L;

	/**
	 * Only the message-and-bean constructor replaces this empty bean. Every constructor that takes
	 * a cause leaves it in place.
	 */
	private MessageSOAPException faultBean = new MessageSOAPException();
	
	public NoWritePermissionException() {
		super();
	}
	
	public NoWritePermissionException(String message, MessageSOAPException faultBean) {
		super(message);
		this.faultBean = faultBean;
	}

	public NoWritePermissionException(String mens) {
		super(mens);
	}

	public NoWritePermissionException(String mens, Throwable t) {
		super(mens, t);
	}

	public NoWritePermissionException(Throwable t) {
		super(t);
	}


	
	@Override
	public int getCodeError() {
		return 9;
	}
		
    public MessageSOAPException getFaultInfo() {
        return faultBean;
    }
}
