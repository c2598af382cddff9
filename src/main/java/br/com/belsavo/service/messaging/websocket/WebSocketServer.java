/*
 * Runs a Tyrus WebSocket server that serves the EventWebSocket endpoint under /ws on port 8081.
 * The server binds to the address the NIC configuration service reports. start() hands the
 * server's whole lifetime to a static single-thread executor. isRunning() and stop() act on the
 * server field, which that task sets and clears.
 */
package br.com.belsavo.service.messaging.websocket;

import br.com.belsavo.process.RunProcess;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.messaging.websocket.endpoint.EventWebSocket;
import br.com.belsavo.service.systemconfiguration.NICConfigurationService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;
import org.glassfish.tyrus.server.Server;

public class WebSocketServer implements RunProcess {

	private final static Logger log = Logger.getLogger(WebSocketServer.class);
	/**
	 * Static, so queued start tasks from all instances run one at a time on a single thread.
	 */
	private static Executor executor = Executors.newSingleThreadExecutor();
	/**
	 * Joins the port (8081), the root path (/ws) and the endpoint path (/events) that start() and
	 * EventWebSocket use.
	 */
	public final static String URL_WS_EVENTS = "8081/ws/events";
	private Server server;

	@Override
	public void start() {

		// The field is non-null once the executor task has built the server, until stop clears it.
		if(server != null){
			log.info(WebSocketServer.class.getCanonicalName()+" is already initialized");
			return;
		}
		
		Thread startServer;
		startServer = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					server = new Server(getIP(), 8081, "/ws", null, EventWebSocket.class);
					server.start();

					BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
					// Closed or empty standard input (a background service) leaves the server running.
					if (reader.readLine() == null) {
						// A thread joining itself never returns, so the task parks here and the
						// finally block leaves the server up.
						Thread.currentThread().join();
					}

				} catch (final Throwable t) {
					log.error(t.getMessage(), t);
					// Cleared so the finally block does not call stop() on a server that failed.
					server = null;
				} finally {
					// Reached after a line is read from standard input, which stops the server and
					// clears the field.
					if(server != null){
						server.stop();
						server = null;
					}
					
				}
			}
		}, WebSocketServer.class.getCanonicalName());
		// The Thread is used only as a Runnable, so run() executes on the executor's thread.
		executor.execute(startServer);

	}

	@Override
	public boolean isRunning() {
		return server != null;
	}

	@Override
	public void stop() {
		if(server != null){
			server.stop();
			server = null;
		}
	}

	private static String getIP() throws UnknownHostException {
		return  (ServiceContext.getInstance().getObject(NICConfigurationService.class)).getNICConfiguration();
	}

}
