/*
 * Checked exception that returns 1. It is marked @WebFault, so JAX-WS can send it as a SOAP fault
 * whose details come from the MessageSOAPException that getFaultInfo returns.
 */
package br.com.belsavo.acesssnmp.exceptions;

import br.com.belsavo.beansEquipaments.model.MessageSOAPException;

import javax.xml.ws.WebFault;

@WebFault(name="br.com.belsavo.beansEquipaments.model.MessageSOAPException", targetNamespace="ParksNMS")
public class NoErrorException extends AcessSnmpException {

	private static final long serialVersionUID = -4551907966081673735L;
	
	/**
	 * The default bean is kept unless the message-and-bean constructor supplies another one, which
	 * is stored exactly as given.
	 */
	private MessageSOAPException faultBean = new MessageSOAPException();
	
	public NoErrorException() {
		super();
	}
	
	public NoErrorException(String message, MessageSOAPException faultBean) {
		super(message);
		this.faultBean = faultBean;
	}

	public NoErrorException(String m) {
		super(m);
	}

	@Override
	public int getCodeError() {
		return 1;
	}
	
    public MessageSOAPException getFaultInfo() {
        return faultBean;
    }
}
