/*
 * Publishes service implementations over RMI and holds the process-wide extra-parameter processor.
 * An export wraps the implementation in a dynamic proxy of the interface built by RMIClassBuilder,
 * backed by ServerInvocationHandler, then exports that proxy and binds the stub under the
 * interface's simple name. A static initializer may first create a local test registry. The static
 * processor is the one piece of state shared with both invocation handlers.
 */
package br.com.belsavo.service.rmi;

import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Logger;

/**
 * This class contains methods to export objects and services
 */
public class RMIExporter {

	private static Logger log = Logger.getLogger(RMIExporter.class);

	static {
		// The junit_context system property takes precedence over the PK_JUNIT_CONTEXT environment
		// variable; either is parsed as a port, and a non-numeric value throws out of class
		// initialization.
		if (System.getProperty("junit_context") != null) {
			int jUnitRegistryPort = Integer.parseInt(System
					.getProperty("junit_context"));
			try {
				LocateRegistry.createRegistry(jUnitRegistryPort);
			} catch (RemoteException e) {
				log.error("Couldn't create test registry", e);
			}
		} else if (System.getenv(RMIExporter.PK_JUNIT_CONTEXT) != null) {
			int jUnitRegistryPort = Integer.parseInt(System
					.getenv(RMIExporter.PK_JUNIT_CONTEXT));
			try {
				LocateRegistry.createRegistry(jUnitRegistryPort);
				log.info("Test registry init " + RMIExporter.PK_JUNIT_CONTEXT);
			} catch (RemoteException e) {
				log.error("Couldn't create test registry", e);
			}
		}
	}

	/**
	 * Exports the object instance so it can be remotely called, but only trough
	 * the interface.
	 * 
	 * @param myIfc
	 * @param impl
	 * @return remote interface instance
	 * @throws Throwable
	 */
	public static Remote export(Class<?> myIfc, Object impl, Registry registry)
			throws Throwable {
		// Only methods of the generated interface reach ServerInvocationHandler, which strips the
		// extra argument before calling impl; exporting on port 0 lets RMI pick any free port.
		try {
			// Get remote class
			Remote r = (Remote) Proxy.newProxyInstance(myIfc.getClassLoader(),
					new Class[] { RMIClassBuilder
							.getRMIInterfaceForInterface(myIfc) },
					new ServerInvocationHandler(impl));
			// Export object on registry
			Remote stub = UnicastRemoteObject.exportObject(r, 0);
			// rebind replaces any earlier binding under the same simple name, which is also the
			// name RMIServiceFactory looks up.
			registry.rebind(myIfc.getSimpleName(), stub);
			log.info("Service " + r.getClass().getName()
					+ " successfully registered as '" + myIfc.getSimpleName()
					+ "' on RMI Registry.");
			// The exported proxy is returned, not the stub bound in the registry.
			return r;
		} catch (Throwable e) {
			log.error("Error registering service " + myIfc.getSimpleName()
					+ ":" + e.getMessage(), e);
			// The failure is logged and then rethrown to the caller, unlike exportToTestRegistry,
			// which only logs it.
			throw e;
		}
	}

	/**
	 * Port 1098 is only for internal use of test classes
	 * 
	 * @param myIfc
	 * @param impl
	 */
	public static void exportToTestRegistry(Class<?> myIfc, Object impl) {
		try {
			// Get remote class
			Remote r = (Remote) Proxy.newProxyInstance(myIfc.getClassLoader(),
					new Class[] { RMIClassBuilder
							.getRMIInterfaceForInterface(myIfc) },
					new ServerInvocationHandler(impl));
			// Export object on registry
			Remote stub = UnicastRemoteObject.exportObject(r, 0);
			// The test registry is always reached on port 1098, whatever port the static
			// initializer used.
			Registry registry = LocateRegistry
					.getRegistry(1098);
			registry.rebind(myIfc.getSimpleName(), stub);
			log.info("Service " + r.getClass().getName()
					+ " successfully registered as '" + myIfc.getSimpleName()
					+ "' on TEST RMI Registry.");
		} catch (Throwable e) {
			log.error("Error registering service " + myIfc.getSimpleName()
					+ ":" + e.getMessage(), e);
		}
	}

	/**
	 * Gets the processor of the additional extra parameter
	 * 
	 * @return
	 */
	public static ExtraParameterProcessor getParamProcessor() {
		// The processor is a single static value for the whole JVM: ClientInvocationHandler reads
		// from it before each call and ServerInvocationHandler writes to it.
		return paramProcessor;
	}

	/**
	 * The processor of the additional extra parameter
	 */
	private static ExtraParameterProcessor paramProcessor;

	public static void setParamProcessor(ExtraParameterProcessor paramProcessor) {
		RMIExporter.paramProcessor = paramProcessor;
	}

	private static final String PK_JUNIT_CONTEXT = "PK_JUNIT_CONTEXT";
}
