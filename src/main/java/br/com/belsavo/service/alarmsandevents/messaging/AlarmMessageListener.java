/*
 * Turns named internal notifications, each carrying a map of parameters, into client messages that
 * are broadcast to every connected client, and for a few names acts on the alarm or event services
 * directly. onMessageReceived checks the name against a run of independent if blocks, so one name
 * can fire more than one block: "ALARM LIST UPDATED" and "ALARM SENT TO HISTORY" fire both the
 * first block and the summary else branch, and "ALARM SEVERITY" fires two blocks. Parameters are
 * read by string key and cast or parsed in place. A missing or wrongly typed value throws out of
 * the method, except in the blacklist branch. Names that match no block do nothing.
 */
package br.com.belsavo.service.alarmsandevents.messaging;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.alarmsandevents.AlarmService.PARAM;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.messaging.event.AlarmAcknowledged;
import br.com.belsavo.service.messaging.event.AlarmAdd;
import br.com.belsavo.service.messaging.event.AlarmFilterAdd;
import br.com.belsavo.service.messaging.event.AlarmFilterRemoved;
import br.com.belsavo.service.messaging.event.AlarmHistoryActiveUpdated;
import br.com.belsavo.service.messaging.event.AlarmHistoryInactiveUpdate;
import br.com.belsavo.service.messaging.event.AlarmListUpdate;
import br.com.belsavo.service.messaging.event.AlarmSeverityChanged;
import br.com.belsavo.service.messaging.event.AlarmSummaryUpdate;
import br.com.belsavo.service.messaging.event.AlarmTextChanged;
import br.com.belsavo.service.messaging.event.AlarmUnacknowledged;
import br.com.belsavo.service.messaging.event.EventAdd;
import br.com.belsavo.service.messaging.event.EventListUpdated;
import br.com.belsavo.service.messaging.event.ReceiverTrap;
import br.com.belsavo.service.util.ClientCommService;

import java.util.Map;

import org.apache.log4j.Logger;

public class AlarmMessageListener extends MessageListener {

    /**
     * A named logger rather than one per class; only the blacklist branch writes to it, to record
     * a failure to create the event.
     */
    private final Logger log = Logger.getLogger("MESSAGES_NOTIFICATION");
    /**
     * Passed as the old severity when an alarm is added, because a new alarm has no previous
     * severity to take out of the summary.
     */
    private static final String NO_CHANGED_SEVERITY = "-1";

