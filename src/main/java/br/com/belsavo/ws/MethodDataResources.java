/*
 * Holds one parsed call description: argument values, argument type names and the return type
 * name. The constructor keeps the given list references as they are, so changes made through the
 * getters or by the creator are visible on both sides.
 */
package br.com.belsavo.ws;

import java.util.List;

public class MethodDataResources {

	private List<Object> paramMethodValue;
	private List<String> paramMethodType;
	private String returnMethod;
	
	public MethodDataResources(List<Object> paramMethodValue, List<String> paramMethodType, String returnMethod) {
		this.paramMethodValue = paramMethodValue;
		this.paramMethodType = paramMethodType;
		this.returnMethod = returnMethod;
	}
	
	public List<Object>  getParamMethodValue() {
		return paramMethodValue;
	}
	public List<String> getParamMethodType() {
		return paramMethodType;
	}
	public String getReturnMethod() {
		return returnMethod;
	}

	
	
}
