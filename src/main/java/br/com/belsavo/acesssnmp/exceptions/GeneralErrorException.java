/*
 * Checked exception that returns 7 from getCodeError. LockConfigurationException extends it, so a
 * catch of this type also catches that subclass, which returns its own code.
 */
package br.com.belsavo.acesssnmp.exceptions;

public class GeneralErrorException extends AcessSnmpException {

	private static final long serialVersionUID = -5693437807601842125L;

	public GeneralErrorException() {
		super();
	}
	
	public GeneralErrorException(Throwable t) {
		super(t);
	}

	public GeneralErrorException(String mens, Throwable t) {
		super(mens, t);
	}

	public GeneralErrorException(String mens) {
		super(mens);
	}
	
	@Override
	public int getCodeError() {
		return 7;
	}
}
