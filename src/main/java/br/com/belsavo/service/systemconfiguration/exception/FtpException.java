/*
 * Checked exception declared as a JAX-WS SOAP fault through @WebFault. It pairs a message or cause
 * with a MessageSOAPException fault bean, which getFaultInfo hands to the SOAP layer.
 */
package br.com.belsavo.service.systemconfiguration.exception;

import br.com.belsavo.beansEquipaments.model.MessageSOAPException;

import javax.xml.ws.WebFault;

@WebFault(name = "br.com.belsavo.beansEquipaments.model.MessageSOAPException", targetNamespace = "ParksNMS")
public class FtpException extends Exception {
	private static final long serialVersionUID = 2897349582450669119L;
	/**
	 * Starts as an empty bean, and only the two-argument constructor replaces it. Every other
	 * constructor keeps this default.
	 */
	private MessageSOAPException faultBean = new MessageSOAPException();

	public FtpException() {
	}

	public FtpException(String s, MessageSOAPException faultBean) {
		super(s);
		this.faultBean = faultBean;
	}

	public FtpException(String message) {
		super(message);
	}

	public FtpException(Throwable cause) {
		super(cause);
	}

	public FtpException(String message, Throwable cause) {
		super(message, cause);
	}

	public MessageSOAPException getFaultInfo() {
		return faultBean;
	}
}
