/*
 * Carries everything ServerInvocationResources needs to find and call a service method. That is
 * the registered resource name used for the ServiceContext lookup, the method name, argument
 * values and type names in matching order, and the expected return type. The lists are stored as
 * given.
 */
package br.com.belsavo.ws;

import java.util.List;

public class ParamInvocationResources {

	/**
	 * A null name makes the web-service check fail with ResourcesNotFoundException.
	 */
	private String nameResources; 
	private String nameMethodResouces;
	private List<Object> paramMethod;
	private List<String> paramMethodType;
	private String returnMethod;
	
	public ParamInvocationResources(String nameResources, String nameMethodResouces, List<Object> paramMethod, List<String> paramMethodType, String returnMethod) {
		this.nameResources = nameResources;
		this.nameMethodResouces = nameMethodResouces;
		this.paramMethod = paramMethod;
		this.paramMethodType = paramMethodType;
		this.returnMethod = returnMethod;
	}
	
	public String getNameResources() {
		return nameResources;
	}
	public String getNameMethodResouces() {
		return nameMethodResouces;
	}
	/**
	 * @return the paramMethod
	 */
	public List<Object> getParamMethod() {
		return paramMethod;
	}
	/**
	 * @return the paramMethodType
	 */
	public List<String> getParamMethodType() {
		return paramMethodType;
	}

	/**
	 * @return the returnMethod
	 */
	public String getReturnMethod() {
		return returnMethod;
	}
	
}
