/*
 * Builds a CGLIB subclass of ManagerLicenseResource in which every method call is sent, through
 * InvokeHandler, to ClientManagerLicense.executePost. The method's name, first argument and return
 * type decide what is posted and how the reply is read.
 */
package br.com.belsavo.license.managerlicence.network;

import br.com.belsavo.license.managerlicence.ManagerLicenseResource;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

import org.apache.log4j.Logger;

class ManagerLicenseResourceProxy {

	private final static Logger log = Logger.getLogger(ManagerLicenseResourceProxy.class);

	/**
	 * The result type is fixed by the caller's assignment; an incompatible target only fails with
	 * ClassCastException where it is used.
	 */
	public static <T> T create(final String ip, final String port) {

		Enhancer enhancer = new Enhancer();
		InvokeHandler invokeHandler = new InvokeHandler(ip, port);

		enhancer.setSuperclass(ManagerLicenseResource.class);
		// The superclass method body never runs, because the interceptor ignores methodProxy and
		// always delegates to the handler.
		enhancer.setCallback(new MethodInterceptor() {

			@Override
			public Object intercept(Object obj, Method method, Object[] args, MethodProxy methodProxy)
					throws Throwable {
				return invokeHandler.invoke(obj, method, args);
			}
		});

		@SuppressWarnings("unchecked")
		T proxifiedObj = (T) enhancer.create();

		return proxifiedObj;
	}

	static class InvokeHandler implements InvocationHandler {

		/**
		 * One client per proxy, built once from the ip and port given to create.
		 */
		private ClientManagerLicense client;

		InvokeHandler(String ip, String port) {
			this.client = new ClientManagerLicense(ip, port);
		}

		/**
		 * Only args[0] is sent, together with the method name; the reply is decoded to the
		 * method's declared return type and logged at trace level.
		 */
		@Override
		public Object invoke(Object obj, Method method, Object[] args) throws Throwable {
			@SuppressWarnings("unchecked")
			Class<? extends Serializable> methodReturn = (Class<? extends Serializable>) method.getReturnType();
			Object paramMethod = args[0];
			String nameMethod = method.getName();

			Object ret = client.executePost(nameMethod, paramMethod, methodReturn);

			log.trace("Return method : " + nameMethod + " " + ret.toString());

			return ret;

		}

	}

}
