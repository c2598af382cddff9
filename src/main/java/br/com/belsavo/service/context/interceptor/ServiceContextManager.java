/*
 * Builds an RMI client for the given interface, host and port, and registers it in the shared
 * ServiceContext under that interface.
 */
package br.com.belsavo.service.context.interceptor;

import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.rmi.RMIServiceFactory;

public class ServiceContextManager {

	
	public void addRemoteRMIService(String host, int port, Class<?> clazz){
		Object r = RMIServiceFactory.getObject(clazz, host, port);
		
		ServiceContext.getInstance().addService(clazz, r, true);
		
	}
	

	
	
}
