/*
 * Checked exception that carries a message together with an HTTP status code, which the catcher
 * reads back through getCode.
 */
package br.com.belsavo.ws;

/**
 * A web service request that cannot be served as sent; the code is the HTTP status answered.
 */
public class InvalidRequestException extends Exception {

	private static final long serialVersionUID = 6342871950461132781L;

	private final int code;

	public InvalidRequestException(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
