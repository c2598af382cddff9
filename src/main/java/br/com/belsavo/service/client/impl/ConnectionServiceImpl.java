/*
 * Provides connection helpers for clients: a relay address made from this host's IP and a
 * configured port, and a port probe that opens and then drops a telnet connection.
 */
package br.com.belsavo.service.client.impl;

import br.com.belsavo.abstractcomponent.utils.ClientTelnet;
import br.com.belsavo.service.client.ConnectionService;
import br.com.belsavo.service.systemconfiguration.NICConfigurationService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;

import javax.inject.Inject;

import org.apache.log4j.Logger;

public class ConnectionServiceImpl implements ConnectionService {

	@Inject
	private NICConfigurationService nicSvc;

	@Inject
	private ServerParametersService paramSvc;

	private Logger log = Logger.getLogger(ConnectionServiceImpl.class);

	@Override
	public String getTelnetSSHRelay() {
		// Starts empty, so if the local host cannot be resolved the result becomes ":" followed by
		// the port, for example ":2323".
		String ip = "";
		try {
			ip = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			log.error(e.getMessage(),e);
		}
		// The port value is read from server parameters on every call, so a configuration change
		// takes effect without a restart.
		String address = ip + ":" + paramSvc.getConfiguration("portTelnetSshRelay");
		return address;
	}

	@Override
	public void isPortAvaliable(String server, int port) throws RemoteException {
		this.log.debug("PortAvaliable initiating.");
		try {
			ClientTelnet telnetClient = new ClientTelnet();
			this.log.debug("CONNECT command sent.");

			telnetClient.getTelnet().connect(server, port);
			telnetClient.setIn(telnetClient.getTelnet().getInputStream());
			telnetClient.setOut(new PrintStream(telnetClient.getTelnet().getOutputStream()));
			this.log.debug("Port :" + port + " is open of: " + server);
			telnetClient.getTelnet().disconnect();
		} catch (final Exception e) {
			this.log.debug("Port: " + port + " is close of: " + server);
			throw new RemoteException(e.getMessage());
		}

	}

}
