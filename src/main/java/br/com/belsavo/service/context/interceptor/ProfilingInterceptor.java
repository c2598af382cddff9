/*
 * Measures how long intercepted calls take. interceptPre stores the start time in a map shared
 * across threads, keyed by method name plus thread id. The post and exception hooks remove that
 * entry and log the method and elapsed milliseconds to the "Profiling" logger.
 */
package br.com.belsavo.service.context.interceptor;

import br.com.belsavo.service.context.Interceptor;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class ProfilingInterceptor implements Interceptor{

	private Map<String, Long> map = new ConcurrentHashMap<String, Long>();
	
	private Logger log = Logger.getLogger("Profiling");
	
	@Override
	public void interceptPre(Object obj, Method method, Object[] args) {
		// A nested call to a same-named method on the same thread overwrites this start time. The
		// inner exit then removes the entry, so the outer exit logs nothing.
		map.put(method.getName() +"_" + Thread.currentThread().getId(), System.currentTimeMillis());
	}

	@Override
	public void interceptPost(Object obj, Method method, Object[] args, Object returnedValue) {
		Long startTime = map.remove(method.getName()+"_"+ Thread.currentThread().getId());
		
		// The entry is null when no matching interceptPre ran, and then nothing is logged.
		if (startTime != null){
			log.info(new StringBuilder(method.toString()).append(":").append(System.currentTimeMillis() - startTime.longValue()).toString());
		}
	}

	@Override
	public void interceptOnException(Object obj, Method method, Object[] args, Throwable ex) {
		Long startTime = map.remove(method.getName()+"_"+ Thread.currentThread().getId());
		
		if (startTime != null){
			log.info(new StringBuilder(method.toString()).append(":").append(System.currentTimeMillis() - startTime.longValue()).toString());
		}
	}
	
	

}
