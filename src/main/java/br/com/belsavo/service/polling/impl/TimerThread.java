/*
 * A single background thread, created and started on the first getInstance, that waits 20 seconds
 * and then calls executeExpiredHandlers every 5 seconds until it is interrupted during a pause.
 */
package br.com.belsavo.service.polling.impl;

import br.com.belsavo.service.context.ServiceContext;

public class TimerThread extends Thread {

	private static TimerThread instance;

	private PollingTimerServiceImpl timerSvc;

	public static TimerThread getInstance() {
		if (instance == null) {
			instance = new TimerThread();
			instance.setName(instance.getClass().getSimpleName());
			instance.start();
		}
		return instance;
	}
	
	private TimerThread() {
		// The timer service is fetched from the service context here, so it must be registered
		// before the first getInstance.
		timerSvc = ServiceContext.getInstance().getObject(PollingTimerServiceImpl.class);
	}

	@Override
	public void run() {
		// startup delay
		try {
			// An interrupt during this startup wait is ignored and the loop still starts.
			Thread.sleep(20 * 1000);
		} catch (InterruptedException e) {
		}

		// loop
		while (true) {
			timerSvc.executeExpiredHandlers();

			try {
				Thread.sleep(5 * 1000);
			} catch (InterruptedException e) {
				// An interrupt during the pause ends the loop and the thread.
				break;
			}
		}
	}

}
