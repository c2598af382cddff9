/*
 * Handles a cold-start trap from a network element. It sends an "NE STARTED" notification keyed by
 * the agent IP and records a cold-start event. It records a start event only when the correlation
 * service pairs it with an alarm that exists for that element, then forces a configuration polling
 * run. The services are fetched once from the shared service context when the filter is built. The
 * firmware-upgrade and backup-restore services are told of the cold start in a finally block, so
 * they hear of it even when notification, event creation or polling throws.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.alarmsandevents.CorrelationServiceImpl;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.firmwareupgrade.FirmwareUpgradeServiceImpl;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.messaging.NotificationServiceConstants;
import br.com.belsavo.service.neconfiguration.bkprestoresettings.BackupRestoreSettingsServiceImpl;
import br.com.belsavo.service.polling.PollingService;
import br.com.belsavo.service.trap.Trap;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ColdStartStatusTrapFilter implements TrapFilter {
	private static final long serialVersionUID = -4089689912764369878L;
	public static final Logger log = Logger.getLogger(ColdStartStatusTrapFilter.class);
	
	private EventService evtSvc = ServiceContext.getInstance().getObject(EventService.class);
	private CorrelationServiceImpl correlationService = ServiceContext.getInstance().getObject(CorrelationServiceImpl.class);
	private FirmwareUpgradeServiceImpl fuSvc = ServiceContext.getInstance().getObject(FirmwareUpgradeServiceImpl.class);
	private BackupRestoreSettingsServiceImpl backupRestoreSettingsSvc = ServiceContext.getInstance().getObject(BackupRestoreSettingsServiceImpl.class);
	private NotificationService ns = ServiceContext.getInstance().getObject(NotificationService.class);
	private AlarmService alarmSvc = ServiceContext.getInstance().getObject(AlarmService.class);
	
    /**
     * Sets only the element id and the text key on the event; the sub-element stays unset, so it
     * carries no interface detail.
     */
    private void buildEventFromTrapColdStart(String ipAddress, String eventText) throws Exception {
    	 
    	 Event event = new Event();
    	 event.setNeid(ipAddress);
    	 event.setDescription(eventText);	
    	 evtSvc.create(event);
    
    };
    
    private void buildEventNeStart(Trap trap) throws Exception {
		
		Event event = new Event();
		event.setNeid(trap.getIpAgentAddress());		
		// only create the event when a correlated alarm exists
		event.setDescription("event.start");
		if(existAlarmCorrelation(event)){
			evtSvc.create(event);
		}
			
	}
    
    private String getDescriptionCorrelation(Event event){
       return correlationService.getDescription(event);
    }
    
	/**
	 * Asks the correlation service which alarm description pairs with this event, then looks that
	 * alarm up for the same element and sub-element. A null description means no pairing, so the
	 * result is false without querying the alarm service; Boolean.FALSE is unboxed to false.
	 */
	private boolean existAlarmCorrelation(Event event){
		
		String descriptionCorrelation =	getDescriptionCorrelation(event);
		if(descriptionCorrelation != null){
			return (this.alarmSvc.get(descriptionCorrelation, event.getNeid(), event.getSubNeId()) != null);
		} else {
		     return Boolean.FALSE;
		}
	}

	@Override
	public void applyTrapFilter(Trap trap, TrapFilterInfor trapFilterInfor) throws Exception {
		// Starts as an empty string, not null, so the finally block still has a value if reading
		// the agent address throws; in that case both services are called with "".
		String ip = "";
		try{
	     ip = trap.getIpAgentAddress();

	     Map<String, Object> params = new HashMap<String, Object>();
		 params.put("ip", ip);
		 params.put(NotificationServiceConstants.LAST_VALUE_ID, ip);
		 this.ns.sendNotification("NE STARTED",params);
	     
		 buildEventFromTrapColdStart(ip, "trap.coldstart");
		 buildEventNeStart(trap);
		 PollingService polling = ServiceContext.getInstance().getObject(PollingService.class);
		 Properties props = new Properties();
		 // The forced-update flag travels in the Properties handed to the configuration polling
		 // run started below.
		 props.put(PollingService.PropertiesPolling.FORCE_UPDATE.toString(), Boolean.TRUE);
	       
		 polling.runNow(ip, PollingService.TypePolling.CONFIGURATION, props);
		  
		}finally{ 
			fuSvc.setColdStarTrap(ip);
			this.backupRestoreSettingsSvc.setColdStarTrap(ip);	
		}
		
	}
}
