/*
 * Logs entry, return and exception of intercepted calls to the "Tracing" logger. Each line is
 * prefixed with dashes marking the current stack depth, so nested calls appear indented. Entry and
 * return are logged at trace level; exceptions go out at error level with the throwable attached.
 */
package br.com.belsavo.service.context.interceptor;

import br.com.belsavo.service.context.Interceptor;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class TracingInterceptor implements Interceptor {
	
	private Logger log = Logger.getLogger("Tracing");

	
	/**
	 * Counts the frames whose class name contains none of the ignore fragments and returns that
	 * many dashes. For example, a stack of 9 frames, 6 of them matching a fragment, gives "---".
	 */
	private String stackSize(){
		StringBuilder sb = new StringBuilder();
		
		Set<String> ignoreSet = new HashSet<String>();
		ignoreSet.add("br.com.belsavo.service.context.InterceptorManager");
		ignoreSet.add("br.com.belsavo.service.context.interceptor.");
		ignoreSet.add("java.lang.Thread.");
		ignoreSet.add("br.com.belsavo.process.");
		ignoreSet.add("br.com.belsavo.service.context.ServiceContext");
		

		// The ignore set is rebuilt on every call.
		int c = 0;

		for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
			
			boolean add = true;
			
			// Matching uses contains, so a package fragment like "br.com.belsavo.process." excludes
			// every class beneath it.
			for (String ignore : ignoreSet){
				if (e.getClassName().contains(ignore)){
					add = false;
					break;
				}
			}
			
			if (add){
				c++;
			}
			
		}

		for (int i = 0; i < c; i++) {
			sb.append("-");
		}
		return sb.toString();
	}

	@Override
	public void interceptPre(Object obj, Method method, Object[] args) {
		// A null args array prints as "void"; otherwise getParams joins the arguments with commas.
		log.trace(stackSize()+ " - [ENTERED] "+ method.toString() + ". Values: ("+ (args == null ? "void" : getParams(args))+")");		
	}

	@Override
	public void interceptPost(Object obj, Method method, Object[] args, Object returnedValue) {
		log.trace(stackSize()+ " - [RETURNED] "+ method.toString() + ". Values: ("+ returnedValue);
	}

	@Override
	public void interceptOnException(Object obj, Method method, Object[] args, Throwable ex) {
		log.error(stackSize()+ " - [EXCEPTION] "+ method.toString() + ". Exception: "+ex.getClass().getSimpleName(), ex);
	}
	
	private String getParams(Object[] params) {
		StringBuilder sb = new StringBuilder();

		if (params != null) {
			for (Object o : params) {
				// A null argument is appended as the text "null".
				sb.append(o == null ? null : o.toString()).append(",");
			}

			// Drops the trailing comma; an empty array yields "".
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
		}

		return sb.toString();
	}
}
