/*
 * Checked exception for database errors, exposed as a SOAP fault whose MessageSOAPException detail
 * is returned by getFaultInfo. getMessage prefixes every message with "Error DB: ".
 */
package br.com.belsavo.framework.exceptions;

import br.com.belsavo.beansEquipaments.model.MessageSOAPException;

import javax.xml.ws.WebFault;

@WebFault(name = "br.com.belsavo.beansEquipaments.model.MessageSOAPException", targetNamespace = "ParksNMS")
public class DataBaseException extends Exception {
	/**
	 * Replaced only by the message/faultBean constructor, and otherwise a new empty bean.
	 */
	private MessageSOAPException faultBean = new MessageSOAPException();
	private static final long serialVersionUID = -5884599131908954810L;

	public DataBaseException() {
		super();
	}

	public DataBaseException(String message, MessageSOAPException faultBean) {
		super(message);
		this.faultBean = faultBean;
	}

	public DataBaseException(Throwable cause) {
		super(cause);

	}

	public DataBaseException(String message, Throwable cause) {
		super(message, cause);

	}

	public DataBaseException(String message) {
		super(message);
	}

	@Override
	public String getMessage() {
		// With no message, as from the no-argument constructor, this yields "Error DB: null".
		return "Error DB: " + super.getMessage();
	}

	public MessageSOAPException getFaultInfo() {
		return faultBean;
	}

}
