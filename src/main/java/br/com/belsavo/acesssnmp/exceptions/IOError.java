/*
 * Checked exception that returns 6. It has no cause-only constructor, so attaching a cause also
 * needs a message.
 */
package br.com.belsavo.acesssnmp.exceptions;

public class IOError extends AcessSnmpException {

	private static final long serialVersionUID = -6455666365733287781L;

	public IOError() {
		super();
	}

	public IOError(String mens, Throwable t) {
		super(mens, t);
	}

	public IOError(String mens) {
		super(mens);
	}

	@Override
	public int getCodeError() {
		return 6;
	}
}
