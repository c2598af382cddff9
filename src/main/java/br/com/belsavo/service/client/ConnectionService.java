/*
 * Declares a relay getter and a void port check that may throw RemoteException.
 */
package br.com.belsavo.service.client;

import java.rmi.RemoteException;

public interface ConnectionService {

	public String getTelnetSSHRelay();
	
	public void isPortAvaliable(String ip, int port) throws RemoteException;
	
}
