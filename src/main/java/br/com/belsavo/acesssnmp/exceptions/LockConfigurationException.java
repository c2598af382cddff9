/*
 * SOAP-fault exception that returns 8, which overrides the 7 returned by its GeneralErrorException
 * parent. Unlike most of the fault exceptions here, it also accepts a cause, either alone or with
 * a message.
 */
package br.com.belsavo.acesssnmp.exceptions;

import br.com.belsavo.beansEquipaments.model.MessageSOAPException;

import javax.xml.ws.WebFault;

@WebFault(name="br.com.belsavo.beansEquipaments.model.MessageSOAPException", targetNamespace="ParksNMS")
public class LockConfigurationException extends GeneralErrorException {

	private static final long serialVersionUID = 2079063277438415682L;

	/**
	 * Only the message-and-bean constructor replaces this bean. The three constructors that take a
	 * cause or a plain message keep this default for getFaultInfo.
	 */
	private MessageSOAPException faultBean = new MessageSOAPException();
	
	public LockConfigurationException() {
		super();
	}
	
	public LockConfigurationException(String message, MessageSOAPException faultBean) {
		super(message);
		this.faultBean = faultBean;
	}
	

	public LockConfigurationException(String mens) {
		super(mens);
	}

	public LockConfigurationException(String mens, Throwable t) {
		super(mens, t);
	}

	public LockConfigurationException(Throwable t) {
		super(t);
	}


	
	@Override
	public int getCodeError() {
		return 8;
	}
		
    public MessageSOAPException getFaultInfo() {
        return faultBean;
    }
}
