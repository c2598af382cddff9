/*
 * Sends the alarms stored in the database to a newly opened connection, in batches of up to 500
 * MessageAlarm entries wrapped in one MessageResyncAlarm. Alarms are loaded by an HQL query
 * ordered by id and converted to NBIAlarm with code 4. The batch whose number equals the computed
 * package count is flagged as the closing one. The class also sits in the connection's listener
 * set but ignores client lines.
 */
package br.com.belsavo.nbi.server.connection.alarms;

import br.com.belsavo.db.AlarmDB;
import br.com.belsavo.nbi.server.NBIUtils;
import br.com.belsavo.nbi.server.connection.NBIConnection;
import br.com.belsavo.nbi.server.connection.NBIConnectionListener;
import br.com.belsavo.nbi.server.messages.MessageAlarm;
import br.com.belsavo.nbi.server.messages.MessageResyncAlarm;
import br.com.belsavo.nbi.server.messages.NBIAlarm;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.alarmsandevents.converter.AlarmConverter;
import br.com.belsavo.service.alarmsandevents.vo.Alarm;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.util.DBAccessService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ResyncAlarm implements Serializable  ,NBIConnectionListener{

	/**
	 * Declared as a float, so the size comparisons and the division in calculateTotalPackage are
	 * done in floating point.
	 */
	private static final float TAM_MAX_MESSAGES_TO_SEND = 500;
	private Logger log = Logger.getLogger("NBI_CONNECTIONS");
	
	private AlarmService alarmService = ServiceContext.getInstance().getObject(AlarmService.class);
	private DBAccessService dBAccessService =ServiceContext.getInstance().getObject(DBAccessService.class);
	
	private AlarmConverter converter = new AlarmConverter();
	private NBIConnection nbiConneciton;
	
	
	public ResyncAlarm(NBIConnection connection) {
		this.nbiConneciton = connection;
		log.info("Start "+ResyncAlarm.class.getSimpleName()+" "+connection.getIdConnection());
	}
	
	
	public void processResyncAlarm() {
		try{
			int totalAlerts = alarmService.getTotalAlarms();
			int totalPackage = 0;
			boolean NO_RESYNCHRONIZATION = true;
			
			// getTotalAlarms only decides whether to query; the package count comes from the size
			// of the list actually loaded.
			if(totalAlerts ==  0){
				// Do nothing
			}else{
				List<Alarm> listAlarm = getAllAlarmsExceptionWithSeverityClear();
				if(listAlarm	!= null){
					Iterator<Alarm> it = listAlarm.iterator();		


					int tamA = listAlarm.size();
					if(tamA <= TAM_MAX_MESSAGES_TO_SEND){
						totalPackage = 1;
					}else{// se o total de alarmes for maior que o limite por mensagem
						totalPackage = calculateTotalPackage(tamA);
					}
					
	
					
					MessageResyncAlarm messageResync = new MessageResyncAlarm();
					int contAlarms = 0;			
					int contMessageToSend = 0;
					while(it.hasNext()){
						Alarm alarm = it.next();	

						NBIAlarm nbiAlert = NBIUtils.alertToNBIAlarm(alarm,4);			
						// Each alarm is removed from the list once converted, so the list shrinks
						// as batches are built.
						it.remove();							
						MessageAlarm message =new MessageAlarm(nbiAlert);
						messageResync.addMessageAlarm(message);
						contAlarms++;
						// A full batch is sent, and the same message object is reused after
						// clearing; sendData writes and flushes before returning. For example,
						// 1200 alarms give three packages: 500, 500, then 200 after the loop, and
						// only the third is marked as closing.
						if(contAlarms == TAM_MAX_MESSAGES_TO_SEND){
							contMessageToSend++;	
							log.info("Sending alarms resync ["+contMessageToSend+" /"+totalPackage+"]");
							messageResync.setCloseMessage(isFinalMessageAlarm(contMessageToSend,totalPackage));
							nbiConneciton.sendData(messageResync);
							messageResync.clearMessageAlarm();			
							contAlarms = 0;	
							NO_RESYNCHRONIZATION = false;
						}// se for contera atingir o limite de mensagens para enviar. 
						
						message = null;
						nbiAlert = null;
						
					}
					
					
					// Sends the leftover partial batch. When the size is an exact multiple of 500,
					// such as 1000, the loop already sent both batches with the second flagged, so
					// this is skipped.
					if(!messageResync.isEmpty()){
						contMessageToSend++;
						log.info("Sending alarms resync ["+contMessageToSend+" /"+totalPackage+"]");
						messageResync.setCloseMessage(isFinalMessageAlarm(contMessageToSend,totalPackage));
						nbiConneciton.sendData(messageResync);
						messageResync.clearMessageAlarm();	
						NO_RESYNCHRONIZATION = false;
					}// if messages no process
					
					messageResync = null;
					System.gc();
				}
			}// se existir alarmes no sistema
			
			// Also reached when the total is nonzero but the query returns no rows, since no batch
			// is ever sent.
			if(NO_RESYNCHRONIZATION){
				log.info("No alarms to resync");
			}
		}catch (Exception e) {			
			log.info("Error processResyncAlarm ",e);
		}
	}


	/**
	 * Ceiling of tamA/500. For example, 1001 gives 2.002, which is truncated to 2 plus 1, so 3;
	 * 1000 divides evenly and rounds to 2.
	 */
	private int calculateTotalPackage(int tamA) {
		int ret;
		if(tamA%TAM_MAX_MESSAGES_TO_SEND == 0){
			ret = Math.round(tamA/TAM_MAX_MESSAGES_TO_SEND);
		}else{
			ret = (int) (tamA/TAM_MAX_MESSAGES_TO_SEND) + 1;
		}
		return ret;
	}

	@Override
	public void message(String message) {
		
		
	}
	
	private boolean isFinalMessageAlarm(int contMessageToSend,int totalPackage){
		return contMessageToSend == totalPackage;
	}


	public List<Alarm> getAllAlarmsExceptionWithSeverityClear() {
   		StringBuilder hql = new StringBuilder(100);
        hql.append("from AlarmDB ");
        // Only rows with one of the listed severity codes are loaded; any other severity is left
        // out of the resync.
        hql.append(" where severity IN (1,2,3,4,6,7,-1)  order by id");
     
        
        List<AlarmDB> list  = dBAccessService.getObjectsUsingHQL(AlarmDB.class, hql.toString());
    	List<Alarm> ret=new ArrayList<Alarm>();
    	Alarm alarm=null;
    	for (AlarmDB alarmDb : list) {
    		alarm = converter.convert(alarmDb);
    		ret.add(alarm);
		}
    	
    	return ret;
    }
	
}
