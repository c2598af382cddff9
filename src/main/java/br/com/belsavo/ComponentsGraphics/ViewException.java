/*
 * Checked exception for view errors, with the four usual constructors passing message and cause on
 * to Exception.
 */
package br.com.belsavo.ComponentsGraphics;

/**
 * Error raised by a view while loading or applying what it shows; its message is meant for the
 * user.
 */
public class ViewException extends Exception {

	private static final long serialVersionUID = -2873566092213519745L;

	public ViewException() {
		super();
	}

	public ViewException(String message) {
		super(message);
	}

	public ViewException(String message, Throwable cause) {
		super(message, cause);
	}

	public ViewException(Throwable cause) {
		super(cause);
	}
}
