/*
 * Declares a runtime-retained, type-level annotation holding a required OID and a type string that
 * defaults to TABLE.
 */
package br.com.belsavo.service.annotation.snmp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SnmpTable {
	String oid();

	String type() default "TABLE";
}
