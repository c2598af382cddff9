/*
 * Contract for getting a client-side service object from its interface class.
 */
package br.com.belsavo.service.rmi;

public interface ServiceFactory {
	/**
	 * Returns the remote instance of the object
	 * @param clazz
	 * @return
	 */
	<T> T getObject(Class<T> clazz);
}
