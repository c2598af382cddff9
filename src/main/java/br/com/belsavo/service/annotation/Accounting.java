/*
 * Declares a runtime-retained annotation for fields and methods; operation and category are
 * required, while the outcome strings default to SUCCESS and ERROR.
 */
package br.com.belsavo.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Accounting {
	String operation();
	String object() default "";
	String category();
	String onReturn() default "SUCCESS";
	String onException() default "ERROR";
	String extraInfo() default "";
	String unit() default "";
	// Defaults to false, so the return value is not flagged unless set explicitly.
	boolean valueReturn() default false;
}
