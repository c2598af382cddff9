/*
 * Runs one-time setup when the server starts: first it records default severities for known event
 * keys, then it schedules a recurring history check. initSeverities reads the severities already
 * stored through the event service and sends back only the keys that have none, so stored values
 * are not sent again. setHistoryTimer registers a handler for the "CheckEventsHistory" timer type
 * and arms the first timer. Each expiry runs the event service's history check and rearms the
 * timer, giving a check every six hours.
 */
package br.com.belsavo.service.alarmsandevents;

import br.com.belsavo.service.polling.impl.ExpiredTimeHandler;
import br.com.belsavo.service.polling.impl.PollingTimerServiceImpl;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.ejb.Startup;
import javax.inject.Inject;

import org.apache.log4j.Logger;

/*
 * Neste componente colocamos tarefas que devem ser feitas na inicialização do servidor
 */
@Startup
public class EventServiceStartup {
	

	/**
	 * Logs failures of the periodic history check.
	 */
	private static final Logger log = Logger.getLogger(EventServiceStartup.class);

	
	/**
	 * Handlers are registered with this service by timer type, and timers are armed by type and
	 * object id.
	 */
	@Inject
	private PollingTimerServiceImpl timerSvc;
	@Inject
	private EventService eventSvc;
	/**
	 * Supplies the numeric severity levels used as defaults.
	 */
	@Inject
	private SeverityService severityService;
	

	/**
	 * Called by the container after injection, so all three services are available when init runs.
	 */
	@PostConstruct
	public void init() {
		initSeverities();
		setHistoryTimer();
	}

