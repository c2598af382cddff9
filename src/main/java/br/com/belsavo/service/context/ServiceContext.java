/*
 * Singleton registry that hands out services by class and fills their @Inject fields from its own
 * contents. Stateful services are stored once, wrapped in a CGLIB proxy that sends every call
 * through InterceptorManager. In a test context they are stored plain instead. Stateless services
 * are kept only as prototypes, and each getObject builds, proxies and injects a fresh copy. Fields
 * that cannot be resolved yet leave their owner pending, and the owner is retried whenever another
 * stateful service is added. init then runs @PostConstruct methods, with @Startup services last.
 */
package br.com.belsavo.service.context;

import br.com.belsavo.service.rmi.RMIExporter;
import br.com.belsavo.service.rmi.ServiceFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.ejb.Startup;
import javax.ejb.Stateless;
import javax.inject.Inject;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

import org.apache.log4j.Logger;

public class ServiceContext implements ServiceFactory {

	// Services as handed out: proxied outside a test context, plain inside one
	private Map<Class<?>, Object> mapServices = new HashMap<Class<?>, Object>();
	// Services as originally registered
	private Map<Class<?>, Object> mapBasicServices = new LinkedHashMap<Class<?>, Object>();

	private List<Object> toInjectServices = new ArrayList<Object>();
	// Stateless instances whose dependencies are still being injected, by requested class
	private Map<Class<?>, Object> creatingServices = new HashMap<Class<?>, Object>();
	/**
	 * Created lazily on the first getInstance call; the constructor is private.
	 */
	private static ServiceContext instance;

	private Logger log = Logger.getLogger(ServiceContext.class);
	private static final String proxyMarker = "ByCGLIB";
	
	private LinkedList<Interceptor> interceptors = new LinkedList<Interceptor>();

	private ServiceContext() {
	}

	public List<Class<?>> getRegisteredServices() {
		return new ArrayList<Class<?>>(mapBasicServices.keySet());
	}

	public static ServiceContext getInstance() {
		if (instance == null) {
			instance = new ServiceContext();
		}
		return instance;
	}

	/**
	 * Returns null when nothing is registered for the class, or when creating or injecting it
	 * throws; the failure is only logged.
	 */
	public <T> T getObject(Class<T> clazz) {

		Object ret = null;

		try {

			ret = processGetObject(clazz);

		} catch (Exception e) {
			log.error(e);
		}

		return (T) ret;
	}

	private <T> T processGetObject(Class<T> clazz)
			throws IllegalArgumentException, IllegalAccessException {
		Object ret = null;
		// The @Stateless check reads the annotation on the requested class, not on the registered
		// instance.
		if (isStateless(clazz)) {
			ret = getNewInstanceService(clazz);
		} else {
			ret = mapServices.get(clazz);
		}
		
		return (T) ret;
	}

	private <T> T getNewInstanceService(Class<T> clazz)
			throws IllegalArgumentException, IllegalAccessException {
		// Cycle guard: while a stateless instance's fields are being injected, a request for the
		// same class returns that in-progress proxy instead of recursing. For example, A injecting
		// A receives the proxy being built.
		Object pending = creatingServices.get(clazz);
		if (pending != null) {
			return (T) pending;
		}
		Object objBasic = newObjectBasicService(clazz);
		InterceptorManager manager = new InterceptorManager(objBasic, interceptors);
		// The proxy subclasses the fresh instance's concrete class and forwards each call to that
		// instance through the interceptors.
		Object objNew = create(objBasic.getClass(), manager);
		creatingServices.put(clazz, objNew);
		try {
			// Injects into the plain instance, which is the object the proxy's calls end up on.
			performDI(objBasic, false);
		} finally {
			creatingServices.remove(clazz);
		}
		return (T) objNew;
	}

	private <T> T newObjectBasicService(Class<T> clazz) {
		Object obj = mapBasicServices.get(clazz);
		Object newObject = null;
		try {
			// Needs a no-arg constructor on the registered instance's class, and a failure yields
			// null. If no instance was registered, the NullPointerException here is caught by
			// getObject.
			newObject = obj.getClass().newInstance();
		} catch (Exception e) {
			log.error("error new instance", e);
		}
		return (T) newObject;
	}

	private <T> boolean isStateless(Class<T> clazz) {
		return clazz.isAnnotationPresent(Stateless.class);
	}

	/**
	 * Search for the KeyAndService which of key matches the param. Returns a
	 * NotFoundKeyAndService with Object as key otherwise.
	 * 
	 * @see br.com.belsavo.service.context.NotFoundKeyAndService
	 * @param name
	 * @return
	 */
	public KeyAndService getKeyAndService(String name) {
		KeyAndService ret = null;
		boolean found = false;
		for (Map.Entry<Class<?>, Object> entry : mapServices.entrySet()) {

			// If several keys share the simple name, the last one met in HashMap iteration order
			// wins.
			if (entry.getKey().getSimpleName().equals(name)) {
				ret = new KeyAndService(entry.getKey(), entry.getValue());
				found = true;
			}

		}
		if (!found) {
			ret = new NotFoundKeyAndService();
		}
		return ret;
	}

	public void addService(Class<?> clazz, Object service) {
		addService(clazz, service, false);
	}

	private void addServiceMapBasicServices(Class<?> clazz, Object service) {
		// The first registration for a key wins; later ones with the same key are ignored.
		if (!mapBasicServices.containsKey(clazz)){
			mapBasicServices.put(clazz, service);
		}
	}

