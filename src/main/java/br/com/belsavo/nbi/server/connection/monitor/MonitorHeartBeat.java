/*
 * Sends a heartbeat frame to the client from a daemon thread every configured number of minutes,
 * until it is told to quit or interrupted. run reads the interval once and then wakes every minute
 * to count, while message, called as a connection listener, clears the shared isRunning flag and
 * interrupts the sleep to end the loop.
 */
package br.com.belsavo.nbi.server.connection.monitor;

import br.com.belsavo.nbi.server.NBIServer;
import br.com.belsavo.nbi.server.connection.NBIConnection;
import br.com.belsavo.nbi.server.messages.MessageHeartBeat;

import org.apache.log4j.Logger;

/**
 * Classe responsável por enviar o Heatbeat para o cliente.
 * 
 * @see MonitorConnection
 */
public class MonitorHeartBeat extends MonitorConnection {

	private Logger log = Logger.getLogger("NBI_CONNECTIONS");
	
	
	public MonitorHeartBeat(NBIConnection connection) {
		super(connection);
	}

	@Override
	public void run() {
		int time = 0;
		int cont = 0;
		
		try {
			time = Integer.parseInt((String) NBIServer.getConfiguration().get(
					"nbiHeartbeatInterval"));
			log.info(getName() + " Starting with time " + time + " minute(s)");
		} catch (NumberFormatException t) {
			log.error("Error parseInt time ", t);
			return;
		}

		isRunning = true;
		while (isRunning) {
			try {
				Thread.sleep(60000L);
				cont++;
				// With an interval of 3, a heartbeat goes out after minutes 3, 6 and 9. Because
				// cont is at least 1 here, an interval of 0 or less never matches and nothing is
				// sent.
				if(cont == time){
					log.info("Send Message HeartBeat... ");
					MessageHeartBeat message = new MessageHeartBeat();
					connection.sendData(message);
					message = null;
					cont = 0;
				}
			} catch (InterruptedException e) {
				log.info(getName() + " Interrupted");
				isRunning = false;
			}
		}

	}

	@Override
	public void message(String message) {
		this.message = message;
		if ("q\\r\\n".equals(message)) {
			isRunning = false;
			interrupt();
		} 
	}
}
