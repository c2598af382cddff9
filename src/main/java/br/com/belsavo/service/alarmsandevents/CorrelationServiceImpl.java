/*
 * Maps an incoming event to a correlated alarm, passes it to a correlation strategy and then
 * publishes a notification. process gets the alarm description and type through getDescription and
 * getType. Both read one map of correlation rows, keyed by event description and filled from the
 * database on first use. A description starting with "CUSTOM:" selects a strategy class by name,
 * any other description goes to the shared default strategy, and listeners are notified in both
 * cases.
 */
package br.com.belsavo.service.alarmsandevents;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.AlarmCorrelationDB;
import br.com.belsavo.service.alarmsandevents.correlation.AlarmCorrelationStrategy;
import br.com.belsavo.service.alarmsandevents.correlation.DefaultAlarmCorrelationStrategy;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.util.DBAccessService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.log4j.Logger;

public class CorrelationServiceImpl{

	@Inject
	private DBAccessService dbSvc;
	
	@Inject
	private NotificationService notifSvc;
	
	private final DefaultAlarmCorrelationStrategy defaultStrategy = new DefaultAlarmCorrelationStrategy();
	private static final Logger log = Logger.getLogger(DefaultAlarmCorrelationStrategy.class);

	/**
	 * Filled lazily; if the table holds no rows the map stays empty and every lookup queries the
	 * database again.
	 */
	private final Map<String, AlarmCorrelationDB> correlations = new HashMap<String, AlarmCorrelationDB>();

	public void process(Event event) throws BusinessRulesException {
		
		String alarmDescription = getDescription(event);
		String alarmType = getType(event);
		// An event with no correlation row gets a null description and is neither processed nor
		// notified.
		if (alarmDescription != null) {
			if (alarmDescription.startsWith("CUSTOM:")) {
				try {
					// For "CUSTOM: a.b.MyStrategy", splitting on ':' gives "CUSTOM" and "
					// a.b.MyStrategy", which is trimmed to the class name; text after a second
					// colon is dropped. A new strategy instance is created for every event.
					String className = alarmDescription.split("\\:")[1].trim();
					
					AlarmCorrelationStrategy strategy = (AlarmCorrelationStrategy) Class.forName(className)
							.newInstance();
					strategy.processEvent(alarmDescription, alarmType, event);
				} catch (BusinessRulesException e) {
					// Business rule failures reach the caller; any other failure, such as a class
					// that cannot be loaded, is only logged and the notification below is still
					// sent.
					throw e;
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}

			} else {
				defaultStrategy.processEvent(alarmDescription, alarmType, event);
			}
			notifyListeners(alarmDescription, event);

		}
	}
	
	private void notifyListeners(String alarmDescription, Event event) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event description", event.getDescription());
		// Severity is sent as text, so 3 becomes "3", and null network element ids are sent as
		// empty strings.
		params.put("severity", Integer.toString(event.getSeverity()));
		params.put("neid", (event.getNeid() == null ? "" : event.getNeid()));
		params.put("subneid", (event.getSubNeId() == null ? "" : event.getSubNeId()));
		params.put("paramsI18", event.getDescriptionParams());
		params.put("alarm description", alarmDescription);
		
		notifSvc.sendNotification("CORRELATED ALARM EVENT", params);
	}

	public String getDescription(Event evt) {
		String ret = null;

		if (correlations.isEmpty()) {
			loadAlarmCorrelationDB();
		}
		AlarmCorrelationDB corDb = correlations.get(evt.getDescription());
		if (corDb != null) {
			ret = corDb.getAlarmDescription();
		}
		return ret;
	}

	public String getType(Event evt) {
		String ret = null;
		if (correlations.isEmpty()) {
			loadAlarmCorrelationDB();
		}
		AlarmCorrelationDB corDb = correlations.get(evt.getDescription());
		if (corDb != null) {
			ret = corDb.getAlarmType();
		}
		return ret;
	}

	private void loadAlarmCorrelationDB() {
		List<AlarmCorrelationDB> correlations = dbSvc.getAll(AlarmCorrelationDB.class);

		for (AlarmCorrelationDB c : correlations) {
			// When two rows share an event description, the later one in the list replaces the
			// earlier.
			this.correlations.put(c.getEvetDescription(), c);
		}
	}



}
