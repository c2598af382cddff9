/*
 * Checked exception base for resource errors whose subclasses each report a fixed numeric code.
 */
package br.com.belsavo.ws.exception;

public abstract class ResourcesException extends Exception {

	private static final long serialVersionUID = -1023110439245276218L;
	
	/**
	 * Each subclass returns a constant; the two shown use HTTP-style values.
	 */
	public abstract int getCode();

	public ResourcesException(String message) {
		super(message);
	}
	
}
