package br.com.belsavo.nbi.server.connection.monitor;

import br.com.belsavo.nbi.server.NBIServer;
import br.com.belsavo.nbi.server.connection.NBIConnection;

import org.apache.log4j.Logger;

/**
 * Classe responsável por monitorar KeepAlive.
 * 
 * @see MonitorConnection
 */
public class MonitorKeepAlive extends MonitorConnection {
	
	private long timeInitKeepAlive;
	private long timeArrivalMessage;
	private long timeKeepLive;
	private Logger log = Logger.getLogger("NBI_CONNECTIONS");

	public MonitorKeepAlive(NBIConnection connection) {
		super(connection);
	}

	@Override
	public void run() {

		try {
			// A missing or non-numeric interval ends the thread before the loop starts.
			timeKeepLive = Long.parseLong(NBIServer.getConfiguration().getProperty("nbiKeepAliveInterval"));
			log.info(getName() + " Starting with time " + timeKeepLive + " minute(s)");
		} catch (NumberFormatException n) {
			log.error(getName() + "Error parseInt time ", n);
			return;
		}

		isRunning = true;
		while (isRunning) {
			try {
				timeInitKeepAlive = System.currentTimeMillis();
				// Interval is in minutes; an interval of 2 sleeps 120000 ms per cycle.
				Thread.sleep(timeKeepLive * 60000L);
				long timeFinal;
				boolean isDied = false;
				// Read under the same lock that message() holds while writing the arrival time.
				synchronized (this) {
					timeFinal = calculateTimeKeepLive();
					log.info(getName() + " timefinal: " + timeFinal);
					isDied = isDiedClient(timeFinal);
				}
				if (!isDied) {
					log.info(getName() + " Client its live...");
				} else {
					isRunning = false;
					log.info(getName() + " TimeOut by KeepLive");
					connection.closeConnection();
					break;
				}
			} catch (InterruptedException e) {
				log.error(getName() + " Interrupted");
				isRunning = false;
			}
		}
	}

	/**
	 * Recebe o tempo final do tempo de vida do cliente que foi capturado
	 * durante o recebimento das mensagens enviadas pelo cliente, verifica se o
	 * tempo do recebimento da mensagem pela ultima vez for maior ou menor que o
	 * valor parametrizado para ser mantido como keepLive em servidor.
	 * 
	 * @param timeFinal
	 * @return
	 */
	private boolean isDiedClient(long timeFinal) {
		// Negative means no message since this cycle began; an interval of 2 allows up to 120
		// seconds.
		return timeFinal > (timeKeepLive * 60) || timeFinal < 0;
	}

	/**
	 * Calcula, em segundos, o tempo entre o início do ciclo de keepLive e a
	 * última mensagem recebida do cliente.
	 * 
	 * @return
	 */
	private long calculateTimeKeepLive() {
		// Integer division truncates toward zero, so a message under a second before the cycle
		// start still gives 0; one 30 s into the cycle gives 30.
		return (timeArrivalMessage - timeInitKeepAlive) / 1000;
	}

	@Override
	public void message(String message) {
		if ("q\\r\\n".equals(message)) {
			isRunning = false;
			interrupt();
		} else if(isRunning){
			synchronized (this) {
				// Only recorded while running; until the first message this stays 0, so a silent
				// first cycle closes the connection.
				timeArrivalMessage = System.currentTimeMillis();
				log.info(getName() + " Update time keepLive");
			}
		}
		
	}

}
