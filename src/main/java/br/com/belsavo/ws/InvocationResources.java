/*
 * Contract for running one resolved web-service method call.
 */
package br.com.belsavo.ws;

public interface InvocationResources {


	ResponseResources invokeMethod() throws Throwable;
	
}
