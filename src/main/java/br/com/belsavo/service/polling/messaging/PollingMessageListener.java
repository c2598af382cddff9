/*
 * Reacts to named notification messages about network elements, identified by the "ip" parameter.
 * It updates backup polling timers, the remote polling service, statistics data definitions and
 * redundancy resync state. onMessageReceived logs and swallows any exception from processing.
 * Services are looked up from the service context on each message. "RESYNC SUCCESSFUL" and unknown
 * names change nothing.
 */
package br.com.belsavo.service.polling.messaging;

import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.redundancy.RedundancyEquipmentServiceImpl;
import br.com.belsavo.service.polling.PollingService;
import br.com.belsavo.service.polling.impl.PerformanceStatisticsPollingServiceImpl;
import br.com.belsavo.service.polling.impl.PollingTimerServiceImpl;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.systemconfiguration.impl.ServerParametersServiceImpl;
import br.com.belsavo.service.systemconfiguration.impl.ToggleFeaturesServiceImpl;

import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class PollingMessageListener extends MessageListener {

	private static final Logger log = Logger.getLogger("MESSAGES_NOTIFICATION");

	public void onMessageReceived(String name, Map<String, Object> params) {
		
		try {
			processOnMessageReceived(name, params);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		
	}
	
	private void processOnMessageReceived(String name, Map<String, Object> params) throws Exception {

		// All services are looked up before branching, even those the given message does not use.
		PollingTimerServiceImpl pollingTimerSvc = ServiceContext.getInstance().getObject(PollingTimerServiceImpl.class);
		ServerParametersService serverParamsSvc = ServiceContext.getInstance().getObject(ServerParametersServiceImpl.class);
		RedundancyEquipmentServiceImpl redSvc = ServiceContext.getInstance().getObject(RedundancyEquipmentServiceImpl.class);
		PerformanceStatisticsPollingServiceImpl statsServiceSvc = ServiceContext.getInstance().getObject(PerformanceStatisticsPollingServiceImpl.class);
		
		ToggleFeaturesServiceImpl toggleFeaturesService = ServiceContext.getInstance().getObject(ToggleFeaturesServiceImpl.class);

		if ("NE ADDED".equals(name)) {
			
			String ipAddress = (String) params.get("ip");

			// backup polling
			if ("1".equals(serverParamsSvc.getConfiguration("bkpRecoveryRunOnStartup"))) {
				// Only when the setting is exactly "1"; the new timer has expiry 0, so the next
				// sweep of the timer thread fires it.
				pollingTimerSvc.setTimer(PollingTimerServiceImpl.BACKUP_POLLING, ipAddress);
			}

			PollingService pollingServiceImpl = ServiceContext.getInstance().getObject(PollingService.class);
			Properties properties = new Properties();
			// runNow rejects null properties, so a Properties object is always built; here it
			// carries the ADD_MO flag set to true.
			properties.put(PollingService.PropertiesPolling.ADD_MO.toString(), Boolean.TRUE);
			pollingServiceImpl.runNow(ipAddress, PollingService.TypePolling.CONFIGURATION, properties);
			
			statsServiceSvc.createPollingsDataDefinition(ipAddress);

		} else if ("NE REMOVED".equals(name)) {
			
			String ipAddress = (String) params.get("ip");
			
			// Reverses NE ADDED: drops the backup timer, the remote polling and the statistics
			// definitions for the address.
			pollingTimerSvc.removeTimer(PollingTimerServiceImpl.BACKUP_POLLING, ipAddress);
			PollingService pollingService = ServiceContext.getInstance().getObject(PollingService.class);
			pollingService.removePolling(ipAddress);
			
			statsServiceSvc.removePollingsDataDefinition(ipAddress);

		} else if ("RESYNC SUCCESSFUL".equals(name)) {
			// nothing to do
		} else if ("UPDATE STATUS ERROR - SNMP TIMEOUT".equals(name)) {

			// After an SNMP timeout the resync state is updated only when this feature is enabled,
			// while a successful update always updates it.
			if (toggleFeaturesService.isEnabled("redundancy fail status")) {
				redSvc.updateResync((String) params.get("ip"));
			}

		} else if ("UPDATE STATUS SUCCESSFUL".equals(name)) {
			redSvc.updateResync((String) params.get("ip"));

		} else if ("NE_MANAGED_CHANGED".equals(name)) {

			// toString is used here, so a missing "ip" or "managed" throws, and onMessageReceived
			// logs it. parseBoolean gives true only for "true" in any case, so any other value is
			// treated as unmanaged.
			String ip = params.get("ip").toString();
			boolean managed = Boolean.parseBoolean(params.get("managed").toString());

			if (managed) {
				// backup polling
				if ("1".equals(serverParamsSvc.getConfiguration("bkpRecoveryRunOnStartup"))) {
					pollingTimerSvc.setTimer(PollingTimerServiceImpl.BACKUP_POLLING, (String) params.get("ip"));
				}

				PollingService pollingService = ServiceContext.getInstance().getObject(PollingService.class);
				// An empty Properties satisfies runNow's non-null rule without the ADD_MO flag.
				pollingService.runNow(ip, PollingService.TypePolling.CONFIGURATION, new Properties());
			} else {
				// Unlike NE REMOVED, the statistics data definitions are kept.
				pollingTimerSvc.removeTimer(PollingTimerServiceImpl.BACKUP_POLLING, (String) params.get("ip"));

				PollingService pollingService = ServiceContext.getInstance().getObject(PollingService.class);
				pollingService.removePolling((String) params.get("ip"));
			}
		}
	}

}
