/*
 * Unchecked ValidationsMibsException subtype for an invalid MIB variable name, passing its
 * optional message to the parent.
 */
package br.com.belsavo.beansmibs.exceptions;

public class NameVariableMibInvalidException extends ValidationsMibsException {

	private static final long serialVersionUID = 2671203835463397616L;

	public NameVariableMibInvalidException(){
		super();
	}
	
	public NameVariableMibInvalidException(String mens){
		super(mens);
	}
	
}
