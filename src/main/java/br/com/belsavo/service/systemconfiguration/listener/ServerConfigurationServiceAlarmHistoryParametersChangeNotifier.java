/*
 * Observer that, on any notification, fetches the AlarmService from ServiceContext, first moves
 * old alarms into history and then prunes old history entries. The notification arguments are
 * ignored, and any Exception is logged instead of reaching the Observable.
 */
package br.com.belsavo.service.systemconfiguration.listener;

import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.context.ServiceContext;

import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

public class ServerConfigurationServiceAlarmHistoryParametersChangeNotifier implements Observer{
	
	private Logger log = Logger.getLogger(ServerConfigurationServiceAlarmHistoryParametersChangeNotifier.class);

	@Override
	public void update(Observable o, Object arg) {

			try{
				
				
				AlarmService alarmSvc = ServiceContext.getInstance().getObject(AlarmService.class);
				
				alarmSvc.moveOldAlarmsToHistory();
				alarmSvc.removeOldAlarmsInHistory();
			
			}catch(Exception e){
				log.error("Error", e);
			}
		

	}

}
