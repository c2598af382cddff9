/*
 * Adapts the static WebServer to the RunProcess lifecycle: start and stop delegate to it, and
 * isRunning probes a local port instead of asking the server.
 */
package br.com.belsavo.web.server;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.process.RunProcess;

import java.io.IOException;

import org.apache.log4j.Logger;

public class ServerWebRunProcess implements RunProcess {
	private static boolean isRunning;
	
	private static Logger log = Logger.getLogger(ServerWebRunProcess.class);
	
	/**
	 * A failed bind is only logged, so callers learn of it through isRunning rather than an
	 * exception.
	 */
	@Override
	public void start() {
		if (!isRunning) {
			try {
				WebServer.start();
				log.info(ServerWebRunProcess.class.getName() + " started succefully");
			} catch (IOException e) {
				log.error(e.getMessage(), e);
			}
		}
	}
	/**
	 * Reports whether anything is listening on localhost port 9090, whichever process owns it.
	 */
	@Override
	public boolean isRunning() {
		return InterfaceUtils.isPortInUse("localhost",9090);
	}
	
	@Override
	public void stop() {
		WebServer.stop();
	}

}
