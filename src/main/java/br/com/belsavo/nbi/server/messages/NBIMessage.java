/*
 * Base for text frames sent to the NBI client; subclasses build getMessage from these markers, and
 * toString returns the same frame.
 */
package br.com.belsavo.nbi.server.messages;

public abstract class NBIMessage {

	public static final String SEP = "\t";
	public static final String SOM = "<SOM>";
	public static final String EOM = "<EOM>" + "\r\n";
	
	public NBIMessage() {
	}
	
	public abstract String getMessage();
	
	@Override
	public String toString() {
		return getMessage();
	}

}
