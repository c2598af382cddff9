/*
 * At start-up registers a handler for the AlarmHistoryPolling timer and arms it, so every three
 * hours old alarms move to history and old history entries are removed.
 */
package br.com.belsavo.service.alarmsandevents;

import br.com.belsavo.service.polling.impl.ExpiredTimeHandler;
import br.com.belsavo.service.polling.impl.PollingTimerServiceImpl;

import javax.annotation.PostConstruct;
import javax.ejb.Startup;
import javax.inject.Inject;

import org.apache.log4j.Logger;

@Startup
public class AlarmServiceStartup {

	private static final Logger log = Logger.getLogger(AlarmServiceStartup.class);

	@Inject
	private PollingTimerServiceImpl timerSvc;

	@Inject
	private AlarmService alarmSvc;

	@PostConstruct
	public void init() {
		setHistoryTimer();
	}

	/**
	 * Add Timer to move alarms to history.
	 */
	private void setHistoryTimer() {
		timerSvc.setHandler("AlarmHistoryPolling", new ExpiredTimeHandler() {

			@Override
			public void handle(String type, String objId) {
				try {
					alarmSvc.moveOldAlarmsToHistory();
					alarmSvc.removeOldAlarmsInHistory();
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
				// Rearms after the try, so a failed clean-up does not end the cycle.
				timerSvc.setTimer(type, objId);
			}

			@Override
			public long getExpireTime(String type, String objId) {
				// 3 h × 60 min × 60 s × 1000 ms = 10,800,000 ms between runs.
				return 3 * 60 * 60 * 1000;//each 3 hours
			}
		});
		timerSvc.setTimer("AlarmHistoryPolling", "");
	}
}
