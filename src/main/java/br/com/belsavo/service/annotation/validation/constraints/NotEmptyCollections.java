/*
 * Declares a Bean Validation constraint whose check lives in NotEmptyCollectionsValidator. It is
 * retained at runtime and can be used on fields, methods, parameters and other annotation types.
 */
package br.com.belsavo.service.annotation.validation.constraints;

import br.com.belsavo.service.annotation.validation.constraints.impl.NotEmptyCollectionsValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The annotated collection is neither null nor empty.
 */
@Documented
@Constraint(validatedBy = NotEmptyCollectionsValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface NotEmptyCollections {
	String message() default "empty_collection";
	// groups and payload are required of every Bean Validation constraint. Left empty, they put
	// the constraint in the default group and attach no payload.
	Class<?>[] groups() default {};
	Class<? extends Payload>[] payload() default {};
}
