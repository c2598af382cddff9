/*
 * Reports server startup progress as one of three StatusStartup states.
 */
package br.com.belsavo.service.util;

public interface StartupServerService {
	
	StatusStartup getStatusStartup();
	
	public static enum StatusStartup{
		STARTING,
		SUCCESS,
		ERROR,
	}

}
