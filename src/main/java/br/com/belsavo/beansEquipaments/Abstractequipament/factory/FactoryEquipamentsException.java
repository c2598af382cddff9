/*
 * Checked exception thrown by the equipment factory; the @WebFault annotation lets JAX-WS report
 * it as a SOAP fault whose detail is the bean returned by getFaultInfo.
 */
package br.com.belsavo.beansEquipaments.Abstractequipament.factory;

import br.com.belsavo.beansEquipaments.model.MessageSOAPException;

import javax.xml.ws.WebFault;

@WebFault(name = "br.com.belsavo.beansEquipaments.model.MessageSOAPException", targetNamespace = "ParksNMS")
public class FactoryEquipamentsException extends Exception {

	private static final long serialVersionUID = -7463347774513458109L;

	/**
	 * Starts as a new bean, so the message-only and no-argument constructors never leave
	 * getFaultInfo returning null.
	 */
	private MessageSOAPException faultBean = new MessageSOAPException();

	public FactoryEquipamentsException(String message, MessageSOAPException faultBean) {
		super(message);
		this.faultBean = faultBean;
	}

	public FactoryEquipamentsException() {
		super();
	}

	public FactoryEquipamentsException(String message) {
		super(message);
	}

	public MessageSOAPException getFaultInfo() {
		return faultBean;
	}

}
