/*
 * Checked exception that returns 3. JAX-WS can send it as a SOAP fault through @WebFault, and
 * getFaultInfo exposes a MessageSOAPException bean that holds the fault details.
 */
package br.com.belsavo.acesssnmp.exceptions;

import br.com.belsavo.beansEquipaments.model.MessageSOAPException;

import javax.xml.ws.WebFault;

@WebFault(name="br.com.belsavo.beansEquipaments.model.MessageSOAPException", targetNamespace="ParksNMS")
public class NoDataException extends AcessSnmpException {

	private static final long serialVersionUID = -7683029957700704769L;
	
	/**
	 * Starts empty. Only the constructor that takes a bean replaces it, so getFaultInfo returns
	 * this default after a no-argument or message-only construction.
	 */
	private MessageSOAPException faultBean = new MessageSOAPException();
	
	public NoDataException() {
		super();
	}
	
	public NoDataException(String message, MessageSOAPException faultBean) {
		super(message);
		this.faultBean = faultBean;
	}

	public NoDataException(String m) {
		super(m);
	}

	@Override
	public int getCodeError() {
		return 3;
	}
	
    public MessageSOAPException getFaultInfo() {
        return faultBean;
    }
}
