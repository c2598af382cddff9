/*
 * Bean Validation check for strings marked with MacAddress, delegating the format test to
 * InterfaceUtils.isValidMacAddress.
 */
package br.com.belsavo.service.annotation.validation.constraints.impl;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.service.annotation.validation.constraints.MacAddress;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Validates Mac Address Format
 */
public class MacAddressValidator implements ConstraintValidator<MacAddress, String>
{

	@Override
	public void initialize(MacAddress annotationMacAddress)
	{
	}

	/**
	 * Validate Mac Address Format.
	 */
	@Override
	public boolean isValid(String value, ConstraintValidatorContext context)
	{
		boolean ret;

		// Unlike the IP check, the empty string gets no special case and is passed to
		// isValidMacAddress. Null fails before that call.
		if (value == null || !InterfaceUtils.isValidMacAddress(value))
		{
			ret = false;
		}
		else
		{
			ret = true;
		}

		return ret;
	}

}
