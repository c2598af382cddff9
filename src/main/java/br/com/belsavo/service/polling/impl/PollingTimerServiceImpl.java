/*
 * Keeps, per polling type, a set of timers for object ids and runs the handler registered for that
 * type once a timer's expiry time has passed. setTimer and removeTimer add and drop entries, and
 * setHandler binds a type to its handler. executeExpiredHandlers, called repeatedly by
 * TimerThread, marks each expired timer as blocked (-1) and starts its handler on a new thread.
 * The methods that touch the two maps are synchronized on this instance. A separate
 * java.util.Timer runs tasks passed to schedule.
 */
package br.com.belsavo.service.polling.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.TreeSet;

import javax.inject.Singleton;

import org.apache.log4j.Logger;

@Singleton
public class PollingTimerServiceImpl {

	private final Logger log = Logger.getLogger(PollingTimerServiceImpl.class);

	/**
	 * timers separated by type, each holding an object id and its expiration
	 * timestamp
	 */
	private final Map<String, Set<Timer>> timerMap;

	/**
	 * Handler per type; when a timer of a type with no handler expires, only a warning is logged.
	 */
	private final Map<String, ExpiredTimeHandler> handlerMap;

	/**
	 * Runs only the tasks handed to schedule and does not read timerMap.
	 */
	private final java.util.Timer time = new java.util.Timer();

	public static final String BACKUP_POLLING = "BackupPolling";

	public static final String CLIENT_COMM_POLLING = "ClientCommPolling";
	
	public static final String ALARM_HISTORY_POLLING = "AlarmHistoryPolling";

	public static final String CHECK_EVENTS_HISTORY = "CheckEventsHistory";

	public static final String PERFORMANCE_STATS = "PerformanceStats";

	public PollingTimerServiceImpl() {

		timerMap = new HashMap<String, Set<Timer>>();
		handlerMap = new HashMap<String, ExpiredTimeHandler>();

	}

	public synchronized void setTimer(String type, String objId) {
		if (!timerMap.containsKey(type)) {
			timerMap.put(type, new TreeSet<Timer>());
		}
		Set<Timer> set = timerMap.get(type);
		// A new timer starts with expiry 0, which is never greater than the current time, so the
		// next sweep fires it.
		Timer time = new Timer(0, objId);

		boolean contains = false;
		// The set is ordered by expiry rather than by id, so finding an id needs a linear scan.
		for (Timer existing : set) {
			if (existing.getObjId().equals(time.getObjId())) {
				contains = true;
				break;
			}
		}

		// For an id already present, its old entries are removed. If a handler exists, the new
		// timer expires at now plus the handler's delay; for example, 60000 gives one minute from
		// now, and zero or a negative delay gives -1 (blocked). Without a handler it keeps 0 and
		// fires on the next sweep.
		if (contains) {
			// remove from set
			Iterator<Timer> it = set.iterator();
			while (it.hasNext()) {
				Timer existing = it.next();
				if (existing.getObjId().equals(time.getObjId())) {
					it.remove();
				}
			}

			// reschedule using the handler's expire time, or block it
			ExpiredTimeHandler handler = handlerMap.get(type);
			if (handler != null) {
				long expire = handler.getExpireTime(type, objId);
				if (expire > 0) {
					time.setExpireTime(System.currentTimeMillis() + expire);
				} else {
					time.setExpireTime(-1);
				}
			}
		}

		set.add(time);
	}

	public synchronized void removeTimer(String type, String objId) {
		if (timerMap.containsKey(type)) {
			Iterator<Timer> it = timerMap.get(type).iterator();
			while (it.hasNext()) {
				Timer t = it.next();
	
				// Removes only the first matching entry; objId must not be null because equals is
				// called on it.
				if (objId.equals(t.getObjId())) {
					it.remove();
					break;
				}
			}
		}
	}
	
	/**
	 * Returns the first timer in set order with a positive expiry, skipping new (0) and blocked
	 * (-1) ones; returns null for an unknown type or when none qualify.
	 */
	public synchronized Timer getNextTimer(String type) {
		if (timerMap.containsKey(type)) {
			Iterator<Timer> it = timerMap.get(type).iterator();
			while (it.hasNext()) {
				Timer t = it.next();	
				if (t.getExpireTime() > 0) {
					return t;
				}
			}
		}
		return null;
	}

	synchronized void executeExpiredHandlers() {
		for (final String type : timerMap.keySet()) {
			// Sorted snapshot, so the loop works in expiry order; setting -1 still changes the
			// shared Timer objects held in the set.
			List<Timer> timers = new ArrayList<Timer>(timerMap.get(type));
			Collections.sort(timers);
			for (final Timer t : timers) {
				// blocked timers (time = -1) are skipped
				if(t.getExpireTime() == -1){
				}
				else if (t.getExpireTime() > System.currentTimeMillis()) {
					// stop loop of timers for this type if the first did not
					// expire
					break;
				} else {
					// block this timer (time = -1)
					t.setExpireTime(-1);

					// fires handler in another thread
					final ExpiredTimeHandler handler = handlerMap.get(type);
					if (handler != null) {
						// The thread is named after the handler class, type and id. Its own catch
						// logs handler failures, so they never reach the sweeping thread.
						Thread thread = new Thread(handler.getClass().getSimpleName() + "-" + type + ":"
								+ t.getObjId()) {
							public void run() {
								try {
									handler.handle(type, t.getObjId());
								} catch (Throwable e) {
									log.error("Error executing Timer for " + type + "-" + t.getObjId(), e);
								}
							}
						};
						thread.start();
					} else {
						log.warn("No handler for Timer " + type + "-" + t.getObjId());
					}
				}
			}
		}
	}

	public synchronized void setHandler(String type, ExpiredTimeHandler handler) {
		handlerMap.put(type, handler);
	}

	/**
	 * Delegates to java.util.Timer: the first run comes after delay milliseconds, then one run
	 * every period milliseconds.
	 */
	public void schedule(TimerTask task, long delay, long period) {
		time.schedule(task, delay, period);
	}

}
