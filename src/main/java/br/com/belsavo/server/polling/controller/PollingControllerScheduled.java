/*
 * Runs one polling controller on its own thread with no exit: after an optional start delay it
 * starts a polling round, then waits on the controller's monitor for the configured interval
 * before the next round.
 */
package br.com.belsavo.server.polling.controller;

import org.apache.log4j.Logger;

public class PollingControllerScheduled extends Thread {

	private static final Logger log = Logger.getLogger("POLLING_SERVER");
	private int timeToWaitStart;
	private PollingController pollingControler;

	/**
	 * @param pollingControler
	 */
	public PollingControllerScheduled(final PollingController pollingControler) {
		this(pollingControler, 0);
	}

	/**
	 * @param pollingControler
	 * @param timeToWaitStart tempo em minutos antes de iniciar o agendamento
	 */
	public PollingControllerScheduled(final PollingController pollingControler, int timeToWaitStart) {
		this.pollingControler = pollingControler;
		this.timeToWaitStart = timeToWaitStart;
		this.setName(PollingControllerScheduled.class.getSimpleName() + "-" + pollingControler.toString());
	}

	/**
	 * @return the pollingControler
	 */
	public PollingController getPollingControler() {
		return this.pollingControler;
	}

	@Override
	public void run() {
		try {
			if (this.timeToWaitStart != 0) {
				log.info("Aguardando " + this.timeToWaitStart + " minutos para iniciar o agendamento do polling " + this.pollingControler.toString());
				// Converts minutes to milliseconds, e.g. 5 gives 5 * 1000 * 60 = 300000 ms; an
				// interrupt only ends the delay early, and scheduling starts anyway.
				Thread.sleep(this.timeToWaitStart * 1000 * 60);
			}
		} catch (InterruptedException e1) {
			log.error(e1);
		}
		while (true) {
			synchronized (this.pollingControler) {
				log.info("Iniciando o agendamento do polling " + this.pollingControler.toString());
				this.pollingControler.startPollings();
				try {
					// Waiting on the controller releases its monitor for the interval, so other
					// threads synchronizing on it are not blocked; an interrupt only shortens this
					// wait.
					this.pollingControler.wait(this.pollingControler.getTimePolling() * 1000 * 60);
				} catch (InterruptedException e) {
					log.error(e);
				}
			}

		}

	}
}
