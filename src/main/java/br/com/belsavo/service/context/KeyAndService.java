/*
 * Immutable pair of a registration class and its service object. Nothing checks that the service
 * is an instance of that class.
 */
package br.com.belsavo.service.context;

/**
 * A service registered in the ServiceContext together with the class it is registered under.
 */
public class KeyAndService {

	private final Class<?> key;
	private final Object service;

	public KeyAndService(Class<?> key, Object service) {
		this.key = key;
		this.service = service;
	}

	public Class<?> getKey() {
		return key;
	}

	public Object getService() {
		return service;
	}

}
