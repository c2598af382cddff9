/*
 * License-failure subtype that carries only a message and inherits the parent's product-name
 * prefix and contact line.
 */
package br.com.belsavo.license.managerlicence.exception;

public class ValidationLicenseException extends ManagerLicenseException {

	private static final long serialVersionUID = 4693321219452761968L;

	public ValidationLicenseException(String message) {
		super(message);
	}
	
}
