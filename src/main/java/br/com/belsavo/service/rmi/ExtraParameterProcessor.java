/*
 * Holds the value passed as the extra argument of every remote call.
 */
package br.com.belsavo.service.rmi;

public interface ExtraParameterProcessor {
	void setParameter(Object parameter);
	Object getParameter();
}