	/*
	 * Saves the default severity of each event that has none saved yet
	 */
	private void initSeverities() {
		// Keys already saved with their stored severity; used only to decide which defaults to
		// skip.
		Map<String, Integer> savedSeverities = KeyValue.toMap(eventSvc.getSeverities());
		// Collects only the missing keys; on a fresh database this holds every default below, and
		// on a later start only keys that are not yet stored.
		Map<String, Integer> newSeverities = new HashMap<String, Integer>();
		
		// Each call adds its default only when the key is absent; if "event.sfp.off" is already
		// stored as warning, it stays warning and is not sent again.
		setIfNotExists(savedSeverities, newSeverities, "event.sfp.off", severityService.getCritical());
		setIfNotExists(savedSeverities, newSeverities, "event.sfp.on", severityService.getClear());
		setIfNotExists(savedSeverities, newSeverities, "event.rstpstatechanged", severityService.getCritical());
		setIfNotExists(savedSeverities, newSeverities, "alarmsandevents.pollingok", severityService.getClear());
		setIfNotExists(savedSeverities, newSeverities, "alarmsandevents.pollingerror", severityService.getCritical());
		setIfNotExists(savedSeverities, newSeverities, "alarmsandevents.pollingwarning", severityService.getWarning());
		setIfNotExists(savedSeverities, newSeverities, "failover.serverup", severityService.getInfo());
		setIfNotExists(savedSeverities, newSeverities, "failover.serverfail", severityService.getCritical());
		setIfNotExists(savedSeverities, newSeverities, "trap.reboot", severityService.getCritical());
		setIfNotExists(savedSeverities, newSeverities, "event.start", severityService.getClear());
		setIfNotExists(savedSeverities, newSeverities, "event.unmanaged", severityService.getWarning());
		setIfNotExists(savedSeverities, newSeverities, "event.managed", severityService.getClear());
		setIfNotExists(savedSeverities, newSeverities, "event.statusboard", severityService.getClear());
		setIfNotExists(savedSeverities, newSeverities, "event.removedboard", severityService.getCritical());
		setIfNotExists(savedSeverities, newSeverities, "event.ponlinkstatusup", severityService.getClear());
		setIfNotExists(savedSeverities, newSeverities, "event.ponlinkstatusdown", severityService.getCritical());
		setIfNotExists(savedSeverities, newSeverities, "event.pondiscovery", severityService.getInfo());
		setIfNotExists(savedSeverities, newSeverities, "event.onulinkup", severityService.getClear());
		setIfNotExists(savedSeverities, newSeverities, "event.onulinkdown", severityService.getCritical());
		setIfNotExists(savedSeverities, newSeverities, "event.linkup", severityService.getClear());
		setIfNotExists(savedSeverities, newSeverities, "event.linkdown", severityService.getCritical());
		setIfNotExists(savedSeverities, newSeverities, "event.insertedboard", severityService.getClear());
		setIfNotExists(savedSeverities, newSeverities, "event.device", severityService.getClear());
		setIfNotExists(savedSeverities, newSeverities, "event.lacplinkdownnotification", severityService.getCritical());
		setIfNotExists(savedSeverities, newSeverities, "event.lacpinterfacenotification", severityService.getMinor());
		setIfNotExists(savedSeverities, newSeverities, "event.lacplinkupnotification", severityService.getClear());
		setIfNotExists(savedSeverities, newSeverities, "blacklist.trap", severityService.getMajor());
		setIfNotExists(savedSeverities, newSeverities, "event.removedfromblacklist", severityService.getClear());
		setIfNotExists(savedSeverities, newSeverities, "ftpconnection.fail", severityService.getCritical());
		setIfNotExists(savedSeverities, newSeverities, "firmware.alarm", severityService.getCritical());
		setIfNotExists(savedSeverities, newSeverities, "event.rstpportdisable", severityService.getCritical());
		setIfNotExists(savedSeverities, newSeverities, "event.rstpblocking", severityService.getMajor());
		setIfNotExists(savedSeverities, newSeverities, "event.rstplistening", severityService.getInfo());
		setIfNotExists(savedSeverities, newSeverities, "event.rstplearning", severityService.getInfo());
		setIfNotExists(savedSeverities, newSeverities, "event.rstpdiscarding", severityService.getMajor());
		setIfNotExists(savedSeverities, newSeverities, "event.rstpforwarding", severityService.getMinor());
		setIfNotExists(savedSeverities, newSeverities, "event.rstpdisable", severityService.getCritical());
		setIfNotExists(savedSeverities, newSeverities, "event.rstpenable", severityService.getClear());
		setIfNotExists(savedSeverities, newSeverities, "trap.coldstart", severityService.getClear());
		setIfNotExists(savedSeverities, newSeverities, "trap.onuready", severityService.getInfo());
		setIfNotExists(savedSeverities, newSeverities, "filter.trap.dinamic.default", severityService.getInfo());//Default
		setIfNotExists(savedSeverities, newSeverities, "event.onudyinggasp", severityService.getCritical());
		setIfNotExists(savedSeverities, newSeverities, "event.onurestriction", severityService.getInfo());
		setIfNotExists(savedSeverities, newSeverities, "event.protectionswitch", severityService.getInfo());
		setIfNotExists(savedSeverities, newSeverities, "event.added.ne", severityService.getInfo());
		setIfNotExists(savedSeverities, newSeverities, "event.splitterup", severityService.getClear());
		setIfNotExists(savedSeverities, newSeverities, "event.splitterdown", severityService.getCritical());
		setIfNotExists(savedSeverities, newSeverities, "ldap.down", severityService.getCritical());
		setIfNotExists(savedSeverities, newSeverities, "ldap.up", severityService.getClear());
		setIfNotExists(savedSeverities, newSeverities, "alarmsandevents.firstpollingok", severityService.getClear());
		setIfNotExists(savedSeverities, newSeverities, "event.sensor.critical", severityService.getCritical());
		setIfNotExists(savedSeverities, newSeverities, "event.sensor.unavaliable", severityService.getMajor());
		setIfNotExists(savedSeverities, newSeverities, "event.sensor.ok", severityService.getClear());
		setIfNotExists(savedSeverities, newSeverities, "event.redudancy.compare.error", severityService.getCritical());
		setIfNotExists(savedSeverities, newSeverities, "event.redudancy.compare.ok", severityService.getClear());
		
		// Only the missing defaults are passed; when every key is already stored, the map is empty
		// and setSeverities receives no entries.
		eventSvc.setSeverities(newSeverities);

		
	}
		

	/**
	 * The severity goes into newSeverities only; savedSeverities is read and never changed.
	 */
	private void setIfNotExists(Map<String, Integer> savedSeverities, Map<String, Integer> newSeverities, String key, int severity) {
		if (!savedSeverities.containsKey(key))
			newSeverities.put(key, severity);
	}

	private void setHistoryTimer() {
		// The handler is registered under the same type name that the first timer is armed with
		// below.
		timerSvc.setHandler("CheckEventsHistory", new ExpiredTimeHandler() {
			
			@Override
			public void handle(String type, String objId) {
				// Any failure of the history check is logged and caught, so the timer below is
				// still rearmed; if the exception escaped, setTimer would not be reached and the
				// checks would stop.
				try {
					eventSvc.checkEventsHistory();
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
				
				// reinicia o timer
				timerSvc.setTimer(type, objId);
				
			}
			
			@Override
			public long getExpireTime(String type, String objId) {
				// 21600000 ms is 6 × 60 × 60 × 1000, which is six hours, returned for every type
				// and object id.
				return 21600000L; // 6 horas
			}
		});
		
		// Arms the first check with an empty object id; later checks come only from the handler
		// rearming with the type and id it was given.
		timerSvc.setTimer("CheckEventsHistory", "");
	}
	
	
}
