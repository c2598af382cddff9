/*
 * Checked exception that returns 4 from getCodeError. It carries no SOAP fault bean and has no
 * cause-only constructor.
 */
package br.com.belsavo.acesssnmp.exceptions;

public class ParametersInvalidException extends AcessSnmpException {

	private static final long serialVersionUID = 1968260753549294531L;
	
	public ParametersInvalidException() {
		super();
	}
	
	public ParametersInvalidException(String mens) {
		super(mens);
	}

	public ParametersInvalidException(String mens, Throwable t) {
		super(mens,t);
	}	
	
	@Override
	public int getCodeError() {
		return 4;
	}
}
