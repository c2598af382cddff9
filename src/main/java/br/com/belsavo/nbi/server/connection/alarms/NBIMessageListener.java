/*
 * Translates alarm notifications from the notification service into NBI alarm messages and writes
 * each one to its connection through sendData. Each known event name selects a numeric code passed
 * to NBIUtils.toNBIAlarm; any other name produces no message.
 */
package br.com.belsavo.nbi.server.connection.alarms;

import br.com.belsavo.nbi.server.NBIUtils;
import br.com.belsavo.nbi.server.connection.NBIConnection;
import br.com.belsavo.nbi.server.connection.NBIConnectionListener;
import br.com.belsavo.nbi.server.messages.MessageAlarm;
import br.com.belsavo.nbi.server.messages.NBIAlarm;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.severity.SeverityService;

import java.util.Map;

import org.apache.log4j.Logger;

public class NBIMessageListener extends MessageListener  implements NBIConnectionListener{

	
	 private Logger log = Logger.getLogger("NBI_CONNECTIONS");
	
	private NBIConnection connection;	
	private SeverityService severityService=ServiceContext.getInstance().getObject(SeverityService.class);
  	
  	public NBIMessageListener(NBIConnection connection){
		this.connection=connection;
	}
	

	/**
	 * Catches every exception, so a bad notification is logged and does not propagate back to the
	 * notification service's caller.
	 */
	public void onMessageReceived(String name, Map<String, Object> params) {
		
  		try{
  			processOnMessageReceived(name, params);
  		}catch (Exception e) {
  			log.error("Error processing message "+name,e);
  		}

	}

	private void processOnMessageReceived(String name, Map<String, Object> params) {
		NBIAlarm nbiAlarm=null;
		
		if("ALARM ADDED".equals(name)){
			nbiAlarm = NBIUtils.toNBIAlarm(params,0);
  		}
  		
  		if("ALARM SENT TO HISTORY".equals(name)){
  			nbiAlarm = NBIUtils.toNBIAlarm(params,2);
  		}
  		
  		if("ALARM ACKNOWLEDGED".equals(name)){
  			nbiAlarm = NBIUtils.toNBIAlarm(params,1);
  		}
  		
  		// A severity change becomes code 5 when the new severity equals severityService.getClear()
  		// and code 0 otherwise, so exactly one of these two branches applies.
  		if("ALARM SEVERITY".equals(name) && isSeverityClear(params)){
  			nbiAlarm = NBIUtils.toNBIAlarm(params,5);
  		}
  	
  		if("ALARM SEVERITY".equals(name) && !isSeverityClear(params)){
  			nbiAlarm = NBIUtils.toNBIAlarm(params,0);
  		}
  		
  		// Names not matched above leave nbiAlarm null, and nothing is sent.
  		if(nbiAlarm==null){
  			return;
  		}
  		
  		
  		
  		
  		log.info("Processing alert "+nbiAlarm.getObjectId()+" Message: ("+name+")");
  		
  		
  		MessageAlarm message =new MessageAlarm(nbiAlarm);
		connection.sendData(message);
		
		
	}

	
	
	private boolean isSeverityClear(Map<String, Object> params) {
		boolean ret = false;
		Object severity = params.get(AlarmService.PARAM.SEVERITY.getValue());
		// A missing severity counts as not clear; a value that is not an Integer throws
		// ClassCastException, which onMessageReceived logs.
		if (severity != null && severityService.getClear() == (int) (((Integer) severity))) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Client lines are ignored; this listener only pushes alarms outward.
	 */
	@Override
	public void message(String message) {
		
	}

}
