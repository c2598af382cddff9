/*
 * Turns "CORRELATED ALARM EVENT" messages into an Event and hands it, with the alarm description,
 * to AlarmActionService. The Event is filled from String entries of the params map. Messages with
 * any other name are ignored.
 */
package br.com.belsavo.service.email.messaging;

import br.com.belsavo.service.alarmsandevents.AlarmActionService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.service.context.ServiceContext;

import java.util.Map;

import org.apache.log4j.Logger;

public class EmailMessageListener extends MessageListener {

	private final Logger log = Logger.getLogger("MESSAGES_NOTIFICATION");
	
	public EmailMessageListener() {
		super();
	}

	@Override
	public void onMessageReceived(String name, Map<String, Object> params) {
		// The service is looked up for every message, including ones that are then ignored.
		AlarmActionService alarmActionSvc = ServiceContext.getInstance().getObject(AlarmActionService.class);
		
		if ("CORRELATED ALARM EVENT".equals(name)){
			String alarmDesc = (String)params.get("alarm description");
			
			Event newEvent = new Event();
			newEvent.setDescription((String)params.get("event description"));
			newEvent.setDescriptionParams((String)params.get("paramsI18"));
			newEvent.setNeid((String)params.get("neid"));
			newEvent.setSubNeId((String)params.get("subneid"));
			
			// Severity must be a decimal string. A missing entry, a non-numeric entry or a
			// non-String value throws, is logged, and sets severity to -1, so the alarm is still
			// added.
			try{
				newEvent.setSeverity(Integer.valueOf((String)params.get("severity")));
			}catch(Exception e){
				log.error(e,e);
				newEvent.setSeverity(-1);
			}
			
			alarmActionSvc.addAlarm(alarmDesc, newEvent);
		}
		
	}

	
	
}
