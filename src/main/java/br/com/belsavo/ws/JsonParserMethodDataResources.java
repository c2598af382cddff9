/*
 * Turns a request's parameter map into a MethodDataResources holding decoded argument values,
 * their type names and the return method. Values under keys PMV0 to PMV5 are read as JSON and
 * decoded into the class named under the matching PMT key. Primitive names become their wrapper
 * classes, and other names must be parameter types of a registered web method. An unknown type
 * name ends the call with an InvalidRequestException of code 400.
 */
package br.com.belsavo.ws;

import br.com.belsavo.service.context.ServiceContext;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.jws.WebMethod;
import javax.jws.WebService;

import org.apache.log4j.Logger;

public class JsonParserMethodDataResources implements ParserMethodDataResources {
	/**
	 * Lenient mode lets Gson accept loosely formed JSON, such as an unquoted string.
	 */
	private Gson gson = new GsonBuilder()
	.setLenient()
    .create();
	private MethodDataResources ret;
	/**
	 * Only indexes 0 to 5 are read, so a PMV6 or PMT6 entry is ignored.
	 */
	private final int MAX_LIMIT_PARAMS = 6;
	private static Logger log = Logger.getLogger("ServerWebService");
	
	/**
	 * The result is also kept in the shared ret field, so concurrent calls on one instance
	 * overwrite each other's field.
	 */
	@Override
	public MethodDataResources parser(Map<String, Object> prop) throws InvalidRequestException {
		try {
			List<Object> parserParamMethodValue = parserParamMethodValue(prop);
			List<String> parserParamMethodType = parserParamMethodType(prop);
			String returnMethod = parserReturnMethod(prop);
			ret = new MethodDataResources(parserParamMethodValue, parserParamMethodType, returnMethod);
		} catch (ClassNotFoundException e) {
			log.error(e.getMessage(), e);
			throw new InvalidRequestException(e.getMessage(), 400);
		}
		
		return ret;
	}

	private String parserReturnMethod(Map<String, Object> prop) {
		return gson.fromJson(getReturnMethod(prop), String.class);
	}

	
	private List<String> parserParamMethodType(Map<String, Object> prop) throws ClassNotFoundException {
		List<String> ret;
		
		List<String> paramType = getParamsMethodType(prop);
		List<String> paramTypeAux = new ArrayList<>(paramType.size());
		for (int i = 0; i < paramType.size(); i++) {
			paramTypeAux.add(String.class.getName());
		}
		// Each type name is decoded once more as a JSON string, which is how the stored names are
		// derived.
		List<Object> listObj =  buiderObjectParamsMethod(getParamsMethodType(prop), paramTypeAux);
		ret = new ArrayList<String>();
		for (Object obj :  listObj) {
			ret.add(obj.toString());
		}
		return ret;
	}

	private List<Object> parserParamMethodValue(Map<String, Object> prop) throws ClassNotFoundException {
		// Values and types are paired by list position, not by key number, so with PMT0 and PMT2
		// but only PMV2, the PMV2 value is decoded with the PMT0 type.
		return buiderObjectParamsMethod(getParamsMethodValue(prop), getParamsMethodType(prop));
	}
	
	/**
	 * Returns an empty string for any name that is not one of the eight primitives.
	 */
	private String unBoxingPrimitiveParamMethodType(String param) {
		String ret = "";
		if ("int".equals(param))
			ret = Integer.class.getName();
		else if ("short".equals(param))
			ret = Short.class.getName();
		else if ("byte".equals(param))
			ret = Byte.class.getName();
		else if ("long".equals(param))
			ret = Long.class.getName();
		else if ("boolean".equals(param))
			ret = Boolean.class.getName(); 
		else if ("double".equals(param))
			ret = Double.class.getName();
		else if ("float".equals(param))
			ret = Float.class.getName();
		else if ("char".equals(param))
			ret = Character.class.getName();
		return ret;
	}
	
	private boolean isPrimimitiveParamMethodType(String param) {
		String ret = unBoxingPrimitiveParamMethodType(param);
		return !"".equals(ret);
	}
	
	/**
	 * Iterates over the values, so fewer types than values throws IndexOutOfBoundsException, which
	 * parser does not catch.
	 */
	private List<Object> buiderObjectParamsMethod(List<String> paramsMethodValue, List<String> paramsMethodType) throws ClassNotFoundException {
		List<Object> ret = new ArrayList<>();
		for (int i = 0; i < paramsMethodValue.size(); i++) {
			Class<?> aux = null;
			// For example, type "int" with value "5" maps to java.lang.Integer and decodes to 5.
			if (isPrimimitiveParamMethodType(paramsMethodType.get(i))) {
				String typePrimitive = unBoxingPrimitiveParamMethodType(paramsMethodType.get(i));
				aux = Class.forName(typePrimitive);
			} else if (String.class.getName().equals(paramsMethodType.get(i))) {
				aux = String.class;
			} else{
				aux = webMethodParamType(paramsMethodType.get(i));
			}	
			String param = paramsMethodValue.get(i);
			ret.add(gson.fromJson(param, aux));
		}
		return ret;
	}

	/**
	 * The class that a web method of a registered web service takes as a parameter, by its name; a
	 * request names no other class.
	 */
	private Class<?> webMethodParamType(String name) throws ClassNotFoundException {
		for (Class<?> service : ServiceContext.getInstance().getRegisteredServices()) {
			if (service.getAnnotation(WebService.class) != null) {
				for (Method method : service.getMethods()) {
					for (Class<?> type : method.getParameterTypes()) {
						// The first matching parameter type, in service and method order, is
						// returned.
						if (method.getAnnotation(WebMethod.class) != null && type.getName().equals(name)) {
							return type;
						}
					}
				}
			}
		}
		throw new ClassNotFoundException(name);
	}

	private String getReturnMethod(Map<String, Object> parameters){
		// A missing RM key yields null.
		return (String)parameters.get("RM");
	}
	
	private List<String> getParamsMethodValue(Map<String, Object> parameters){
		List<String> params = new ArrayList<>(MAX_LIMIT_PARAMS );
		for (int i = 0; i < MAX_LIMIT_PARAMS; i++) {
			String key = "PMV" + i;
			if (parameters.containsKey(key)){
				params.add((String)parameters.get(key));
			}
		}
		return params;
	}
	
	private List<String> getParamsMethodType(Map<String, Object> parameters) {
		List<String> params = new ArrayList<>(MAX_LIMIT_PARAMS);
		for (int i = 0; i < MAX_LIMIT_PARAMS; i++) {
			String key = "PMT" + i;
			if (parameters.containsKey(key)){
				// Type entries arrive as JSON strings and are decoded here.
				params.add(gson.fromJson((String)parameters.get(key),String.class));
			}
		}
		return params;
	}
	
}
