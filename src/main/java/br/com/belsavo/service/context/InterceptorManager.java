/*
 * Routes a proxied call through a list of interceptors and then to the real target. The pre hooks
 * run in list order, the target method is invoked reflectively, and then the post or exception
 * hooks run in reverse order, so the first interceptor wraps all the others. Interceptor failures
 * are logged and swallowed. The one exception is a SpecialInterceptor failing in interceptPre,
 * which aborts the call.
 */
package br.com.belsavo.service.context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class InterceptorManager implements InvocationHandler {

	/**
	 * Held by reference, not copied. ServiceContext passes its own list, so interceptors it adds
	 * later also apply to managers already built.
	 */
	private LinkedList<Interceptor> interceptors;
	private Logger log = Logger.getLogger(InterceptorManager.class);
	private Object target;

	public Object getO() {
		return target;
	}

	public InterceptorManager(Object target, LinkedList<Interceptor> interceptors) {
		this.target = target;
		this.interceptors = interceptors;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		Iterator<Interceptor> iterator = interceptors.iterator();
		while (iterator.hasNext()) {
			Interceptor interceptor = iterator.next();
			try{
				interceptor.interceptPre(target, method, args);
			} catch(Throwable e){
				log.error("Interceptor "+interceptor.getClass().getName()+" threw an exception while running interceptPre", e);
				// Rethrowing here skips the remaining pre hooks, the target call and every post or
				// exception hook.
				if(interceptor instanceof SpecialInterceptor){
					throw e;
				}
			}
		}
		try {
			// Lets non-public methods of the target be invoked through the proxy.
			method.setAccessible(true);
			Object ret = method.invoke(target, args);
			
			iterator = interceptors.descendingIterator();
			while (iterator.hasNext()) {
				Interceptor interceptor = iterator.next();
				try{
					interceptor.interceptPost(target, method, args, ret);
				} catch(Throwable e){
					log.error("Interceptor "+interceptor.getClass().getName()+" threw an exception while running interceptPost", e);
				}
			}
			return ret;
		} catch (UndeclaredThrowableException e) {

			iterator = interceptors.descendingIterator();
			while (iterator.hasNext()) {
				Interceptor interceptor = iterator.next();
				try{
					interceptor.interceptOnException(target, method, args,
							e.getUndeclaredThrowable());
				} catch(Throwable ex){
					log.error("Interceptor "+interceptor.getClass().getName()+" threw an exception while running interceptOnException", ex);
				}
			}

			// Rethrows the unwrapped cause, as in the InvocationTargetException branch below.
			throw e.getUndeclaredThrowable();
		} catch (InvocationTargetException e) {

			iterator = interceptors.descendingIterator();
			while (iterator.hasNext()) {
				Interceptor interceptor = iterator.next();
				try{
					interceptor.interceptOnException(target, method, args,
							e.getTargetException());
				} catch(Throwable ex){
					log.error("Interceptor "+interceptor.getClass().getName()+" threw an exception while running interceptOnException", ex);
				}
			}

			// Rethrows the target's own exception, so the caller sees it unwrapped, as if no proxy
			// stood in between.
			throw e.getTargetException();
		}
	}
}
