/*
 * Bean Validation check for strings marked with ParksString, built from two
 * ParksStringValidatorUtils tests.
 */
package br.com.belsavo.service.annotation.validation.constraints.impl;

import br.com.belsavo.abstractcomponent.utils.ParksStringValidatorUtils;
import br.com.belsavo.service.annotation.validation.constraints.ParksString;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class ParksStringValidator implements ConstraintValidator<ParksString, String> {

	@Override
	public void initialize(ParksString annotationParksString)
	{
		
	}

	@Override
	public boolean isValid(String value, ConstraintValidatorContext context) {
		// Valid only when both tests return false. The character test runs only if the substring
		// test passes. Null handling is left to those utilities.
		return !ParksStringValidatorUtils.isInvalidSubstring(value) && !ParksStringValidatorUtils.containsInvalidCharacters(value);
	}

}
