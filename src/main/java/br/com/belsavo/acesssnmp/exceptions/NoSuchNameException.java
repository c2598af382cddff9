/*
 * Checked exception that returns 5. Through @WebFault it can be sent as a SOAP fault, with
 * getFaultInfo returning its MessageSOAPException detail bean.
 */
package br.com.belsavo.acesssnmp.exceptions;

import br.com.belsavo.beansEquipaments.model.MessageSOAPException;

import javax.xml.ws.WebFault;

@WebFault(name="br.com.belsavo.beansEquipaments.model.MessageSOAPException", targetNamespace="ParksNMS")
public class NoSuchNameException extends AcessSnmpException {

	/**
	 * Initialized here so that the no-argument and message-only constructors still give
	 * getFaultInfo an object to return.
	 */
	private MessageSOAPException faultBean = new MessageSOAPException();
	
	private static final long serialVersionUID = 7430776799842351636L;

	public NoSuchNameException() {
		super();
	}
	
	public NoSuchNameException(String message, MessageSOAPException faultBean) {
		super(message);
		this.faultBean = faultBean;
	}

	public NoSuchNameException(String n) {
		super(n);
	}

	@Override
	public int getCodeError() {
		return 5;
	}
	
    public MessageSOAPException getFaultInfo() {
        return faultBean;
    }
	
}
