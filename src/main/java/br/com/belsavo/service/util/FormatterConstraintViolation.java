package br.com.belsavo.service.util;

import java.util.Set;

import javax.validation.ConstraintViolation;

/**
 * Turns a set of bean validation violations into a single message string.
 */
public interface FormatterConstraintViolation {

	/**
	 * Formata os erros de validações.
	 * 
	 * @param validations
	 *            Erros de validações
	 */
	String formatter(Set<ConstraintViolation<?>> validations);

}
