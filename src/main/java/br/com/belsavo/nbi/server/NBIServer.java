/*
 * Runs one process-wide NBI TCP server. start checks the "nbi" feature toggle, then a thread named
 * "NBIServer" validates the properties, opens a ServerSocket on nbiPortServer, and loops on
 * accept. Each accepted socket becomes a started NBIConnection, stored in a static map under its
 * thread name; at most three are kept, and extra sockets are closed at once. removeConnection
 * drops an entry by name. stop closes the server socket and every connection, and resets the map,
 * counter and properties, so a later start begins clean.
 */
package br.com.belsavo.nbi.server;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.nbi.server.connection.NBIConnection;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.systemconfiguration.ToggleFeaturesService;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class NBIServer {
	private ServerSocket server;
	private boolean isRunning = false;
	private static NBIServer instance;
	/**
	 * A concurrent map, because the accept thread adds entries while removeConnection, stop and
	 * showInformationConnections may work on it from other callers.
	 */
	private static Map<String, NBIConnection> connections = new ConcurrentHashMap<String, NBIConnection>();
	private int port;
	private static final Logger log = Logger.getLogger(NBIServer.class);
	private static Properties props;
	/**
	 * The limit is checked against the map size: with three entries, a fourth socket is closed.
	 */
	private static final byte MAX_CONNECTION = 3;
	/**
	 * Sequence number passed to each new NBIConnection. It starts at 1, grows after each
	 * connection and is reset to 1 by stop.
	 */
	private static int contConnection = 1;

	private NBIServer() {
	}

	/**
	 * props is assigned before validation, and a validation failure is only logged. start then
	 * goes on, and fails at the port parse if nbiPortServer is missing or not numeric.
	 */
	private void initConfiguration(Properties properties) {
		props = properties;
		try {
			ValidatorConfigurationNBIServer validator = new ValidatorConfigurationNBIServer();
			validator.isValid(properties);
		} catch (BusinessRulesException b) {
			log.error("Error configuration NBIServer", b);
		}
	}

	public static NBIServer getInstance() {
		if (instance == null)
			instance = new NBIServer();
		return instance;
	}

	public static Properties getConfiguration() {
		return props;
	}

	/**
	 * Closing the server socket first makes a blocked accept throw an IOException, which clears
	 * isRunning and ends the accept loop. If the server was never opened or is already closed, the
	 * method returns early and resets nothing.
	 */
	public void stop() {
		try {
			if (server == null || server.isClosed()) {
				log.info("NBIServer its stopped.");
				return;
			}
			server.close();
			stopConnections();
			connections.clear();
			isRunning = false;
			contConnection = 1;
			props = null;
			log.info("NBIServer stopped successfully");
		} catch (IOException e) {
			log.error("Error when stopping the server", e);
		}
	}

	/**
	 * The toggle is read on the caller's thread. The isRunning check runs inside the new thread,
	 * so calling start while the server runs spawns a thread that only logs and exits.
	 */
	public void start(final Properties propertis) {

		ToggleFeaturesService featuresService = ServiceContext.getInstance()
				.getObject(ToggleFeaturesService.class);

		boolean nbi = featuresService.isEnabled("nbi");

		Thread serverThread = new Thread(new Runnable() {

			@Override
			public void run() {

				if (isRunning) {
					log.info("NBIServer its running");
					return;
				}

				try {

					initConfiguration(propertis);

					port = Integer.parseInt((String) props.get("nbiPortServer"));
					// Backlog of 100 pending connections waiting to be accepted.
					server = new ServerSocket(port, 100);
					isRunning = true;
					showInformationSocket();

					while (isRunning) {
						try {
							showMessageWaitConnection();
							Socket connection = server.accept();

							// The limit is checked after accept, so a refused client is first
							// accepted and then closed.
							if (connections.size() >= MAX_CONNECTION) {
								log.info("Connection refused, connection limit exceeded.");
								connection.close();
								continue;
							}

							log.info("Connection receiver from " + connection.getInetAddress().getHostAddress());

							// start Connection
							startConnection(connection);

						} catch (IOException ioe) {
							// Any error from accept or connection setup clears isRunning, which
							// ends the loop after this iteration.
							log.error("The an I/O error occurs when waiting for a connection.", ioe);
							isRunning = false;
						} catch (SecurityException se) {
							log.error(
									"security manager exists and its checkAccept method doesn't allow the operation.",
									se);
							isRunning = false;
						} catch (Exception e) {
							log.error("Error na connection", e);
							isRunning = false;
						}
					}
				} catch (Exception e) {
					log.error("Error at NBIServer startup on port " + port, e);
				} finally {
					// Runs even when opening the socket fails, leaving isRunning false so that a
					// later start can try again.
					isRunning = false;
				}
			}

		}, "NBIServer");

		if (nbi) {
			serverThread.start();
		} else {
			log.info("NBIServer NOT startup; Toggle Feature Disable");
		}

	}

	private static void showMessageWaitConnection() {
		log.info("Total connection actives: " + connections.size());
		log.info("Waiting for connection ...");
	}

	/**
	 * Looks the connection up by its thread name, so the name must match the one used in
	 * startConnection.
	 */
	public static void removeConnection(NBIConnection connection) {
		connections.remove(connection.getName());
		log.info("Removed connection " + connection.getName());
		showMessageWaitConnection();
	}

	private void stopConnections() {
		try {
			for (Iterator<NBIConnection> it = connections.values().iterator(); it.hasNext();) {
				NBIConnection connection = it.next();
				connection.closeNBIConnection();
			}
		} catch (Exception e) {
			log.error("error stopConnections", e);
		}
	}

	/**
	 * The thread is started before it is registered, and the counter is bumped only afterwards.
	 */
	private void startConnection(Socket connection) {
		NBIConnection threadConnection = new NBIConnection(server, connection, contConnection);
		threadConnection.start();
		connections.put(threadConnection.getName(), threadConnection);
		contConnection++;
	}

	private void showInformationSocket() {
		log.info(
				"###############################################################################################################################");
		log.info("NBIServer started successfully on port " + port + " successfully");
		log.info("Configurations: " + props.toString());
	}

	/**
	 * Builds one toString line per connection, or "Without connections" when the map is empty.
	 */
	public static String showInformationConnections() {
		StringBuilder message = new StringBuilder();
		for (Iterator<NBIConnection> it = connections.values().iterator(); it.hasNext();) {
			NBIConnection c = it.next();
			message.append(c.toString()).append("\n");
		}
		if (message.toString().isEmpty()) {
			message.append("Without connections");
		}

		return message.toString();
	}

}
