/*
 * Declares a runtime-retained annotation for fields and methods that carries a required OID; the
 * boolean flags default to false and position defaults to 1.
 */
package br.com.belsavo.service.annotation.snmp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = { ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Snmp {
	String oid();

	String defaultValue() default "";

	boolean readOnly() default false;

	boolean index() default false;

	boolean readCreate() default false;

	int position() default 1;
}