    @Override
    public void onMessageReceived(String name, Map<String, Object> params) {

        // All three services are looked up on every message. The event service is only used by the
        // blacklist branch, and the alarm service only by "NE REMOVED".
        EventService eventSvc = ServiceContext.getInstance().getObject(EventService.class);
        
        AlarmService alarmSvc = ServiceContext.getInstance().getObject(AlarmService.class);

        ClientCommService clientComm = ServiceContext.getInstance().getObject(ClientCommService.class);

        //##### EVENTOS DE ALARMES ##########
        if ("ALARM SENT TO HISTORY".equals(name) || "ALARM LIST UPDATED".equals(name)) {
            // These names refresh the active list and both history views. Their summary refresh is
            // sent further down, in the else branch of the "ALARM SEVERITY" check.
            clientComm.sendBroadcastToAllClients(new AlarmListUpdate());

            clientComm.sendBroadcastToAllClients(new AlarmHistoryActiveUpdated());

            clientComm.sendBroadcastToAllClients(new AlarmHistoryInactiveUpdate());
        }

        if ("ALARM ADDED".equals(name)) {

            AlarmAdd newAlarm = new AlarmAdd();

            // The id, "createdAt" and "ack" values must arrive as Strings. A null or non-numeric
            // id or createdAt makes Long.valueOf throw NumberFormatException, while a null "ack"
            // gives false.
            newAlarm.setId(Long.valueOf((String) params.get(PARAM.ID.getValue())));

            newAlarm.setDescription((String) params.get("alarm description"));

            newAlarm.setNeid((String) params.get(PARAM.NEID.getValue()));

            newAlarm.setSubNeId((String) params.get(PARAM.SUBNEID.getValue()));

            newAlarm.setCreatedAt(Long.valueOf((String) params.get("createdAt")));

            // A new alarm has not been modified yet, so its last-modified time is the same as its
            // creation time.
            newAlarm.setLastModified(Long.valueOf((String) params.get("createdAt")));

            newAlarm.setAcknowledged(Boolean.valueOf((String) params.get("ack")));

            newAlarm.setText((String) params.get(PARAM.TEXT.getValue()));

            newAlarm.setAssignedUser((String) params.get(PARAM.ASSIGNED_USER.getValue()));

            // Here the severity must be an Integer object in the map, whereas the event branch
            // further down parses its severity from a String.
            newAlarm.setSeverity((Integer) params.get(PARAM.SEVERITY.getValue()));

            newAlarm.setAlarmType((String) params.get("type"));
            
            clientComm.sendBroadcastToAllClients(newAlarm);

            // toString accepts any value type but throws NullPointerException if "severity" is
            // missing.
            String severity = params.get("severity").toString();

            // For example, an alarm added with severity 3 sends the summary update ("3", "-1").
            clientComm.sendBroadcastToAllClients(new AlarmSummaryUpdate(severity, AlarmMessageListener.NO_CHANGED_SEVERITY));

        }

        if ("ALARM HISTORY ACTIVE UPDATED".equals(name)) {
            clientComm.sendBroadcastToAllClients(new AlarmHistoryActiveUpdated());
        }

        if ("ALARM HISTORY INACTIVE UPDATED".equals(name)) {
            clientComm.sendBroadcastToAllClients(new AlarmHistoryInactiveUpdate());
        }

        if ("EVENT LIST UPDATED".equals(name)) {

            clientComm.sendBroadcastToAllClients(new EventListUpdated());
        }
        
         // Every numeric field of an event arrives as a String and is parsed here, so null or
         // non-numeric values throw NumberFormatException.
         if ("EVENT ADDED".equals(name)) {

            EventAdd newEvent = new EventAdd();

            newEvent.setEventId(Long.valueOf((String) params.get("id")));

            newEvent.setDescription((String) params.get("event description"));
            
            newEvent.setDescriptionParams((String) params.get("paramsI18"));

            newEvent.setNeid((String) params.get("neid"));

            newEvent.setSubNeId((String) params.get("subneid"));

            newEvent.setTime(Long.valueOf((String) params.get("evtime")));

            newEvent.setType((String) params.get("evtype"));

            newEvent.setSeverity(Integer.valueOf((String) params.get("severity")));

            clientComm.sendBroadcastToAllClients(newEvent);
        }

        // This if/else yields at most one summary update. A severity change sends both the new and
        // the old severity. The list-updated and sent-to-history names send an update with no
        // arguments. Every other name sends none here.
        if ("ALARM SEVERITY".equals(name)) {

            String severity = params.get("severity").toString();

            String oldSeverity = params.get("oldseverity").toString();

            clientComm.sendBroadcastToAllClients(new AlarmSummaryUpdate(severity, oldSeverity));

        } else {

            if ("ALARM LIST UPDATED".equals(name) || "ALARM SENT TO HISTORY".equals(name)) {

                clientComm.sendBroadcastToAllClients(new AlarmSummaryUpdate());
            }

        }

        if ("ALARM ACKNOWLEDGED".equals(name)) {

            String id = (String) params.get("id");

            String user = (String) params.get("ackUser");

            AlarmAcknowledged eventToClient = new AlarmAcknowledged(id, user);

            clientComm.sendBroadcastToAllClients(eventToClient);
        }

        if ("ALARM UNACKNOWLEDGED".equals(name)) {

            String id = (String) params.get("id");

            AlarmUnacknowledged eventToclient = new AlarmUnacknowledged(id);

            clientComm.sendBroadcastToAllClients(eventToclient);
        }

        // This second block for the same name runs after the summary update above has been sent,
        // and tells clients about the change to the single alarm.
        if ("ALARM SEVERITY".equals(name)) {

            String id = (String) params.get("id");

            String severity = params.get("severity").toString();

            String ip = (String) params.get("ip");

            String subne = (String) params.get("subne");

            String counter = (String) params.get("counter");

            StringBuilder neid = new StringBuilder();

            if (ip != null) {
                neid.append(ip);

                if (subne != null) {
                    neid.append(':');

                    if (subne.split("\\.").length == 3) {
                        neid.append("GPON_ONU");
                    } else {
                        neid.append("GPON_PON");
                    }

                    neid.append(':').append(subne);
                }
            }

            AlarmSeverityChanged alarmSeverityChanged = new AlarmSeverityChanged(id, severity, ip, subne, counter, neid.toString());

            clientComm.sendBroadcastToAllClients(alarmSeverityChanged);
        }

        if ("ALARM FILTER ADDED".equals(name)) {

            String filterName = (String) params.get("name");

            String neid = (String) params.get("neid");

            String subneid = (String) params.get("subneid");

            // Severities must be stored as int[]. The Boolean and Long fields may be null, but
            // history is unboxed into a primitive boolean, so a missing "history" throws
            // NullPointerException.
            int[] severities = (int[]) params.get("severities");

            String description = (String) params.get("description");

            Boolean acknowledged = (Boolean) params.get("acknowledged");

            String ackUser = (String) params.get("ackUser");

            Long createdAtStart = (Long) params.get("createdAtStart");

            Long createdAtStop = (Long) params.get("createdAtStop");

            Long lastModifiedStart = (Long) params.get("lastModifiedStart");

            Long lastModifiedStop = (Long) params.get("lastModifiedStop");

            boolean history = (Boolean) params.get("history");

            AlarmFilterAdd alarmFilterAdd = new AlarmFilterAdd();

            alarmFilterAdd.setFilterName(filterName);

            alarmFilterAdd.setNeid(neid);

            alarmFilterAdd.setSubneid(subneid);

            alarmFilterAdd.setSeverities(severities);

            alarmFilterAdd.setDescription(description);

            alarmFilterAdd.setAcknowledged(acknowledged);

            alarmFilterAdd.setAckUser(ackUser);

            alarmFilterAdd.setCreatedAtStart(createdAtStart);

            alarmFilterAdd.setCreatedAtStop(createdAtStop);

            alarmFilterAdd.setLastModifiedStart(lastModifiedStart);

            alarmFilterAdd.setLastModifiedStop(lastModifiedStop);

            alarmFilterAdd.setHistory(history);

            clientComm.sendBroadcastToAllClients(alarmFilterAdd);
        }

        if ("ALARM FILTER REMOVED".equals(name)) {

            String filterName = (String) params.get("name");

            AlarmFilterRemoved alarmFilterRemoved = new AlarmFilterRemoved(filterName);

            clientComm.sendBroadcastToAllClients(alarmFilterRemoved);
        }

        // Nothing is broadcast for this name. Instead an Event is created through the event
        // service. Its description is a message key, and its parameters are the localized
        // serial-number label followed by the upper-cased serial.
        if ("REMOVED FROM BLACKLIST".equals(name)) {

            String ip = (String) params.get("ip");

            String pon = (String) params.get("pon");

            String serial = (String) params.get("serial");

            try {
                Event event = new Event();

                event.setNeid(ip);

                event.setDescription("event.removedfromblacklist");

                event.setDescriptionParams(I18N.getInstance().getMessage("serial_number") + " " + serial.toUpperCase());

                event.setSubNeId(pon);

                eventSvc.create(event);

            } catch (Exception e) {
                // Any failure, including a null serial reaching toUpperCase or a rejected event,
                // is logged and not thrown, so later blocks still run.
                log.error(e.getMessage(), e);
            }

        }

        if ("ALARM TEXT CHANGED".equals(name)) {

            String id = (String) params.get("id");

            // String.valueOf accepts either a Long or a String. If the value is missing it gives
            // "null", which parseLong rejects with NumberFormatException.
            String lastModified = String.valueOf(params.get("lastModified"));

            String text = (String) params.get("text");

            AlarmTextChanged alarmTextChanged = new AlarmTextChanged(id, Long.parseLong(lastModified), text);

            clientComm.sendBroadcastToAllClients(alarmTextChanged);
        }

        // The trap's community, agent address and varbinds are forwarded unchanged as Strings.
        if ("RECEIVED_TRAP".equals(name)) {
            String community = (String) params.get("community");

            String ip = (String) params.get("ipagent");

            String varbinds = (String) params.get("varbinds");

            ReceiverTrap receiverTrap = new ReceiverTrap(community, ip, varbinds);

            clientComm.sendBroadcastToAllClients(receiverTrap);
        }
        
        // The NE's alarms are deleted here without any broadcast. EventMessageListener handles the
        // same name for events.
        if ("NE REMOVED".equals(name)) {
            String ip = (String) params.get("ip");
            alarmSvc.removeAlarmsForNE(ip);
        }
        
        // A new NE only needs the two history views refreshed. No list or summary update is sent.
        if ("NE ADDED".equals(name)) {
            clientComm.sendBroadcastToAllClients(new AlarmHistoryActiveUpdated());

            clientComm.sendBroadcastToAllClients(new AlarmHistoryInactiveUpdate());
        }
        
    }
}
