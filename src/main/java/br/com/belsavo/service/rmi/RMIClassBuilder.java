/*
 * Uses Javassist to generate, at runtime, a remote interface mirroring a service interface. Each
 * non-final method is copied with an extra trailing Object parameter and RemoteException added to
 * its throws clause. The result extends Serializable and Remote, so RMIExporter can proxy it and
 * the handlers can rely on that trailing slot.
 */
package br.com.belsavo.service.rmi;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;

import org.apache.log4j.Logger;

/**
 * Creates the RMI enabled interface of the service interface.
 */
public class RMIClassBuilder {

	private static Logger log = Logger.getLogger(RMIClassBuilder.class);

	public static Class<?> getRMIInterfaceForInterface(Class<?> clazz) {
		try {
			// The generated name comes only from the simple name and has no package, e.g.
			// com.x.Foo becomes _FooRMI.
			String className = "_" + clazz.getSimpleName() + "RMI";
			ClassPool pool = ClassPool.getDefault();
			// If the pool already holds this name from an earlier call, the class is loaded by
			// name rather than generated again, which would define the same class twice.
			CtClass cc = pool.getOrNull(className);
			if (cc != null) {
				return Class.forName(className);
			}
			cc = pool.makeInterface(className);
			cc.setInterfaces(new CtClass[] {
					pool.getCtClass(Serializable.class.getName()),
					pool.getCtClass(Remote.class.getName()) });
			for (Method m : clazz.getMethods()) {
				boolean isFinal = (m.getModifiers() & Modifier.FINAL) != 0;
				if (!isFinal) {
					// Makes the RMI Parameters
					List<CtClass> params = new ArrayList<CtClass>();
					for (Class<?> c : m.getParameterTypes()) {
						params.add(pool.get(c.getName()));
					}
					// This trailing Object is the slot that ClientInvocationHandler fills and
					// ServerInvocationHandler strips, e.g. String find(int) becomes String
					// find(int, Object) throws RemoteException.
					params.add(pool.get("java.lang.Object"));

					// Makes the RMI Exceptions on throws
					List<CtClass> exceptions = new ArrayList<CtClass>();
					for (Class<?> c : m.getExceptionTypes()) {
						exceptions.add(pool.get(c.getName()));
					}
					// Every generated method also throws RemoteException, as RMI requires of
					// remote interface methods.
					exceptions.add(pool.get(RemoteException.class.getName()));

					CtMethod ctM = new CtMethod(pool.get(m.getReturnType()
							.getName()), m.getName(),
							params.toArray(new CtClass[] {}), cc);

					ctM.setExceptionTypes(exceptions.toArray(new CtClass[] {}));
					cc.addMethod(ctM);
				}
			}
			return cc.toClass();
		} catch (Exception e) {
			log.error("Error creating RMI interface to service "
					+ clazz.getName() + ": " + e.getMessage(), e);
			// On any failure the error is logged and null is returned, so callers receive no
			// interface instead of an exception.
			return null;
		}
	}
}
