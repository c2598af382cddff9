/*
 * Hands out client-side service objects built from RMI registry lookups. It caches one factory per
 * host and port in a static map, each holding a registry reference. getObject ensures the
 * generated remote interface exists, looks up the stub by the interface's simple name, wraps it in
 * a ClientInvocationHandler, and returns a cglib proxy of the service type. The proxy runs Object
 * methods locally and sends every other call through the handler.
 */
package br.com.belsavo.service.rmi;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.LogParks;
import br.com.belsavo.abstractcomponent.utils.LogParksDefault;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.HashMap;
import java.util.Map;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

/**
 * Factory that returns services identified by the interface name
 * 
 */
public class RMIServiceFactory implements ServiceFactory {

	/**
	 * Factories are cached under InterfaceUtils.makeKey1(host, port as text); the map is touched
	 * only from the synchronized static getInstance methods.
	 */
	private static Map<String, RMIServiceFactory> instance = new HashMap<String, RMIServiceFactory>();

	private Registry registry;

	public static LogParks log = new LogParksDefault();

	/**
	 * Makes a connection to load the port, but only with the very first
	 * request.
	 */
	private RMIServiceFactory() {
		this(ParksAbstractComponentConstants.LOGIN_HOST, Registry.REGISTRY_PORT);
	}

	/**
	 * Makes a connection to load the port, but only with the very first
	 * request.
	 * 
	 * @param host
	 *            host to load the port from
	 * @param port
	 *            port to load the port from
	 */
	private RMIServiceFactory(String host, int port) {
		try {
			log.debug("On RMIServiceFactory: " + host + " port: " + port);
			// The branch is chosen from the arguments: host null with port 1099 gives
			// getRegistry(1099) on the local host, and port 0 gives the default registry.
			// LocateRegistry only builds a reference here, so connection errors appear later at
			// lookup.
			if (port > 0 && host != null) {
				registry = LocateRegistry.getRegistry(host, port);
			} else if (port > 0) {
				registry = LocateRegistry.getRegistry(port);
			} else {
				registry = LocateRegistry.getRegistry();
			}
		} catch (RemoteException e) {
			log.error(e.getMessage(), e);
			// The checked exception is rethrown unchecked, so getInstance declares no exceptions.
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Returns a Singleton instance of the Object Factory.
	 * 
	 * @return
	 */
	public static synchronized RMIServiceFactory getInstance() {
		return getInstance(ParksAbstractComponentConstants.LOGIN_HOST, Registry.REGISTRY_PORT);
	}

	/**
	 * Returns a Singleton instance of the Object Factory.
	 * 
	 * @param host
	 *            host to load the port from
	 * @param port
	 *            port to load the port from
	 * @return
	 */
	public static synchronized RMIServiceFactory getInstance(String host,
			int port) {
		RMIServiceFactory ret = null;
		// Check and create run under the class lock, so concurrent callers for the same host and
		// port share one factory.
		if (existInstanceOnMap(host, port)) {
			ret = getInstanceFromMap(host, port);
		} else {
			ret = new RMIServiceFactory(host, port);
			putInstanceOnMap(host, port, ret);
		}
		return ret;
	}

	private static RMIServiceFactory putInstanceOnMap(String host, int port,
			RMIServiceFactory ret) {
		return instance
				.put(InterfaceUtils.makeKey1(host, Integer.toString(port)), ret);
	}

	private static RMIServiceFactory getInstanceFromMap(String host, int port) {
		return instance.get(InterfaceUtils.makeKey1(host, Integer
				.toString(port)));
	}

	private static boolean existInstanceOnMap(String host, int port) {
		return instance.containsKey(InterfaceUtils.makeKey1(host,
				Integer.toString(port)));
	}

	@Override
	public <T> T getObject(Class<T> clazz) {
		try {
			// Its return value is ignored; the call makes the generated interface exist in this
			// JVM before the stub that implements it is unmarshalled by lookup.
			RMIClassBuilder.getRMIInterfaceForInterface(clazz);
			Remote rmi = registry.lookup(clazz.getSimpleName());
			Object o = create(clazz, new ClientInvocationHandler(rmi));
			return (T) o;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			// This instance method rethrows failures, while the static variant below logs them and
			// returns null.
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Gets an instance of the object from rmi registry with host and port
	 * received as parameter
	 * 
	 * @param clazz
	 * @param host
	 * @param port
	 * @return
	 */
	public static <T> T getObject(Class<T> clazz, String host, int port) {
		try {
			RMIClassBuilder.getRMIInterfaceForInterface(clazz);
			Remote rmi = LocateRegistry.getRegistry(host, port).lookup(
					clazz.getSimpleName());
			Object o = create(clazz, new ClientInvocationHandler(rmi));
			return (T) o;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Returns the stub of the service
	 * 
	 * @param <T>
	 * @param obj
	 * @param handler
	 * @return
	 */
	public static <T> T create(final Class<T> obj,
			final ClientInvocationHandler handler) {
		Enhancer e = new Enhancer();
		// The type passed in is the service interface; cglib treats an interface given as the
		// superclass as an interface to implement.
		e.setSuperclass(obj);
		e.setCallback(new MethodInterceptor() {
			public Object intercept(Object o, Method method,
					Object[] objects, MethodProxy methodProxy)
					throws Throwable {
				// Object methods such as toString and hashCode run locally on the proxy and are
				// never sent to the server.
				if (method.getDeclaringClass() == Object.class) {
					return methodProxy.invokeSuper(o, objects);
				}
				return handler.invoke(o, method, objects);
			}
		});
		return (T) e.create();
	}
}
