/*
 * Unchecked ValidationsMibsException subtype for an invalid MIB variable value, passing its
 * optional message to the parent.
 */
package br.com.belsavo.beansmibs.exceptions;

public class ValueVariableMibInvalidException extends ValidationsMibsException {
	
	private static final long serialVersionUID = 8902214328747639648L;
	
	public ValueVariableMibInvalidException(){
		super();
	}
	
	public ValueVariableMibInvalidException(String value){
		super(value);
	}

}
