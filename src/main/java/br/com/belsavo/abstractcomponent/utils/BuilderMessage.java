/*
 * Contract for producing a message string from an arbitrary object.
 */
package br.com.belsavo.abstractcomponent.utils;

public interface BuilderMessage {

	public String builder(Object obj);

}
