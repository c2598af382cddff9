/*
 * Checked exception that does not override getCodeError, so it returns the base value 0. It can
 * still carry a message, a cause, or both.
 */
package br.com.belsavo.acesssnmp.exceptions;

public class SnmpInfoNotAvailableForObject extends AcessSnmpException {

	private static final long serialVersionUID = -1561402356916369229L;
	
	public SnmpInfoNotAvailableForObject() {
		super();
	}

	public SnmpInfoNotAvailableForObject(Throwable t) {
		super(t);
	}
	
	public SnmpInfoNotAvailableForObject(String mens, Throwable t) {
		super(mens, t);
	}

	public SnmpInfoNotAvailableForObject(String mens) {
		super(mens);
	}
}
