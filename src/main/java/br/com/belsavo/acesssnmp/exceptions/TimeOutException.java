/*
 * Checked exception that returns 2. It can be built with a message or with a cause, but not with
 * both.
 */
package br.com.belsavo.acesssnmp.exceptions;

public class TimeOutException extends AcessSnmpException {
	
	private static final long serialVersionUID = -570588279123405343L;

	public TimeOutException() {
		super();
	}
	
	public TimeOutException(String mens) {
		super(mens);
	}
	
	public TimeOutException(Throwable t) {
		super(t);
	}
	

	@Override
	public int getCodeError() {
		return 2;
	}

}
