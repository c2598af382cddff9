/*
 * A thread whose run method waits three seconds, logs the given message in upper case inside a
 * shutdown banner, and then ends the whole JVM with exit status 1.
 */
package br.com.belsavo.server.polling.service;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;

import org.apache.log4j.Logger;

class ExecutorShutDown extends Thread {

	private static Logger log = Logger.getLogger("POLLING_SERVER");

	private String message;

	public ExecutorShutDown(String message) {
		super();
		this.message = message;

	}

	@Override
	public void run() {

		InterfaceUtils.sleep(3000L);

		showMessage(message);

		// Nothing after this runs and run never returns; status 1 marks the exit as abnormal to
		// whatever launched the process.
		System.exit(1);

	}

	private void showMessage(String message) {
		log.info("\n");
		log.info("############################## SHUTDOWN ##################################");
		log.info(message.toUpperCase());
		log.info("##########################################################################");
		log.info("\n");
		log.info("Trying to Shutdown Polling Server");

	}

}
