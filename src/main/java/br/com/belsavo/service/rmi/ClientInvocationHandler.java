/*
 * Forwards calls made on a client-side proxy to an RMI stub whose methods each take one extra
 * trailing Object argument, filling that slot from the processor held by RMIExporter, or null when
 * none is set. It rebuilds both the argument array and the parameter type list with the extra
 * slot, finds the matching stub method by name and types, and invokes it reflectively. Exceptions
 * the called method declares are rethrown unchanged; any other exception is wrapped in a
 * RuntimeException.
 */
package br.com.belsavo.service.rmi;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;

/**
 * Responsible to invoke the method on server JVM. The method name and the
 * parameter list are given to the remote invoker, but an additional param is
 * added, which is taken from the registered {@link ExtraParameterProcessor}
 * (or null when none is set).
 */
public class ClientInvocationHandler implements Serializable,
		InvocationHandler {

	private static final long serialVersionUID = 4434026968664899724L;
	/**
	 * The remote stub of the service Interface
	 */
	private Object obj;

	/**
	 * Just sets the stub
	 * 
	 * @param obj
	 */
	public ClientInvocationHandler(Object obj) {
		this.obj = obj;
	}

	/**
	 * Routes the call the the correct method signature of the remote stub. A
	 * additional parameter is added to the arguments.
	 * 
	 * @param o
	 *            the caller
	 * @param m
	 *            the called method
	 * @param p
	 *            the parameters
	 */
	public Object invoke(Object o, Method m, Object[] p) throws Throwable {
		// A no-argument call may arrive with a null array; using an empty one lets the copy loop
		// and the extra slot still work.
		if (p == null) {
			p = new Object[] {};
		}
		Object[] tmp = p;
		p = new Object[p.length + 1];
		for (int i = 0; i < tmp.length; i++) {
			p[i] = tmp[i];
		}
		p[p.length - 1] = RMIExporter.getParamProcessor() == null ? null
				: RMIExporter.getParamProcessor().getParameter();

		Class<?>[] arr = new Class<?>[p.length];
		int i = 0;

		for (Class<?> aux : m.getParameterTypes()) {
			arr[i] = aux;
			i++;
		}
		// The extra slot is typed Object to match the trailing java.lang.Object parameter that
		// RMIClassBuilder adds, e.g. find(int) is looked up as find(int, Object).
		arr[p.length - 1] = java.lang.Object.class;

		try {
			return obj.getClass().getMethod(m.getName(), arr).invoke(obj, p);
		} catch (UndeclaredThrowableException e) {
			throw e.getUndeclaredThrowable();
		} catch (InvocationTargetException e) {
			// A target exception that none of the declared exception types match falls through to
			// the RuntimeException wrapper below.
			for (Class<?> ex : m.getExceptionTypes()) {
				if (ex.isInstance(e.getTargetException())
						|| ex.isInstance(e.getCause())) {
					throw e.getTargetException();
				}
			}
			throw new RuntimeException(e.getTargetException().getMessage(),
					e.getTargetException());
		}
	}
}
