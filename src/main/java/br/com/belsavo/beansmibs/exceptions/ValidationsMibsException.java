/*
 * Unchecked base for the MIB validation errors, so callers need not declare or catch it.
 */
package br.com.belsavo.beansmibs.exceptions;

public class ValidationsMibsException extends RuntimeException {

	private static final long serialVersionUID = -6112578187445272005L;

	public ValidationsMibsException(){
		super();
	}
	
	public ValidationsMibsException(String mens){
		super(mens);
	}
	
}