	private void addServiceMapServices(Class<?> clazz, Object service) {
		if (!mapServices.containsKey(clazz)){
			mapServices.put(clazz,service);
		}
	}

	public void addService(Class<?> clazz, Object service,
			boolean forceReinjection) {
		try {

			addServiceMapBasicServices(clazz, service);
			// Also keyed by the concrete class, so lookups by the implementation type succeed.
			addServiceMapBasicServices(service.getClass(), service);
			
			//if stateless is not necessary create a proxy
			if (isStateless(clazz)) {
				// Stateless services need no stored proxy, because getObject builds a fresh
				// proxied copy on each call.
				return;
			}

			addServiceStatefull(clazz, service, forceReinjection);

		} catch (Exception e) {
			log.error(
					"Exception adding service " + clazz.getName()
							+ " to service context.", e);
		}
	}

	private void addServiceStatefull(Class<?> clazz, Object service,
			boolean forceReinjection) throws IllegalArgumentException,
			IllegalAccessException {
		
		// The test context is chosen by the junit_context system property or the PK_JUNIT_CONTEXT
		// variable. In it, plain instances are handed out and exported to the test RMI registry.
		if (System.getProperty("junit_context") != null || System.getenv("PK_JUNIT_CONTEXT") != null ){
			addServiceMapServices(clazz, service);
			addServiceMapServices(service.getClass(), service);
			RMIExporter.exportToTestRegistry(clazz, service);
		} else {
			InterceptorManager manager = new InterceptorManager(service, interceptors);
			// A class whose simple name contains ByCGLIB is treated as a proxy already and stored
			// as is, so no proxy is built around a proxy.
			addServiceMapServices(clazz, service.getClass().getSimpleName().contains("ByCGLIB") ? service : create(service.getClass(),manager));
			addServiceMapServices(service.getClass(), service.getClass().getSimpleName().contains("ByCGLIB") ? service : create(service.getClass(),manager));
		}

		performDI(service, false);

		// Normally only pending services are retried, newest first. With forceReinjection, every
		// registered original has all its @Inject fields replaced, even ones already set.
		if (!forceReinjection) {
			for (int i = toInjectServices.size() - 1; i >= 0; i--) {
				Object svc = toInjectServices.get(i);
				performDI(svc, false);
			}
		} else {

			for (Object svc : mapBasicServices.values()) {
				performDI(svc, true);
			}
		}
	}

	private void performDI(Object service, boolean forceReinjection)
			throws IllegalArgumentException, IllegalAccessException {
		// Only fields declared on the concrete class itself are seen, not inherited ones.
		Field[] fields = service.getClass().getDeclaredFields();
		boolean toInject = false;
		for (Field field : fields) {

			Inject inject = field.getAnnotation(Inject.class);
			if (inject != null) {
				field.setAccessible(true);
				Object value = field.get(service);

				if (value == null || forceReinjection) {

					// Resolved by the field's declared type, so that type must be a registered
					// key.
					Object injectable = getObject(field.getType());
					if (injectable != null) {
						field.set(service, injectable);
					} else {
						toInject = true;
					}
				}
			}
		}
		
		// Proxies are never queued, so only originals are tracked as pending.
		if (!service.getClass().getSimpleName().contains("ByCGLIB")){
			if (toInject
					&& !toInjectServices.contains(service)) {
				toInjectServices.add(service);
			} else if (!toInject && toInjectServices.contains(service)) {
				toInjectServices.remove(service);
			}
		}
	}

	private static <T> T create(Class<T> obj, final InterceptorManager manager) {
		// 1) create the enhancer object
		Enhancer enhancer = new Enhancer();

		// 2) inform it of the object's superclass so that it can add itself as
		// a subclass
		enhancer.setSuperclass(obj);

		// 3) define the callback hook
		enhancer.setCallback(new MethodInterceptor() {
			public Object intercept(Object obj, Method method, Object[] args,
					MethodProxy proxy) throws Throwable {
				// The proxy instance arrives as obj, but the manager calls the method on its own
				// target instead.
				return manager.invoke(obj, method, args);
			}
		});

		// 4) create the proxified object
		return (T) enhancer.create();

	}

	/**
	 * Empties registrations, pending injections and the shared interceptor list, and existing
	 * InterceptorManagers see that list too.
	 */
	public void restart() {
		mapBasicServices.clear();
		mapServices.clear();
		toInjectServices.clear();
		interceptors.clear();
	}

	public void init() {
		// Services without @Startup run their @PostConstruct first, so @Startup services start
		// with already initialized dependencies.
		List<Object> containerStartup = new ArrayList<Object>();
		for (Object o : mapBasicServices.values()) {
			Startup ann = o.getClass().getAnnotation(Startup.class);
			if (ann == null) {
				runPostConstruct(o);
			} else {
				containerStartup.add(o);
			}
		}
		for (Object o : containerStartup) {
			runPostConstruct(o);
		}
	}

	private void runPostConstruct(Object o) {
		// Only the first @PostConstruct method found is run, on the original instance. A failure
		// is logged and does not stop the other services.
		for (Method m : o.getClass().getDeclaredMethods()) {
			PostConstruct pc = m.getAnnotation(PostConstruct.class);
			if (pc == null) {
				continue;
			}
			try {
				m.setAccessible(true);
				m.invoke(o);
			} catch (Exception e) {
				log.error("Error initializing service: " + o, e);
			}
			break;
		}
	}
	
	public void addInterceptor(Interceptor interceptor){
		this.interceptors.add(interceptor);
	}
}
