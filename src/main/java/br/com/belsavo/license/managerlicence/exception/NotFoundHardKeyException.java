/*
 * License failure thrown when the hardware key stays disconnected; it adds nothing to its parent.
 */
package br.com.belsavo.license.managerlicence.exception;

public class NotFoundHardKeyException extends ManagerLicenseException {

	private static final long serialVersionUID = -2711421353775352803L;

	public NotFoundHardKeyException(String message) {
		super(message);
	}

}
