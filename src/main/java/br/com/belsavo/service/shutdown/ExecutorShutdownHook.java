/*
 * Logs a shutdown banner with the current reason, then calls shutdown on every hook in list order.
 * A hook that throws an Exception is recorded, and the remaining hooks still run. The final log
 * line reports whether any hook failed. The reason defaults to the FORCE status, so
 * setShutdownServer must be called before run for a different reason to appear.
 */
package br.com.belsavo.service.shutdown;

import br.com.belsavo.service.shutdown.vo.ShutdownServer;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Thread responsavel pela finalizacao do servidor
 *
 */
class ExecutorShutdownHook extends Thread{

	private List<ShutdownHook> hooks ;

	private ShutdownServer  shutdownServer ;
	
	private static Logger log = Logger.getLogger("CONSOLE");


	public ExecutorShutdownHook(List<ShutdownHook> hooks ){
		this.hooks = hooks;
		// Default reason built from the FORCE status name and its error code, kept unless a caller
		// replaces it.
		shutdownServer = new ShutdownServer("ShutDown "+ShutdownService.STATUS.FORCE.toString(),ShutdownService.STATUS.FORCE.getCodeError());
	}

	public ShutdownServer getShutdownServer() {
		return shutdownServer;
	}

	public void setShutdownServer(ShutdownServer shutdownServer) {
		this.shutdownServer = shutdownServer;
	}
	
	@Override
	public void run() {
		showMessage(shutdownServer);
		boolean error = false;
		for (ShutdownHook hook : hooks ) {
			try {
				hook.shutdown();
			} catch (Exception e) {
				// Only marks the failure; the loop continues so later hooks still get their
				// shutdown call.
				error = true;
			}
		}
		if(error) log.info("\nParksNMS Server error Shut Down");
		else log.info("\nParksNMS Server successfully  Shut Down");

	}

	//Show message de finalizacao
	private void showMessage(ShutdownServer shutdownServer) {
		log.info("\n");
		log.info("############################## SHUTDOWN ##################################");
		log.info(shutdownServer.getMessage().toUpperCase());
		log.info("##########################################################################");
		log.info("\n");
		log.info("Trying to Shutdown ParksNMS Server");

	}

}
