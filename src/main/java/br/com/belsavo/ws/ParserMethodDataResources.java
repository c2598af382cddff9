/*
 * Contract for turning a request parameter map into a MethodDataResources.
 */
package br.com.belsavo.ws;

import java.util.Map;

public interface ParserMethodDataResources {

	MethodDataResources parser(Map<String,Object> parameters) throws InvalidRequestException;

}
