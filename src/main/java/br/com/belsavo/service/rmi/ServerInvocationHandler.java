/*
 * Receives remote calls on the server through the proxy exported by RMIExporter. It removes the
 * trailing extra argument, passes it to the shared processor, and reflectively invokes the
 * same-named method on the implementation using the parameter types without that last slot.
 * Exceptions thrown by the implementation are unwrapped and rethrown unchanged.
 */
package br.com.belsavo.service.rmi;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;

/**
 * Invokes the method on server JVM. The method name and the parameter list are
 * given to the local invoker; the additional last param sent by the client is
 * removed and handed to the registered {@link ExtraParameterProcessor}.
 */
public class ServerInvocationHandler implements Serializable,
		InvocationHandler {

	private static final long serialVersionUID = 4434026968664899724L;

	/**
	 * The instance of the service
	 */
	private Object obj;

	/**
	 * The service instance is set
	 * 
	 * @param obj
	 */
	public ServerInvocationHandler(Object obj) {
		this.obj = obj;
	}

	/**
	 * Routes the call the the correct method signature of the service instance.
	 * The additional parameter is removed from the arguments.
	 * 
	 * @param o
	 *            the caller
	 * @param m
	 *            the called method
	 * @param p
	 *            the parameters
	 */
	public Object invoke(Object o, Method m, Object[] p) throws Throwable {
		Class<?>[] tmp = m.getParameterTypes();
		// m belongs to the generated interface, so its last parameter is the extra Object;
		// dropping it gives the implementation's signature, e.g. find(int, Object) becomes
		// find(int).
		Class<?>[] params = new Class[tmp.length - 1];

		for (int i = 0; i < params.length; i++) {
			params[i] = tmp[i];
		}

		if (p != null) {
			// Processes the additional extra parameter if exists
			Object extraParam = p[p.length - 1];
			// The value is stored before the implementation runs, so the implementation can read
			// it during the call.
			if (RMIExporter.getParamProcessor() != null) {
				RMIExporter.getParamProcessor().setParameter(extraParam);
			}
			Object[] aux = p;
			p = new Object[p.length - 1];
			for (int i = 0; i < p.length; i++) {
				p[i] = aux[i];
			}
		}


		try {
			return obj.getClass().getMethod(m.getName(), params).invoke(obj, p);
		} catch (UndeclaredThrowableException e) {
			throw e.getUndeclaredThrowable();
		} catch (InvocationTargetException e) {
			// Rethrowing the target exception lets RMI send back the implementation's own
			// exception instead of the reflection wrapper.
			throw e.getTargetException();
		}
	}
}
