/*
 * Base checked exception for the SNMP access layer. Each subclass overrides getCodeError to return
 * its own integer code, and this base class returns 0.
 */
package br.com.belsavo.acesssnmp.exceptions;

public class AcessSnmpException extends Exception {

	private static final long serialVersionUID = -6927291786894817969L;

	public AcessSnmpException() {
	}

	public AcessSnmpException(String mens) {
		super(mens);
	}

	public AcessSnmpException(String mens, Throwable t) {
		super(mens, t);
	}

	public AcessSnmpException(Throwable t) {
		super(t);
	}

	public int getCodeError() {
		return 0;
	}
}
