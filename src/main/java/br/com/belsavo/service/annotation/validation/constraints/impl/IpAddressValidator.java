/*
 * Bean Validation check for strings marked with IpAddress, delegating the format test to
 * InterfaceUtils.isValidIP.
 */
package br.com.belsavo.service.annotation.validation.constraints.impl;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.service.annotation.validation.constraints.IpAddress;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class IpAddressValidator implements ConstraintValidator<IpAddress, String> {

	@Override
	public void initialize(IpAddress annotationIpAddress) {
	}

	@Override
	public boolean isValid(String value, ConstraintValidatorContext context) {
		boolean toReturn = true;
		// Null is invalid, but the empty string passes without calling isValidIP. Any other value
		// is judged by that call.
		if (value == null) {
			toReturn = false;
		} else if (!value.isEmpty()) {
			toReturn = InterfaceUtils.isValidIP(value);
		}
		return toReturn;
	}

}
