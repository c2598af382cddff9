package br.com.belsavo.nbi.server.connection.monitor;

import br.com.belsavo.nbi.server.connection.NBIConnection;
import br.com.belsavo.nbi.server.connection.NBIConnectionListener;

/**
 * Classe abstrata para monitorar la conexão.
 * 
 * @see NBIConnectionListener
 * @see Thread
 */
abstract class MonitorConnection extends Thread implements
		NBIConnectionListener {

	/**
	 * Conexão atual
	 */
	protected NBIConnection connection;
	
	/**
	 * Estados do mnitor 
	 */
	protected boolean isRunning = false;

	/**
	 * Construtor para receber a conexão atual.
	 * 
	 * @param connection
	 */
	public MonitorConnection(NBIConnection connection) {
		this.connection = connection;
		// Daemon, so this monitor never keeps the JVM alive on its own.
		setDaemon(true);
		// Named after the connection and the subclass, e.g. connection "c1" gives
		// "c1-MonitorKeepAlive".
		setName(connection.getName() + "-" + this.getClass().getSimpleName());
	}

	protected String message;

}
