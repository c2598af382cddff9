/*
 * Sentinel returned by getKeyAndService, with Object as key and a fresh Object as service.
 */
package br.com.belsavo.service.context;

public class NotFoundKeyAndService extends KeyAndService {
	public NotFoundKeyAndService() {
		super(Object.class, new Object());
	}
}
