/*
 * Calls a method on a service registered in ServiceContext, on behalf of a web request. The
 * constructor resolves the service class and instance by resource name. invokeMethod then finds
 * the method by name, arguments, types and return type through InterfaceUtils. It requires
 * @WebService on the class and @WebMethod on the method, invokes it reflectively, and returns the
 * result or the thrown exception as JSON in a ResponseResources.
 */
package br.com.belsavo.ws;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.service.context.KeyAndService;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.ws.exception.ResourcesException;
import br.com.belsavo.ws.exception.ResourcesNotFoundException;
import br.com.belsavo.ws.exception.ResourcesUnauthorized;

import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.lang.reflect.UndeclaredThrowableException;

import javax.jws.WebMethod;
import javax.jws.WebService;

public class ServerInvocationResources implements InvocationResources {
	private KeyAndService keyAndService;
	private ParamInvocationResources param;
	/**
	 * Only this JSON media type is handled by builderResponse, and any other value would produce
	 * empty bodies.
	 */
	private String typeMediaResponseResources = "application/json";

	private Method methodService;
	

	public ServerInvocationResources(ParamInvocationResources param) throws ResourcesException  {
		keyAndService = ServiceContext.getInstance().getKeyAndService(param.getNameResources());
		this.param = param;
	}
	
	
	/**
	 * Checks the class annotation before the method annotation, reading the method from the
	 * methodService field.
	 */
	private void validateAcessResources(Method method) throws ResourcesException {
		validateIfIsWebService();
		validateIsIsWebMethod(methodService);
	}
	
	@Override
	public ResponseResources invokeMethod() throws Throwable {
		// methodService must be assigned before validateAcessResources, because the @WebMethod
		// check reads this field.
		methodService = getMethod(param.getNameMethodResouces(), keyAndService.getKey(), param.getParamMethod().toArray(), param.getParamMethodType().toArray(), param.getReturnMethod());
		validateAcessResources(methodService);
		Object objService = keyAndService.getService();
		ResponseResources ret = new ResponseResources();
		ret.setMediaType(typeMediaResponseResources);
		try{
			// An empty argument list is passed as null, which Method.invoke treats like no
			// arguments.
			Object retMethod = methodService.invoke(objService, param.getParamMethod().toArray().length==0?null : param.getParamMethod().toArray() );
			if (retMethod!=null) {
				retMethod = builderResponse(retMethod, methodService.getReturnType());
				ret.setResponseOk(retMethod);
			} else {
				// A void method or a null result produces an empty string rather than the JSON
				// text "null".
				ret.setResponseOk("");
			}
		} catch (UndeclaredThrowableException e) {
			// Rethrows the checked exception that a proxy wrapped, instead of reporting it as a
			// response.
			throw e.getUndeclaredThrowable();
		} catch (InvocationTargetException e) {
			// One level of wrapping is removed. If the method throws a RuntimeException caused by
			// an SQLException, the SQLException is serialized using its own runtime class.
			Object obj = e.getTargetException().getCause() != null ? e.getTargetException().getCause() : e.getTargetException();
			Type type = e.getTargetException().getCause() != null ?  e.getTargetException().getCause().getClass() : e.getTargetException().getClass();
			ret.setResponseError (builderResponse(obj, type));
			// The recorded class name is always that of the exception the method threw directly,
			// even when its cause was serialized.
			ret.setClassNameThrowable(e.getCause().getClass().getName());
		}
		return ret;
	}	
	private Method getMethod(String nameMethod, Class<?> clazz, Object[] paramMethodValue, Object[] paramMethodType, String returnMethod) throws ResourcesNotFoundException {
		try{
			return InterfaceUtils.getMethod(nameMethod, clazz, paramMethodValue, paramMethodType, returnMethod);
		} catch (Exception e) {
			// Any lookup failure, whether no match or a bad type name, is reported as
			// ResourcesNotFoundException carrying only the method name.
			throw new ResourcesNotFoundException(nameMethod);
		}
	}

	
	private void validateIsIsWebMethod(Method method) throws ResourcesUnauthorized {
		boolean ret = method.getAnnotation(WebMethod.class) != null;
		if (!ret)
			throw  new ResourcesUnauthorized(method.getName());
	}
	
	private void validateIfIsWebService() throws ResourcesNotFoundException {
		// A null resource name gives a ResourcesNotFoundException without a name, and a class
		// without @WebService gives one with the name.
		if (param.getNameResources()!=null){
			WebService annotation = keyAndService.getKey().getAnnotation(WebService.class);
			if (annotation==null){
				throw new ResourcesNotFoundException(param.getNameResources());
			}
		} else {
			throw new ResourcesNotFoundException();
		}
		
	}

	
	/**
	 * The declared type is passed to Gson so the JSON follows it. An exception is passed its
	 * runtime class, so its subclass fields are included.
	 */
	private String builderResponse(Object obj, Type type) {
		String ret = "";
		
		if ("application/json".equals(typeMediaResponseResources)){
			Gson gson = new Gson();
			ret = gson.toJson(obj, type);
		}
				
		return ret;
	}
}
