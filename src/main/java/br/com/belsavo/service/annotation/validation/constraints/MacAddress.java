/*
 * Declares a Bean Validation constraint checked by MacAddressValidator. It is kept at runtime so
 * the validator can find it, and it can sit on fields, methods, parameters or annotations.
 */
package br.com.belsavo.service.annotation.validation.constraints;

import br.com.belsavo.service.annotation.validation.constraints.impl.MacAddressValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The annotated string is a valid MAC address.
 */
@Documented
@Constraint(validatedBy = MacAddressValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface MacAddress {
	String message() default "macadd";
	// Every Bean Validation constraint must declare groups and payload. Empty defaults mean the
	// default group and no payload.
	Class<?>[] groups() default {};
	Class<? extends Payload>[] payload() default {};
}
