/*
 * Declares a runtime-retained Bean Validation constraint that ParksStringValidator checks. It can
 * be applied to fields, methods, parameters and other annotations.
 */
package br.com.belsavo.service.annotation.validation.constraints;

import br.com.belsavo.service.annotation.validation.constraints.impl.ParksStringValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The annotated string holds no invalid substring and no invalid character.
 */
@Documented
@Constraint(validatedBy = ParksStringValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ParksString {
	String message() default "invalid_string";
	// Bean Validation requires groups and payload on every constraint. Their empty defaults mean
	// the default validation group and no payload.
	Class<?>[] groups() default {};
	Class<? extends Payload>[] payload() default {};
}
