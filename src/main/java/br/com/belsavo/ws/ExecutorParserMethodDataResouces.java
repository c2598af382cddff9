/*
 * Chooses a parser for web-service call data by signature name. Only "JSON", in any letter case,
 * has a parser. Any other name is logged and yields an empty MethodDataResources rather than null,
 * so callers always get an object.
 */
package br.com.belsavo.ws;

import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class ExecutorParserMethodDataResouces {
	private static Logger log = Logger.getLogger("ServerWebService");
	
	
	/**
	 * Convert map of strings in MethodDataResources
	 * @param signatureMethod
	 * @param properties					the keys prefix for parameters 
	 * 	PMV<NUMBER> for value method parameter
	 * 	PMT<NUMBER> for type method parameter 
	 * 	EX: PMV2 VALUE OF PARAMETER 2 - PMT2 TYPE COLLECTION
	 * 	RM RETURN TYPE METHOD
	 * @return
	 * @throws InvalidRequestException 
	 */
	
	
	public static MethodDataResources parser(String signatureMethod, Map<String, Object> properties) throws InvalidRequestException {
		MethodDataResources ret = null;
		if ("JSON".equalsIgnoreCase(signatureMethod)){
			ret = new JsonParserMethodDataResources().parser(properties);
		} else {
			log.error("SignatureMethod unknow " + signatureMethod);
			// Empty lists and an empty return type mean "no parameters", so the unknown-signature
			// case is not reported as an error to the caller.
			ret = new MethodDataResources(new ArrayList<>(), new ArrayList<>(), "");
		}
		return ret;
	}





}
