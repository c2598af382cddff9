/*
 * Hooks that run around each proxied service call: before it, after a normal return, or after it
 * throws.
 */
package br.com.belsavo.service.context;

import java.lang.reflect.Method;

public interface Interceptor {
	public void interceptPre(Object target, Method method, Object[] args) throws Throwable;
	public void interceptPost(Object target, Method method, Object[] args,
			Object result);
	public void interceptOnException(Object target, Method method, Object[] args,
			Throwable e);
	
}
